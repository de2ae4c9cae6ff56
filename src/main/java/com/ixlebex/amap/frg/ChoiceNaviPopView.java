/*
 * A popup that lists navigation apps and starts driving directions to one fixed destination. The
 * constructor shows an empty state when no beans are given; otherwise it binds the list through
 * MyAdapter. Tapping a row calls changeDuiGou so that only that bean is marked selected. Both
 * buttons post ClosePopEvent on the bus and pass each selected bean's package to toNav. The
 * zongshi button also saves that package under key "NAVI" in the "NAVI" preferences. toNav posts
 * ReShowPopEvent when launching fails, so a listener can show the popup again.
 */
package com.ixlebex.amap.frg;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlebex.amap.R;
import com.telrazo.ixlebex.utl.BusProvider;

import java.util.List;

public class ChoiceNaviPopView extends LinearLayout {
	private TextView titleTV;
	private ListView listView;
	private TextView zongshiTV, yiciTV;
	private TextView empTextView;

	public ChoiceNaviPopView(Context context) {
		super(context);
	}

	private List<NaviBean> beanList;

	public ChoiceNaviPopView(Context context, List<NaviBean> beanList,
			final double endLat, final double endLon) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.amap_choice_navi_view,
				this);
		titleTV = (TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.list);
		zongshiTV = (TextView) findViewById(R.id.zongshi);
		yiciTV = (TextView) findViewById(R.id.yici);
		empTextView = (TextView) findViewById(R.id.emptyTV);

		// A null or empty list takes this branch; beanList then stays null, and no adapter or
		// click listeners are set.
		if (beanList == null || beanList.isEmpty()) {
			titleTV.setText("失败!");
			listView.setVisibility(GONE);
			zongshiTV.setVisibility(GONE);
			yiciTV.setVisibility(GONE);
			empTextView.setVisibility(VISIBLE);
		} else {
			this.beanList = beanList;
			titleTV.setText("使用以下方式找到路线");
			myAdapter = new MyAdapter();
			listView.setAdapter(myAdapter);
			listView.setVisibility(VISIBLE);
			listView.setDividerHeight(0);
			listView.setDivider(null);
			empTextView.setVisibility(GONE);

			zongshiTV.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ClosePopEvent event = new ClosePopEvent();
					BusProvider.getInstance().post(event);
					// Every bean whose isSelect is true is saved and launched; if none is
					// selected, only the close event is posted.
					for (int i = 0; i < ChoiceNaviPopView.this.beanList.size(); i++) {
						NaviBean bean = ChoiceNaviPopView.this.beanList.get(i);
						if (bean.isSelect) {
							SharedPreferences sp = getContext()
									.getSharedPreferences("NAVI",
											Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("NAVI", bean.pkgName);
							// commit writes the preference synchronously before the navigation app
							// is started.
							editor.commit();
							toNav(getContext(), endLat, endLon, bean.pkgName);
						}
					}
				}
			});
			yiciTV.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ClosePopEvent event = new ClosePopEvent();
					BusProvider.getInstance().post(event);
					for (int i = 0; i < ChoiceNaviPopView.this.beanList.size(); i++) {
						NaviBean bean = ChoiceNaviPopView.this.beanList.get(i);
						if (bean.isSelect) {
							toNav(getContext(), endLat, endLon, bean.pkgName);
						}
					}
				}
			});
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int i,
						long id) {

					changeDuiGou(i);
				}
			});
		}

	}

	/**
	 * Clears every flag except the one at positon; e.g. position 1 of three beans gives false,
	 * true, false, and the refresh redraws the check marks.
	 */
	private void changeDuiGou(int positon) {
		for (int i = 0; i < this.beanList.size(); i++) {
			NaviBean bean = this.beanList.get(i);
			bean.isSelect = (positon == i);
		}
		myAdapter.notifyDataSetChanged();
	}

	private MyAdapter myAdapter;

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 for a null list, so the adapter is safe before any data is set.
			return beanList != null ? beanList.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			// Rows are bound straight from beanList in getView, so neither item lookup nor ids are
			// used.
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new NavitemView(getContext());
				// The row view stores itself as its tag, so a recycled convertView can be cast
				// back through getTag.
				convertView.setTag(convertView);
			}
			((NavitemView) convertView.getTag()).update(beanList.get(position));

			return convertView;
		}

	}

	/**
	 * Only the two package names below are handled; any other name does nothing. pkgName must not
	 * be null, because equals is called on it.
	 */
	public static void toNav(Context context, double endLat, double endLon,
			String pkgName) {
		if (pkgName.equals("com.baidu.BaiduMap")) {
			try {
				// Parses an intent URI that asks the Baidu map app for driving directions to
				// endLat,endLon.
				Intent intent = Intent
						.parseUri(
								"intent://map/direction?destination=latlng:"
										+ endLat
										+ ","
										+ endLon
										+ "|name:目的地&mode=driving&referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end",
								Intent.URI_INTENT_SCHEME);
				context.startActivity(intent);// 启动调用
			} catch (Exception e) {
				e.printStackTrace();
				ReShowPopEvent event = new ReShowPopEvent();
				BusProvider.getInstance().post(event);
			}
		} else if (pkgName.equals("com.autonavi.minimap")) {
			try {
				// Builds an androidamap viewMap URI that carries the destination coordinates as
				// lat and lon.
				StringBuffer stringBuffer = new StringBuffer("androidamap://viewMap?sourceApplication=appname").append(
								"&poiname=").append("目的地").append("&lat=")
						.append(endLat).append("&lon=").append(endLon)
						.append("&dev=").append(0).append("&zoom=")
						.append(9000);

				Intent intent = new Intent("android.intent.action.VIEW",
						Uri.parse(stringBuffer.toString()));

				// Restricting the intent to this package keeps other apps from handling the URI.
				intent.setPackage("com.autonavi.minimap");
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				ReShowPopEvent event = new ReShowPopEvent();
				BusProvider.getInstance().post(event);
			}
		}
	}

	public static class ReShowPopEvent {

	}

	public static class ClosePopEvent {

	}
}
