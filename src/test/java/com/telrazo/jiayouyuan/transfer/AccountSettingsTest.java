/*
 * Checks the settings reached from the account tab (oilCode) for a signed-in manager: the reminder
 * switches and the preferences they write, the update check against a version set on the test
 * server, and the about screen's agreement links. The @After method resets the server's latest
 * version after each test, since checkUpdate raises it.
 */
package com.telrazo.jiayouyuan.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.CompoundButton;

import com.telrazo.jiayouyuan.AppHost;
import com.telrazo.jiayouyuan.AppTestBase;
import com.telrazo.jiayouyuan.activity.AboutUsAct;
import com.telrazo.jiayouyuan.activity.AgreementActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** On the account tab: message-reminder switches, the update check, about and agreements. */
public class AccountSettingsTest extends AppTestBase {

    @Test
    public void messageReminderSwitches() {
        startSignedIn();
        host.tap("oilCode");
        // The money voice switch starts checked.
        assertTrue(((CompoundButton) host.find("switch_get_money_voice_remind")).isChecked());
        host.tap("switch_get_money_voice_remind");
        host.tap("switch_msg_voice_remind");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("switches", Context.MODE_PRIVATE);
        // Preferences are read with true as default, so false proves each tapped switch wrote its
        // off state, while FullscreenRemind, not tapped, stays true.
        assertFalse(prefs.getBoolean("GetMoneyVoiceRemind", true));
        assertFalse(prefs.getBoolean("MsgRemind", true));
        assertTrue(prefs.getBoolean("FullscreenRemind", true));
        // Switching the message reminder off also hides the fullscreen row; switching it back
        // shows that row again without turning the money voice switch back on.
        assertFalse(AppHost.screen().contains("收款语音提醒"));
        assertFalse(AppHost.screen().contains("订单全屏提醒"));
        host.tap("switch_msg_voice_remind");
        assertTrue(AppHost.screen().contains("订单全屏提醒"));
        assertFalse(((CompoundButton) host.find("switch_get_money_voice_remind")).isChecked());
    }

    @Test
    public void checkUpdate() {
        startSignedIn();
        host.tap("oilCode");
        host.tap("ll_check_update");
        assertEquals("你已经是最新版了", AppHost.toast());
        // A higher version code on the server makes the same check show the release name and
        // notes, and 立即更新 sends an intent outside the app with the given download link as its
        // data.
        server.setLatestVersion(20300, "v-2.03", "修复订单提醒", "https://download.example/jiayouyuan-v-2.03.apk");
        host.tap("ll_check_update");
        assertTrue(AppHost.screen(), AppHost.screen().contains("新版本 v-2.03\n修复订单提醒\n"));
        host.tap("立即更新");
        assertEquals(Uri.parse("https://download.example/jiayouyuan-v-2.03.apk"), host.outside.get(0).getData());
    }

    @After
    public void latestVersionAsSeeded() {
        // Runs after every test here, even a failing one, and puts back the values under which the
        // check reports the app as up to date.
        server.setLatestVersion(20200, "v-2.02", "当前版本", "https://download.example/jiayouyuan-v-2.02.apk");
    }

    @Test
    public void aboutAndAgreements() {
        startSignedIn();
        host.tap("oilCode");
        host.tap("aboutLl");
        assertTrue(host.top() instanceof AboutUsAct);
        // Each row holds the link's id, the expected agreement title and the path the url extra
        // must end with.
        String[][] rows = {{"serviceTv", "示例货运商户平台服务协议", "/merchant.html"},
                {"walletTv", "示例货运电子钱包服务协议", "/merchantWallet.html"},
                {"privacyTv", "示例货运商户平台隐私政策", "/merchantPrivacy.html"}};
        for (String[] row : rows) {
            host.tap(row[0]);
            assertTrue(host.top() instanceof AgreementActivity);
            assertEquals(row[1], host.text("titleText"));
            // The url is read from the intent that opened AgreementActivity; ivBack returns to the
            // about screen for the next row.
            String url = host.top().getIntent().getStringExtra("url");
            assertTrue(url, url.startsWith("https://static.") && url.endsWith(row[2]));
            host.tap("ivBack");
        }
    }
}
