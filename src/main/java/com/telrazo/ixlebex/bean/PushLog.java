package com.telrazo.ixlebex.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送日志（开发模式下由 PusherService 经 NotifyService 送来）
 */
public class PushLog {
    /** Every log received in this process, oldest first. */
    public static final List<PushLog> logs = new ArrayList<PushLog>();

    public String info;
    public long time;

    public PushLog(String info) {
        this.info = info;
        this.time = System.currentTimeMillis();
    }

    public static void add(PushLog log) {
        synchronized (logs) {
            logs.add(log);
        }
    }
}
