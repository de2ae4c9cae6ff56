/*
 * Shows short Android toasts through one shared Toast, updating its text when the Toast already
 * exists instead of creating a new one.
 */
package com.telrazo.ixlebex.utl;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具
 */
public class ToastUtl   {

	private static Toast mToast;

	public static void showToast(String str, Context mContext, int error_code) {
		show(mContext,str);
	}
	
	public static void showToastTime(String str, Context mContext, int error_code,int time) {
		Toast.makeText(mContext, str, 1).show();
	}

	// 复用同一个 Toast，避免连续弹出时排队
	private static  void show(Context context, String msg){
        if(mToast == null){
            // Built on the application context so the cached static Toast does not keep the
            // caller's Context alive.
            mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        }else{
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

}
