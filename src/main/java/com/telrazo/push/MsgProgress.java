package com.telrazo.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telrazo.ixlebex.bean.Message;

/**
 * 消息处理器。MessageDispatcher 为每条消息新建一个处理器（类名写在 manifest 的 meta-data
 * "msg_progress" 中），依次调用 init、progressBody、sendByBus，isShow() 为真且有 getResultIntent()
 * 时发出通知栏消息。
 */
public interface MsgProgress {

    /** 处理哪个发送端应用的消息；null 表示处理所有消息 */
    String getHoldCode();

    Bundle getParms();

    boolean isUsed();

    /** 点击通知栏打开的界面；null 表示不发通知 */
    Intent getResultIntent();

    void init(Message message, Context context);

    void progressBody();

    void sendByBus();

    String getTitle();

    String getContentText();

    boolean isShow();

    /** 通知声音，资源路径如 "/raw/oilorder"；null 表示无声 */
    String getSound();

    Message getMessage();
}
