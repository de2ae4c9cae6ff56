package com.telrazo.jiayouyuan;

import android.content.Context;

import com.telrazo.jiayouyuan.activity.BaseActivity;
import com.telrazo.jiayouyuan.activity.MainActivity;
import com.telrazo.jiayouyuan.bean.UserInfo;
import com.telrazo.jiayouyuan.db.NewCityDBHelper;
import com.telrazo.jiayouyuan.db.UserInfoDB;
import com.telrazo.jiayouyuan.db.UserInfoDao;
import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.ACache;
import com.tencent.bugly.Bugly;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import merchantserver.MerchantServer;

/**
 * Tests run the app's own screens against the back-end replacement, started once in-process on a free port; the
 * app's configuration is pointed at it, as the manifest points a real run at port 18080.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static MerchantServer server;
    protected AppHost host;

    @Before
    public void pointAppAtServer() throws Exception {
        if (server == null) {
            server = new MerchantServer().start(0);
        }
        AppConfig.initApp("1001", "merchant-local-secret", server.getRouterUrl());
        AppConfig.initFileUpload(server.getUploadUrl(), String.valueOf(server.getPort()));
        AppConfig.setMessageUrl(server.getMessageUrl());
        Bugly.upgradeUrl = server.getUpgradeUrl();
        // the push service reads the push replacement's port from the manifest's meta-data
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putInt("ROP_PUSHER_PORT", server.getPushPort());
        // Each test is a fresh install: the app's process-wide handles to its databases and cache start empty.
        for (Class<?> c : new Class<?>[]{UserInfoDB.class, NewCityDBHelper.class, ACache.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // FileProvider keeps the roots of the first test's data folder; each test has a new one.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        UserInfoDao.userInfo = null;
        BaseActivity.activities.clear();
        host = new AppHost();
    }

    /** Closes what the test left open: the Otto bus outlives the test and would reach its screens. */
    @After
    public void closeApp() {
        host.close();
    }

    private static int mobiles;

    /** A phone number no other test has used on the shared server. */
    protected static String newMobile() {
        return String.format("1390%07d", ++mobiles);
    }

    /**
     * A merchant that signed up, passed certification and set its bank account earlier, and whose last login the
     * app keeps: the app's start logs in again and opens the main screen. Returns the manager's mobile; the
     * password is PASSWORD.
     */
    protected String startSignedIn() {
        String mobile = newMobile();
        startWithLogin(server.addCompany(mobile, "测试石化有限公司", PASSWORD), mobile, true);
        assertTrue(AppHost.screen(), host.top() instanceof MainActivity);
        return mobile;
    }

    /** Switches the new-order reminders off on the account tab, so a site's first order doesn't pop up. */
    protected void newOrderRemindersOff() {
        host.tap("oilCode");
        host.tap("switch_msg_voice_remind");
    }

    /**
     * The app's start, the privacy terms accepted before, keeping the last login of this employee (password
     * PASSWORD), or nobody's when employeeid is null; returns after the start screen's delay.
     */
    protected void startWithLogin(String employeeid, String mobile, boolean manager) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("isReadPrivacy", Context.MODE_PRIVATE).edit().putBoolean("isRead", true).apply();
        if (employeeid != null) {
            UserInfo user = new UserInfo(employeeid, "", mobile, manager, manager ? 1 : 3, null, null, PASSWORD);
            UserInfoDB.getDaoSession(app).getUserInfoDao().updateUser(user);
            UserInfoDao.userInfo = null;
        }
        host.launch();
        host.later(2500);
    }

    protected static final String PASSWORD = "abc12345";
}
