/*
 * Collects a six-character payment password in a popup with its own keypad and six display slots.
 * A touch-down on a key reads its label. The delete label removes the last character and blanks
 * its slot; any other label is appended and masked with an asterisk in the next slot, and the
 * sixth character closes the popup. The text builds up in pwdBuilder and is read through getPwd.
 * An optional amount label and a forgot-password link that opens the identity flow in find mode
 * sit above the keypad.
 */
package com.telrazo.jiayouyuan.pop;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.IdentityActivity;
import com.telrazo.jiayouyuan.activity.SetPwdActivity;
import com.telrazo.jiayouyuan.util.MyApp;

public class NewPayPwdPop1 extends PopupWindow {
    Activity context;
    TextView jineText;
    TextView tvForgetPwd;
    /**
     * Keypad keys; each key's label text is what gets appended, so the layout's labels define the
     * password characters.
     */
    TextView tvOne, tvTwo, tvThree, tvFour, tvFive, tvSix, tvSeven, tvEight, tvNine, tvZero, tvDel;
    /**
     * Keys in a fixed order; a touch listener's pos indexes into this array.
     */
    TextView[] tvNums=null;
    /**
     * Holds at most six characters. It is public, so callers can read or change it directly.
     */
    public StringBuilder pwdBuilder;
    /**
     * Slot view ids in display order; slot i shows the mask for the character at index i.
     */
    public int[] IDS =
            {
            R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5,
            R.id.text6};
    TextView[] textViews;
    public NewPayPwdPop1(Activity context) {
        this(context, null);
    }

    public NewPayPwdPop1(final Activity context, String jineStr) {
        this.context = context;

        View view_customer = LayoutInflater.from(context).inflate(R.layout.dialog_newpay, null);
        jineText = (TextView) view_customer.findViewById(R.id.jine);
        tvForgetPwd = (TextView) view_customer.findViewById(R.id.tvForgetPwd);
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

        // The delete key is last, at index 10.
        tvNums = new TextView[]{tvOne, tvTwo, tvThree, tvFour, tvFive, tvSix, tvSeven, tvEight, tvNine, tvZero, tvDel};


        if(jineStr==null){
            jineText.setVisibility(View.GONE);
        }else {
            jineText.setVisibility(View.VISIBLE);
            jineText.setText(jineStr);
        }

        textViews = new TextView[6];
        for (int i = 0; i < textViews.length; i++) {
            textViews[i] = (TextView) view_customer.findViewById(IDS[i]);
        }

        // Capacity 6 only sizes the buffer; the touch listener enforces the six-character limit.
        pwdBuilder=new StringBuilder(6);
        tvForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentP = new Intent(IdentityActivity.intentBuilder(context));
                // Saves the opener's class name in the shared static field; unlike NewPayPwdPop,
                // no legal-person extra is sent.
                MyApp.pwdCallbackClassName = context.getComponentName().getClassName();
                intentP.putExtra("mode", SetPwdActivity.FIND_MODE);
                context.startActivity(intentP);
                dismiss();
            }
        });

        for (int i = 0; i < tvNums.length; i++) {
            // Each listener keeps its key's index and reads that key's current label at touch
            // time.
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
            // Only ACTION_DOWN changes anything; ACTION_UP and every other action fall through
            // untouched.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_DOWN:
                    String num = tvNums[pos].getText().toString();
                    // A key with an empty label is ignored.
                    if (!num.equals("")) {
                        int currSize=pwdBuilder.length();
                        if (num.equals("删除")) {
                            if(currSize > 0) {
                                pwdBuilder.deleteCharAt(currSize - 1);
                                textViews[currSize - 1].setText(" ");
                            }
                        } else {
                            // Example: with "12345" held (currSize 5), pressing 6 appends it,
                            // masks slot index 5 and closes the popup. A press at length 6 is
                            // ignored.
                            if(currSize<6){
                                pwdBuilder.append(num);
                                textViews[currSize].setText("*");
                                if(currSize==5){
                                    NewPayPwdPop1.this.dismiss();
                                }
                            }
                        }
                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so the key view still handles it in its
            // own touch processing.
            return false;
        }
    }
    public String getPwd() {
        // May hold fewer than six characters if the popup was closed some other way.
        return pwdBuilder.toString();
    }
}
