/*
 * Handles one incoming push message about a fuel order. init reads three notification switches
 * from preferences, and progressBody decides whether to act on the message and parses its JSON
 * content into an order. The remaining getters tell the push framework whether to show a
 * notification, which title, text and sound to use, and which screen to open when it is tapped.
 * init must run before any other method, since they all read the context, message or switches it
 * sets. getResultIntent only yields an intent after progressBody has parsed an order.
 */
package com.telrazo.jiayouyuan.msg;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.jiayouyuan.activity.OilMsgActivity;
import com.telrazo.jiayouyuan.activity.OrderDetailActivity;
import com.telrazo.jiayouyuan.bean.OilOrderMsg;
import com.telrazo.jiayouyuan.util.PrefUtil;
import com.telrazo.push.MsgProgress;
import com.telrazo.ixlebex.bean.Message;

import java.util.List;

public class OilMsg implements MsgProgress {

    protected Context context;
    protected Message message;

    /**
     * Set only by progressBody, and stays null until a message content parses; getResultIntent
     * returns null while it is null.
     */
    OilOrderMsg oilOrderMsg;

    /**
     * init loads this and the two switches below, and each defaults to true when no preference is
     * stored.
     */
    boolean fullscreenRemind;

    boolean msgRemind;

    boolean getMoneyVoiceRemind;

    @Override
    public String getHoldCode() {
        return null;
    }

    @Override
    public Bundle getParms() {
        return null;
    }

    @Override
    public boolean isUsed() {
        return false;
    }

    @Override
    public Intent getResultIntent() {
        // Opens the order detail screen, passing the parsed order number as an extra.
        if (oilOrderMsg == null) return null;
        Intent intent = OrderDetailActivity.newIntent(context);
        intent.putExtra("orderno", oilOrderMsg.orderno);
        return intent;
    }

    /**
     * 初始化
     *
     * @param message 推送消息实体
     * @param context 上下文
     */
    @Override
    public void init(Message message, Context context) {
        this.context = context;
        this.message = message;
        fullscreenRemind = PrefUtil.getBoolean(context, "switches", "FullscreenRemind", true);
        msgRemind = PrefUtil.getBoolean(context, "switches", "MsgRemind", true);
        getMoneyVoiceRemind = PrefUtil.getBoolean(context, "switches", "GetMoneyVoiceRemind", true);
        Log.i("msgRemind", msgRemind + "");
        Log.i("fullscreenRemind", fullscreenRemind + "");
        Log.i("getMoneyVoiceRemind", getMoneyVoiceRemind + "");
    }

    @Override
    public void progressBody() {
        // Age of the message in milliseconds. Anything older than 10 * 60 * 1000 = 600000 ms is
        // ignored, so a message 11 minutes old (660000 ms) returns here without being parsed and
        // without opening a screen.
        long time = System.currentTimeMillis() - message.time;
        Log.i("OilMsgtime", time + "");
        if (time > 10 * 60 * 1000) return;
        if (!msgRemind) return;
        Log.i("OilMsg", message.content);

        boolean isForeground = isForeground(context);
        Log.i("isForeground", isForeground + "");

        Gson gson = new Gson();
        try {
            // Content that is not valid JSON throws and is swallowed below, which leaves
            // oilOrderMsg unchanged and starts no screen.
            oilOrderMsg = gson.fromJson(message.content, OilOrderMsg.class);

            if (fullscreenRemind && isForeground) {
                Intent intent = OilMsgActivity.intentBuilder(context);
                intent.putExtra("oilOrder", oilOrderMsg);
                // The context here need not be an activity, and Android requires the new task flag
                // to start an activity from outside one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (JsonSyntaxException e) {
        }

    }

    @Override
    public void sendByBus() {

    }

    /**
     * 推送消息标题
     *
     * @return
     */
    @Override
    public String getTitle() {
        return message.notifyTitle;
    }

    /**
     * 推送消息内容
     *
     * @return
     */
    @Override
    public String getContentText() {
        return message.notifyContent;
    }

    /**
     * 是否显示推送通知栏信息
     *
     * @return
     */
    @Override
    public boolean isShow() {
        // Turning the message switch off hides the notification as well as making progressBody
        // return early.
        if (!msgRemind) return false;
        return true;
    }

    @Override
    public String getSound() {
        if (!msgRemind) return null;
        // A sound path is returned only when both the message switch and the money voice switch
        // are on.
        if (getMoneyVoiceRemind) {
            return "/raw/oilorder";
        } else {
            return null;
        }
    }

    @Override
    public Message getMessage() {
        return message;
    }

    /**
     * 程序是否在前台运行
     *
     * @return
     */
    public static boolean isForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 获取运行的进程
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // Only the entry whose process name equals the app's package counts, and the loop stops at
        // that entry. The app is reported as foreground only when that entry's importance is
        // foreground or visible.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                    return true;// 前台进程
                else if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)
                    return true;// 前台进程

                break;
            }
        }
        return false;
    }

}
