/*
 * Application entry point that loads manifest meta-data into AppConfig, starts Bugly crash
 * reporting, then derives device identifiers. onCreate keeps a fixed order: config first, because
 * Bugly.init reads the app id that initApplicationConfig hands to AppConfig; the singleton next,
 * because the older-API MAC lookup calls getSystemService through mInstance. parser_device picks a
 * device code from the Android ID or Wi-Fi MAC and saves it to the "pusher" preferences.
 * getMacAddress publishes the wlan0 address in the static macAddress.
 */
package com.telrazo.jiayouyuan.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cc.zuv.android.manager.DevMan;
import cc.zuv.android.manager.WifiMan;
import cc.zuv.android.pusher.IPusher;

import com.tencent.bugly.Bugly;
import com.telrazo.jiayouyuan.net.config.AppConfig;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class MyApp extends Application implements IPusher {

    /**
     * 网络环境
     **/
    public static int networkEnvironment = 3;


    /**
     * 司机
     */
    public static final int DRIVER = 1;

    /**
     * 调度
     */
    public static final int DISPATCH = 2;

    /**
     * Always returns DISPATCH, whatever the state.
     */
    public int getUserType() {
        return DISPATCH;
    }


    private String appCode;
    private String appSecret;
    private String baseUrl;
    private String fileUploadUrl;
    private String fileUploadPort;
    private String buglyAppId;
    /**
     * Starts empty so the first non-empty source in parser_device is used.
     */
    private String m_devicecode = "";
    private SharedPreferences m_preference;

    public static String pwdCallbackClassName;

    public static boolean isDevelop = true;

    @Override
    public void onCreate() {
        super.onCreate();
        initApplicationConfig();
        // Must follow initApplicationConfig, which supplies the Bugly app id to AppConfig.
        Bugly.init(getApplicationContext(),AppConfig.getBuglyAppId(), false);
        // Keeps only the first instance, and is set before getMacAddress, which dereferences it
        // below Marshmallow.
        if (mInstance == null) {
            mInstance = this;
        }
        parser_device();
        getMacAddress();
    }

    /**
     * Null until getMacAddress runs, and still null afterwards if wlan0 reports no hardware
     * address.
     */
    public static String macAddress;

    //获取物理地址
    private void getMacAddress() {
        // On Marshmallow and later the address is read from the network interfaces instead of
        // WifiManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String macSerial = "";
            try {
                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (int i = 0; i < all.size(); i++) {
                    NetworkInterface nif = all.get(i);
                    if (nif.getName().equalsIgnoreCase("wlan0")) {
                        byte[] macBytes = nif.getHardwareAddress();
                        // Returns without assigning macAddress, so it keeps its previous value
                        // instead of becoming empty.
                        if (macBytes == null) {
                            return;
                        }

                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            // %02X on a byte prints its unsigned value, so -1 becomes "FF"; six
                            // bytes give six two-digit groups, each followed by a colon.
                            res1.append(String.format("%02X:", b));
                        }

                        // Drops the trailing colon, leaving 17 characters for a six-byte address.
                        res1.deleteCharAt(res1.length() - 1);
                        macSerial = res1.toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If no interface is named wlan0 or an exception was caught, this stores "".
            macAddress = macSerial;
        } else {
            String mac = "";
            try {
                WifiManager wifi = (WifiManager) mInstance.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                mac = info != null ? info.getMacAddress() : "";

                // Turns a null result into "".
                if (TextUtils.isEmpty(mac))
                    mac = "";

            } catch (Exception e) {
                e.printStackTrace();
            }
            macAddress = mac;
        }
    }


    /**
     * Chooses the device code: the Android ID first, and the WifiMan MAC only if the ID is null or
     * empty. If both are empty the code stays "" and nothing is saved. A non-empty code is written
     * synchronously with commit under key "d" in the private "pusher" preferences.
     */
    private void parser_device() {

        DevMan mDevManager = new DevMan(this);
        WifiMan mWifiman = new WifiMan(this);
        String android_id = mDevManager.getAndroidID();
        String mac_address = mWifiman.getMacAddress();
        if (IsEmpty(m_devicecode) && NotEmpty(android_id))
            this.m_devicecode = "" + android_id;
        if (IsEmpty(m_devicecode) && NotEmpty(mac_address))
            this.m_devicecode = "" + mac_address;

        m_preference = this.getSharedPreferences("pusher", Context.MODE_PRIVATE);
        if (m_preference != null && NotEmpty(m_devicecode)) {
            SharedPreferences.Editor editor = m_preference.edit();
            editor.putString("d", m_devicecode);
            editor.commit();
        }
    }

    /**
     * Null and "" both count as empty; the result is a boxed Boolean.
     */
    Boolean NotEmpty(String string) {
        return string == null ? false : !string.equals("");
    }

    Boolean IsEmpty(String string) {
        return string == null ? true : string.equals("");
    }

    private static MyApp mInstance;

    /**
     * Never returns null.
     */
    public String getDeviceCode() {
        return this.m_devicecode == null ? "" : this.m_devicecode;
    }

    private void initApplicationConfig() {
        try {
            String pkgName = this.getPackageName();
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            networkEnvironment = appInfo.metaData.getInt("network_environment", 3);
            // A missing integer key reads as 0, so appCode becomes "0"; fileUploadPort behaves the
            // same way.
            appCode = String.valueOf(appInfo.metaData.getInt("app_code"));
            appSecret = appInfo.metaData.getString("app_secret");
            baseUrl = appInfo.metaData.getString("base_url");
            fileUploadUrl = appInfo.metaData.getString("file_upload_url");
            fileUploadPort = String.valueOf(appInfo.metaData.getInt("file_upload_port"));
            buglyAppId = appInfo.metaData.getString("bugly_app_id");
            AppConfig.MESSAGE_URL = appInfo.metaData.getString("message_url");
            AppConfig.MESSAGE_KEY = appInfo.metaData.getString("message_key");
            Log.e("url",baseUrl);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e(this.getClass().getName(), "could not found meta-data network_environment");
        }

        // Runs even after a lookup failure, passing whatever fields were assigned before it and
        // null for the rest.
        AppConfig.initApp(appCode, appSecret, baseUrl);
        AppConfig.initFileUpload(fileUploadUrl, fileUploadPort);
        AppConfig.initBuglyAppId(buglyAppId);
    }
}
