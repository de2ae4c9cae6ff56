/*
 * Holds the push server host and port, read from the application's manifest meta-data, plus a
 * debug flag, in one shared instance that is created on first access. Callers get it through
 * Instance() and must call initial with a Context before reading the host or port; until then they
 * return null and 0.
 */
package cc.zuv.android.pusher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class Pusher {

	private static final String	TAG					= Pusher.class.getName();

	public final static String	TAG_PUSHER_HOST		= "ROP_PUSHER_HOST";
	public final static String	TAG_PUSHER_PORT		= "ROP_PUSHER_PORT";

	private String				m_pushhost;
	private int					m_pushport;
	private boolean				m_isdebug;

	private static Pusher		instance			= null;

	public static Pusher Instance() {
		if (instance == null) {
			instance = new Pusher();
		}

		return instance;
	}

	/*
	 * ctor for singleton;
	 */
	private Pusher() {
	}

	/*
	 * initial for class;
	 */
	public void initial(Context con) {
		String pgname = con.getPackageName();

		try {
			// GET_META_DATA is required for metaData to be filled; the port is read with
			// Bundle.getInt, which yields 0 when the key is absent.
			ApplicationInfo appinfo = con.getPackageManager().getApplicationInfo(pgname, PackageManager.GET_META_DATA);

			this.m_pushhost = appinfo.metaData.getString(TAG_PUSHER_HOST);
			this.m_pushport = appinfo.metaData.getInt(TAG_PUSHER_PORT);

			Log.d(TAG, "Pusher Server : " + this.m_pushhost + "(" + this.m_pushport + ")");
		}
		catch (PackageManager.NameNotFoundException e) {
			// On this path host and port keep their earlier values, so a first failed call leaves
			// null and 0.
			Log.e(TAG, "Could not found package : " + pgname);
		}
	}

	/*
	 * destory for class;
	 */
	public void destory() {
	}

	public String getPushHost() {
		return this.m_pushhost;
	}

	public int getPushPort() {
		return this.m_pushport;
	}

	public void setDebug(boolean isdebug) {
		this.m_isdebug = isdebug;
	}

	public boolean isDebug() {
		return this.m_isdebug;
	}

}
