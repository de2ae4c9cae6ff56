/*
 * Wraps AlarmManager to start and cancel repeating wake-up alarms that start a service. An alarm
 * is identified by its request code and target service class, so a cancel only removes an alarm
 * started with the same pair.
 */
package com.telrazo.jiayouyuan.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.telrazo.jiayouyuan.service.CheckedService;

/**
 * 创建定时任务管理器
 */
public class AlarmManagerUtil {
    Context context;
    public AlarmManagerUtil(Context context){
        this.context = context;
    }

    /**
     * Fetched lazily by whichever method runs first and reused afterwards.
     */
    AlarmManager alarmManager;
    //开启定时任务
    public void startAlarm(int poiId, Class c, long first, long duration){
        if(alarmManager == null){
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        // FLAG_UPDATE_CURRENT reuses any existing PendingIntent for this code and class, so
        // starting again replaces the earlier schedule instead of adding a second alarm.
        PendingIntent pendingIntent = PendingIntent.getService(context, poiId, new Intent(context, c), PendingIntent.FLAG_UPDATE_CURRENT);
        // first is a wall-clock time in milliseconds and duration is the repeat interval;
        // RTC_WAKEUP wakes the device to fire.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, first, duration, pendingIntent);
    }

    //取消定时任务
    public void cancelAlarm(int poiId, Class c){
        if(alarmManager == null){
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        PendingIntent pendingIntent = PendingIntent.getService(context, poiId, new Intent(context, c), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    public void startAllAlarm(){
        if(alarmManager == null){
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context, CheckedService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // First fires one second from now and then every 90 seconds, using request code 0 for
        // CheckedService, the same pair that cancelAllAlarm builds.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+(1000), 90*(1000), pendingIntent);
    }

    public void cancelAllAlarm(){
        if(alarmManager == null){
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context, CheckedService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }
}
