package com.telrazo.push.rop;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telrazo.ixlebex.bean.Message;
import com.telrazo.ixlebex.bean.MsgPush;

/**
 * 推送广播接收：账号被踢下线（action 为包名 + LOGOUT_MESSAGE_ACTION）时清除推送通知。
 */
public class NotificationReceiver extends BroadcastReceiver {

    public static final String LOGOUT_MESSAGE_ACTION = ".push.LOGOUT_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if ((context.getPackageName() + LOGOUT_MESSAGE_ACTION).equals(intent.getAction())) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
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
