package com.telrazo.ixlebex.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.push.rop.NotificationReceiver;

/**
 * 推送消息（MPush 推送的 JSON，也是消息服务器 check.json 列表中的一条）
 */
public class MsgPush {
    /** 消息编号 */
    public String mid;
    /** 发送端应用编码 */
    public String from_app_code;
    /** 接收端应用编码 */
    public String to_app_code;
    /** 发送方编码 */
    public String from_code;
    /** 接收方编码 */
    public String to_code;
    /** 消息类型 */
    public int type;
    /** 消息内容 */
    public String data;
    /** 附加命令 */
    public String extra;
    /** 创建时间（毫秒） */
    public long create_time;
    /** 通知标题 */
    public String title;
    /** 通知内容 */
    public String sub_title_android;

    /**
     * Null when json is not a MsgPush object.
     */
    public static MsgPush fromJson(String json) {
        try {
            return new Gson().fromJson(json, MsgPush.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public Message toMessage() {
        return NotificationReceiver.toMessagesijibao(this);
    }
}
