/*
 * Lets the user pick a year and month on two wheels, limited to the current month and the three
 * before it, which may reach into the previous year. The constructor fills the year and month
 * label lists once. initLoopView wires the wheels so that each change rewrites tvTime as yyyy-MM
 * through updateTime, but only while the wheel container is visible. Confirming returns the shown
 * text under "time" and its month-start timestamp under "startTime" with result code 999. Clearing
 * hides the wheels, and confirming afterwards falls back to values built from the current time.
 */
package com.telrazo.jiayouyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;
import com.telrazo.jiayouyuan.R;
import com.telrazo.ixlebex.utl.TimeStamp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@EActivity(R.layout.activity_choice_time)
public class ChoiceTimeActivity extends BaseActivity {
    @ViewById(R.id.tv_time)
    TextView tvTime;

    @ViewById(R.id.loop_year)
    LoopView loopYear;

    @ViewById(R.id.loop_month)
    LoopView loopMonth;

    @ViewById(R.id.ll_time_container)
    LinearLayout llTimeContainer;

    private int currYear;
    /**
     * Earliest selectable year: the current year when the month is 4 or later, otherwise the year
     * before, so that four months always fit.
     */
    private final int START_YEAR;
    private int currMonth;
    private ArrayList<String> yearList = new ArrayList<>();//从START_YEAR到当前年份
    private ArrayList<String> monthList = new ArrayList<>();//上一年可选的月份
    private ArrayList<String> currMonthList = new ArrayList<>();//当前年可选的月份
    /**
     * Number of selectable months, counting the current one. With currMonth 2 the choices are 11月
     * and 12月 of last year plus 1月 and 2月.
     */
    public static final int MAX = 4;


    public ChoiceTimeActivity() {
        Calendar calendar = Calendar.getInstance();
        currYear = calendar.get(Calendar.YEAR);
        currMonth = calendar.get(Calendar.MONTH) + 1;
        if (currMonth >= MAX) {
            START_YEAR = currYear;
        } else {
            START_YEAR = currYear - 1;
        }
        for (int i = START_YEAR; i <= currYear; i++) {
            yearList.add(String.valueOf(i).concat("年"));
        }
        // Keeps months currMonth-3 through currMonth that are at least 1. currMonth 6 gives 3月 to
        // 6月; currMonth 2 gives only 1月 and 2月.
        for (int i = 1; i < 13; i++) {
            if (i <= currMonth) {
                if (i > currMonth - MAX) {
                    String month = String.valueOf(i).concat("月");
                    currMonthList.add(month);
                }
            }
        }
        // Previous-year months above currMonth+8 make up the rest of the four. currMonth 3 leaves
        // just 12月; from month 4 on this list is empty, and no previous year is offered.
        for (int i = 1; i < 13; i++) {
            String month = String.valueOf(i).concat("月");
            if (i > currMonth + 12 - MAX) {
                monthList.add(month);
            }
        }
    }

    public static Intent buildIntent(Context context) {
        return new ChoiceTimeActivity_.IntentBuilder_(context).get();
    }

    @AfterViews
    public void afterViews() {
        tvTime.setSelected(true);
        tvTime.setText(getTimeStr(currYear, currMonth));
        initLoopView();
    }

    private void initLoopView() {
        loopYear.setTextSize(18);
        loopYear.setNotLoop();
        loopMonth.setTextSize(18);
        loopMonth.setNotLoop();

        resetLoopViews();
        loopYear.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (index == yearList.size() - 1) {//如果是当前年,设置当前年可选的月份
                    loopMonth.setItems(currMonthList);
                    // When the month wheel's position plus one reaches currMonth, the wheel snaps
                    // to the last entry and the list size is reported as the month. With currMonth
                    // 2 the list is 1月,2月, so the size 2 is reported.
                    if (loopMonth.getSelectedItem() + 1 >= currMonth) {
                        loopMonth.setCurrentPosition(currMonthList.size() - 1);
                        updateTime(START_YEAR + index, currMonthList.size());
                        return;
                    }
                } else {
                    loopMonth.setItems(monthList);
                }
                int month;
                // The month is read back from the wheel's selected position in whichever list was
                // just set. For example, "11月" is cut before 月 and parsed to 11.
                int currMonthIndex = loopMonth.getSelectedItem();
                if (index == yearList.size() - 1) {
                    String currMonth = currMonthList.get(currMonthIndex);
                    month = Integer.parseInt(currMonth.substring(0, currMonth.indexOf("月")));
                } else {
                    String currMonth = monthList.get(currMonthIndex);
                    month = Integer.parseInt(currMonth.substring(0, currMonth.indexOf("月")));
                }
                updateTime(START_YEAR + index, month);
            }
        });
        loopMonth.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int month;
                // The year position decides which month list the index refers to, matching the
                // lists set by the year listener. The year itself is START_YEAR plus that
                // position.
                if (loopYear.getSelectedItem() == yearList.size() - 1) {
                    String currMonth = currMonthList.get(index);
                    month = Integer.parseInt(currMonth.substring(0, currMonth.indexOf("月")));
                } else {
                    String currMonth = monthList.get(index);
                    month = Integer.parseInt(currMonth.substring(0, currMonth.indexOf("月")));
                }
                updateTime(loopYear.getSelectedItem() + START_YEAR, month);
            }
        });
    }

    private void resetLoopViews() {
        loopYear.setItems(yearList);
        loopYear.setCurrentPosition(yearList.size() - 1);

        loopMonth.setItems(currMonthList);
        loopMonth.setCurrentPosition(currMonthList.size() - 1);
    }

    private void updateTime(int year, int month) {
        // Wheel changes are ignored while the container is hidden, so a cleared field stays empty.
        if (llTimeContainer.getVisibility() == View.VISIBLE) {
            tvTime.setText(getTimeStr(year, month));
        }
    }

    private String getTimeStr(int year, int month) {
        StringBuilder builder = new StringBuilder();
        builder.append(year);
        builder.append("-");
        // Pads single-digit months: month 3 after year Y gives Y-03, matching the yyyy-MM pattern
        // parsed later.
        if (month < 10) {
            builder.append("0");
        }
        builder.append(month);
        return builder.toString();
    }

    @Click(R.id.tv_cancel_time)
    public void cancel() {
        finish();
    }

    @Click(R.id.tv_ensure_time)
    public void complete() {
        Intent data = new Intent();
        // An empty field, as left by del, makes getReturnStr fall back to the current time's
        // TimeStamp string.
        data.putExtra("time", getReturnStr(tvTime.getText().toString()));
        long selectTime = getTimestampWithCustomStr(tvTime.getText().toString());
        // -1 means the text was empty or could not be parsed, so midnight of today is used
        // instead.
        if (selectTime == -1) {//当前时间
            selectTime = getStartTimestampOfDay(System.currentTimeMillis());
        }
        // Both branches already yield a midnight value, so this call leaves it unchanged. The
        // extra is a long in milliseconds.
        data.putExtra("startTime", getStartTimestampOfDay(selectTime));
        // Result code 999 carries the Intent; callers match that code to read "time" and
        // "startTime".
        setResult(999, data);
        finish();
    }

    private String getReturnStr(String text) {
        if (TextUtils.isEmpty(text)) {
            TimeStamp ts = new TimeStamp(System.currentTimeMillis() / 1000);
            return ts.toStringByDateYYYYMM();
        }
        return text;
    }

    @Click(R.id.tv_choose_time)
    public void chooseStartTime(View v) {
        chooseTime();
    }

    private void chooseTime() {
        tvTime.setSelected(true);
        // An empty field means the picker was cleared, so the wheels reset to the current month
        // and are shown again.
        if (TextUtils.isEmpty(tvTime.getText())) {
            resetLoopViews();
            llTimeContainer.setVisibility(View.VISIBLE);
            tvTime.setText(getTimeStr(currYear, currMonth));
        } else {
            Calendar calendar = Calendar.getInstance();
            // Otherwise the wheels move to the shown yyyy-MM text. The year position is the year
            // minus START_YEAR, and the month list depends on whether that year is before
            // currYear.
            long time = getTimestampWithCustomStr(tvTime.getText().toString());
            calendar.setTimeInMillis(time);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            loopYear.setCurrentPosition(year - START_YEAR);
            ArrayList<String> months = year < currYear ? monthList : currMonthList;
            loopMonth.setItems(months);
            // The position is found by matching the label text; for example, month 12 looks up
            // "12月".
            loopMonth.setCurrentPosition(months.indexOf(String.valueOf(month).concat("月")));
        }
    }

    @Click(R.id.tv_del)
    public void del() {
        // Hiding the container blocks updateTime, and the empty text makes complete and chooseTime
        // take their fallback paths.
        llTimeContainer.setVisibility(View.GONE);
        tvTime.setText("");
        tvTime.setSelected(false);
    }

    /**
     * 将自定义格式的时间字符串转换成时间戳
     */
    private long getTimestampWithCustomStr(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            return -1;
        }
        // Parses in the default time zone, so "Y-03" becomes the first of that month at 00:00
        // local time, in milliseconds. A ParseException leaves the result at -1.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        long result = -1;
        Date date = null;
        try {
            date = format.parse(timeStr);
            result = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Clears hour, minute, second and millisecond on a default Calendar, giving local midnight of
     * the same day.
     */
    private long getStartTimestampOfDay(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }
}
