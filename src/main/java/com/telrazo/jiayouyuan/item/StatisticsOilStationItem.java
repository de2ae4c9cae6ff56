/*
 * Row view that summarises one station detail record: date, trade count, fuel volume and name,
 * frozen money and total money. Its TextView fields are set when StatisticsOilStationItem_ binds
 * the layout, so update needs an instance from build.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.jiayouyuan.request.QueryStationDetailRequest;

public class StatisticsOilStationItem extends LinearLayout {

    TextView tvDate;
    TextView tvNums;
    TextView tvMoney;
    TextView tvFrozenMoney;
    TextView tvOilNums;
    TextView tvOilName;

    public static StatisticsOilStationItem build(Context context) {
        return StatisticsOilStationItem_.build(context);
    }

    public StatisticsOilStationItem(Context context) {
        super(context);
    }

    public StatisticsOilStationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void afterViews() {
    }


    public void update(QueryStationDetailRequest.StationDetail detail) {
        tvDate.setText(detail.completeTime);
        // E.g. sumCount 3 shows as "共3笔". The unit follows sumNum with no space, and className +
        // "" turns the value into text.
        tvNums.setText("共" + detail.sumCount + "笔");
        tvOilNums.setText(detail.sumNum + detail.unit);
        tvOilName.setText(detail.className + "");
        tvFrozenMoney.setText(detail.sumFreezePrice + "元");
        tvMoney.setText(detail.sumPrice + "元");
    }
}
