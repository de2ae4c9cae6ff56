/*
 * Bound service whose PushLogInterface binder receives push logs and push messages from
 * PusherService. A log is stored with PushLog.add and then posted on the event bus from the main
 * thread. A message's arguments are rebuilt into a MsgPush, converted to a Message and, when
 * conversion succeeds, queued on the MessageDispatcher queue along with the notification title,
 * content and offline-delivery flag.
 */
package cc.zuv.android.pusher.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.telrazo.push.rop.MessageDispatcher;
import com.telrazo.push.rop.NotificationReceiver;
import com.telrazo.ixlebex.aidl.PushLogInterface;
import com.telrazo.ixlebex.bean.Message;
import com.telrazo.ixlebex.bean.MsgPush;
import com.telrazo.ixlebex.bean.PushLog;
import com.telrazo.ixlebex.utl.BusProvider;

//用于push 显示
public class NotifyService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	private final PushLogInterface.Stub mBinder = new PushLogInterface.Stub() {


		@Override
		public void sendPushLog(String loginfo) throws RemoteException {
			final PushLog pushlog = new PushLog(loginfo);

			PushLog.add(pushlog);
			// The bus post is handed to the main looper because this binder method may run on
			// another thread; the log is already stored before the post.
			new Handler(getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					//作为消息通知到 接收方
					BusProvider.getInstance().post(pushlog);
				}
			});

		}

		@Override
		public void sendMessage(String mid, String fromjid, String appcodefrom, String appcodeto, String fromcode, String tocode, boolean needslog, int type, String data, String cmds, long times, String notifyTitle, String notifyContent, byte offlinedeliver) throws RemoteException {
			//作为消息通知到 接收方
			MsgPush encmessage = new MsgPush();
			// These assignments rebuild the MsgPush that PusherService split into arguments, e.g.
			// cmds returns to extra and notifyContent to sub_title_android.
			encmessage.from_app_code = appcodefrom;
			encmessage.to_app_code = appcodeto;
			encmessage.create_time = times;
			encmessage.data = data;
			encmessage.extra = cmds;
			encmessage.mid = mid;
			encmessage.title = notifyTitle;
			encmessage.sub_title_android = notifyContent;
			encmessage.to_code = tocode;
			encmessage.from_code = fromcode;
			encmessage.type = type;
			Log.i("NotifyService", " " + encmessage.data);
			Message message = toMessage(encmessage, getBaseContext());
			// A null conversion result drops the message without queueing it.
			if (message != null) {

				message.notifyTitle = notifyTitle;
				message.notifyContent = notifyContent;
				message.offlinedeliver = offlinedeliver;
				Log.i("NotifyService1", " " + message.content);

				MessageDispatcher.getMessageQueue(getBaseContext()).add(message);
			}
		}
	};

	public static Message toMessage(MsgPush encmessage, Context context) {
		return NotificationReceiver.toMessagesijibao(encmessage);
	}

}
