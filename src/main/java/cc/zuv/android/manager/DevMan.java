package cc.zuv.android.manager;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DevMan {

	private final Context context;

	public DevMan(Context context) {
		this.context = context;
	}

	/**
	 * The device's Settings.Secure.ANDROID_ID, or null when the system has none.
	 */
	public String getAndroidID() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
