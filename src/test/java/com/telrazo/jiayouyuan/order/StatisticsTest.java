/*
 * Checks the station statistics page, its day-range picker and the balance detail's month picker,
 * each reached from a site made by startWithSite. turnWheels drags each wheel far enough that it
 * stops at the end of its range. The test then compares the date shown with the earliest or latest
 * value, computed with Calendar. Totals read on one screen are checked against the same totals on
 * the next screen.
 */
package com.telrazo.jiayouyuan.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrazo.jiayouyuan.AppHost;
import com.telrazo.jiayouyuan.activity.ChoiceTimeActivity;
import com.telrazo.jiayouyuan.activity.ChooseDateActivity;
import com.telrazo.jiayouyuan.activity.StatisticsOilStationActivity;
import com.telrazo.jiayouyuan.price.SiteAppTest;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class StatisticsTest extends SiteAppTest {

    /**
     * Formats a date as the pickers show it, e.g. 2024-05-15, for comparison with tv_start_time
     * and tv_end_time.
     */
    private static String day(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Turns the wheels of a date picker as far as they go: down to the earliest day, or up to the latest. */
    private void turnWheels(int direction, String... wheels) {
        // As the tests use it, a direction of -1 leaves the wheels at the latest date and a
        // direction of 1 leaves them at the earliest.
        for (String wheel : wheels) host.drag(wheel, direction * 2000);
    }

    /** Today's totals of the company's stations; a station's row opens its class detail. */
    @Test
    public void stationStatisticsAndClassDetail() {
        startWithSite();
        host.tap("statistics");
        host.later(1000);
        String count = host.text("tv_total_count");
        // The header shows the same count as the summary, with 笔 added.
        assertEquals(count + "笔", host.text("tvTotalNum"));
        assertEquals(host.text("tv_total_income"), host.text("tvTotalIncome"));
        // The station's row is found by its site name, and tapping it opens that station's detail.
        host.tap(siteName);
        assertTrue(host.top() instanceof StatisticsOilStationActivity);
        host.later(500);
        assertEquals(siteName, host.text("tvOilStationName"));
        assertEquals(count + "笔", host.text("tvTotalNum"));
        // The station detail lists each oil with its volume, here the seed's 150.00 L of diesel.
        assertTrue(AppHost.screen(), AppHost.screen().contains("0#柴油\n数量\n150.00L"));
    }

    /** The day range goes back to the first day three months ago and stops at today. */
    @Test
    public void dayRangePicker() {
        startWithSite();
        host.tap("statistics");
        host.tap("llChooseDate");
        assertTrue(host.top() instanceof ChooseDateActivity);
        Calendar now = Calendar.getInstance();
        assertEquals(day(now), host.text("tv_start_time"));
        // Turning the day wheel toward later dates leaves today in place, because no day after
        // today is offered.
        turnWheels(-1, "loop_day");
        assertEquals(day(now), host.text("tv_start_time"));
        turnWheels(1, "loop_year", "loop_month", "loop_day");
        Calendar first = Calendar.getInstance();
        // E.g. on 15 May this gives 1 February: three months back, then the first of that month.
        first.add(Calendar.MONTH, -3);
        first.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals(day(first), host.text("tv_start_time"));
        host.tap("tv_end_time");
        // Turned fully the other way, the end date's wheels stop at today.
        turnWheels(-1, "loop_year", "loop_month", "loop_day");
        assertEquals(day(now), host.text("tv_end_time"));
        host.tap("tv_ensure_time");
        // The chosen range comes back to the statistics page as both ends joined by 至.
        assertEquals(day(first) + " 至 " + day(now), host.text("tvDate"));
        host.later(500);
        // After the reload, the header and the summary still agree on the count for the new range.
        assertEquals(host.text("tv_total_count") + "笔", host.text("tvTotalNum"));
    }

    /** The balance detail's month picker offers this month and the three before it. */
    @Test
    public void monthPicker() {
        startWithSite();
        host.tap("oilCode");
        host.tap("rl_wallet");
        host.tap("viewDetail");
        host.tap("timeLayout");
        assertTrue(host.top() instanceof ChoiceTimeActivity);
        String month = new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime());
        assertEquals(month, host.text("tv_time"));
        // No month after the current one is offered, so the month wheel stays put.
        turnWheels(-1, "loop_month");
        assertEquals(month, host.text("tv_time"));
        turnWheels(1, "loop_year", "loop_month");
        Calendar first = Calendar.getInstance();
        // In May the earliest month is February, three months back.
        first.add(Calendar.MONTH, -3);
        String earliest = new SimpleDateFormat("yyyy-MM").format(first.getTime());
        assertEquals(earliest, host.text("tv_time"));
        host.tap("tv_ensure_time");
        // The picked month is carried back to the balance detail's timeText.
        assertEquals(earliest, host.text("timeText"));
    }
}
