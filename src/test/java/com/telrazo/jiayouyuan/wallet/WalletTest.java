/*
 * Tests the wallet reached from the account tab: balance and frozen amount, the company bank
 * account, balance detail, withdrawal, and setting, changing or resetting the payment password.
 * Each SMS check reads the last code the server sent to the mobile field, so every test that
 * reaches smsCheck first stores the signed-in mobile there. The keypads are driven through
 * host.keys, one call per string.
 */
package com.telrazo.jiayouyuan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.telrazo.jiayouyuan.AppHost;
import com.telrazo.jiayouyuan.AppTestBase;
import com.telrazo.jiayouyuan.activity.AccountSecurityActivity;
import com.telrazo.jiayouyuan.activity.ComPublicAccountActivity;
import com.telrazo.jiayouyuan.activity.IdentityActivity;
import com.telrazo.jiayouyuan.activity.TiXianCompleteActivity;
import com.telrazo.jiayouyuan.activity.WalletActivity;
import com.telrazo.jiayouyuan.activity.WalletLogDetailAct;
import com.telrazo.jiayouyuan.activity.WithdrawDepositActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;


/** The wallet (account tab, managers only), withdrawal and the payment password. */
public class WalletTest extends AppTestBase {
    /**
     * The legal person's id number, which the identity check accepts.
     */
    private static final String IDCARD = "110101199003074514";
    /**
     * Set from startSignedIn, directly or through signInWithSite, and read by smsCheck and the
     * withdrawal test.
     */
    private String mobile;

    /** A signed-in manager whose company has a legal person and a first site (the seed's orders there); the site id. */
    private String signInWithSite() {
        mobile = startSignedIn();
        // Reminders go off before the site is added, because adding it brings the seed's orders.
        newOrderRemindersOff();
        return server.addSite(mobile, "一号加油站");
    }

    private void toWallet() {
        host.tap("oilCode");
        host.tap("rl_wallet");
        assertTrue(host.top() instanceof WalletActivity);
    }

    /** Presses keys of the payment-password keypads (they react to the touch itself). */
    private void keys(String... presses) {
        for (String press : presses) host.keys(press);
    }

    /** On the SMS check: the code sent on entry. */
    private void smsCheck() {
        assertEquals("验证码已发送请注意查收", AppHost.toast());
        host.later(1000);
        host.type("codeText", server.getLastSmsCode(mobile));
        host.tap("next");
    }

    /** From the wallet: pay & security → set → SMS → the password twice; back on the menu, then the wallet. */
    private void setPayPwd(String pwd) {
        host.tap("viewPayAndSafty");
        host.tap("setPwdText");
        smsCheck();
        // The same string twice: the new password and its confirmation.
        keys(pwd, pwd);
        assertEquals("设置成功", AppHost.toast());
        assertTrue(host.top() instanceof AccountSecurityActivity);
        host.back();
    }

    @Test
    public void walletShowsBalanceFrozenAmountAndAutoTransfer() throws Exception {
        signInWithSite();
        toWallet();
        // Expected figures for the seeded site: 1378.80 available and 100.00 frozen.
        assertEquals("1378.80", host.text("tvMoneyEnable"));
        assertEquals("冻结金额：100.00", host.text("tvFrozenMoney"));
        assertEquals("未开启", host.text("tvTransmaticSwitch"));
        host.tap("showFrozenMoneyDesc");
        assertTrue(AppHost.screen().contains("自动提现的资金未到银行账户时"));
    }

    @Test
    public void publicAccountShowsTheCompanyBankAccount() throws Exception {
        startSignedIn();
        toWallet();
        host.tap("viewComPublicAccount");
        assertTrue(host.top() instanceof ComPublicAccountActivity);
        assertEquals("测试石化有限公司", host.text("tvComName"));
        assertEquals("中国工商银行", host.text("tvBankName"));
        assertEquals("6222020200112233445", host.text("tvBankNum"));
        host.tap("dial");
        // dial sends a dial intent, the last one recorded in host.outside.
        assertEquals(Intent.ACTION_DIAL, host.outside.get(host.outside.size() - 1).getAction());
    }

    @Test
    public void balanceDetailByMonthAndTradeDetail() throws Exception {
        signInWithSite();
        toWallet();
        host.tap("viewDetail");
        host.later(1500);
        assertTrue(AppHost.screen(), AppHost.screen().contains("加油收入"));
        host.tap("timeLayout");
        // Confirming the month picker unchanged keeps the current month, shown as yyyy-MM.
        host.tap("tv_ensure_time");
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), host.text("timeText"));
        assertTrue(AppHost.screen().contains("加油收入"));
        host.tap("加油收入");
        assertTrue(host.top() instanceof WalletLogDetailAct);
        String s = AppHost.screen();
        assertTrue(s, s.contains("+193.80元") && s.contains("95#汽油 25.5L") && s.contains("交易后余额"));
    }

    @Test
    public void firstWithdrawalSetsThePasswordThenChecksTheAmount() throws Exception {
        String storeid = signInWithSite();
        // 54 more orders raise the expected balance from 1378.80 to 50248.80, which is 48870.00
        // more, so the balance exceeds the 50000 single-withdrawal cap and the cap check can be
        // reached.
        for (int i = 0; i < 54; i++) server.placeOrder(storeid, 1);
        toWallet();
        assertEquals("50248.80", host.text("tvMoneyEnable"));
        host.tap("withdrawDeposit");
        assertTrue(AppHost.screen().contains("你还未设置支付密码"));
        host.tap("去设置");
        assertEquals("验证码已发送请注意查收", AppHost.toast());
        host.later(1000);
        assertFalse(host.find("next").isEnabled());
        // Picks a code certain to differ from the one sent: 000001 if the real code is 000000,
        // otherwise 000000.
        host.type("codeText", server.getLastSmsCode(mobile).equals("000000") ? "000001" : "000000");
        host.tap("next");
        assertEquals("验证失败", AppHost.toast());
        host.type("codeText", server.getLastSmsCode(mobile));
        host.tap("next");
        keys("135790", "135790");
        assertEquals("设置成功", AppHost.toast());
        assertTrue(host.top() instanceof WalletActivity);

        host.tap("withdrawDeposit");
        assertTrue(host.top() instanceof WithdrawDepositActivity);
        // Each amount trips the next check: empty, zero, one cent over the balance, then 50000.01,
        // which is under the balance of 50248.80 but one cent over the cap.
        String[][] checks = {{"", "请输入提现金额"}, {"0", "提现金额不能等于0"},
                {"50248.81", "您输入的提现金额大于可用余额"}, {"50000.01", "单次提现不能超过5万"}};
        for (String[] check : checks) {
            host.type("moneyText", check[0]);
            host.tap("btnConfirm");
            assertEquals(check[1], AppHost.toast());
        }
        host.type("moneyText", "100.5");
        host.tap("btnConfirm");
        // After confirm the password keypad appears, and one call enters all six digits.
        keys("135790");
        host.later(100);
        assertTrue(host.top() instanceof TiXianCompleteActivity);
        assertEquals("中国工商银行(3445)", host.text("tvCard"));
        assertEquals("￥ 100.5", host.text("tvWithDraw"));
        host.tap("complete");
        assertTrue(host.top() instanceof WalletActivity);
        // 50248.80 minus 100.50 leaves 50148.30.
        assertEquals("50148.30", host.text("tvMoneyEnable"));
    }

    @Test
    public void changePasswordFromTheSecurityMenu() throws Exception {
        mobile = startSignedIn();
        toWallet();
        host.tap("viewPayAndSafty");
        // Before a password exists the menu offers no change entry; after one is set it offers no
        // set entry.
        assertFalse(AppHost.screen().contains("修改支付密码"));
        host.back();
        setPayPwd("111111");
        host.tap("viewPayAndSafty");
        assertFalse(AppHost.screen().contains("设置支付密码"));
        host.tap("editPwdText");
        smsCheck();
        keys("111111", "111111");
        // 111111 equals the old password and is refused.
        assertEquals("新密码不能与旧密码一样", AppHost.toast());
        host.tap("views");
        // Six 删除 presses clear it; 222222 is the new password and 222223 a confirmation that does
        // not match.
        keys("删除", "删除", "删除", "删除", "删除", "删除", "222222", "222223");
        assertEquals("确认密码错误", AppHost.toast());
        host.tap("views");
        // One 删除 and a 2 turn the confirmation into 222222, which matches, so the change succeeds.
        keys("删除", "2");
        assertEquals("修改成功", AppHost.toast());
        assertTrue(host.top() instanceof AccountSecurityActivity);
    }

    @Test
    public void forgotPasswordAtWithdrawalChecksIdentityAndReturns() throws Exception {
        signInWithSite();
        toWallet();
        setPayPwd("111111");
        host.tap("withdrawDeposit");
        host.type("moneyText", "10");
        host.tap("btnConfirm");
        host.tap("tvForgetPwd");
        assertTrue(host.top() instanceof IdentityActivity);
        assertEquals("张法人", host.text("tvName"));
        assertFalse(host.find("tvNext").isEnabled());
        // This number differs from IDCARD only in its last digit and is refused.
        host.type("etIDNo", "110101199003074515");
        host.tap("tvNext");
        assertEquals("身份证号填写有误，请重新填写", AppHost.toast());
        host.type("etIDNo", IDCARD);
        host.tap("tvNext");
        smsCheck();
        keys("333333", "333333");
        assertEquals("设置成功", AppHost.toast());
        // The reset returns to the withdrawal screen, and confirm is pressed again without
        // retyping the amount, so only the new password is asked for.
        assertTrue(host.top() instanceof WithdrawDepositActivity);
        host.tap("btnConfirm");
        keys("333333");
        host.later(100);
        assertTrue(host.top() instanceof TiXianCompleteActivity);
    }
}
