// Stand-in for the jzxiang TimePickerDialog library (com.jzxiang.pickerview.wheel.WheelView): the
// simple wheel of the LoopView stand-in, reporting each item it passes to its changing listeners.
package com.jzxiang.pickerview.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends LoopView {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setTextColors(int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        invalidate();
    }

    @Override
    protected void onPositionChanging(int oldPosition, int newPosition) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldPosition, newPosition);
        }
    }
}
