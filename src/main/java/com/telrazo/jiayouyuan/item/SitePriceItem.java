/*
 * Displays one price row with the on-sale, market and with-tax prices, each suffixed by 元, plus a
 * state description. The colour of that description depends on state.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.jiayouyuan.bean.GoodPrice;

public class SitePriceItem extends LinearLayout {

    TextView priceNameText;
    TextView priceText;
    TextView price1Text;
    TextView price2Text;
    TextView statusText;

    public static SitePriceItem builder(Context context) {
        return SitePriceItem_.build(context);
    }

    public SitePriceItem(Context context) {
        super(context);
    }

    public void afterView() {

    }

    public void update(GoodPrice goodPrice) {

        // There is no null check, so goodPrice, goodsdesc and currentprice must all be non-null.
        priceNameText.setText(goodPrice.goodsdesc.goodsdescname);
        priceText.setText(goodPrice.currentprice.onsaleprice+"元");
        price1Text.setText(goodPrice.currentprice.marketprice+"元");
        price2Text.setText(goodPrice.currentprice.withtaxprice+"元");
        statusText.setText(goodPrice.statedesc);
        // Only state 1 takes the first colour; every other value takes the second.
        if(goodPrice.state == 1)
            statusText.setTextColor(0xFF2E8EFF);
        else
            statusText.setTextColor(0xFFFF9900);
    }
}
