/*
 * A wallet bill row: update() fills a status label coloured by its text, the item type, a
 * formatted date and a signed amount, and hides the divider on the last row. The child views are
 * bound by the generated ElectronicAccountDetailItem_, so rows must come from build() before
 * update() is called; otherwise the view fields are still null.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.ixlebex.utl.TimeStamp;

/**
 * 钱包账单样式
 */
public class ElectronicAccountDetailItem extends LinearLayout {

    /**
     * Filled from colour resources by the generated subclass during construction.
     */
    int colorOrange;
    int colorRed;

    TextView tvState;
    TextView tvItemType;
    TextView tvDate;

    TextView tvMoney;
    View viewLine;


    public static ElectronicAccountDetailItem build(Context context) {
        return ElectronicAccountDetailItem_.build(context);
    }

    public ElectronicAccountDetailItem(Context context) {
        super(context);
    }

    public ElectronicAccountDetailItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void afterViews() {
    }

    public void update(String state, String itemtype, long time, int type, String money, boolean isOver) {

        // Passing true for the last row of a list drops its bottom divider.
        if (isOver) viewLine.setVisibility(GONE);
        else viewLine.setVisibility(VISIBLE);


        if (TextUtils.isEmpty(state))
            tvState.setVisibility(GONE);
        else {
            tvState.setVisibility(VISIBLE);
            tvState.setText(state);

            // Any other non-empty state falls back to the same green used for a successful trade.
            if ("处理中".equals(state)) {
                tvState.setTextColor(Color.parseColor("#2e8eff"));
            } else if ("交易成功".equals(state)) {
                tvState.setTextColor(Color.parseColor("#1cc466"));
            } else if ("交易失败".equals(state)) {
                tvState.setTextColor(Color.parseColor("#f35856"));
            } else {
                tvState.setTextColor(Color.parseColor("#1cc466"));
            }
        }


        tvItemType.setText(itemtype);

        // Integer division drops the sub-second part before TimeStamp gets the value, e.g.
        // 1700000000999 becomes 1700000000.
        TimeStamp _time = new TimeStamp(time / 1000);

        tvDate.setText(_time.toStringWithCustom("yyyy-MM-dd HH:mm:ss"));
        // Only type 1 gets "+￥"; any other type gets "-￥", so type 2 with "12.50" shows "-￥12.50".
        // Null or empty money shows a dash placeholder instead.
        if (!TextUtils.isEmpty(money))
            tvMoney.setText((type == 1 ? ("+￥") : ("-￥")) + money);
        else
            tvMoney.setText("——");
    }

}
