/*
 * Plain mutable holder with public fields and no behaviour; isSelect starts as false.
 */
package com.ixlebex.amap.frg;

import android.graphics.drawable.Drawable;

/**
 * 一个可用于导航的第三方地图应用
 */
public class NaviBean {
    public Drawable icon;
    public String name;
    public String pkgName;
    /** 是否被选中 */
    public boolean isSelect;
}
