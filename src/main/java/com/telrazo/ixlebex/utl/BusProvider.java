/*
 * One Otto Bus, created when the class loads and handed to every caller of getInstance.
 */
package com.telrazo.ixlebex.utl;

import com.squareup.otto.Bus;

/**
 * 全局唯一的事件总线（主线程）
 */
public class BusProvider {
    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }
}
