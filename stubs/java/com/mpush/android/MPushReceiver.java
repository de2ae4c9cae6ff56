// Stand-in for the MPush Android SDK's com.mpush.android.MPushReceiver: only its static helpers are
// used. The keep-alive alarm starts MPushService, which keeps the client connected.
package com.mpush.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class MPushReceiver {
    static final String ACTION_HEALTH_CHECK = "com.mpush.HEALTH_CHECK";

    private MPushReceiver() {
    }

    /** Repeats every delay milliseconds from now on. */
    public static void startAlarm(Context context, int delay) {
        alarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, delay,
                operation(context));
    }

    public static void cancelAlarm(Context context) {
        alarmManager(context).cancel(operation(context));
    }

    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent operation(Context context) {
        // The action keeps this apart from the restart PendingIntent PusherService builds for the
        // same service.
        Intent intent = new Intent(context, MPushService.class).setAction(ACTION_HEALTH_CHECK);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
