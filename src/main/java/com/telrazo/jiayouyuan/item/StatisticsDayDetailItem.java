/*
 * Row view for one order, showing its time, a tax tag, fuel type, unit price, volume and amount.
 * Its TextView fields are filled only when StatisticsDayDetailItem_ binds the layout, so instances
 * should come from build.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.ixlebex.utl.TimeStamp;

public class StatisticsDayDetailItem extends LinearLayout {

    TextView tvTime;
    TextView tvHasTax;
    TextView tvOilType;
    TextView tvPrice;
    TextView tvVolume;
    TextView tvMoney;

    public static StatisticsDayDetailItem build(Context context) {
        return StatisticsDayDetailItem_.build(context);
    }

    public StatisticsDayDetailItem(Context context) {
        super(context);
    }

    public StatisticsDayDetailItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void afterViews(){}

    // time is in milliseconds; TimeStamp takes seconds
    public void update(long time, boolean isTax, String typeName, String price, String orderLitre, String orderMoney, String unit) {
        // Integer division drops the sub-second part, e.g. 1699999 ms becomes 1699 s.
        TimeStamp timeStamp = new TimeStamp(time / 1000);
        tvTime.setText(timeStamp.toStringByTime());
        if (isTax) {
            tvHasTax.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the tag takes no space when isTax is false.
            tvHasTax.setVisibility(View.GONE);
        }
        tvOilType.setText(typeName);
        // E.g. price "7.5" and unit "L" give "7.5元/L"; the same unit also follows the volume.
        tvPrice.setText(price + "元/" + unit);
        tvVolume.setText(orderLitre + unit);
        tvMoney.setText(orderMoney + "元");

    }
}
