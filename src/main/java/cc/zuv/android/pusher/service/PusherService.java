/*
 * Background service that runs the MPush client and forwards every push it receives to
 * NotifyService over the PushLogInterface binder. onCreate reads the host, port and app code from
 * manifest meta-data and a stored device code; onStartCommand then builds the client config,
 * starts the client, binds a user and connects when there is network. Pushes that arrive before
 * the binder is connected, or whose remote call fails, wait as raw JSON in messageQueue and are
 * replayed when the connection comes up. Client callbacks start or cancel a heartbeat alarm and
 * broadcast connection, handshake and kick events.
 */
package cc.zuv.android.pusher.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.mpush.android.MPush;
import com.mpush.android.MPushReceiver;
import com.mpush.android.MPushService;
import com.mpush.api.Client;
import com.mpush.api.ClientListener;
import com.mpush.api.Constants;
import com.mpush.client.ClientConfig;
import com.telrazo.push.rop.NotificationReceiver;
import com.telrazo.ixlebex.aidl.PushLogInterface;
import com.telrazo.ixlebex.bean.MsgPush;

import java.util.LinkedList;
import java.util.Queue;

public class PusherService extends Service implements ClientListener {

	private static final String	TAG								= PusherService.class.getName();

	public final static String	EXTRA_CONNECT_STATE				= "connect_state";
	public final static String	EXTRA_HEARTBEAT					= "heartbeat";

	public final static String	EXTRA_PUSH_MESSAGE				= "push_message";
	public final static String	EXTRA_PUSH_MESSAGE_ID			= "push_message_id";

	public final static String	EXTRA_BIND_RET					= "bind_ret";

	public final static String	EXTRA_USER_ID					= "user_id";
	public final static String	EXTRA_DEVICE_ID					= "device_id";

	public final static String	SHARED_PREFERENCE_NAME			= "pusher";
	public final static String	SHARED_PREFERENCE_TAG_DEVICECODE		= "d";		// DeviceCode;

	public static final String	ACTION_MESSAGE_RECEIVED			= "com.mpush.MESSAGE_RECEIVED";
	public static final String	ACTION_NOTIFICATION_OPENED		= "com.mpush.NOTIFICATION_OPENED";

	public static final String	ACTION_CONNECTIVITY_CHANGE		= "com.mpush.CONNECTIVITY_CHANGE";

	public static final String	ACTION_BIND_USER				= "com.mpush.BIND_USER";
	public static final String	ACTION_UNBIND_USER				= "com.mpush.UNBIND_USER";

	public static final String	ACTION_KICK_USER				= "com.mpush.KICK_USER";
	public static final String	ACTION_HANDSHAKE_OK				= "com.mpush.HANDSHAKE_OK";

	/**
	 * When false, SendLog drops logs even with a connected binder.
	 */
	public static boolean		DEVELOP							= true;

	private String				m_pushhost;
	private int					m_pushport;
	private String				appCode;

	private PushLogInterface	mInterface;

	/**
	 * On connect it stores the binder and drains messageQueue: the queue is copied and cleared
	 * under its lock and sent afterwards, so a send that fails again re-queues into the empty
	 * queue rather than into the array being iterated.
	 */
	private ServiceConnection	mServiceConnection				= new ServiceConnection() {
																	@Override
																	public void onServiceDisconnected(ComponentName name) {
																		// With no binder, the next sendMessage queues its
																		// push and binds again.
																		mInterface = null;
																	}

																	@Override
																	public void onServiceConnected(ComponentName name, IBinder service) {
																		mInterface = PushLogInterface.Stub.asInterface(service);
																		String[] pending;
																		synchronized (messageQueue) {
																			pending = messageQueue.toArray(new String[0]);
																			messageQueue.clear();
																		}
																		for (String s : pending) {
																			sendMessage(s);
																		}
																	}
																};

	/**
	 * Seconds; reset to 5 when the client is running and doubled each time onStartCommand finds it
	 * not started, e.g. 5, 10, 20.
	 */
	private int					SERVICE_START_DELAYED			= 5;										// 秒

	/**
	 * Sets a device-waking alarm at wall-clock now plus seconds * 1000 ms, e.g. 5 gives 5000 ms,
	 * that starts MPushService.
	 */
	private static void startServiceAfterClosed(Context context, int seconds) {
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + seconds * 1000, getOperation(context));
	}

	/**
	 * AlarmManager.cancel matches alarms by Intent equality, so the freshly built PendingIntent
	 * from getOperation still cancels one set earlier.
	 */
	public static void cancelAutoStartService(Context context) {
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(getOperation(context));
	}

	private static PendingIntent getOperation(Context context) {
		return PendingIntent.getService(context, 0,
				new Intent(context, MPushService.class), PendingIntent.FLAG_CANCEL_CURRENT);
	}

	public String		mUserCode;
	/**
	 * Raw JSON pushes waiting for the NotifyService binder; every access here locks the queue
	 * itself, since push callbacks and the connection callback can reach it.
	 */
	public Queue<String>	messageQueue	= new LinkedList<String>();
	private String			dcode; //DeviceCode

	/**
	 * Without a binder the log is not delivered, but a bind is started so later calls can be.
	 */
	public void SendLog(String json) {
		if (mInterface != null) {
			if (DEVELOP == false) {
				return;
			}
			try {
				mInterface.sendPushLog(json);
			}
			catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			bindService(new Intent(getBaseContext(), NotifyService.class), mServiceConnection, BIND_AUTO_CREATE);
		}
	}

	public void sendMessage(String json) {
		MsgPush pushMsg = MsgPush.fromJson(json);
		// Unparseable JSON is dropped, not queued for retry.
		if (pushMsg == null) {
			return;
		}
		if (mInterface != null) {
			try {
				Log.i("sendMessage", "发送NotifyService " + pushMsg.data);
				mInterface.sendMessage(pushMsg.mid, "", pushMsg.from_app_code, pushMsg.to_app_code,
				                       pushMsg.from_code, pushMsg.to_code, false, pushMsg.type, pushMsg.data,
				                       pushMsg.extra,
				                       pushMsg.create_time, pushMsg.title, pushMsg.sub_title_android,
				                       (byte) 0);
			} catch (RemoteException e) {
				e.printStackTrace();
				// A failed remote call keeps the JSON, which is retried only on the next
				// onServiceConnected.
				synchronized (messageQueue) {
					messageQueue.add(json);
				}
			}
		} else {
			synchronized (messageQueue) {
				messageQueue.add(json);
			}
			// A bind is requested for each push queued while unbound; one connection callback then
			// drains them all.
			bindService(new Intent(getBaseContext(), NotifyService.class), mServiceConnection, BIND_AUTO_CREATE);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initHostPort();
		// Removes any pending auto-start alarm now that the service is running.
		cancelAutoStartService(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// The start intent's userCode replaces the stored value only when present, so a null
			// intent or one without the extra keeps the previous user.
			String tString = intent.getStringExtra("userCode");
			if(tString != null){
				mUserCode = tString;
			}

		}

		// If initHostPort failed, the host part is the text null and the port 0.
		String url = "http://" + m_pushhost + ":" + m_pushport;
		initPush(url, mUserCode);

		/**
		 * 客户端开始连接服务器
		 */
		if (!MPush.I.hasStarted()) {
			MPush.I.checkInit(this).create(PusherService.this);
		}
		/**
		 * 如果userId有值，表示已经登录过了，可以绑定用户了
		 */
		if (mUserCode != null) {
			// The random suffix is a digit 0 to 9, because Math.random() * 10 lies in [0, 10) and
			// the int cast truncates, e.g. 0.73 gives mpush:7.
			MPush.I().bindAccount(getUserId_2(), "mpush:" + ((int)(Math.random() * 10)));
		}

		if (MPush.I.hasStarted()) {
			if (MPushReceiver.hasNetwork(this)) {
				MPush.I.client.start();
			}
			SERVICE_START_DELAYED = 5;
			// A running client resets the retry delay; it connects only when a network is
			// available.
			return super.onStartCommand(intent, Service.START_STICKY, startId);
		} else {
			int tmp = super.onStartCommand(intent, flags, startId);

			// The client did not start, so the service stops itself and doubles the delay.
			stopSelf();
			SERVICE_START_DELAYED += SERVICE_START_DELAYED;
			return tmp;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the heartbeat alarm and unbinds the account before destroying the client.
		MPushReceiver.cancelAlarm(this);
		MPush.I.unbindAccount();
		MPush.I.destroy();
	}

	@Override
	public void onReceivePush(Client client, byte[] content, int messageId) {
		// Payload bytes are decoded as UTF-8 and passed to sendMessage, which forwards or queues
		// them.
		String message = new String(content, Constants.UTF_8);
		Log.i("onReceivePush", message);

		sendMessage(message);
	}

	@Override
	public void onKickUser(String deviceId, String userId) {
		MPush.I.unbindAccount();

		Log.i("onKickUser", "deviceId:" + deviceId + ", userId:" + userId);
		// The action is the package name followed by NotificationReceiver.LOGOUT_MESSAGE_ACTION,
		// which makes it specific to this package.
		sendBroadcast(new Intent(getPackageName() + NotificationReceiver.LOGOUT_MESSAGE_ACTION));
	}

	@Override
	public void onBind(boolean success, String userId) {
		Log.i("onBind", ""+userId);
	}

	@Override
	public void onUnbind(boolean success, String userId) {
		Log.i("onUnbind", ""+userId);
	}

	@Override
	public void onConnected(Client client) {
		Log.i("onConnected", ""+client.toString());
	}

	@Override
	public void onDisConnected(Client client) {
		// Stops the heartbeat alarm while disconnected; the broadcast carries connect_state false
		// with the package name as category.
		MPushReceiver.cancelAlarm(this);
		Log.i("onDisConnected", ""+client.toString());
		sendBroadcast(new Intent(ACTION_CONNECTIVITY_CHANGE).addCategory(getApplicationContext().getPackageName()).putExtra(EXTRA_CONNECT_STATE, false));
	}

	@Override
	public void onHandshakeOk(Client client, int heartbeat) {
		// Starts a 60 * 1000 = 60000 ms alarm; the heartbeat value from the server is only
		// broadcast, not used as the interval.
		MPushReceiver.startAlarm(this, 60 * 1000);
		Log.i("Handshake", ""+heartbeat);
		sendBroadcast(new Intent(ACTION_HANDSHAKE_OK).addCategory(getApplicationContext().getPackageName()).putExtra(EXTRA_HEARTBEAT, heartbeat));

	}

	private void initPush(String allocServer, String userId) {
		// Stays empty when the version lookup throws, since any exception is ignored.
		String versionName = "";
		try {
			versionName = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
		}
		catch (Exception e) {
		}
		// dcode is null when no device code was stored, and the user id comes from getUserId_2 at
		// this moment.
		ClientConfig cc = ClientConfig.build()
				.setPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCghPCWCobG8nTD24juwSVataW7iViRxcTkey/B792VZEhuHjQvA3cAJgx2Lv8GnX8NIoShZtoCg3Cx6ecs+VEPD2fBcg2L4JK7xldGpOJ3ONEAyVsLOttXZtNXvyDZRijiErQALMTorcgi79M5uVX9/jMv2Ggb2XAeZhlLD28fHwIDAQAB")
				.setAllotServer(allocServer).setDeviceId(dcode).setClientVersion(versionName).setEnableHttpProxy(true)
				.setClientListener(this).setUserId(getUserId_2());
		// Only stores the config on the shared MPush instance; the client itself is created in
		// onStartCommand.
		MPush.I.checkInit(getApplicationContext()).setClientConfig(cc);
	}

	public String getUserId_2(){
		// Joins app code, user code and device code with $, e.g. 12, u1 and d9 give 12$u1$d9; an
		// unset part appears as the text null.
		return  appCode + "$" + mUserCode + "$" + dcode;
	}




	private void initHostPort() {
		String pgname = getPackageName();

		try {
			ApplicationInfo appinfo = getPackageManager().getApplicationInfo(pgname, PackageManager.GET_META_DATA);

			this.m_pushhost = appinfo.metaData.getString("ROP_PUSHER_HOST");
			this.m_pushport = appinfo.metaData.getInt("ROP_PUSHER_PORT");
			// Bundle.getInt yields 0 for a missing key, so appCode becomes the string 0 then.
			this.appCode = appinfo.metaData.getInt("app_code") + "";
			SharedPreferences sp = getSharedPreferences(SHARED_PREFERENCE_NAME, MODE_PRIVATE);
			if (sp.contains(SHARED_PREFERENCE_TAG_DEVICECODE)) {
				// dcode stays null when the key is absent; this class never writes the key.
				dcode = sp.getString(SHARED_PREFERENCE_TAG_DEVICECODE, "");
			}

		}
		catch (PackageManager.NameNotFoundException e) {
			// Host, port, appCode and dcode keep their defaults: null, 0, null, null.
			Log.e(TAG, "Could not found package : " + pgname);
		}
	}
}
