/*
 * Opens screens, a service, a fragment and request classes directly, for a user signed in by
 * startSignedIn, and checks each one against the test server. The settings test runs the version
 * check and the logout, then checks that only the login screen is left and that the stored user is
 * gone. The site detail deletes a site and reports it missing when it is opened again. The
 * pay-password service posts each result on the Otto bus. A subscriber registered only for the two
 * checks collects those results. The gun QR-code fragment gets its guns from an OilGunRequest
 * whose listener is the fragment itself. Finally a session check and an SMS code request are sent,
 * and the session check is repeated after the server expires sessions.
 */
package com.telrazo.jiayouyuan.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.telrazo.jiayouyuan.AppHost;
import com.telrazo.jiayouyuan.AppTestBase;
import com.telrazo.jiayouyuan.activity.BaseActivity;
import com.telrazo.jiayouyuan.activity.LoginActivity;
import com.telrazo.jiayouyuan.activity.SetActivity;
import com.telrazo.jiayouyuan.activity.site.SiteDetailActivity;
import com.telrazo.jiayouyuan.bean.Site;
import com.telrazo.jiayouyuan.db.UserInfoDB;
import com.telrazo.jiayouyuan.frg.OilQRcodeFrg;
import com.telrazo.jiayouyuan.request.CheckSessionRequest;
import com.telrazo.jiayouyuan.request.GetLoginPwdRequest;
import com.telrazo.jiayouyuan.request.OilGunRequest;
import com.telrazo.jiayouyuan.service.CheckPayPwdService;
import com.telrazo.ixlebex.utl.BusProvider;
import com.telrazo.net.RopResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Parts of the first commit that nothing in the app opens, started by their own intent builders and calls. */
public class RestOfFirstCommitTest extends AppTestBase {
    /**
     * The application context used to build intents and to open the user database.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsCheckUpdateAndLogout() {
        String mobile = startSignedIn();
        host.start(SetActivity.newIntent(app), null, -1);
        assertEquals(mobile, host.text("phoneText"));
        host.tap("checkUpdate");
        assertEquals("你已经是最新版了", AppHost.toast());
        host.tap("logout");
        host.tap("确定");
        assertTrue(AppHost.screen(), host.top() instanceof LoginActivity);
        // After logout, BaseActivity.activities holds a single entry, the login screen.
        assertEquals(1, BaseActivity.activities.size());
        // Logout also clears the user row kept by the DAO.
        assertNull(UserInfoDB.getDaoSession(app).getUserInfoDao().getUserInfo());
    }

    @Test
    public void oldSiteDetailShowsAndDeletesSite() {
        String mobile = startSignedIn();
        newOrderRemindersOff();
        // The name ends with the mobile's characters from index 7 on, so different mobiles give
        // different site names.
        String name = "旧详情加油站" + mobile.substring(7);
        Site site = new Site();
        // Only storeid is set on the Site, so the name and address the screen shows come from the
        // server's record.
        site.storeid = server.addSite(mobile, name);
        Activity detail = host.start(SiteDetailActivity.newIntent(app).putExtra("site", site), host.top(), -1);
        host.settle();
        assertEquals(name, host.text("siteName"));
        assertEquals("北京市朝阳区建国路88号", host.text("siteAddress"));
        host.tap("删除");
        host.tap("确定");
        assertEquals("删除成功", AppHost.toast());
        // A successful delete finishes the detail screen.
        assertTrue(detail.isFinishing());
        // The same storeid now points at a deleted site, and opening it ends in the 站点不存在 toast.
        host.start(SiteDetailActivity.newIntent(app).putExtra("site", site), host.top(), -1);
        host.settle();
        assertEquals("站点不存在", AppHost.toast());
    }

    @Test
    public void payPasswordCheckPostsItsResult() {
        String mobile = startSignedIn();
        server.setPayPassword(mobile, "135790");
        final List<CheckPayPwdService.CheckEvent> events = new ArrayList<>();
        // Otto delivers posted events to public @Subscribe methods of a registered object, here an
        // anonymous one that collects them.
        Object listener = new Object() {
            @Subscribe
            public void result(CheckPayPwdService.CheckEvent event) {
                events.add(event);
            }
        };
        BusProvider.getInstance().register(listener);
        // The wrong password comes first, then the right one; settling after each start keeps the
        // events in that order.
        for (String pwd : new String[]{"123456", "135790"}) {
            host.top().startService(new Intent(host.top(), CheckPayPwdService.class).putExtra("payPassword", pwd));
            host.settle();
        }
        // Unregistering stops later posts from reaching this list.
        BusProvider.getInstance().unregister(listener);
        assertEquals(2, events.size());
        assertFalse(events.get(0).isSuccess);
        assertEquals("支付密码错误", events.get(0).msg);
        assertTrue(events.get(1).isSuccess);
    }

    @Test
    public void oilGunQrCodes() {
        String mobile = startSignedIn();
        newOrderRemindersOff();
        server.addSite(mobile, "油枪加油站" + mobile.substring(7)); // the seed's guns are at a company's first site
        // A bare BaseActivity hosts the fragment, so the gun request is sent by hand with the
        // fragment as its listener.
        BaseActivity screen = host.start(new Intent(app, BaseActivity.class), null, -1);
        OilQRcodeFrg frg = OilQRcodeFrg.build();
        // commitNow adds the fragment at once, so its views exist before the request's reply
        // reaches it.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frg).commitNow();
        OilGunRequest request = new OilGunRequest(screen).setmListener(frg);
        request.setSession(screen.getUserInfo().getSessionid());
        request.request();
        host.settle();
        // Only the picked gun's label is on screen, so the first and the third label are never
        // shown together.
        String first = "油枪编号\t01（92#汽油）", third = "油枪编号\t03（0#柴油）";
        assertTrue(AppHost.screen(), AppHost.screen().contains(first) && !AppHost.screen().contains(third));
        Drawable qr = ((ImageView) host.find("qrCodeImageView")).getDrawable();
        assertNotNull(qr);
        host.tap("arrowImage");
        host.tap(third);
        assertTrue(AppHost.screen(), AppHost.screen().contains(third) && !AppHost.screen().contains(first));
        // Picking another gun puts a different drawable object into the QR-code view.
        assertNotSame(qr, ((ImageView) host.find("qrCodeImageView")).getDrawable()); // the third gun's code
        host.tap("arrowImage");
        host.tap("arrowImage"); // the list opened and closed again keeps the picked gun
        assertTrue(AppHost.screen(), AppHost.screen().contains(third) && !AppHost.screen().contains(first));
    }

    @Test
    public void sessionCheckAndSmsLoginCode() {
        String mobile = startSignedIn();
        final String[] reply = new String[2];
        CheckSessionRequest check = new CheckSessionRequest(host.top()).setmListener((ok, r) -> reply[0] = r);
        check.setSession(((BaseActivity) host.top()).getUserInfo().getSessionid());
        check.request();
        GetLoginPwdRequest sms = new GetLoginPwdRequest(host.top()).setmListener((ok, r) -> reply[1] = r);
        sms.setPhoneNum(mobile);
        sms.request();
        host.settle();
        // The first reply parses as a RopResult that reports success for the live session.
        assertTrue(reply[0], new Gson().fromJson(reply[0], RopResult.class).isSuccess());
        assertTrue(reply[1], reply[1].contains("\"state\":true"));
        // The server kept the SMS code it sent to this mobile.
        assertNotNull(server.getLastSmsCode(mobile));
        server.expireSessions();
        check.request();
        host.settle();
        // After the server expires sessions, the same check's reply makes isValidateSession()
        // true.
        assertTrue(reply[0], new Gson().fromJson(reply[0], RopResult.class).isValidateSession());
    }
}
