// Stand-in for the jzxiang TimePickerDialog library (com.jzxiang.pickerview.wheel.OnWheelChangedListener).
package com.jzxiang.pickerview.wheel;

public interface OnWheelChangedListener {
    /** Called at every item the wheel passes; the values are item positions. */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
