/*
 * Shows a full-screen popup keyboard for entering a seven-character Chinese vehicle plate. Seven
 * slot TextViews show the typed characters. Below them, parentLayout holds a keypad at index 0
 * that swaps between a province-abbreviation grid and a digits-and-letters grid. choiceString
 * holds the entered text, and its length decides which slot each tap fills. The constructor builds
 * both grids, optionally prefills an earlier plate and picks the starting grid; the watcher on the
 * first slot brings the province grid back whenever that slot empties, and the confirm button
 * hands the text to the DissmissListener only once it has seven characters.
 */
package com.telrazo.ixlebex.utl;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlebex.lib.R;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class CarNumPop extends PopupWindow {

    FlowLayout hanZiFlowLayout;
    FlowLayout numberFlowLayout;
    List<CarNumHead> hanZiHeadList;
    List<CarNumHead> numberHeadList;
    String[] hanZiContentArray;
    String[] numberContentArray;
    private ArrayList<String> numberList = new ArrayList<String>();
    TextView leftBtn, rightBtn;
    ImageView clearImage, closeImage;
    TextView textView1, textView2, textView3, textView4, textView5, textView6, textView7;
    LinearLayout parentLayout, bigParentLL;
    /**
     * TextView 控件数组
     */
    TextView[] textViewArray;

    /**
     * Side length in pixels of every square key; it is set in the constructor before the grids are
     * built, because setTextView sizes each key with it.
     */
    int width;
    /**
     * Characters entered so far, in slot order; its length is the index of the next free slot, and
     * neither the keypad nor the prefill lets it pass seven.
     */
    public StringBuffer choiceString;
    Context contexts;

    public CarNumPop() {
    }

    public CarNumPop(final Context contexts, String oldCarNo) {
        super();
        this.contexts = contexts;

        for (int i = 0; i < 10; i++) {
            numberList.add("" + i);
        }

        View rootView = LayoutInflater.from(contexts).inflate(R.layout.pop_car_num, null);
        findView(rootView);
        choiceString = new StringBuffer();
        // Takes 80dp and 2px off the width and divides the rest by six, e.g. if getWidthPx gives
        // 1080 and dip2px gives 240, width = (1080 - 240 - 2) / 6 = 139; this must run before
        // initHanZiLayout and initNumberLayout, which read it.
        width = (DimenTool.getWidthPx(contexts) - DimenTool.dip2px(contexts, 80) - 2) / 6;
        // Slot i shows character i of choiceString, so the order here must match the order of the
        // characters.
        textViewArray = new TextView[]{textView1, textView2, textView3, textView4, textView5, textView6, textView7};

        // Registered before the prefill below so that writing the first old character into
        // textView1 fires the watcher and makes the clear button visible.
        setTextListener(textView1, 0);

        // A previous plate is shown without its dashes, one character per slot, as far as the
        // slots reach. It also becomes the text that later taps append to.
        if (!TextUtils.isEmpty(oldCarNo)) {
            // E.g. "京A-12345" becomes "京A12345", seven characters for seven slots; a longer value
            // is cut to its first seven.
            oldCarNo = oldCarNo.replace("-", "");
            if (oldCarNo.length() > textViewArray.length) {
                oldCarNo = oldCarNo.substring(0, textViewArray.length);
            }
            choiceString.append(oldCarNo);
            for (int i = 0; i < oldCarNo.length(); i++) {
                textViewArray[i].setText(oldCarNo.substring(i, i + 1));
            }
        }

        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the last character: its slot is cleared first, while
                // choiceString.length() - 1 still points at it, and only then is choiceString
                // shortened. Clearing textView1 this way also fires its watcher, which puts the
                // province grid back.
                if (!choiceString.toString().equals("")) {
                    textViewArray[choiceString.length() - 1].setText("");
                    choiceString.deleteCharAt(choiceString.length() - 1);

                    if (choiceString.toString().equals("")) {
                        clearImage.setVisibility(View.GONE);
                    } else {
                        clearImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // choiceString can never hold more than seven characters, so this check accepts
                // exactly seven.
                if (choiceString.length() < 7) {
                    ToastUtl.showToast("车牌号位数不正确", contexts, 0);
                    return;
                }

                // The listener is optional; without one, a valid entry just closes the popup.
                if (listener != null) {
                    listener.popDismissEvent(choiceString.toString());
                }

                dismiss();
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 设置弹出窗体的View
        this.setContentView(rootView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // A view with a click listener consumes its own taps, so taps on empty parts of the panel
        // do nothing, while a tap handled by bigParentLL closes the popup without notifying the
        // listener.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        bigParentLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Both grids must exist before init and before any watcher or key tap swaps them in.
        initHanZiLayout();
        initNumberLayout();

        boolean isHanZi;
        // Uses the dash-stripped value, so a plate made only of dashes starts on the province grid
        // like an empty one; any prefilled plate starts on the digit/letter grid.
        if (TextUtils.isEmpty(oldCarNo)) {
            isHanZi = true;
        } else {
            isHanZi = false;
        }

        init(isHanZi);
    }

    public void findView(View v) {
        bigParentLL = (LinearLayout) v.findViewById(R.id.bigParentLL);
        parentLayout = (LinearLayout) v.findViewById(R.id.parent);
        textView1 = (TextView) v.findViewById(R.id.text1);
        textView2 = (TextView) v.findViewById(R.id.text2);
        textView3 = (TextView) v.findViewById(R.id.text3);
        textView4 = (TextView) v.findViewById(R.id.text4);
        textView5 = (TextView) v.findViewById(R.id.text5);
        textView6 = (TextView) v.findViewById(R.id.text6);
        textView7 = (TextView) v.findViewById(R.id.text7);
        clearImage = (ImageView) v.findViewById(R.id.clear);
        leftBtn = (TextView) v.findViewById(R.id.leftBtn);
        rightBtn = (TextView) v.findViewById(R.id.rightBtn);
        closeImage = (ImageView) v.findViewById(R.id.close);
    }

    /**
     * 文本框的监听事件
     *
     * @param textView
     */
    public void setTextListener(TextView textView, final int type) {
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the first slot gets this watcher (type 0). It empties only when the clear
                // button removes the last character; the grid at index 0 is then replaced by the
                // province grid, and the clear button is hidden.
                if (type == 0) {
                    if (textView1.getText().toString().trim().equals("")) {
                        // 省份简称
                        parentLayout.removeViewAt(0);
                        parentLayout.addView(hanZiFlowLayout, 0);
                        clearImage.setVisibility(View.GONE);
                    } else {
                        clearImage.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 显示车牌号选择弹出框
     *
     * @param rootView
     */
    public void show(View rootView, int Gravity, int x, int y) {
        this.showAtLocation(rootView, Gravity, x, y);
    }

    /**
     * Puts the starting grid at index 0 of parentLayout; every later swap removes index 0, so the
     * keypad must stay the first child.
     */
    public void init(boolean isHanZi) {
        if (isHanZi) {
            //汉字布局
            parentLayout.addView(hanZiFlowLayout, 0);
        } else {
            //数字布局
            parentLayout.addView(numberFlowLayout, 0);
        }
    }

    public void initHanZiLayout() {
        hanZiHeadList = new ArrayList<>();
        hanZiContentArray = new String[]{"京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪",
                "苏", "浙", "皖", "闽", "赣", "鲁", "豫", "鄂", "湘",
                "粤", "桂", "琼", "渝", "川", "贵", "云", "藏", "陕",
                "甘", "青", "宁", "新", "港", "澳", "台"};

        hanZiFlowLayout = new FlowLayout(contexts);

        setTextView(hanZiHeadList, hanZiContentArray, hanZiFlowLayout, 0);
    }

    /**
     * Builds one square key for each entry of contentArray into flowLayout; type 0 marks the
     * province grid and type 1 the digit/letter grid, and the click handler branches on it.
     */
    public void setTextView(List<CarNumHead> headList,
                            String[] contentArray, final FlowLayout flowLayout, final int type) {
        for (int i = 0; i < contentArray.length; i++) {
            CarNumHead carNumHead = new CarNumHead();
            // Every key starts unselected here, so only the else branch below applies at build
            // time.
            carNumHead.isSelected = false;
            carNumHead.content = contentArray[i];
            headList.add(carNumHead);
        }

        flowLayout.setHorizontalSpacing(DimenTool.dip2px(contexts, 2));
        flowLayout.setVerticalSpacing(DimenTool.dip2px(contexts, 2));
        flowLayout.setPadding(DimenTool.dip2px(contexts, 12), DimenTool.dip2px(contexts, 12), DimenTool.dip2px(contexts, 10), 0);

        for (int i = 0; i < headList.size(); i++) {
            FlowLayout.LayoutParams textWidth = new FlowLayout.LayoutParams(width, width);
            TextView textView = new TextView(contexts);
            textView.setText(headList.get(i).content);
            textView.setBackgroundResource(R.drawable.car_num_background);
            textView.setTextSize(17);
            textView.setLayoutParams(textWidth);
            // Keys are added in order to a new, empty layout, so the tag equals the key's child
            // index, which the click handler compares against.
            textView.setTag(i);
            textView.setGravity(Gravity.CENTER);

            if (headList.get(i).isSelected) {
                textView.setSelected(true);
                textView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                textView.setSelected(false);
                textView.setTextColor(Color.parseColor("#787878"));
            }

            // Gives press feedback: highlighted on down, plain on up. Returning false leaves the
            // event to the view, so the click still fires after up and then repaints the tapped
            // key as selected.
            textView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ((TextView) v).setBackgroundResource(R.drawable.car_num_head_select);
                            ((TextView) v).setTextColor(Color.parseColor("#ffffff"));
                            break;
                        case MotionEvent.ACTION_UP:
                            ((TextView) v).setTextColor(Color.parseColor("#787878"));
                            ((TextView) v).setBackgroundResource(R.color.white);
                            break;
                    }
                    return false;
                }
            });

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 0) {
                        // Highlights only the tapped key and writes its text to choiceString and
                        // the first slot; setting textView1 fires its watcher, which shows the
                        // clear button. This grid is shown only while choiceString is empty, so
                        // the appended character lands at index 0.
                        for (int j = 0; j < hanZiFlowLayout.getChildCount(); j++) {
                            TextView tv = (TextView) hanZiFlowLayout.getChildAt(j);
                            if (j == (Integer) v.getTag()) {
                                tv.setSelected(true);
                                String textContent = ((TextView) hanZiFlowLayout.getChildAt(j)).getText().toString();
                                choiceString.append(textContent);
                                textView1.setText(textContent);

                                tv.setTextColor(Color.parseColor("#ffffff"));
                                tv.setBackgroundResource(R.drawable.car_num_head_select);
                            } else {
                                tv.setSelected(false);
                                tv.setTextColor(Color.parseColor("#787878"));
                                tv.setBackgroundResource(R.color.white);
                            }
                        }

                        // Then moves on to the digit/letter grid for the remaining six characters.
                        parentLayout.removeViewAt(0);
                        parentLayout.addView(numberFlowLayout, 0);
                    } else {
                        // Ignores taps once all seven slots are filled; without this, the slot
                        // index below would run past the end of textViewArray.
                        if (choiceString.toString().length() >= 7) {
                            return;
                        }

                        for (int j = 0; j < numberFlowLayout.getChildCount(); j++) {
                            TextView tv = (TextView) numberFlowLayout.getChildAt(j);
                            if (j == (Integer) v.getTag()) {
                                tv.setSelected(true);
                                choiceString.append(tv.getText());
                                // The new length minus one is the slot just filled, e.g. after the
                                // fourth character the text goes to textViewArray[3].
                                textViewArray[choiceString.length() - 1].setText(tv.getText());

                                tv.setTextColor(Color.parseColor("#ffffff"));
                                tv.setBackgroundResource(R.drawable.car_num_head_select);
                            } else {
                                tv.setSelected(false);
                                tv.setTextColor(Color.parseColor("#787878"));
                                tv.setBackgroundResource(R.color.white);
                            }
                        }
                    }
                }
            });

            flowLayout.addView(textView);
        }
    }

    public void initNumberLayout() {
        numberHeadList = new ArrayList<>();
        numberContentArray = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
                "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
                "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "挂"};

        numberFlowLayout = new FlowLayout(contexts);
        setTextView(numberHeadList, numberContentArray, numberFlowLayout, 1);
    }

    /**
     * Per-key data used only while a grid is built; isSelected picks the starting colours of the
     * key.
     */
    public class CarNumHead {
        String content;
        boolean isSelected;
    }

    /**
     * Receives the finished plate from the confirm button; null means no callback.
     */
    DissmissListener listener;

    public void setListener(DissmissListener listener) {
        this.listener = listener;
    }

    public interface DissmissListener {
        void popDismissEvent(String carNum);
    }
}
