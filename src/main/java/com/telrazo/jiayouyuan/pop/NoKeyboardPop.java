/*
 * Numeric keypad popup that builds a string of up to six characters and reports each change to an
 * ItemClickListener instead of showing the digits itself. It can start from a default number. A
 * touch-down on a key appends its label or, for the delete key, drops the last character. The
 * sixth character closes the popup, and getPwd returns the current string.
 */
package com.telrazo.jiayouyuan.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;

public class NoKeyboardPop extends PopupWindow {
    Context context;
    TextView tvOne, tvTwo, tvThree, tvFour, tvFive, tvSix, tvSeven, tvEight, tvNine, tvZero, tvDel;
    TextView[] tvNums=null;
    public StringBuilder pwdBuilder;
    /**
     * Optional; when it is null, key presses still edit pwdBuilder but no one is told.
     */
    ItemClickListener listener;

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        /**
         * Receives the whole current string after each change, with isAdd true for an append and
         * false for a delete.
         */
        public void onNuberClick(String number,boolean isAdd);
    }

    public NoKeyboardPop(Context context, String defaltNumber) {
        this.context = context;
        View view_customer = LayoutInflater.from(context).inflate(R.layout.dialog_num_input, null);
        tvOne = (TextView) view_customer.findViewById(R.id.tvOne);
        tvTwo = (TextView) view_customer.findViewById(R.id.tvTwo);
        tvThree = (TextView) view_customer.findViewById(R.id.tvThree);
        tvFour = (TextView) view_customer.findViewById(R.id.tvFour);
        tvFive = (TextView) view_customer.findViewById(R.id.tvFive);
        tvSix = (TextView) view_customer.findViewById(R.id.tvSix);
        tvSeven = (TextView) view_customer.findViewById(R.id.tvSeven);
        tvEight = (TextView) view_customer.findViewById(R.id.tvEight);
        tvNine = (TextView) view_customer.findViewById(R.id.tvNine);
        tvZero = (TextView) view_customer.findViewById(R.id.tvZero);
        tvDel = (TextView) view_customer.findViewById(R.id.tvDel);

        tvNums = new TextView[]{tvOne, tvTwo, tvThree, tvFour, tvFive, tvSix, tvSeven, tvEight, tvNine, tvZero, tvDel};

        pwdBuilder=new StringBuilder(6);
        // The default is taken as is. With six or more characters, digits are ignored until
        // deletes bring the length below six; with five, the next digit closes the popup.
        if(defaltNumber!=null){
            pwdBuilder.append(defaltNumber);
        }

        for (int i = 0; i < tvNums.length; i++) {
            tvNums[i].setOnTouchListener(new MyOnTouchListener(i));
        }

        setContentView(view_customer);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public class MyOnTouchListener implements View.OnTouchListener{
        private int pos = -1;
        MyOnTouchListener(int pos){
            this.pos = pos;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_DOWN:
                    // The label read at touch time decides between delete and append.
                    String num = tvNums[pos].getText().toString();
                    if (!num.equals("")) {
                        int currSize=pwdBuilder.length();
                        if (num.equals("删除")) {
                            if(currSize > 0) {
                                pwdBuilder.deleteCharAt(currSize - 1);
                                // Fires only when a character was actually removed; a delete on an
                                // empty string tells no one.
                                if(listener!=null){
                                    listener.onNuberClick(pwdBuilder.toString(),false);
                                }
                            }
                        } else {
                            if(currSize<6){
                                pwdBuilder.append(num);
                                // Example: with "123" held, pressing 4 sends ("1234", true). On
                                // the sixth character, the listener hears it before the popup is
                                // dismissed below.
                                if(listener!=null){
                                    listener.onNuberClick(pwdBuilder.toString(),true);
                                }
                                if(currSize==5){
                                    NoKeyboardPop.this.dismiss();
                                }
                            }
                        }
                    }
                    break;
            }
            // The event is not consumed, so the key view still processes it.
            return false;
        }
    }

    public String getPwd() {
        return pwdBuilder.toString();
    }
}
