package com.telrazo.push.rop;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telrazo.ixlebex.bean.Message;
import com.telrazo.ixlebex.bean.MsgPush;
import com.telrazo.jiayouyuan.activity.BaseActivity;
import com.telrazo.jiayouyuan.activity.LoginActivity;
import com.telrazo.jiayouyuan.service.CheckedService;
import com.telrazo.jiayouyuan.util.AlarmManagerUtil;

import cc.zuv.android.pusher.service.PusherService;

/**
 * 推送广播接收：账号被踢下线（action 为包名 + LOGOUT_MESSAGE_ACTION，PusherService.onKickUser 发出）时退出登录：
 * 清除推送通知，停止定时消息检查和推送服务，关闭所有界面并打开登录界面（与“我的”页退出登录相同）。
 */
public class NotificationReceiver extends BroadcastReceiver {

    public static final String LOGOUT_MESSAGE_ACTION = ".push.LOGOUT_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if ((context.getPackageName() + LOGOUT_MESSAGE_ACTION).equals(intent.getAction())) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            new AlarmManagerUtil(context).cancelAllAlarm();
            context.stopService(new Intent(context, CheckedService.class));
            context.stopService(new Intent(context, PusherService.class));
            BaseActivity.finishAll();
            context.startActivity(LoginActivity.newIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * 推送消息转成本地消息；没有内容的推送返回 null。
     */
    public static Message toMessagesijibao(MsgPush push) {
        if (push == null || push.data == null) {
            return null;
        }
        Message message = new Message();
        message.fromAppCode = push.from_app_code;
        message.content = push.data;
        message.notifyTitle = push.title;
        message.notifyContent = push.sub_title_android;
        message.time = push.create_time;
        return message;
    }
}
