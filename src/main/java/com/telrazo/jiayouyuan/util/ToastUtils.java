package com.telrazo.jiayouyuan.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /** Like Toast.makeText, on the application context so the toast keeps no Activity alive. */
    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }
}
