/*
 * Keeps the entered digits in a StringBuilder and mirrors its length in six square 44dp boxes with
 * a 1dp gray border. addPassword appends and marks the box at the new last index;
 * deleteLastPassword removes the last digit and clears that box. Boxes 0 to length-1 therefore
 * show a dot. Input beyond six characters is dropped, and the listener fires only when the length
 * reaches six.
 */
package com.telrazo.jiayouyuan.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;
import com.telrazo.ixlebex.utl.DimenTool;

/**
 * Six boxes for a 6-digit payment password; each entered digit shows as a dot. When the sixth
 * digit arrives, the listener gets the whole password.
 */
public class CustomPwdWidget extends LinearLayout {

    private static final int LENGTH = 6;

    private final TextView[] boxes = new TextView[LENGTH];
    private final StringBuilder password = new StringBuilder();
    private PasswordFullListener listener;

    public CustomPwdWidget(Context context) {
        this(context, null);
    }

    public CustomPwdWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = DimenTool.dip2px(context, 44);
        for (int i = 0; i < LENGTH; i++) {
            GradientDrawable border = new GradientDrawable();
            border.setColor(getResources().getColor(R.color.white));
            border.setStroke(DimenTool.dip2px(context, 1), getResources().getColor(R.color.gray));
            boxes[i] = new TextView(context);
            boxes[i].setBackground(border);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setTextSize(20);
            boxes[i].setTextColor(getResources().getColor(R.color.normal_txt_color));
            addView(boxes[i], new LayoutParams(size, size));
        }
    }

    public void addPassword(String number) {
        // Once all six boxes are filled, further digits are ignored until one is deleted.
        if (password.length() >= LENGTH) {
            return;
        }
        password.append(number);
        // The box index follows the new length: after the first digit the length is 1, so box 0
        // gets the dot.
        boxes[password.length() - 1].setText("●");
        // Fires on reaching six. Deleting one digit and adding another fires again with the new
        // password.
        if (password.length() == LENGTH && listener != null) {
            listener.passwordFullListener(password.toString());
        }
    }

    public void deleteLastPassword() {
        if (password.length() > 0) {
            password.deleteCharAt(password.length() - 1);
            // After deletion the length equals the index of the removed digit's box; for example,
            // going from 4 to 3 clears box 3.
            boxes[password.length()].setText("");
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setPasswordFullListener(PasswordFullListener listener) {
        this.listener = listener;
    }

    public interface PasswordFullListener {
        void passwordFullListener(String fullNumber);
    }
}
