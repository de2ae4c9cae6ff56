// Stand-in for the jzxiang TimePickerDialog library (com.jzxiang.pickerview.data.WheelCalendar): a
// date bound of the picker.
package com.jzxiang.pickerview.data;

public class WheelCalendar {
    public int year;
    public int month;
    public int day;
    private boolean noRange;

    /** True means this bound does not limit the picker. */
    public void setNoRange(boolean noRange) {
        this.noRange = noRange;
    }
}
