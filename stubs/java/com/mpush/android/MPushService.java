// Stand-in for the MPush Android SDK's com.mpush.android.MPushService: started by the keep-alive
// alarm (or a restart alarm), it starts the client again when it is not running.
package com.mpush.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MPushService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (MPush.I.hasStarted() && MPushReceiver.hasNetwork(this)) {
            MPush.I.client.start();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
