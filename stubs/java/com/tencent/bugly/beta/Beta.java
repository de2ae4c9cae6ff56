// Stand-in for Tencent Bugly's upgrade module (com.tencent.bugly.beta.Beta): there is no upgrade
// server, so a check always finds no new version and says so.
package com.tencent.bugly.beta;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.bugly.Bugly;

public final class Beta {
    private Beta() {
    }

    public static void checkUpgrade() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Bugly.applicationContext, "你已经是最新版了", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
