/*
 * Gathers the device code, the app version name and the OS release into public fields, then copies
 * them into a header map under the keys deviceCode, appVersion and osVersion.
 */
package com.telrazo.ixlebex.utl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * 客户端信息，作为请求头发给服务器（设备码、应用版本、系统）。
 */
public class ClientInfo {
    public String deviceCode;
    public String appVersion;
    public String osVersion;

    public static ClientInfo build(Context context) {
        ClientInfo info = new ClientInfo();
        // The device code that MyApp stores under "pusher"/"d"; "" before it is stored.
        info.deviceCode = context.getSharedPreferences("pusher", Context.MODE_PRIVATE).getString("d", "");
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null versionName becomes "", as does a missing package below, so appVersion is
            // never null after build.
            info.appVersion = pi.versionName == null ? "" : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            info.appVersion = "";
        }
        // For example, a device on release 13 gets "Android 13".
        info.osVersion = "Android " + Build.VERSION.RELEASE;
        return info;
    }

    /**
     * A new map on every call, so callers may add to it.
     */
    public Map<String, String> getHeadMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceCode", deviceCode);
        map.put("appVersion", appVersion);
        map.put("osVersion", osVersion);
        return map;
    }
}
