package com.telrazo.ixlebex.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

/**
 * 消息服务器 check.json 的返回
 */
public class CheckMsg {
    public boolean success;
    public Data data;

    public static class Data {
        public List<MsgPush> list;
    }

    /**
     * Null when json is not a CheckMsg object.
     */
    public static CheckMsg fromJson(String json) {
        try {
            return new Gson().fromJson(json, CheckMsg.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
