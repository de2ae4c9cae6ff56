package com.telrazo.jiayouyuan.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.telrazo.jiayouyuan.AppHost;
import com.telrazo.jiayouyuan.AppTestBase;
import com.telrazo.jiayouyuan.activity.LoginActivity;
import com.telrazo.jiayouyuan.activity.MainActivity;
import com.telrazo.jiayouyuan.activity.OilMsgActivity;
import com.telrazo.jiayouyuan.activity.OrderDetailActivity;
import com.telrazo.jiayouyuan.db.UserInfoDao;
import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.util.MyApp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import cc.zuv.android.pusher.service.PusherService;

public class MsgTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The main screen connects the push service as the employee; a new order's push from the replacement
     * becomes the alert (and is not fetched again by the check); a second bind of the same user logs this app out.
     */
    @Test
    public void pushConnectionBindsAccountDeliversAndKicks() throws Exception {
        String mobile = startSignedIn();
        PusherService pusher = host.service(PusherService.class);
        String employeeid = UserInfoDao.userInfo.getEmployeeid();
        assertEquals("1001$" + employeeid + "$" + ((MyApp) app).getDeviceCode(), pusher.getUserId_2());
        assertTrue(alarm("MPushService").getIntervalMs() == 60000 && alarm("CheckedService").getIntervalMs() == 90000);

        server.addSite(mobile, "东站"); // the seed's drivers buy there; one order is new
        host.settle();
        assertTrue(AppHost.screen(), host.top() instanceof OilMsgActivity && AppHost.screen().contains("赵师傅"));
        assertTrue(notifications().get(0).extras.getString(Notification.EXTRA_TEXT).startsWith("东站收到一笔"));
        check();
        assertEquals(1, notifications().size());

        try (Socket other = new Socket("127.0.0.1", server.getPushPort())) { // the user binds on another connection
            other.getOutputStream().write(("BIND " + pusher.getUserId_2() + "\n").getBytes(StandardCharsets.UTF_8));
            new BufferedReader(new InputStreamReader(other.getInputStream(), StandardCharsets.UTF_8)).readLine();
            host.settle();
        }
        assertTrue(String.valueOf(host.top()), host.top() instanceof LoginActivity);
        assertTrue(notifications().isEmpty() && alarm("CheckedService") == null);
        assertNull(host.service(PusherService.class));
    }

    /**
     * A driver's order made while the app was closed (no push connection) waits on the replacement and
     * reaches the signed-in manager at the next message check (the 90 s alarm): full-screen card, then a notification with the order sound that opens the order. The check
     * is signed (mac) with the message key: signed with another key, the server refuses it and the message waits.
     */
    @Test
    public void newOrderReachesManagerAsAlert() throws Exception {
        String mobile = newMobile();
        String employeeid = server.addCompany(mobile, "测试石化有限公司", PASSWORD);
        server.addSite(mobile, "东三环加油站"); // the seed's drivers buy there while the app is closed; one order is new
        String key = AppConfig.MESSAGE_KEY;
        AppConfig.setMessageKey("another-key"); // the start's check
        startWithLogin(employeeid, mobile, true);
        AppConfig.setMessageKey(key);
        assertTrue(host.top() instanceof MainActivity && notifications().isEmpty());
        check();
        assertTrue(AppHost.screen(), host.top() instanceof OilMsgActivity);
        String orderno = host.text("orderNumberText");
        assertTrue(AppHost.screen(), AppHost.screen().contains("赵师傅"));
        host.tap("parentLayout");
        assertTrue(host.top() instanceof MainActivity);

        Notification n = notifications().get(0);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(String.valueOf(nm.getNotificationChannel(n.getChannelId()).getSound()).endsWith("/raw/oilorder"));
        n.contentIntent.send();
        host.settle();
        assertTrue(host.top() instanceof OrderDetailActivity);
        assertTrue(AppHost.screen(), AppHost.screen().contains(orderno));
    }

    /** Messages older than ten minutes are dropped; with 新消息提醒 off a new order gives no alert and no notification. */
    @Test
    public void oldMessageOrSwitchedOffReminderGivesNoAlert() throws Exception {
        String mobile = newMobile();
        String employeeid = server.addCompany(mobile, "测试石化有限公司", PASSWORD);
        String storeid = server.addSite(mobile, "西站");
        server.ageMessages(11);
        startWithLogin(employeeid, mobile, true); // the main screen checks for messages
        assertTrue(host.top() instanceof MainActivity && notifications().isEmpty());

        host.tap("oilCode");
        host.tap("switch_msg_voice_remind");
        server.placeOrder(storeid, 2); // pushed at once
        host.settle();
        assertTrue(AppHost.screen(), host.top() instanceof MainActivity && notifications().isEmpty());
    }

    /** The system fires the message-check alarm (CheckedService). */
    private void check() {
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm("CheckedService"));
        host.settle();
    }

    private ScheduledAlarm alarm(String service) {
        for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().endsWith(service)) return a;
        return null;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
