/*
 * Row view for one site's totals. updateItem writes the name, count, income and frozen money into
 * TextViews that StatisticsSiteItem_ binds, so create it with build.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class StatisticsSiteItem extends RelativeLayout {


    TextView tvSiteName;
    TextView tvTotalCount;
    TextView tvTotalIncome;
    TextView tvtotalFreezemoney;

    public StatisticsSiteItem(Context context) {
        super(context);
    }

    public StatisticsSiteItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static StatisticsSiteItem build(Context context) {
        return StatisticsSiteItem_.build(context);
    }

    public void afterViews() {
    }

    public void updateItem(String siteName, String totalCount, String totalIncome, String freezemoney) {
        tvSiteName.setText(siteName);
        // The count is shown unchanged, while both money values get a 元 suffix, e.g. "250" becomes
        // "250元".
        tvTotalCount.setText(totalCount);
        tvTotalIncome.setText(totalIncome + "元");
        tvtotalFreezemoney.setText(freezemoney + "元");
    }
}
