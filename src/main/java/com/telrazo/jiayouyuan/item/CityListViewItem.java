/*
 * City list row. Its text and divider colours mark the selected city, and its text size is smaller
 * on low screen sizes.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;

public class CityListViewItem extends RelativeLayout {

    public static CityListViewItem build(Context context) {
        return CityListViewItem_.build(context);
    }

    public CityListViewItem(Context context) {
        super(context);
    }

    TextView tvCityName;
    View divider;



    public void update(String itemName,boolean isSelected,boolean screenSizeLow){
       this.tvCityName.setText(itemName);
       this.tvCityName.setTextColor(getResources().getColor(isSelected?R.color.theme_color : R.color.normal_txt_color));
        this.divider.setBackgroundColor(getResources().getColor(isSelected?R.color.theme_color : R.color.city_divider_line));
        // Example: screenSizeLow true gives 14 dip text; false gives 16 dip.
        this.tvCityName.setTextSize(TypedValue.COMPLEX_UNIT_DIP , screenSizeLow?14:16);
    }


    /**
     * Empty hook that runs right after the child views are bound.
     */
    public void afterView(){

    }
}
