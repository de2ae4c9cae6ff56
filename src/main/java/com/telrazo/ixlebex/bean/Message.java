package com.telrazo.ixlebex.bean;

/**
 * 本地消息，由 MessageDispatcher 交给处理它的 MsgProgress
 */
public class Message {
    /** 发送端应用编码，与 MsgProgress.getHoldCode() 比对 */
    public String fromAppCode;
    /** 消息内容 */
    public String content;
    /** 通知栏标题 */
    public String notifyTitle;
    /** 通知栏内容 */
    public String notifyContent;
    public byte offlinedeliver;
    /** 消息时间（毫秒） */
    public long time;
}
