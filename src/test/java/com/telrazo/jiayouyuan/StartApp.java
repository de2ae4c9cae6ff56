package com.telrazo.jiayouyuan;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Iterator;

import merchantserver.MerchantServer;

/**
 * The README's start command: starts the back-end replacement on the manifest's port 18080, then launches the
 * app's launcher activity under Robolectric as a user taps its icon. After each step it prints the texts on the
 * screen and saves it as target/screen-N.png. Steps come from -Dsteps="step;step;..." or, without it, from standard
 * input, one a line: tap ID|TEXT, type ID TEXT, back, wait MILLIS, quit.
 */
public class StartApp {
    public static void main(String[] args) throws Exception {
        MerchantServer server = new MerchantServer().start(18080);
        Result result = new JUnitCore().run(Session.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        @Test
        public void run() throws Exception {
            AppHost host = new AppHost();
            host.launch();
            host.later(3000);
            int n = 0;
            show(host, n++);
            String steps = System.getProperty("steps");
            Iterator<String> lines = steps != null && !steps.isEmpty() ? Arrays.asList(steps.split(";")).iterator()
                    : new BufferedReader(new InputStreamReader(System.in, "UTF-8")).lines().iterator();
            while (lines.hasNext()) {
                String[] step = lines.next().trim().split(" ", 3);
                System.out.println("> " + String.join(" ", step));
                try {
                    switch (step[0]) {
                        case "tap": host.tap(step.length > 2 ? step[1] + " " + step[2] : step[1]); break;
                        case "type": host.type(step[1], step.length > 2 ? step[2] : ""); break;
                        case "back": host.back(); break;
                        case "wait": host.later(Long.parseLong(step[1])); break;
                        case "quit": return;
                        default: continue;
                    }
                } catch (AssertionError e) {
                    System.out.println(e.getMessage().split("\n")[0]);
                }
                show(host, n++);
            }
        }

        private static void show(AppHost host, int n) throws Exception {
            System.out.print(AppHost.screen());
            String toast = AppHost.toast();
            if (toast != null) System.out.println("(toast) " + toast);
            File png = new File("target/screen-" + n + ".png");
            AppHost.png(png);
            System.out.println("(saved " + png + ")");
        }
    }
}
