/*
 * Wraps network checks and prompts around one Context. getNetWorkStatus and isWap read
 * ConnectivityManager. isConnectionFast judges a mobile link by its radio type from
 * TelephonyManager, or otherwise uses the Wi-Fi state. setApn and setNetwork show dialogs whose
 * buttons either open system settings for result with request code 1 or close the screen. Those
 * two cast the stored Context to Activity, so it must be an Activity when they run.
 */
package com.telrazo.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class NetStatus {

    private Context mActivity;

    public NetStatus(Context activity) {
        this.mActivity = activity;
    }

    /**
     * Returns true only when there is an active network and it is marked available; with no active
     * network the result is false.
     */
    public boolean getNetWorkStatus() {
        // 是否有网络
        boolean netSataus = false;
        ConnectivityManager cwjManager = (ConnectivityManager) mActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        cwjManager.getActiveNetworkInfo();
        if (cwjManager.getActiveNetworkInfo() != null) {
            netSataus = cwjManager.getActiveNetworkInfo().isAvailable();
        }
        return netSataus;
    }

    // APN
    public boolean isWap() {
        NetworkInfo networkInfo = ((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // True only for a connected mobile network whose extra info contains wap at a position
        // above 0, such as cmwap, where it is found at index 2.
        return networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED && networkInfo.getExtraInfo() != null && networkInfo.getExtraInfo().indexOf("wap") > 0;
    }

    /**
     * The positive button opens APN settings; the negative button dismisses the dialog and
     * finishes the Activity.
     */
    public void setApn() {

        new AlertDialog.Builder(mActivity)
                .setTitle("当前的网络链接无法上网")
                .setMessage("请将移动网络接入点（APN）设置为NET")

                .setPositiveButton("去设置",
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The APN settings screen is opened by action string for result
                                // with request code 1, so the Activity's onActivityResult sees
                                // code 1 when the user returns.
                                Intent intent = new Intent("android.settings.APN_SETTINGS");
                                ((Activity) mActivity).startActivityForResult(
                                        intent, 1);

                            }
                        })
                .setNegativeButton("取消",

                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                ((Activity) mActivity).finish();
                            }

                        }).show();

    }

    /**
     * Same pattern as setApn, but it sends the user to general or wireless settings instead.
     */
    public void setNetwork() {
        new AlertDialog.Builder(mActivity)
                .setTitle("您的手机上网功能没有打开")
                .setMessage("请打开手机的移动网络数据流量或者使用Wi-Fi连接。")

                .setPositiveButton("去设置",
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent intent;
                                // API levels above 10 go to the general settings screen; older
                                // releases target the settings app's wireless settings activity by
                                // component name.
                                if (Build.VERSION.SDK_INT > 10) {
                                    intent = new Intent(
                                            Settings.ACTION_SETTINGS);
                                } else {
                                    intent = new Intent();
                                    ComponentName component = new ComponentName(
                                            "com.android.settings",
                                            "com.android.settings.WirelessSettings");
                                    intent.setComponent(component);
                                    intent.setAction("android.intent.action.VIEW");
                                }

                                ((Activity) mActivity).startActivityForResult(
                                        intent, 1);

                            }
                        })
                .setNegativeButton("取消",

                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                ((Activity) mActivity).finish();
                            }

                        }).show();
    }

    /**
     * Shows a short toast only and changes no setting.
     */
    public void doNotSetNet() {
        Toast.makeText(mActivity, "网络状态", Toast.LENGTH_SHORT).show();
    }

    public boolean isConnectionFast() {
        ConnectivityManager cm =
                (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A device with no mobile network info gets UNKNOWN here, which falls through to the Wi-Fi
        // result.
        NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.UNKNOWN;
        NetworkInfo.State wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        boolean isWifi = wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING;
        // Mobile takes precedence: while mobile is connected or connecting, the answer depends
        // only on radio type, even if Wi-Fi is also up.
        if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
            TelephonyManager mTelephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            // getNetworkType reports the current data radio technology as a NETWORK_TYPE_*
            // constant.
            int networkType = mTelephonyManager.getNetworkType();
            return isMobileConnectionFast(networkType);
        }
        return isWifi;
    }

    /**
     * UMTS, EVDO 0 and A, HSDPA, HSUPA, HSPA and LTE give true; every other type, including GPRS
     * and EDGE, gives false.
     */
    public boolean isMobileConnectionFast(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
            default:
                return false;
        }

    }

}
