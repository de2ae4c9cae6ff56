/*
 * Second screen for entering a future price: the three amounts plus a start date, optionally
 * prefilled from the "futureprice" extra. afterView reads the intent and prepares a date picker at
 * the stored start time or at the current time. timeRow shows a picker, and onDateSet accepts only
 * dates after the current moment, keeping selectTime in milliseconds. submit validates the fields
 * and returns a Price with result code 100 and extras "time" and "selectprice", then finishes.
 */
package com.telrazo.jiayouyuan.frg.site;

import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.telrazo.jiayouyuan.bean.Price;
import com.telrazo.jiayouyuan.frg.BaseFragment;

import java.util.Calendar;

public class PriceAddNextFrg extends BaseFragment implements DatePickerDialog.OnDateSetListener {
    TextView priceNameText, nextTimeText;
    EditText priceEdit, price1Edit, price2Edit;
    /**
     * Created in afterView so timeRow can call isAdded on it the first time; timeRow then replaces
     * it with a new dialog.
     */
    private DatePickerDialog datePickerDialog;
    public static PriceAddNextFrg build() {
        return new PriceAddNextFrg_();
    }

    public Price futureprice;
    public String typeName;
    public void afterView() {
        // Defaults to the current time when there is no stored future price.
        long time = System.currentTimeMillis();
        futureprice = getActivity().getIntent().getParcelableExtra("futureprice");
        typeName = getActivity().getIntent().getStringExtra("typeName");
        if (futureprice != null) {
            setData(futureprice);
            time = futureprice.startvalidtime;
            selectTime = time;
        }
        if (typeName != null) {
            priceNameText.setText(typeName);
        }
        initDateTimePicker(time);

        priceEdit.setFilters(getFilter());
        price1Edit.setFilters(getFilter());
        price2Edit.setFilters(getFilter());
    }

    /**
     * Same two-decimal rule as the price fields of the first screen. Example: with "3.14" typed, a
     * "1" at the end is refused because ".14" already has three characters and the caret is after
     * the dot, while a "9" at the start is accepted, giving "93.14".
     */
    public InputFilter[] getFilter() {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    String str2 = dest.toString().substring(index);
                    if (str2.length() == 3 && dstart > index) {
                        return "";
                    }
                }
                return null;
            }
        };
        return new InputFilter[]{filter};

    }

    void setData(Price price) {
        priceEdit.setText(price.onsaleprice);
        price1Edit.setText(price.marketprice);
        price2Edit.setText(price.withtaxprice);
        nextTimeText.setText(price.getTimeStr());
        selectTime = price.startvalidtime;
    }

    /**
     * Start time in milliseconds; it stays 0 until setData or onDateSet runs, and submit only
     * proceeds once one of them has filled the time text.
     */
    long selectTime;

    /**
     * 选择时间
     */
    public void timeRow() {
        // A new dialog is built only when none is showing; it opens on today's date with years
        // from this year to three years ahead.
        if (!datePickerDialog.isAdded()) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), true);
            datePickerDialog.setVibrate(true);
            int y = calendar.get(Calendar.YEAR);
            datePickerDialog.setYearRange(y, y+3);
            datePickerDialog.show(getChildFragmentManager(), "datepicker");
        }
    }



    /**
     * 初始化时间选择器
     *
     * @param time 初始显示的时间
     */
    private void initDateTimePicker(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), true);
    }

    public void submit(View view) {
        // The displayed date text serves as the check that a date was chosen, since it is always
        // set together with selectTime.
        String time = nextTimeText.getText().toString().trim();
        if (TextUtils.isEmpty(time)) {
            toastInfo("请选择生效时间");
            return;
        }

        String priceStr = priceEdit.getText().toString().trim();
        String price1Str = price1Edit.getText().toString().trim();
        String price2Str = price2Edit.getText().toString().trim();
        if (TextUtils.isEmpty(price1Str)) {
            toastInfo("请输入市场价");
            return;
        }
        if (TextUtils.isEmpty(priceStr)) {
            toastInfo("请输入优惠价");
            return;
        }
        if (TextUtils.isEmpty(price2Str)) {
            toastInfo("请输入含税价");
            return;
        }
        double s1, s2, s3;
        try {
            s1 = Double.parseDouble(priceStr);
        } catch (NumberFormatException e) {
            toastInfo("优惠价金额格式错误，必须是数字");
            return;
        }

        try {
            s2 = Double.parseDouble(price1Str);
        } catch (NumberFormatException e) {
            toastInfo("市场价金额格式错误，必须是数字");
            return;
        }
        try {
            s3 = Double.parseDouble(price2Str);
        } catch (NumberFormatException e) {
            toastInfo("含税价金额格式错误，必须是数字");
            return;
        }
        if (s2 <= 0) {
            toastInfo("市场价金额必须大于0");
            return;
        }
        // The strings are stored as typed; the parsed values serve only the checks above.
        Price price = new Price();
        price.marketprice = price1Str;
        price.onsaleprice = priceStr;
        price.withtaxprice = price2Str;
        price.startvalidtime = selectTime;

        Intent intent = new Intent();
        intent.putExtra("time", time);
        intent.putExtra("selectprice", price);

        // Code 100 and these two extra names are what PriceAddFrg.onActivityResult reads.
        getActivity().setResult(100, intent);
        getActivity().finish();
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Holds the picked date with hour, minute and second set to zero, to be compared against
        // the current moment.
        Calendar checkCalendar = Calendar.getInstance();
        checkCalendar.set(Calendar.YEAR, year);
        checkCalendar.set(Calendar.MONTH, month);
        checkCalendar.set(Calendar.DATE, day);
        checkCalendar.set(Calendar.HOUR_OF_DAY, 0);
        checkCalendar.set(Calendar.MINUTE, 0);
        checkCalendar.set(Calendar.SECOND, 0);
        // compareTo below 1 means not later than now, so today is refused. Example: at 14:00 on 5
        // March, picking 5 March gives 00:00 that day and fails, while 6 March passes.
        if(checkCalendar.compareTo(calendar) < 1){
            toastInfo("请选择今天以后的日期");
            return;
        }
        selectTime = checkCalendar.getTimeInMillis();
        // month is zero-based, so 1 is added: month 2, day 6 shows as 3月6日.
        nextTimeText.setText((month + 1) + "月" + day + "日");
    }
}
