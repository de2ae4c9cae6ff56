/*
 * Converts dp to pixels and reads the screen size, each from the context's display metrics.
 */
package com.telrazo.ixlebex.utl;

import android.content.Context;

/**
 * 尺寸工具
 */
public class DimenTool {

    /** dp 转 px，四舍五入 */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds halves up for positive input: 10dp at density 2.75
        // gives 27.5 + 0.5 = 28.0, so 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 屏幕宽度（px） */
    public static int getWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 屏幕高度（px） */
    public static int getHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
