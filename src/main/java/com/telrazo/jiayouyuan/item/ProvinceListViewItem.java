/*
 * Renders one province entry. update sets the name and text size, shows the locate icon only for
 * the user's location, and picks background and text colours by whether the entry is the current
 * province. The views come from ProvinceListViewItem_, which build returns.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;

public class ProvinceListViewItem extends LinearLayout{

	ImageView ivLocateIcon;
	TextView tvProvinceName;
	
	public static ProvinceListViewItem build(Context context) {
        return ProvinceListViewItem_.build(context);
    }
	

	
	public ProvinceListViewItem(Context context) {
		super(context);
	}

    public void afterView() {

    }
	
	public void update(String provinceName,boolean currentProvince,boolean isXiaoMi,boolean isMyLocation){
		// The size is 14 dip when isXiaoMi is true and 16 dip otherwise.
		tvProvinceName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isXiaoMi?14:16);
		tvProvinceName.setText(provinceName);
		ivLocateIcon.setVisibility(isMyLocation?View.VISIBLE:View.GONE);
		// Both branches set the background and the text colour, so a view that is reused for
		// another province takes on the new state fully.
		if(currentProvince){
			setBackgroundColor(getResources().getColor(R.color.white));
			tvProvinceName.setTextColor(getResources().getColor(R.color.theme_color));
		}
		else{
			setBackgroundColor(getResources().getColor(R.color.previous_city_bg));
			tvProvinceName.setTextColor(getResources().getColor(R.color.normal_txt_color));
		}
	}
}
