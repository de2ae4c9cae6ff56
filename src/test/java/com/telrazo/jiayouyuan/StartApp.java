package com.telrazo.jiayouyuan;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import merchantserver.MerchantServer;

/**
 * The README's start command: starts the back-end replacement on the manifest's port 18080, then launches the
 * app's launcher activity under Robolectric as a user taps its icon, on a device with a camera app, a gallery of
 * three pictures in two folders (Camera and Screenshots), a geocoder and, given -Dlocation=LAT,LON, a location fix.
 * After each step it prints the texts on the screen and saves it as target/screen-N.png. Steps come from -Dsteps="step;step;...": tap ID|TEXT, type ID TEXT, sms ID MOBILE (types the
 * code the SMS to MOBILE carried), keys KEYS, hold ID|TEXT, tapin ID, back, wait MILLIS.
 */
public class StartApp {
    public static void main(String[] args) throws Exception {
        Result result = new JUnitCore().run(Session.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = Places.class)
    public static class Session {
        /** The device's gallery: its pictures, each a folder and a name. */
        static final String[][] GALLERY = {{"Camera", "IMG_1.jpg"}, {"Camera", "IMG_2.jpg"}, {"Screenshots", "Screenshot_1.png"}};

        @Test
        public void run() throws Exception {
            MerchantServer server = new MerchantServer().start(18080);
            AppHost host = new AppHost();
            Camera.install(RuntimeEnvironment.getApplication());
            Media.install();
            for (String[] picture : GALLERY) Media.photo(RuntimeEnvironment.getApplication(), picture[0], picture[1]);
            String location = System.getProperty("location", "");
            if (!location.isEmpty()) {
                String[] latLon = location.split(",");
                Places.at(RuntimeEnvironment.getApplication(), Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1]));
            }
            host.launch();
            host.later(3000);
            int n = 0;
            show(host, n++);
            for (String line : System.getProperty("steps", "").split(";")) {
                String[] step = line.trim().split(" ", 3);
                if (step[0].isEmpty()) continue;
                System.out.println("> " + String.join(" ", step));
                try {
                    switch (step[0]) {
                        case "tap": host.tap(step.length > 2 ? step[1] + " " + step[2] : step[1]); break;
                        case "type": host.type(step[1], step.length > 2 ? step[2] : ""); break;
                        case "sms": host.type(step[1], server.getLastSmsCode(step[2])); break;
                        case "keys": host.keys(step[1]); break;
                        case "hold": host.longPress(step.length > 2 ? step[1] + " " + step[2] : step[1]); break;
                        case "tapin": host.tapIn(step[1]); break;
                        case "back": host.back(); break;
                        case "wait": host.pause(Long.parseLong(step[1])); break;
                        default: continue;
                    }
                } catch (AssertionError e) {
                    System.out.println(e.getMessage().split("\n")[0]);
                }
                show(host, n++);
            }
            server.stop();
        }

        private static String lastToast;

        private static void show(AppHost host, int n) throws Exception {
            System.out.print(AppHost.screen());
            String toast = AppHost.toast();
            if (toast != null && !toast.equals(lastToast)) System.out.println("(toast) " + toast);
            lastToast = toast;
            File png = new File("target/screen-" + n + ".png");
            AppHost.png(png);
            System.out.println("(saved " + png + ")");
        }
    }
}
