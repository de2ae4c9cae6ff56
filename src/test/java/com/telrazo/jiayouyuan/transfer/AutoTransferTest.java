/*
 * Walks the wallet's auto-transfer screen: the switch, the timed receipt hours, the
 * payment-password check that guards adding a payee, and the payee list with its order, detail,
 * limit and deletion. openAutoTransfer signs in and switches auto transfer on. Tests that need the
 * password set PAY_PWD on the server for the returned mobile before any keypad is used.
 * verifyPayPassword and addPayee start from AutoTransAct and build on that state, while touch and
 * pickHour drive the hour wheel with raw motion events.
 */
package com.telrazo.jiayouyuan.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.telrazo.jiayouyuan.AppHost;
import com.telrazo.jiayouyuan.AppTestBase;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.AddReceiptAct;
import com.telrazo.jiayouyuan.activity.AgreementActivity;
import com.telrazo.jiayouyuan.activity.AuthenticationAct;
import com.telrazo.jiayouyuan.activity.AutoTransAct;
import com.telrazo.jiayouyuan.activity.CheckPhoneActivity;
import com.telrazo.jiayouyuan.activity.ReceiptDetailAct;
import com.telrazo.jiayouyuan.activity.TimerReceiptAct;

import org.junit.Test;

/** Auto-transfer settings, timed receipt, the payment-password check, payees. */
public class AutoTransferTest extends AppTestBase {
    /**
     * Six digits, since the keypad enables confirm only after the sixth; it is set on the server
     * and then typed on the keypad.
     */
    private static final String PAY_PWD = "135790";

    /** Signed in, wallet → 自动转账, switched on; returns the manager's mobile. */
    private String openAutoTransfer() {
        String mobile = startSignedIn();
        host.tap("oilCode");
        host.tap("rl_wallet");
        host.tap("autoTrans");
        assertTrue(String.valueOf(host.top()), host.top() instanceof AutoTransAct);
        // The payee list stays hidden until the switch is on.
        assertFalse(host.top().findViewById(R.id.receiptRv).isShown());
        host.tap("autoSwitch");
        assertTrue(((SwitchButton) host.find("autoSwitch")).isChecked());
        return mobile;
    }

    private void touch(View v, int action, float x, float y) {
        // Down time and event time are both the current uptime; the event is recycled after
        // dispatch because MotionEvent objects are pooled.
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** From the list's add row through 验证身份 to 添加收款人. */
    private void verifyPayPassword() {
        host.tap("+ 添加收款账户");
        assertTrue(String.valueOf(host.top()), host.top() instanceof AuthenticationAct);
        // views2 is tapped to bring up the keypad before the digits are pressed.
        host.tap("views2");
        host.keys(PAY_PWD);
        host.tap("tvConfirm");
        assertTrue(String.valueOf(host.top()), host.top() instanceof AddReceiptAct);
    }

    private void addPayee(String name, String card, String quota) {
        verifyPayPassword();
        host.type("receiptNameEt", name);
        host.type("accountEt", card);
        host.type("quotaAmtET", quota);
        host.tap("saveTv");
        // The toast is the failure message, so a refused save shows its reason.
        assertTrue(AppHost.toast() + "", host.top() instanceof AutoTransAct);
    }

    @Test
    public void autoTransferSettings() {
        String mobile = openAutoTransfer();
        assertEquals("未设置", host.text("openStateTv"));
        host.tap("autoTransTV_url");
        assertTrue(host.top() instanceof AgreementActivity);
        assertEquals("自动转账委托协议", host.text("titleText"));
        host.tap("ivBack");
        // no payment password yet: offered to set one for the legal person's phone
        host.tap("+ 添加收款账户");
        assertTrue(AppHost.screen(), AppHost.screen().contains("你还未设置支付密码"));
        host.tap("去设置");
        assertTrue(String.valueOf(host.top()), host.top() instanceof CheckPhoneActivity);
        // The password is to be set for the manager's own mobile, passed as the phone extra.
        assertEquals(mobile, host.top().getIntent().getStringExtra("phone"));
        host.later(1000);
        host.back();
        // off again: the settings below the switch are hidden
        host.tap("autoSwitch");
        assertFalse(((SwitchButton) host.find("autoSwitch")).isChecked());
        assertFalse(host.top().findViewById(R.id.receiptRv).isShown());
    }

    /** Opens the hour wheel for a row, turns it one hour on if asked, and confirms. */
    private void pickHour(View row, boolean nextHour) {
        row.performClick();
        host.settle();
        if (nextHour) {
            View wheel = host.find("hour");
            // A drag from y=100 up to y=60, 40 pixels, turns the wheel; without nextHour the hour
            // already shown is kept.
            touch(wheel, MotionEvent.ACTION_DOWN, 10, 100);
            touch(wheel, MotionEvent.ACTION_MOVE, 10, 60);
            touch(wheel, MotionEvent.ACTION_UP, 10, 60);
        }
        host.tap("sureTv");
    }

    @Test
    public void timedReceipt() {
        openAutoTransfer();
        host.tap("timerCl");
        assertTrue(host.top() instanceof TimerReceiptAct);
        host.tap("autoSwitch");
        host.tap("saveTv");
        // With the switch on, saving needs at least one time row.
        assertEquals("请添加收款时间", AppHost.toast());
        LinearLayout rows = (LinearLayout) host.find("timeLl");
        host.tap("addTv");
        pickHour(rows.getChildAt(0), false);
        host.tap("addTv");
        // Two rows left at their first hour collide, and save refuses duplicate times.
        pickHour(rows.getChildAt(1), false);
        host.tap("saveTv");
        assertEquals("请不要添加重复的时间", AppHost.toast());
        // Turning the second row one hour on ends the clash; a third row reaches the limit, after
        // which addTv is hidden.
        pickHour(rows.getChildAt(1), true);
        host.tap("addTv");
        pickHour(rows.getChildAt(2), true);
        assertFalse("at most three", host.top().findViewById(R.id.addTv).isShown());
        String[] hours = new String[3];
        // The hours are read from the rows before saving so the auto-transfer screen can be
        // searched for each of them.
        for (int i = 0; i < 3; i++) hours[i] = ((TextView) rows.getChildAt(i).findViewById(R.id.timeTv)).getText().toString();
        host.tap("saveTv");
        assertTrue(host.top() instanceof AutoTransAct);
        assertEquals("已设置", host.text("openStateTv"));
        String screen = AppHost.screen();
        for (String h : hours) assertTrue(h + "\n" + screen, screen.contains(h));
    }

    @Test
    public void payPasswordAndAddPayee() {
        server.setPayPassword(openAutoTransfer(), PAY_PWD);
        host.tap("+ 添加收款账户");
        assertTrue(host.top() instanceof AuthenticationAct);
        host.tap("views2");
        // Five digits leave confirm disabled and the sixth enables it; 123456 is not PAY_PWD, so
        // the check fails and the screen stays.
        host.keys("12345");
        assertFalse(host.find("tvConfirm").isEnabled());
        host.keys("6");
        assertTrue(host.find("tvConfirm").isEnabled());
        host.tap("tvConfirm");
        assertEquals("密码校验失败，请重试", AppHost.toast());
        assertTrue(host.top() instanceof AuthenticationAct);
        host.tap("views2");
        // Six 删除 presses clear the wrong digits before PAY_PWD is entered.
        for (int i = 0; i < 6; i++) host.keys("删除");
        host.keys(PAY_PWD);
        host.tap("tvConfirm");
        assertTrue(String.valueOf(host.top()), host.top() instanceof AddReceiptAct);

        // Save checks the name, the account, the account's validity and then the limit, toasting
        // the first field that is missing or wrong.
        host.tap("saveTv");
        assertEquals("请输入收款人姓名", AppHost.toast());
        host.type("receiptNameEt", "张三");
        host.tap("saveTv");
        assertEquals("请输入银行账号", AppHost.toast());
        host.type("accountEt", "9999888877776666");
        host.tap("saveTv");
        // A 16-digit number is refused; the 19-digit one is accepted and fills bankEt with a bank
        // name.
        assertEquals("请输入正确的银行账号", AppHost.toast());
        host.type("accountEt", "6222021234567890123");
        assertEquals("中国工商银行", host.text("bankEt"));
        host.tap("saveTv");
        assertEquals("请输入正确的限额额度", AppHost.toast());
        ((EditText) host.find("quotaAmtET")).getText().append(".");
        assertEquals("0.", host.text("quotaAmtET"));
        host.tap("saveTv");
        assertEquals("请输入正确的限额额度", AppHost.toast());
        host.type("quotaAmtET", "20000");
        // monthTv picks a monthly limit; the list row then shows the bank with the card's last
        // four digits, 0123, the limit type, and 20000 formatted as ¥20,000.00.
        host.tap("monthTv");
        host.tap("saveTv");
        assertTrue(host.top() instanceof AutoTransAct);
        String screen = AppHost.screen();
        assertTrue(screen, screen.contains("张三\n中国工商银行 (0123)\n按月限额\n¥20,000.00"));
    }

    @Test
    public void payeeSortDetailLimitDelete() {
        server.setPayPassword(openAutoTransfer(), PAY_PWD);
        addPayee("张三", "6222021234567890123", "100");
        addPayee("李四", "6227001234567890456", "200");
        // Payees are listed in the order they were added.
        assertTrue(AppHost.screen().indexOf("张三") < AppHost.screen().indexOf("李四"));
        // 李四 dragged above 张三: what the drag manager calls on the list's adapter (a drag gesture
        // can't be driven under Robolectric: its auto-scroll keeps the clock busy)
        AutoTransAct.ReceiptAdapter adapter = ((AutoTransAct) host.top()).getReceiptAdapter();
        // true marks the drop as one to keep; settle lets the list redraw before its order is
        // read.
        adapter.onMoveItem(1, 0);
        adapter.onItemDragFinished(1, 0, true);
        host.settle();
        assertTrue(AppHost.screen(), AppHost.screen().indexOf("李四") < AppHost.screen().indexOf("张三"));

        host.tap("张三");
        assertTrue(host.top() instanceof ReceiptDetailAct);
        // The detail shows the daily limit type and the limit of 100 as 100.00.
        assertEquals("6222021234567890123", host.text("accountEt"));
        assertEquals("按日限额", host.text("limitTypeTv"));
        host.tap("modifyTv");
        assertEquals("100.00", host.text("inputEt"));
        host.tap("yearQuotaTypeTv");
        // 0 is refused; 3000.5 is then accepted with the yearly type and shown as ¥3,000.50.
        host.type("inputEt", "0");
        host.tap("confirmTv");
        assertEquals("请输入正确的限额额度", AppHost.toast());
        host.type("inputEt", "3000.5");
        host.tap("confirmTv");
        assertEquals("按年限额", host.text("limitTypeTv"));
        assertEquals("¥3,000.50", host.text("limitTv"));
        // The first 删除 opens the confirmation dialog and the second, inside it, confirms; only 张三
        // leaves the list.
        host.tap("删除");
        assertTrue(AppHost.screen().contains("是否删除该收款人"));
        host.tap("删除");
        assertTrue(host.top() instanceof AutoTransAct);
        assertFalse(AppHost.screen().contains("张三"));
        assertTrue(AppHost.screen().contains("李四"));
    }
}
