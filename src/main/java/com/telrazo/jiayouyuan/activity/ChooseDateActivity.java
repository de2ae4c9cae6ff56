/*
 * Lets the user pick a start date and an end date on three non-looping wheels (year, month, day),
 * then returns the range to the caller. The wheels only offer the last MAX months, up to and
 * including today. The constructor builds every label list once from the clock. afterViews then
 * fills the wheels, and their listeners write each change into whichever of the two text views in
 * tvTime is selected. chooseTime switches that selection and moves the wheels to the chosen view's
 * date. del clears both views and hides the wheels. complete turns the two texts into whole-day
 * timestamps and finishes with result code 999.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChooseDateActivity extends BaseActivity {

    /**
     * Each wheel's selected position is an index into the list last given to it with setItems, so
     * a position only means a month or a day together with that list.
     */
    LoopView loopYear, loopMonth, loopDay;
    LinearLayout llTimeContainer;

    /**
     * Index 0 is the start view and index 1 is the end view; the view marked selected is the one
     * updateTime writes to.
     */
    List<TextView> tvTime;

    /**
     * Labels are the year number followed by 年; a wheel position plus START_YEAR gives the year,
     * so the last entry is always the current year.
     */
    private ArrayList<String> yearList = new ArrayList<>();
    /**
     * Months of last year that fall inside the window; this list is empty unless the current month
     * is below MAX.
     */
    private ArrayList<String> monthList = new ArrayList<>();
    /**
     * Months of the current year inside the window, up to and including the current month.
     */
    private ArrayList<String> currMonthList = new ArrayList<>();
    /**
     * Fixed day lists for months of 28, 29, 30 and 31 days, handed out by getDaysArray as the same
     * instances each time, so nothing may add or remove items.
     */
    private ArrayList<String> day28List = new ArrayList<>();
    private ArrayList<String> day29List = new ArrayList<>();
    private ArrayList<String> day30List = new ArrayList<>();
    private ArrayList<String> day31List = new ArrayList<>();
    /**
     * Days from 1 up to today, used for the current month so that no future day can be picked.
     */
    private ArrayList<String> currDayList = new ArrayList<>();

    /**
     * Read from the clock once in the constructor and never refreshed afterwards.
     */
    private int currYear, currMonth, currDay;
    /**
     * Earliest year on the year wheel: the current year, or last year when the window crosses
     * January.
     */
    private final int START_YEAR;

    /**
     * Length of the window in months, counting the current month.
     */
    public static final int MAX = 4;

    /**
     * The result arrives with code 999 and the extras set in complete().
     */
    public static Intent buildIntent(Context context) {
        Intent intent = new ChooseDateActivity_.IntentBuilder_(context).get();
        return intent;
    }

    public ChooseDateActivity() {
        Calendar c = Calendar.getInstance();
        currYear = c.get(Calendar.YEAR);
        currMonth = c.get(Calendar.MONTH) + 1;
        currDay = c.get(Calendar.DAY_OF_MONTH);
        // The window is MAX months including the current one. It reaches into last year only when
        // the current month is earlier than MAX. For example, in month 2 START_YEAR is last year and
        // yearList has two entries.
        if (currMonth >= MAX) {
            START_YEAR = currYear;
        } else {
            START_YEAR = currYear - 1;
        }
        for (int i = START_YEAR; i <= currYear; i++) {
            yearList.add(String.valueOf(i).concat("年"));
        }
        // Keeps the months in (currMonth - MAX, currMonth]; in month 6 that is 3月 to 6月, and in
        // month 2 only 1月 and 2月.
        for (int i = 1; i < 13; i++) {
            String item = String.valueOf(i).concat("月");
            if (i <= currMonth && i > currMonth - MAX) {
                currMonthList.add(item);
            }
        }
        // Keeps the months above 12 + currMonth - MAX, which is last year's part of the window; in
        // month 2 that is 11月 and 12月, and from month 4 on no month passes.
        for (int i = 1; i < 13; i++) {
            String item = String.valueOf(i).concat("月");
            if (i > 12 + currMonth - MAX) {
                monthList.add(item);
            }
        }
        // One pass fills all the day lists, each cut at its own bound, so day31List gets 1日 to 31日
        // and currDayList stops at today.
        for (int i = 1; i < 32; i++) {
            String item = String.valueOf(i).concat("日");
            if (i <= currDay) {
                currDayList.add(item);
            }
            if (i < 29) {
                day28List.add(item);
            }
            if (i < 30) {
                day29List.add(item);
            }
            if (i < 31) {
                day30List.add(item);
            }
            day31List.add(item);
        }
    }

    /**
     * Starts with the start view selected and showing today, then sets up the wheels; tvTime and
     * the wheels must already be bound when this runs.
     */
    public void afterViews() {
        tvTime.get(0).setSelected(true);
        tvTime.get(1).setSelected(false);
        tvTime.get(0).setText(getTimeStr(currYear, currMonth, currDay));
        initLoopView();
    }

    /**
     * Styles the wheels, puts them on today through resetLoopViews, then installs the listeners;
     * each listener re-reads the other wheels' positions, so the list each wheel holds must match
     * what it shows.
     */
    private void initLoopView() {
        loopYear.setTextSize(18);
        loopYear.setNotLoop();
        loopMonth.setTextSize(18);
        loopMonth.setNotLoop();
        loopDay.setTextSize(18);
        loopDay.setNotLoop();
        resetLoopViews();
        // On a year change, swaps the month list between the current year's months and last year's
        // months, then rebuilds the day list for the resulting month and clamps the day so that it
        // still exists.
        loopYear.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // yearList has a second entry only when the current month is earlier than MAX. Then
                // currMonthList starts at 1月, so a position plus one is the month number and
                // currMonthList.size() is the current month.
                if (index == yearList.size() - 1) {
                    // Once the month position reaches the current month, month and day are pinned
                    // to today's limits and the listener returns early.
                    loopMonth.setItems(currMonthList);
                    int i = loopMonth.getSelectedItem() + 1;
                    if (i >= currMonth) {
                        loopMonth.setCurrentPosition(currMonthList.size() - 1);
                        loopDay.setItems(currDayList);
                        // A day after today moves back to today; otherwise the chosen day is kept.
                        if (loopDay.getSelectedItem() + 1 > currDay) {
                            loopDay.setCurrentPosition(currDayList.size() - 1);
                            updateTime(START_YEAR + index, currMonthList.size(), currDayList.size());
                        } else {
                            updateTime(START_YEAR + index, currMonthList.size(),
                                    loopDay.getSelectedItem()+1);
                        }
                        return;
                    }
                } else {
                    // Last year's list may be shorter than the list shown before, so a month
                    // position out of its range moves to the last month.
                    loopMonth.setItems(monthList);
                    if (loopMonth.getSelectedItem() >= monthList.size()) {
                        loopMonth.setCurrentPosition(monthList.size() - 1);
                    }
                }
                // General path: read the month back from its label, then rebuild the day list for
                // that year and month.
                int i = loopMonth.getSelectedItem();
                int month;
                if (index == yearList.size() - 1) {
                    String monthStr = currMonthList.get(i);
                    // The month number is the text before 月, so 11月 gives 11.
                    String replace = monthStr.substring(0, monthStr.indexOf("月"));
                    month = Integer.parseInt(replace);
                } else {
                    String monthStr = monthList.get(i);
                    String replace = monthStr.substring(0, monthStr.indexOf("月"));
                    month = Integer.parseInt(replace);
                }
                ArrayList<String> daysArray = getDaysArray(START_YEAR + index, month);
                loopDay.setItems(daysArray);
                // When the new month has fewer days than the selected position, such as day 31
                // after moving to a 30-day month, the day snaps to the month's last day.
                if (loopDay.getSelectedItem() + 1 > daysArray.size()) {
                    loopDay.setCurrentPosition(daysArray.size()-1);
                    updateTime(START_YEAR + index, month, daysArray.size());
                } else {
                    updateTime(START_YEAR + index, month, loopDay.getSelectedItem()+1);
                }
            }
        });
        // On a month change, rebuilds the day list for the new month and clamps the selected day;
        // for the current month getDaysArray returns currDayList, whose size is currDay, so both
        // branches clamp to the list's last day.
        loopMonth.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int month;
                if (loopYear.getSelectedItem() == yearList.size() - 1) {
                    String monthStr = currMonthList.get(index);
                    String replace = monthStr.substring(0, monthStr.indexOf("月"));
                    month = Integer.parseInt(replace);
                } else {
                    String monthStr = monthList.get(index);
                    String replace = monthStr.substring(0, monthStr.indexOf("月"));
                    month = Integer.parseInt(replace);
                }
                ArrayList<String> daysArray = getDaysArray(START_YEAR + loopYear.getSelectedItem(), month);
                loopDay.setItems(daysArray);
                if (START_YEAR + loopYear.getSelectedItem() == currYear && month == currMonth){
                    if (loopDay.getSelectedItem() + 1 > currDay) {
                        loopDay.setCurrentPosition(daysArray.size()-1);
                        updateTime(START_YEAR + loopYear.getSelectedItem(), month, daysArray.size());
                    } else {
                        updateTime(START_YEAR + loopYear.getSelectedItem(), month,
                                loopDay.getSelectedItem()+1);
                    }
                } else {
                    if (loopDay.getSelectedItem() + 1 > daysArray.size()) {
                        loopDay.setCurrentPosition(daysArray.size()-1);
                        updateTime(START_YEAR + loopYear.getSelectedItem(), month, daysArray.size());
                    } else {
                        updateTime(START_YEAR + loopYear.getSelectedItem(), month,
                                loopDay.getSelectedItem() + 1);
                    }
                }
            }
        });
        // A day change only recomputes the year and month from the other wheels; the day is the
        // position plus one, since every day list starts at 1日.
        loopDay.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int currYearItem = loopYear.getSelectedItem();
                int row = loopMonth.getSelectedItem();
                int month;
                if (currYearItem == yearList.size() - 1) {
                    String monthStr = currMonthList.get(row);
                    String replace = monthStr.substring(0, monthStr.indexOf("月"));
                    month = Integer.parseInt(replace);
                } else {
                    String monthStr = monthList.get(row);
                    String replace = monthStr.substring(0, monthStr.indexOf("月"));
                    month = Integer.parseInt(replace);
                }
                updateTime(loopYear.getSelectedItem() + START_YEAR, month, index + 1);
            }
        });
    }

    /**
     * Puts all the wheels on today: the current year, the current month and the current day are
     * each the last entry of their lists.
     */
    private void resetLoopViews() {
        loopYear.setItems(yearList);
        loopYear.setCurrentPosition(yearList.size()-1);
        loopMonth.setItems(currMonthList);
        loopMonth.setCurrentPosition(currMonthList.size()-1);
        loopDay.setItems(currDayList);
        loopDay.setCurrentPosition(currDayList.size()-1);
    }

    /**
     * Writes nothing while the wheels are hidden, as after del().
     */
    private void updateTime(int year, int month, int day) {
        if (llTimeContainer.getVisibility() == View.VISIBLE) {
            getSelectedTv().setText(getTimeStr(year, month, day));
        }
    }

    /**
     * Pads month and day to two digits, so year Y, month 3, day 7 gives Y-03-07, the yyyy-MM-dd
     * form that getTimestampWithCustomStr parses.
     */
    private String getTimeStr(int year, int month, int day) {
        StringBuilder sb = new StringBuilder();
        sb.append(year).append("-");
        if (month < 10) sb.append("0");
        sb.append(month).append("-");
        if (day < 10) sb.append("0");
        sb.append(day);
        return sb.toString();
    }

    /**
     * Falls back to the end view whenever the start view is not selected, which includes the case
     * where neither is selected, as after del().
     */
    private TextView getSelectedTv() {
        if (tvTime.get(0).isSelected()) {
            return tvTime.get(0);
        } else {
            return tvTime.get(1);
        }
    }

    public void cancel() {
        finish();
    }

    /**
     * Returns the shown text as time and the range as startTime and endTime in milliseconds; an
     * empty side takes the other side's day, and when both are empty the range is today.
     */
    public void complete() {
        Intent data = new Intent();
        String returnStr = getReturnStr(tvTime.get(0).getText().toString(), tvTime.get(1).getText().toString());
        data.putExtra("time", returnStr);
        // Empty text gives -1, which the branches below treat as not chosen.
        long startTime = getTimestampWithCustomStr(tvTime.get(0).getText().toString());
        long endTime = getTimestampWithCustomStr(tvTime.get(1).getText().toString());

        if(startTime == -1 && endTime == -1){ //全部都未选择
            long currTimestamp = System.currentTimeMillis();
            long startTimeOfCurrDay = getStartTimestampOfDay(currTimestamp);
            long endTimeOfCurrDay = getEndTimestampOfDay(currTimestamp);
            startTime = startTimeOfCurrDay;
            endTime = endTimeOfCurrDay;
        }else if(startTime == -1 && endTime != -1){ //只选择了结束时间
            long startTimeOfEndDay = getStartTimestampOfDay(endTime);
            long endTimeOfEndDay = getEndTimestampOfDay(endTime);
            startTime = startTimeOfEndDay;
            endTime = endTimeOfEndDay;
        }else if(startTime != -1 && endTime == -1){ //只选择了开始时间
            long startTimeOfStartDay = getStartTimestampOfDay(startTime);
            long endTimeOfStartDay = getEndTimestampOfDay(startTime);
            startTime = startTimeOfStartDay;
            endTime = endTimeOfStartDay;
        }else{ //开始时间和结束时间都为确定的值
            if(startTime >= endTime){ //这里调用了getTimestampWithCustomStr()方法之后，去掉了时分秒，毫秒，需要调用getEndTimestampOfDay()方法获取其最终的时间戳
                long tempTime;
                tempTime = startTime;
                startTime = endTime;
                endTime = tempTime;
            }
        }
        //将时间戳带入相关方法
        startTime = getStartTimestampOfDay(startTime); //start时间时分秒为00：00：00.000
        endTime = getEndTimestampOfDay(endTime);  //end时间时分秒为23：59：59.999
        data.putExtra("startTime", startTime);
        data.putExtra("endTime", endTime);
        // Code 999 is what the caller receives, together with the three extras, before the screen
        // closes.
        setResult(999, data);
        finish();
    }

    /**
     * Builds the display text: a single date when only one side is set or both are equal,
     * otherwise the earlier date, 至, then the later date, whichever view holds which; when both
     * are empty it gives today through TimeStamp.
     */
    private String getReturnStr(String start, String end) {
        if (TextUtils.isEmpty(start) && TextUtils.isEmpty(end)) {
            // TimeStamp receives the current time divided by 1000, that is, in seconds.
            TimeStamp timeStamp = new TimeStamp(System.currentTimeMillis() / 1000);
            return timeStamp.toStringByDate1();
        }
        if (TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            return end;
        }
        if (!TextUtils.isEmpty(start) && TextUtils.isEmpty(end)) {
            return start;
        }
        long sd = getTimestampWithCustomStr(start);
        long se = getTimestampWithCustomStr(end);
        if (sd > se) {
            return end + " 至 " + start;
        } else if(se > sd) {
            return start + " 至 " + end;
        }  else {
            return start;
        }
    }

    public void chooseStartTime(View v) {
        chooseTime((TextView) v);
    }

    public void chooseEndTime(View v) {
        chooseTime((TextView) v);
    }

    /**
     * Selects the tapped view, unselects the other, then shows its date on the wheels; any view
     * whose id is not tv_start_time counts as the end view.
     */
    private void chooseTime(TextView tv) {
        int selectedIndex;
        if (tv.getId() == R.id.tv_start_time) {
            selectedIndex = 0;
        } else {
            selectedIndex = 1;
        }
        TextView selTV = tvTime.get(selectedIndex);
        TextView unSelTV = tvTime.get(1 - selectedIndex);
        selTV.setSelected(true);
        unSelTV.setSelected(false);
        // An empty selected view takes today when both views are empty, which also resets and
        // shows the wheels again; otherwise it copies the other view's date.
        if (TextUtils.isEmpty(selTV.getText())) {
            if (TextUtils.isEmpty(unSelTV.getText())) {
                resetLoopViews();
                llTimeContainer.setVisibility(View.VISIBLE);
                selTV.setText(getTimeStr(currYear, currMonth, currDay));
            } else {
                selTV.setText(unSelTV.getText());
            }
        } else {
            // When both views show the same date, the wheels are left as they are.
            if (selTV.getText().toString().equals(unSelTV.getText().toString())) {
                return;
            }
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(getTimestampWithCustomStr(selTV.getText().toString()));
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH) + 1;
            int date = c.get(Calendar.DAY_OF_MONTH);
            // The year position is the offset from START_YEAR, and a year before the current one
            // uses last year's month list; the month position is looked up by label because list
            // positions are not month numbers.
            loopYear.setCurrentPosition(year - START_YEAR);
            ArrayList<String> months = year < currYear ? monthList : currMonthList;
            loopMonth.setItems(months);
            loopMonth.setCurrentPosition(months.indexOf(String.valueOf(month).concat("月")));
            loopDay.setItems(getDaysArray(year, month));
            // The day position is the day minus one, since each day list starts at 1日.
            loopDay.setCurrentPosition(date - 1);
        }
    }

    /**
     * Hides the wheels and clears both views; the empty texts then make complete() fall back to
     * today.
     */
    public void del() {
        llTimeContainer.setVisibility(View.GONE);
        for (TextView tv : tvTime) {
            tv.setText("");
            tv.setSelected(false);
        }
    }


    /**
     * 根据年 月 获取对应的月份 天数
     * */
    private ArrayList<String> getDaysArray(int y,int m){
        // Leap rule: divisible by 4 but not by 100, or divisible by 400. The current year and
        // month get currDayList, so no day after today can be chosen. February gets 28 or 29 days.
        // From August on, even months have 31 days; up to July, odd months do, so months 7 and 8
        // both give 31.
        boolean isLeap = false;
        if ((y % 4 == 0 && y % 100 != 0 || y % 400 == 0)){
            isLeap = true;
        }
        if (y == currYear && m == currMonth) {
            return currDayList;
        }
        if (m == 2){
            return isLeap ? day29List : day28List;
        } else if(m > 7){
            return (m % 2 == 0) ? day31List : day30List;
        }else {
            return (m % 2 == 0) ? day30List : day31List;
        }
    }

    /**
     * 自定义String转时间戳
     * @param timeStr 自定义String，格式必须是yyyy-MM-dd格式，否则返回-1
     */
    private long getTimestampWithCustomStr(String timeStr){
        if(TextUtils.isEmpty(timeStr)) return -1;
        long timestamp = -1;
        try {
            // Parses in the default time zone, so the result is the start of that day in local
            // time; a string that does not parse leaves -1.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Date date = sdf.parse(timeStr);
            timestamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * 获取该天的开始时间戳
     * @param targetDayTimestamp 带有该天的时间戳
     */
    private long getStartTimestampOfDay(long targetDayTimestamp){
        // Keeps the timestamp's date in the default time zone and only replaces the time of day.
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(targetDayTimestamp);
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);
        long startTimestamp = startCalendar.getTime().getTime();
        return startTimestamp;
    }

    /**
     * 获取该天的结束时间戳
     * @param targetDayTimestamp 带有该天的时间戳
     */
    private long getEndTimestampOfDay(long targetDayTimestamp){
        // Works like getStartTimestampOfDay but sets the last millisecond of that day.
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(targetDayTimestamp);
        endCalendar.set(Calendar.HOUR_OF_DAY, 23);
        endCalendar.set(Calendar.MINUTE, 59);
        endCalendar.set(Calendar.SECOND, 59);
        endCalendar.set(Calendar.MILLISECOND, 999);
        long endTimestamp = endCalendar.getTime().getTime();
        return endTimestamp;
    }

}
