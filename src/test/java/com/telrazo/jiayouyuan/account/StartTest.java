/*
 * Covers the app's start in two cases: the terms dialog when nobody is stored, and a stored user
 * whose automatic login the server refuses. Each test launches an AppHost and runs its looper for
 * a fixed time with later, then checks the top activity and the screen text. A second AppHost
 * stands for the next start, with whatever the first one stored.
 */
package com.telrazo.jiayouyuan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.telrazo.jiayouyuan.AppHost;
import com.telrazo.jiayouyuan.AppTestBase;
import com.telrazo.jiayouyuan.activity.AgreementActivity;
import com.telrazo.jiayouyuan.activity.LoginActivity_;
import com.telrazo.jiayouyuan.bean.UserInfo;
import com.telrazo.jiayouyuan.db.UserInfoDB;
import com.telrazo.jiayouyuan.db.UserInfoDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {
    @Test
    public void firstStartShowsPrivacyThenLogin() {
        // Deleting every user row and nulling the static copy makes the start see nobody stored.
        UserInfoDB.getDaoSession(RuntimeEnvironment.getApplication()).getUserInfoDao().deleteAll();
        UserInfoDao.userInfo = null;
        host.launch();
        host.later(1000);
        assertTrue(AppHost.screen(), AppHost.screen().contains("隐私政策"));
        // the second link of the terms opens the privacy policy
        TextView content = (TextView) host.find("contentTv");
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[1].onClick(content);
        // Runs the link's click until the agreement activity is on top.
        host.settle();
        assertTrue(String.valueOf(host.top()), host.top() instanceof AgreementActivity);
        assertEquals("示例商户平台隐私政策", host.text("titleText"));
        host.tap("ivBack");
        // Back on the dialog itself must not close it, as the next assertion checks.
        host.back();
        assertTrue("the terms can't be dismissed", AppHost.screen().contains("服务协议和隐私政策"));
        host.tap("agreeTv");
        host.later(2500);
        assertTrue(String.valueOf(host.top()), host.top() instanceof LoginActivity_);
        // shown once: the next start goes straight to the login screen
        host = new AppHost();
        host.launch();
        host.later(2500);
        assertFalse(AppHost.screen().contains("服务协议和隐私政策"));
        assertTrue(String.valueOf(host.top()), host.top() instanceof LoginActivity_);
    }

    @Test
    public void storedUserWhoseLoginFailsGoesToLogin() {
        String mobile = startSignedIn();
        UserInfo user = UserInfoDao.userInfo;
        // The server does not know this password, so the next start's login fails.
        user.setPwd("changed99");
        UserInfoDB.getDaoSession(RuntimeEnvironment.getApplication()).getUserInfoDao().updateUser(user);
        // Nulled so that the next start reads the changed row.
        UserInfoDao.userInfo = null;
        host = new AppHost();
        host.launch();
        host.later(2500);
        assertEquals("手机号或密码错误", AppHost.toast());
        assertTrue(String.valueOf(host.top()), host.top() instanceof LoginActivity_);
        // The failed login keeps the stored mobile in the phone field.
        assertEquals(mobile, host.text("et_phone_num"));
    }
}
