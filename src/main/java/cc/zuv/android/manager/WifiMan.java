package cc.zuv.android.manager;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi 信息
 */
public class WifiMan {

	private final Context context;

	public WifiMan(Context context) {
		this.context = context;
	}

	/**
	 * MAC address of the Wi-Fi adapter, or null without Wi-Fi. From Android 6 on the system
	 * answers the fixed 02:00:00:00:00:00.
	 */
	public String getMacAddress() {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
		return info != null ? info.getMacAddress() : null;
	}
}
