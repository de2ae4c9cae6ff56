/*
 * List row for one statistics period that shows totals from a Statistics bean and reports taps
 * together with its position. The owner sets the index and the listener. Once the views are bound,
 * afterView attaches a click handler that forwards both.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.jiayouyuan.bean.Statistics;

public class StatisticsItem extends LinearLayout {
    TextView time, realMoneyText, oilLitreText, gasText, refundText, countText;

    public interface ItemOnClickListener {
        void onClick(View view, int position);
    }

    ItemOnClickListener itemOnClickListener;
    /**
     * Position passed back on click; it stays 0 until setIndex is called.
     */
    int index;

    public static StatisticsItem build(Context context) {
        return StatisticsItem_.build(context);
    }

    public StatisticsItem(Context context) {
        super(context);
    }

    public void afterView() {
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks are ignored while no listener is set.
                if (itemOnClickListener != null) {
                    itemOnClickListener.onClick(v, index);
                }

            }
        });

    }

    public void setTime(String time) {
        // Null or empty text is skipped, so the previous time stays on screen.
        if (!TextUtils.isEmpty(time))
            this.time.setText(time);
    }

    public void setData(Statistics statistics) {
        // A null bean leaves every field showing its earlier values.
        if (statistics == null)
            return;
        realMoneyText.setText(statistics.realMoney);
        // Each pair is joined with a slash, e.g. values "120" and "4" give "120/4".
        oilLitreText.setText(statistics.oilActualincome + "/" + statistics.oildeal);
        gasText.setText(statistics.gasActualincome + "/" + statistics.gasdeal);
        refundText.setText(statistics.refundMoney + "/" + statistics.refundCount);
        countText.setText("交易笔数：" + statistics.oilTradeCount);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }

}
