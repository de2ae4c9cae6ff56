/*
 * Shows a numeric keypad in a full-width popup and builds a PIN of at most six characters in
 * pwdBuilder, which the constructor can seed and getPwd reads back. Digit keys append their label
 * on finger-down, and the delete image removes the last character. Both paths report the new
 * string to the optional ItemClickListener, with true for an append and false for a removal. A key
 * press that brings the length to six dismisses the popup.
 */
package com.telrazo.jiayouyuan.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;

public class PwdKeyboardPop extends PopupWindow {


    ItemClickListener listener;
    TextView tvOne;
    TextView tvTwo;
    TextView tvThree;
    TextView tvFour;
    TextView tvFive;
    TextView tvSix;
    TextView tvSeven;
    TextView tvEight;
    TextView tvNine;
    TextView tvZero;
    ImageView delLv;
    Context context;

    /**
     * The order is one to nine, then zero, so listener index 9 is the zero key.
     */
    TextView[] tvNums = null;
    public StringBuilder pwdBuilder;


    public PwdKeyboardPop(Context context, String pwdGiven) {
        super();
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pwd_keyboard, null);
        tvOne = view.findViewById(R.id.tvOne);
        tvTwo = view.findViewById(R.id.tvTwo);
        tvThree = view.findViewById(R.id.tvThree);
        tvFour = view.findViewById(R.id.tvFour);
        tvFive = view.findViewById(R.id.tvFive);
        tvSix = view.findViewById(R.id.tvSix);
        tvSeven = view.findViewById(R.id.tvSeven);
        tvEight = view.findViewById(R.id.tvEight);
        tvNine = view.findViewById(R.id.tvNine);
        tvZero = view.findViewById(R.id.tvZero);
        delLv = view.findViewById(R.id.tvDel);

        tvNums = new TextView[]{tvOne, tvTwo, tvThree, tvFour, tvFive, tvSix, tvSeven, tvEight, tvNine, tvZero};

        // Capacity 6 matches the cap in onTouch; a longer seed is kept whole and blocks any
        // further appends.
        pwdBuilder = new StringBuilder(6);
        if (pwdGiven != null) {
            pwdBuilder.append(pwdGiven);
        }

        for (int i = 0; i < tvNums.length; i++) {
            tvNums[i].setOnTouchListener(new MyOnTouchListener(i));
        }

        // When the builder is empty, nothing changes and no callback fires.
        delLv.setOnClickListener((clickedView) -> {
            int len = pwdBuilder.length();
            if (len > 0) {
                pwdBuilder.deleteCharAt(len - 1);
                if (listener != null) {
                    listener.onNuberClick(pwdBuilder.toString(), false);
                }
            }
        });
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public class MyOnTouchListener implements View.OnTouchListener {

        private int pos = -1;

        MyOnTouchListener(int position) {
            pos = position;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // The key's label is appended, not its index, so the layout text decides the
                    // digit; keys with empty text do nothing.
                    String content = tvNums[pos].getText().toString();
                    if (!content.equals("")) {
                        int len = pwdBuilder.length();
                        // A key whose label equals this literal deletes the last character instead
                        // of appending.
                        if (content.equals("删除")) {
                            if (len > 0) {
                                pwdBuilder.deleteCharAt(len - 1);
                                if (listener != null) {
                                    listener.onNuberClick(pwdBuilder.toString(), false);
                                }
                            }
                        } else {
                            // For example, at "12345" (length 5) a tap on 7 gives "123457", the
                            // listener gets ("123457", true), and the popup dismisses; at length 6
                            // taps are ignored.
                            if (len < 6) {
                                pwdBuilder.append(content);
                                if (listener != null) {
                                    listener.onNuberClick(pwdBuilder.toString(), true);
                                }
                                if (len == 5) {
                                    dismiss();
                                }
                            }
                        }
                    }
                    break;
                }
            }
            // Returning false leaves the touch unconsumed, so the key view still handles the
            // gesture itself.
            return false;
        }
    }

    public String getPwd() {
        return pwdBuilder.toString();
    }


    /**
     * isNumNum is true after an append and false after a deletion.
     */
    public interface ItemClickListener {
        void onNuberClick(String pwd, boolean isNumNum);
    }
}
