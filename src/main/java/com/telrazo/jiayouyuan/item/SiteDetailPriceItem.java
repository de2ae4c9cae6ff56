/*
 * Displays one goods price: its description name, the on-sale price and the with-tax price, with
 * each price suffixed by 元.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.jiayouyuan.bean.GoodPrice;

public class SiteDetailPriceItem extends LinearLayout {

    TextView price2Text;
    TextView priceText;
    TextView priceNameText;

    public static SiteDetailPriceItem builder(Context context) {
        return SiteDetailPriceItem_.build(context);
    }

    public SiteDetailPriceItem(Context context) {
        super(context);
    }

    public void afterView() {

    }

    public void update(GoodPrice goodPrice) {
        // A null goodPrice leaves the texts unchanged; otherwise goodsdesc and currentprice must
        // both be non-null.
        if(goodPrice!=null){
            priceNameText.setText(goodPrice.goodsdesc.goodsdescname);
            // For example, an onsaleprice of 7.5 shows as "7.5元".
            priceText.setText(goodPrice.currentprice.onsaleprice+"元");
            price2Text.setText(goodPrice.currentprice.withtaxprice+"元");
        }
    }
}
