/*
 * Reads the processor class names from the manifest meta-data once, when the instance is built.
 * add accepts messages from any thread and posts them to a main-thread Handler, so they are
 * handled one after another in posting order. For each message, dispatch creates the configured
 * classes in their listed order by reflection, skips those whose hold code names another sender,
 * and lets the first match run init, progressBody and sendByBus. notify then posts a
 * high-importance notification on a sound or a silent channel, with a new id each time.
 */
package com.telrazo.push.rop;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.telrazo.ixlebex.bean.Message;
import com.telrazo.push.MsgProgress;

/**
 * 消息队列：消息在主线程上依次交给第一个接收它的 MsgProgress 处理，需要时发出通知栏消息。
 * 处理器类名写在 manifest 的 meta-data "msg_progress" 中，多个用逗号分开。
 */
public class MessageDispatcher {

    private static final String TAG = MessageDispatcher.class.getName();

    public static final String META_MSG_PROGRESS = "msg_progress";

    private static MessageDispatcher instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays empty when the meta-data is absent or the package lookup fails; every message is then
     * only logged.
     */
    private String[] progressClasses = new String[0];
    /**
     * Incremented for each notification, so within this instance earlier notifications are not
     * replaced. It also serves as the PendingIntent request code.
     */
    private int notifyId;

    public static synchronized MessageDispatcher getMessageQueue(Context context) {
        // One per application (under a test host each test runs a new one).
        if (instance == null || instance.context != context.getApplicationContext()) {
            // Keeping the application context avoids holding on to an Activity that a caller
            // passed in.
            instance = new MessageDispatcher(context.getApplicationContext());
        }
        return instance;
    }

    private MessageDispatcher(Context context) {
        this.context = context;
        try {
            ApplicationInfo appinfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String names = appinfo.metaData != null ? appinfo.metaData.getString(META_MSG_PROGRESS) : null;
            if (names != null) {
                // Names are split on commas without trimming; dispatch trims each one, so "a.B,
                // c.D" still resolves both classes.
                progressClasses = names.split(",");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Could not found package : " + context.getPackageName());
        }
    }

    /** Null messages (pushes that could not be converted) are ignored. */
    public void add(final Message message) {
        if (message == null) {
            return;
        }
        // Posting instead of calling directly keeps processing on the main thread even when add
        // runs on a background thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(message);
            }
        });
    }

    private void dispatch(Message message) {
        for (String name : progressClasses) {
            MsgProgress progress;
            try {
                // A new instance is made per message and class, so processors carry no state
                // between messages. A class that is missing, fails to construct or does not
                // implement MsgProgress is logged and skipped.
                progress = (MsgProgress) Class.forName(name.trim()).newInstance();
            } catch (Exception e) {
                Log.e(TAG, "MsgProgress " + name, e);
                continue;
            }
            // A null hold code accepts any sender; otherwise it must equal message.fromAppCode
            // exactly.
            if (progress.getHoldCode() != null && !progress.getHoldCode().equals(message.fromAppCode)) {
                continue;
            }
            progress.init(message, context);
            progress.progressBody();
            progress.sendByBus();
            if (progress.isShow() && progress.getResultIntent() != null) {
                notify(progress);
            }
            // Only the first matching processor handles the message; later classes are not even
            // created.
            return;
        }
        Log.i(TAG, "no MsgProgress for message from " + message.fromAppCode);
    }

    private void notify(MsgProgress progress) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String sound = progress.getSound();
        Uri soundUri = sound != null ? Uri.parse("android.resource://" + context.getPackageName() + sound) : null;
        // A channel's sound is fixed once created, so messages with and without sound use two channels.
        String channelId = soundUri != null ? "push_sound" : "push_silent";
        // Channels exist only from API 26 on. Each is created once, and later notifications reuse
        // it with its original settings.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(channelId) == null) {
            NotificationChannel channel = new NotificationChannel(channelId, "消息通知", NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(soundUri, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            manager.createNotificationChannel(channel);
        }
        // Pre-increment makes the first id 1.
        int id = ++notifyId;
        // A distinct request code per notification keeps each PendingIntent separate; with a
        // shared code, FLAG_UPDATE_CURRENT would overwrite the extras of older ones.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, progress.getResultIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        // Auto-cancel removes the notification when it is tapped. The builder's sound matters only
        // below API 26, where no channel decides it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(progress.getTitle())
                .setContentText(progress.getContentText())
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setSound(soundUri);
        manager.notify(id, builder.build());
    }
}
