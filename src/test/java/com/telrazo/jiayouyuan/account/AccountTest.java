/*
 * Drives the account screens through AppHost against the server replacement that AppTestBase
 * provides: login, registration with an SMS code, password reset and change, logout and session
 * renewal. Each test puts the app in a start state with openLogin or startSignedIn, then taps and
 * types by view id or visible text. It asserts on the top activity, on the toast a tap produced
 * and on the user row in the local database. SMS codes come from the server's getLastSmsCode, so
 * each one is read only after the app has asked for it.
 */
package com.telrazo.jiayouyuan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.telrazo.jiayouyuan.AppHost;
import com.telrazo.jiayouyuan.AppTestBase;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.CertifyActivity;
import com.telrazo.jiayouyuan.activity.EditPwdActivity;
import com.telrazo.jiayouyuan.activity.LoginActivity_;
import com.telrazo.jiayouyuan.activity.MainActivity;
import com.telrazo.jiayouyuan.activity.RegisterActivity;
import com.telrazo.jiayouyuan.activity.SetNewPwdActivity;
import com.telrazo.jiayouyuan.bean.UserInfo;
import com.telrazo.jiayouyuan.db.UserInfoDB;
import com.telrazo.jiayouyuan.db.UserInfoDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cc.zuv.android.pusher.service.PusherService;

public class AccountTest extends AppTestBase {
    /**
     * Used to reach the AlarmManager whose shadow lists the scheduled alarms.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** First start with the terms accepted and nobody stored: the login screen. */
    private void openLogin() {
        startWithLogin(null, null, false);
        // Passing AppHost.screen() as the message makes a failed check print what is on screen.
        assertTrue(AppHost.screen(), host.top() instanceof LoginActivity_);
    }

    private void tapToast(String id, String toast) {
        // Clearing the shown toasts first means that only a toast raised by this tap can match,
        // not one with the same text left over from an earlier step.
        ShadowToast.reset();
        host.tap(id);
        assertEquals(toast, AppHost.toast());
    }

    /**
     * Nulls the static UserInfoDao.userInfo before reading, so the user comes back through a fresh
     * call to the database session's dao.
     */
    private static UserInfo stored() {
        UserInfoDao.userInfo = null;
        return UserInfoDB.getDaoSession(RuntimeEnvironment.getApplication()).getUserInfoDao().getUserInfo();
    }

    @Test
    public void loginChecksInputThenStoresUserAndOpensMain() {
        String mobile = newMobile();
        server.addCompany(mobile, "登录测试石化有限公司", PASSWORD);
        openLogin();
        tapToast("tv_login", "请输入手机号");
        host.type("et_phone_num", "12345678901");
        // No tap is needed here: eleven digits in a wrong format already raise the toast.
        assertEquals("checked as the 11th digit is typed", "手机号格式不正确", AppHost.toast());
        // The field holds at most 11 characters, so the appended 8 is dropped and the field still
        // reads exactly the mobile number.
        host.type("et_phone_num", mobile + "8");
        assertEquals(mobile, host.text("et_phone_num"));
        tapToast("tv_login", "请输入密码");
        host.type("et_code", "abc12");
        // Five characters fail the 6 to 16 rule before anything is sent.
        tapToast("tv_login", "密码为6-16位字母，数字，普通字符");
        host.type("et_code", "abc12x7");
        // This is the right format but the wrong password, so the server refuses it and the login
        // screen stays.
        tapToast("tv_login", "手机号或密码错误");
        assertTrue(host.top() instanceof LoginActivity_);
        host.type("et_code", PASSWORD);
        host.tap("tv_login");
        assertTrue(AppHost.screen(), host.top() instanceof MainActivity);
        UserInfo user = stored();
        assertEquals(mobile, user.getEmployeemobile());
        assertEquals(PASSWORD, user.getPwd());
        // After login the row holds the mobile, the plain password and a session id.
        assertNotNull(user.getSessionid());
    }

    @Test
    public void registerSendsCodeThenOpensCertification() {
        openLogin();
        host.tap("register");
        assertTrue(host.top() instanceof RegisterActivity);
        tapToast("tv_send_code", "请输入手机号");
        // Seven digits fail the length check, while the eleven digits on the next line pass it and
        // fail the format check.
        host.type("et_phone_num", "1390123");
        tapToast("tv_send_code", "手机号长度不正确");
        host.type("et_phone_num", "12345678901");
        tapToast("tv_send_code", "手机号格式不正确");
        String mobile = newMobile();
        host.type("et_phone_num", mobile);
        tapToast("tv_send_code", "验证码已发送！");
        // Once a code is sent, the button counts down in seconds and cannot be tapped again.
        assertTrue(host.text("tv_send_code"), host.text("tv_send_code").matches("\\d+秒"));
        assertFalse(host.find("tv_send_code").isEnabled());
        host.type("et_code", server.getLastSmsCode(mobile));
        // Ten characters three times plus 分公司 makes 33 characters, one over the 32 limit.
        host.type("companyNameText", "注册测试石化有限公司注册测试石化有限公司注册测试石化有限公司分公司");
        host.type("pwdText", "abc12");
        assertFalse("the terms are not ticked yet", host.find("tv_login").isEnabled());
        host.tap("checkIv");
        assertTrue(host.find("tv_login").isEnabled());
        // The name check runs before the password check, so the too-short password is only
        // reported after the name is fixed.
        tapToast("tv_login", "企业名称最多32个字");
        host.type("companyNameText", "注册测试石化有限公司");
        tapToast("tv_login", "密码为6-16位字母，数字，普通字符");
        host.type("pwdText", PASSWORD);
        host.tap("tv_login");
        assertTrue(AppHost.screen(), host.top() instanceof CertifyActivity);
        assertEquals(mobile, stored().getEmployeemobile());
        // the next start logs in again and goes on with the certification
        host = new AppHost();
        host.launch();
        host.later(2500);
        assertTrue(AppHost.screen(), host.top() instanceof CertifyActivity);
    }

    /** A countdown tick still queued when the register screen's views go is dropped, not shown on the gone views. */
    @Test
    public void countdownTickAfterRegisterViewsAreGoneIsDropped() throws Exception {
        openLogin();
        host.tap("register");
        host.type("et_phone_num", newMobile());
        host.tap("tv_send_code");
        // Kept before the sleep, because it is needed after the timer has queued its tick.
        FragmentManager fragments = ((FragmentActivity) host.top()).getSupportFragmentManager();
        Thread.sleep(1100); // the countdown's timer queues its next tick
        // commitNow removes the fragment in R.id.content at once, so its views are gone before the
        // queued tick runs.
        fragments.beginTransaction().remove(fragments.findFragmentById(R.id.content)).commitNow();
        // Running the looper delivers the tick; the test passes if that throws nothing.
        host.later(2000);
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        String mobile = newMobile();
        server.addCompany(mobile, "找回密码石化有限公司", PASSWORD);
        openLogin();
        host.tap("tv_forget_pwd");
        tapToast("senCode", "请输入手机号");
        // Both buttons check the mobile number before anything else.
        tapToast("goNextPage", "请输入手机号");
        host.type("etPhoneNum", mobile);
        host.tap("senCode");
        // Lets the send request finish before the countdown text is read.
        host.later(700);
        assertTrue(host.text("tvSendCode"), host.text("tvSendCode").matches("\\d+秒"));
        tapToast("goNextPage", "请输入验证码");
        String code = server.getLastSmsCode(mobile);
        // The leading 0 makes a wrong code, which the server rejects.
        host.type("etCode", "0" + code);
        tapToast("goNextPage", "验证码错误或已过期");
        host.pause(61000); // after the countdown, 获取验证码 sends a second code
        assertEquals("获取验证码", host.text("tvSendCode"));
        host.tap("tvSendCode");
        host.later(700);
        assertTrue(host.text("tvSendCode"), host.text("tvSendCode").matches("\\d+秒"));
        host.type("etCode", server.getLastSmsCode(mobile));
        host.tap("goNextPage");
        assertTrue(AppHost.screen(), host.top() instanceof SetNewPwdActivity);
        tapToast("complete", "请输入新密码");
        host.type("etNewPwd", "abc12");
        tapToast("complete", "请输入6-16数字或字母");
        host.type("etNewPwd", "new12345");
        tapToast("complete", "密码设置成功");
        // A successful reset returns to the login screen, where the new password is checked.
        assertTrue(AppHost.screen(), host.top() instanceof LoginActivity_);
        host.type("et_phone_num", mobile);
        host.type("et_code", "new12345");
        host.tap("tv_login");
        assertTrue(AppHost.screen(), host.top() instanceof MainActivity);
    }

    @Test
    public void loginPasswordIsChanged() {
        startSignedIn();
        host.tap("oilCode");
        host.tap("ll_edit_pwd");
        assertTrue(host.top() instanceof EditPwdActivity);
        // submit waits until both fields are filled
        assertFalse(host.find("tvSubmit").isEnabled());
        host.type("etOldPwd", "wrong123");
        assertFalse(host.find("tvSubmit").isEnabled());
        host.type("etNewPwd", "new12");
        // The length check on the new password runs before the old password goes to the server.
        tapToast("tvSubmit", "新密码长度至少为6");
        host.type("etNewPwd", "new12345");
        // Six or more characters pass locally, and the server then rejects the old password.
        tapToast("tvSubmit", "原密码错误");
        host.type("etOldPwd", PASSWORD);
        tapToast("tvSubmit", "密码修改成功");
        assertTrue(host.top() instanceof MainActivity);
        // only the new password logs in now
        host.tap("tv_logout");
        host.tap("sureBtn");
        // After logout the login screen's fields as filled are refused, because only the new
        // password is valid now.
        tapToast("tv_login", "手机号或密码错误");
        host.type("et_code", "new12345");
        host.tap("tv_login");
        assertTrue(AppHost.screen(), host.top() instanceof MainActivity);
    }

    @Test
    public void logoutStopsPushAndAlarmsAndOpensLogin() {
        String mobile = startSignedIn();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Before logout the push service runs and alarms are scheduled; after logout both must be
        // gone.
        assertNotNull(host.service(PusherService.class));
        assertFalse(shadowOf(alarms).getScheduledAlarms().isEmpty());
        host.tap("oilCode");
        host.tap("tv_logout");
        assertTrue(AppHost.screen(), AppHost.screen().contains("是否退出登录？"));
        host.tap("sureBtn");
        assertTrue(AppHost.screen(), host.top() instanceof LoginActivity_);
        assertNull(host.service(PusherService.class));
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        // Logout keeps the mobile number in the login field.
        assertEquals(mobile, host.text("et_phone_num"));
    }

    @Test
    public void expiredSessionIsRenewedAndRequestSentAgain() {
        startSignedIn();
        String session = stored().getSessionid();
        // This invalidates the stored session on the server, so the app's next request meets an
        // expired session.
        server.expireSessions();
        host.tap("oilCode");
        host.tap("ll_edit_pwd");
        host.type("etOldPwd", PASSWORD);
        host.type("etNewPwd", PASSWORD);
        // The change still succeeds, which means the app got a new session and sent the request
        // again.
        tapToast("tvSubmit", "密码修改成功");
        assertTrue(host.top() instanceof MainActivity);
        assertNotEquals(session, stored().getSessionid());
    }
}
