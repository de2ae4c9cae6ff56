// Stand-in for the jzxiang TimePickerDialog library (com.jzxiang.pickerview.config.PickerConfig): the
// picker's labels, text size and colours, and date bounds.
package com.jzxiang.pickerview.config;

import com.jzxiang.pickerview.data.WheelCalendar;

public class PickerConfig {
    public String mYear = "";
    public String mMonth = "";
    public String mDay = "";
    public String mHour = "";
    public String mMinute = "";
    /** Wheel text size in sp. */
    public int mWheelTVSize = 12;
    public int mWheelTVSelectorColor = 0xFF313131;
    public int mWheelTVNormalColor = 0xFFAFAFAF;
    public WheelCalendar mMinCalendar = new WheelCalendar();
    public WheelCalendar mMaxCalendar = new WheelCalendar();
}
