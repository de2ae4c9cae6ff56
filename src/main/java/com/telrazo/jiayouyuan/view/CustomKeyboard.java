/*
 * Lays out the KEYS entries as TextViews, three per row, each row 54dp tall. Every key has a 0.5dp
 * margin, so the divider-colored background of this layout shows between keys as grid lines.
 * createKey styles each key and routes its click to the registered listener, telling the delete
 * key apart from digits by its label. The blank key gets no click listener and a different
 * background color.
 */
package com.telrazo.jiayouyuan.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;
import com.telrazo.ixlebex.utl.DimenTool;

/**
 * Digit keypad for the payment password: keys 1-9, an empty key, 0 and a delete key, built in
 * code. A digit key calls click(digit), the delete key cancel().
 */
public class CustomKeyboard extends LinearLayout {

    private static final String DELETE = "删除";
    /**
     * The entries fill the grid row by row; twelve of them give four rows of three.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};

    private CustomerKeyboardClickListener listener;

    public CustomKeyboard(Context context) {
        this(context, null);
    }

    public CustomKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.divider_line_color));
        // A 0.5dp margin on every side of each key leaves 1dp between neighbours, where this
        // layout's divider color shows through.
        int gap = DimenTool.dip2px(context, 0.5f);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // A new row starts at indices 0, 3, 6 and 9, so row is never null when a key is added
            // to it.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, DimenTool.dip2px(context, 54)));
            }
            // Width 0 with weight 1 splits each row into three equal columns.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(gap, gap, gap, gap);
            row.addView(createKey(context, KEYS[i]), params);
        }
    }

    private View createKey(Context context, final String key) {
        TextView view = new TextView(context);
        view.setText(key);
        view.setGravity(Gravity.CENTER);
        // setTextSize takes sp here; the delete label is set smaller than the digits.
        view.setTextSize(DELETE.equals(key) ? 16 : 22);
        view.setTextColor(getResources().getColor(R.color.normal_txt_color));
        // Length 1 holds only for digits. The blank key (length 0) and the two-character delete
        // label get the background color instead of white.
        int normal = getResources().getColor(key.length() == 1 ? R.color.white : R.color.background_color);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(getResources().getColor(R.color.divider_line_color)));
        background.addState(new int[]{}, new ColorDrawable(normal));
        view.setBackground(background);
        // The blank key stays unclickable, so it never reaches the listener.
        if (!key.isEmpty()) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks made before a listener is set are ignored.
                    if (listener == null) {
                        return;
                    }
                    if (DELETE.equals(key)) {
                        listener.cancel();
                    } else {
                        listener.click(key);
                    }
                }
            });
        }
        return view;
    }

    /**
     * Passing null disconnects the keys, because clicks then return early.
     */
    public void setOnCustomerKeyboardClickListener(CustomerKeyboardClickListener listener) {
        this.listener = listener;
    }

    public interface CustomerKeyboardClickListener {
        void click(String number);

        void cancel();
    }
}
