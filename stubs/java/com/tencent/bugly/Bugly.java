// Stand-in for Tencent Bugly (com.tencent.bugly.Bugly), a crash-report and upgrade service that
// cannot be reached here: init only keeps the application context for Beta.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public final class Bugly {
    public static Context applicationContext;

    private Bugly() {
    }

    public static void init(Context context, String appId, boolean isDebug) {
        applicationContext = context.getApplicationContext();
        Log.i("Bugly", "stand-in, no crash reports are sent (appId " + appId + ")");
    }
}
