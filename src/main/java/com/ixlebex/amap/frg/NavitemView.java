/*
 * One row of the navigation-app list. It inflates its layout into itself, and update fills the
 * icon and name from a NaviBean and shows the check image only for the selected bean.
 */
package com.ixlebex.amap.frg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlebex.amap.R;

public class NavitemView extends LinearLayout {
	private ImageView img, duigouImg;
	private TextView nameTV;

	public NavitemView(Context context) {
		super(context);
		View view = LayoutInflater.from(context)
				.inflate(R.layout.amap_item_choicenav, this);
		img = (ImageView) view.findViewById(R.id.img);
		nameTV = (TextView) view.findViewById(R.id.nameTV);
		duigouImg = (ImageView) view.findViewById(R.id.duigou);
	}

	public void update(NaviBean navibean) {
		img.setImageDrawable(navibean.icon);
		nameTV.setText(navibean.name);
		if (navibean.isSelect) {
			duigouImg.setVisibility(VISIBLE);
		} else {
			// INVISIBLE keeps the check image's space in the layout, so the name does not shift
			// when the selection changes.
			duigouImg.setVisibility(INVISIBLE);
		}
	}
}
