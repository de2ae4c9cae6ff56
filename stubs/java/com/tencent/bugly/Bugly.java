// Stand-in for Tencent Bugly (com.tencent.bugly.Bugly), a crash-report and upgrade service that
// cannot be reached here: init keeps what Beta needs, the app id, the address of the upgrade
// service's replacement (manifest meta-data upgrade_url) and the activity in front.
package com.tencent.bugly;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public final class Bugly {
    public static Context applicationContext;
    public static String appId;
    public static String upgradeUrl;
    public static Activity resumedActivity;

    private Bugly() {
    }

    public static void init(Context context, String appId, boolean isDebug) {
        applicationContext = context.getApplicationContext();
        Bugly.appId = appId;
        try {
            upgradeUrl = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("upgrade_url");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ((Application) applicationContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) {
                resumedActivity = activity;
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityCreated(Activity activity, Bundle state) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
        Log.i("Bugly", "stand-in, no crash reports are sent (appId " + appId + ")");
    }
}
