/*
 * Drives the statistics screens and the refund dialog directly, each on top of a site made by
 * startWithSite, whose seed orders supply the figures that the assertions compare. The first test
 * reads today's order count from the today statistics screen. It then opens the day detail for
 * today's range, expects the same count, and feeds it a result for the day before. The second test
 * runs the refund dialog's amount checks, then sends a refund through RefundRequest and reads it
 * back from StatisticsRequest's today figures. Listeners drop each reply into an array, which is
 * read only after host.settle().
 */
package com.telrazo.jiayouyuan.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrazo.jiayouyuan.AppHost;
import com.telrazo.jiayouyuan.activity.BaseActivity;
import com.telrazo.jiayouyuan.activity.StatisticsDayDetailActivity;
import com.telrazo.jiayouyuan.activity.StatisticsDetailActivity;
import com.telrazo.jiayouyuan.price.SiteAppTest;
import com.telrazo.jiayouyuan.request.RefundRequest;
import com.telrazo.jiayouyuan.request.StatisticsRequest;
import com.telrazo.jiayouyuan.util.RefundDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The statistics screens and the refund that nothing in the app opens, started by their own builders and calls. */
public class OrphanScreensTest extends SiteAppTest {

    /**
     * Today's statistics and the day detail agree on the order count, and an empty day shows zero.
     */
    @Test
    public void todayAndDayDetailStatistics() {
        startWithSite();
        Context app = RuntimeEnvironment.getApplication();
        host.start(StatisticsDetailActivity.newIntent(app), null, -1);
        host.later(1000);
        assertTrue(AppHost.screen(), AppHost.screen().contains("今日统计"));
        String count = host.text("tvTotalNum");
        host.back();
        Calendar day = Calendar.getInstance();
        // Hour, minute and second set to zero give today's midnight as the start of the range.
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE), 0, 0, 0);
        long start = day.getTimeInMillis();
        // The end is start plus one day less one millisecond, so the range covers 00:00:00 to
        // 23:59:59.999 of today and takes in only today's orders.
        host.start(StatisticsDayDetailActivity.buildIntent(app, "今天", storeid, 0, start, start + 86400000L - 1), null, -1);
        host.later(500);
        assertEquals("今天", host.text("tvDate"));
        assertEquals(count, host.text("tvTotalNum"));
        // The seed diesel row at 6.70 yuan per litre for 150.00 L gives 6.70 × 150 = 1005.00 yuan;
        // the row's cells are joined by newlines in the screen text.
        assertTrue(AppHost.screen(), AppHost.screen().contains("0#柴油\n6.70元/L\n150.00L\n1005.00元"));
        // another day chosen (result 999 with its range): the list reloads that day, which had no orders
        ((StatisticsDayDetailActivity) host.top()).onActivityResult(0, 999, new Intent().putExtra("time", "昨天")
                .putExtra("startTime", start - 86400000L).putExtra("endTime", start - 1));
        host.later(500);
        assertEquals("昨天 0笔", host.text("tvDate") + " " + host.text("tvTotalNum"));
    }

    @Test
    public void refundShowsInTheKpi() {
        startWithSite();
        Activity main = host.top();
        String orderno = server.placeOrder(storeid, 1);
        final String[] paid = new String[1];
        RefundDialog dialog = new RefundDialog(main);
        // 1035.00 yuan in 1/10000 yuan is 1035.00 × 10000 = 10350000.
        dialog.setTotalMoney(10350000L); // 1035.00 yuan in 1/10000 yuan
        dialog.setPositiveBtn((d, payMoney) -> paid[0] = payMoney);
        dialog.show();
        host.type("payText", "2000");
        // 2000 is more than the 1035.00 total, so the dialog refuses it with a toast.
        assertEquals("输入的实收金额不能大于付款金额", AppHost.toast());
        host.type("payText", "1000");
        // 1035.00 less the 1000 paid leaves the 35.00 refund shown.
        assertEquals("35.00元", host.text("refundText"));
        host.tap("sure");
        // The positive button passes the paid amount to the listener as the typed string.
        assertEquals("1000", paid[0]);
        String session = ((BaseActivity) main).getUserInfo().getSessionid();
        final String[] reply = new String[2];
        RefundRequest refund = new RefundRequest(main).setmListener((ok, json) -> reply[0] = json);
        // 3500 is sent for the order, and the KPI later reports it as 35.00.
        refund.setCondition(orderno, 3500, session);
        refund.request();
        StatisticsRequest kpi = new StatisticsRequest(main).setmListener((ok, json) -> reply[1] = json);
        kpi.setSession(session);
        // The refund must be settled before the KPI request goes out, or today's figures would not
        // count it yet.
        host.settle();
        kpi.request();
        host.settle();
        assertTrue(reply[0], reply[0].contains("\"state\":true"));
        JsonObject today = JsonParser.parseString(reply[1]).getAsJsonObject().getAsJsonObject("today");
        assertEquals("35.00", today.get("refundMoney").getAsString());
        assertEquals("1", today.get("refundCount").getAsString());
    }
}
