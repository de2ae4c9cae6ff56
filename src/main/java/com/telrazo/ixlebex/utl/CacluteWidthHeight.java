/*
 * Scales an image size to a standard length on its shorter side, then caps it against the screen
 * size from `DimenTool`. It returns the width and height.
 */
package com.telrazo.ixlebex.utl;

import android.content.Context;

public class CacluteWidthHeight {

    public static int[] caluteWH(int width, int heigt, int standardLength, Context context) {
        //屏幕宽度
        int sWidht = DimenTool.getWidthPx(context);
        //屏幕高度
        int sHeight = DimenTool.getHeightPx(context);
        int widht = 0, height = 0;
        // A portrait or square image gets its width set to `standardLength`, and its height keeps
        // the ratio. For example, 100×200 with 300 gives 300×600.
        if (width <= heigt ) {//竖向图片，宽度取标准长度
            widht = standardLength;
            height = (int) (heigt * ((double) widht/ width));
        } else {//横向图片，高度取标准长度
            height = standardLength;
            widht = (int) (width *((double) height / heigt));
        }
        // If the height reaches the screen height, the image is scaled to half the screen height.
        // For example, height 2400 on a 1920 screen becomes 960, and width 300 becomes 300/2.5 =
        // 120.
        if (height >= sHeight) {
            int half = sHeight / 2;
            widht = (int) (widht / ((double) height / half));
            height = half;
        }

        // The width is checked after the height and capped the same way, at half the screen width.
        if (widht >= sWidht) {
            int half = sWidht / 2;
            height = (int) (height / ((double) widht / half));
            widht = half;
        }
        int[] wh = {widht, height};
        return wh;
    }

}
