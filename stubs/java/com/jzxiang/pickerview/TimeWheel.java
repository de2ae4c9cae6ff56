// Stand-in for the jzxiang TimePickerDialog library (com.jzxiang.pickerview.TimeWheel): fills the
// "hour" (0-23) and "minute" (0-59) wheels of the given layout, set to the current time, with the
// config's labels, text size and colours. The only layout using it (pop_time_wheel) has no date wheels.
package com.jzxiang.pickerview;

import android.view.View;

import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TimeWheel {
    public TimeWheel(View view, PickerConfig config) {
        Calendar now = Calendar.getInstance();
        setUp(view, "hour", 24, config.mHour, now.get(Calendar.HOUR_OF_DAY), config);
        setUp(view, "minute", 60, config.mMinute, now.get(Calendar.MINUTE), config);
    }

    private static void setUp(View view, String idName, int count, String label, int current, PickerConfig config) {
        int id = view.getResources().getIdentifier(idName, "id", view.getContext().getPackageName());
        WheelView wheel = id == 0 ? null : (WheelView) view.findViewById(id);
        if (wheel == null) {
            return;
        }
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            items.add(String.format(Locale.US, "%02d", i) + (label != null ? label : ""));
        }
        wheel.setTextSize(config.mWheelTVSize);
        wheel.setTextColors(config.mWheelTVSelectorColor, config.mWheelTVNormalColor);
        wheel.setItems(items);
        wheel.setCurrentPosition(current);
    }
}
