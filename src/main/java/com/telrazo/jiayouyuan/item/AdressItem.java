/*
 * List row for address picking with three display modes: a full address point, a first row that
 * shows only an address, and a filter option whose name is coloured when selected. Each mode sets
 * the check mark's visibility from a selected flag.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.site.ChooseDetailAddressActivity;

public class AdressItem extends LinearLayout {
    TextView nameTextView;
    TextView descripteTextView;
   ImageView ivGouxuan;

    public AdressItem(Context context){
        super(context);
    }


    public static AdressItem build(Context context) {
        return AdressItem_.build(context);
    }

    //更新Item
    public void update(ChooseDetailAddressActivity.AddressPoint mAddressPoint){
        this.nameTextView.setText(mAddressPoint.name);
        this.descripteTextView.setText(mAddressPoint.address);
        this.descripteTextView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the mark's space, so the text does not shift as the
        // check toggles.
        this.ivGouxuan.setVisibility(mAddressPoint.isChecked?View.VISIBLE:View.INVISIBLE);
    }

    public void updateFirstItem(ChooseDetailAddressActivity.AddressPoint mAddressPoint){
        // The address goes into the name field here, and the description line is taken out of the
        // layout.
        this.nameTextView.setText(mAddressPoint.address);
        this.descripteTextView.setVisibility(View.GONE);
        this.ivGouxuan.setVisibility(mAddressPoint.isChecked?View.VISIBLE:View.INVISIBLE);
    }

    public void updateFilterCondition(String filterName, boolean isSelected){
        this.nameTextView.setText(filterName);
        this.descripteTextView.setVisibility(View.GONE);
        this.ivGouxuan.setVisibility(isSelected?View.VISIBLE:View.INVISIBLE);
        this.nameTextView.setTextColor(getResources().getColor(isSelected?R.color.theme_color:R.color.normal_txt_color));
    }


}
