/*
 * Builds a three-column region picker. Provinces go in the first list, their child regions in the
 * second and, where they exist, the children of the chosen second-level region in the third, all
 * read through the city DAO from NewCityDBHelper. The constructor inflates the layout and wires up
 * the location row. afterView must then run to add history chips, turn an initial city into
 * city1/city2/city3, fill the lists and attach click handlers. MyAdapter highlights a row by
 * comparing its entry by reference with city1, city2 or city3. Choices go to the
 * SelectCityListener, and the location label is filled by calling setCurrentLocation after
 * GetNowCityService is started.
 */
package com.telrazo.jiayouyuan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.bean.City;
import com.telrazo.jiayouyuan.db.NewCity;
import com.telrazo.jiayouyuan.db.NewCityDBHelper;
import com.telrazo.jiayouyuan.item.CityListViewItem;
import com.telrazo.jiayouyuan.item.ProvinceListViewItem;
import com.telrazo.jiayouyuan.service.GetNowCityService;
import com.telrazo.ixlebex.utl.BusProvider;
import com.telrazo.ixlebex.utl.DimenTool;

import java.util.List;

@SuppressLint("NewApi")
public class CityListView extends LinearLayout {

	public ListView listView1, listView2, listView3;
	SelectCityListener listener;
	int width;
	/**
	 * These back the three columns. init1, init2 and init3 can insert head entries (location
	 * placeholder, parent province, parent city), so a click position indexes these lists
	 * directly, head included.
	 */
	List<NewCity> citys1, citys2, citys3;
	/**
	 * This is the current selection in each column, compared by reference rather than equality in
	 * click handlers and MyAdapter.
	 */
	NewCity city1, city2, city3;
	/**
	 * When true, the second column starts with the selected province itself, labelled as the whole
	 * province, so the default second selection is index 1.
	 */
	boolean hasProvice = false;
	/**
	 * Set when a third of the screen width is 160 px or less, and passed to the item views.
	 */
	boolean is480 = false;
	/**
	 * True while the location entry at position 0 of the first list is the active choice. While it
	 * is, columns two and three stay hidden.
	 */
	private boolean isFirstItemClicked = true;
	private LinearLayout historyLayout;
	private RelativeLayout rlLocation;
	private ImageView ivRefreshLocation;
	private TextView tvLocation;
	private LinearLayout llListAll;
	private boolean isStartLocation;
	private City currCity;
	boolean hasCity;

	public CityListView(Context context, boolean isStartLocation) {
		this(context, isStartLocation, 0);

	}

	public CityListView(final Context context, boolean isStartLocation, int height) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_city_list, this, true);
		listView1 = (ListView) view.findViewById(R.id.list1);
		listView2 = (ListView) view.findViewById(R.id.list2);
		listView3 = (ListView) view.findViewById(R.id.list3);
		historyLayout = (LinearLayout) view.findViewById(R.id.historyRl);

		this.isStartLocation = isStartLocation;
		rlLocation = (RelativeLayout) view.findViewById(R.id.rl_location);
		tvLocation = (TextView) view.findViewById(R.id.tv_location);
		ivRefreshLocation = (ImageView) view.findViewById(R.id.iv_refresh_location);
		llListAll = (LinearLayout) view.findViewById(R.id.llListAll);

		// A height of zero or less keeps the layout's own height. A positive value forces the list
		// container to that many pixels.
		if (height > 0) {
			LayoutParams lp = (LayoutParams) llListAll.getLayoutParams();
			lp.height = height;
			llListAll.setLayoutParams(lp);
		}

		tvLocation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String location = tvLocation.getText().toString();
				// Taps are ignored while the label is empty or shows the locating or failure text,
				// so only a resolved location can be chosen.
				if (TextUtils.isEmpty(location) || "定位中".equals(location) || "定位失败".equals(location)) {
					return;
				}

				if (currCity == null) {
					return;
				}
				// Copies the located City into a NewCity. The string regionCode is parsed as a
				// long, and regionName is preferred over nickName for both name fields.
				NewCity city = new NewCity();
				if (!TextUtils.isEmpty(currCity.regionCode)) {
					city.regionCode = Long.parseLong(currCity.regionCode);
				}
				if (!TextUtils.isEmpty(currCity.regionName)) {
					city.nickName = currCity.regionName;
					city.regionName = currCity.regionName;
				} else if (!TextUtils.isEmpty(currCity.nickName)) {
					city.nickName = currCity.nickName;
					city.regionName = currCity.nickName;
				}
				city.latitude = currCity.latitude;
				city.longitude = currCity.longitude;

				listener.select(city);
			}
		});

		ivRefreshLocation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both controls stay disabled until setCurrentLocation turns them back on, which
				// stops repeated service starts while a locate is in progress.
				startLocateAnim();
				Intent getNowCityIntent = new Intent(getContext(), GetNowCityService.class);
				getContext().startService(getNowCityIntent);
				tvLocation.setClickable(false);
				ivRefreshLocation.setClickable(false);
			}

		});

		if (!isStartLocation) {
			rlLocation.setVisibility(GONE);
		}

	}

	private void startLocateAnim() {
		// Makes one full turn about the icon's centre every 800 ms and repeats until
		// setCurrentLocation calls clearAnimation.
		RotateAnimation rotate = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator lin = new LinearInterpolator();
		rotate.setInterpolator(lin);
		rotate.setFillAfter(false);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setDuration(800);
		ivRefreshLocation.setAnimation(rotate);
		rotate.start();
	}

	public void setSelectCityListener(SelectCityListener sl) {
		this.listener = sl;
	}

	/**
	 * Builds one history chip 28 dp tall with a 15 dp right margin. Tapping it reports the city
	 * straight to the listener and leaves the columns unchanged.
	 */
	private TextView getHistoryCityTextView(final NewCity city) {
		TextView tv = new TextView(getContext());
		tv.setText(city.regionName);
		tv.setTextColor(0xff666666);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		tv.setBackgroundResource(R.drawable.last_city_selector);
		tv.setPadding(DimenTool.dip2px(getContext(), 10), DimenTool.dip2px(getContext(), 5), DimenTool.dip2px(getContext(), 10), DimenTool.dip2px(getContext(), 5));
		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, DimenTool.dip2px(getContext(), 28));
		lp.rightMargin = DimenTool.dip2px(getContext(), 15);
		tv.setLayoutParams(lp);
		tv.setGravity(Gravity.CENTER);

		tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (listener != null) {
					listener.select(city);
				}

			}
		});

		return tv;

	}

	public void afterView(final boolean hasQuanguo, final boolean hasProvice_, NewCity initCity) {
		// Defaults to a whole-city head row in the third column and a visible history strip.
		afterView(hasQuanguo,hasProvice_,true,initCity,true);
	}


	// Region codes whose child cities are shown directly in the second list
	public static long[] C0 = {
			11L,
			12L,
			31L,
			50L,
			71L,
			81L,
			82L
	};

	/**
	 * Does a linear scan of C0, so 31 gives true and 32 gives false.
	 */
	public static boolean contains(long regionCode) {
		for (int i = 0; i < C0.length; i++) {
			if (regionCode == C0[i]) {
				return true;
			}
		}

		return false;
	}

	public void afterView(final boolean hasQuanguo, final boolean hasProvice_,final boolean hasCity_, NewCity initCity, boolean isHistory) {
		hasProvice=hasProvice_;
		hasCity=hasCity_;
		if(isHistory){
			// Puts a code-0 nationwide entry in front of the history chips. Code 0 is later
			// reported directly instead of being expanded.
			List<NewCity> citys=NewCityDBHelper.getHistoryCitys(getContext(),hasProvice_);
			if(hasQuanguo){
				NewCity city=new NewCity();
				city.regionCode = 0L;
				city.regionName = "全国";
				city.nickName = "全国";
				city.regionLevel = "";
				citys.add(0, city);
			}
			if(citys!=null&&!citys.isEmpty()){
				for (int i = 0; i < citys.size(); i++) {
					historyLayout.addView(getHistoryCityTextView(citys.get(i)));
				}
			}
		}else{
			historyLayout.setVisibility(GONE);
		}


		listView1.setCacheColorHint(0xffffffff);
		// Walks up from the initial city. With three levels, city1 is the grandparent, city2 the
		// parent and city3 the city, except under a C0 grandparent, where city2 and city3 both
		// point to the city. With two levels, city1 is the parent and city2 the city. With one
		// level, only city1 is set.
		if (initCity != null && initCity.regionCode != 0) {
			NewCity cit = NewCityDBHelper.getDaoSession(getContext()).getCityDao().getCity(initCity.regionCode);
			if (cit != null && cit.parentCode != 0) {
				NewCity cit2 = NewCityDBHelper.getDaoSession(getContext()).getCityDao().getParentCity(cit.parentCode);
				if (cit2 != null && cit2.parentCode != 0) {
					NewCity cit0 = NewCityDBHelper.getDaoSession(getContext()).getCityDao().getParentCity(cit2.parentCode);

					if (contains(cit0.regionCode)) {
						city1 = cit0;
						city2 = cit;

						city3 = cit;
					} else {
						city1 = cit0;
						city2 = cit2;
						city3 = cit;
					}
				} else {
					city1 = cit2;
					city2 = cit;
					city3 = null;
				}
			} else {
				city1 = cit;
			}
		}
		// For example, a 480 px screen gives 160, which sets is480, while a 720 px screen gives
		// 240, which does not.
		int width_ = DimenTool.getWidthPx(getContext());
		width = width_ / 3;
		if (width <= 160) {
			is480 = true;
		}
		citys1 = NewCityDBHelper.getDaoSession(getContext()).getCityDao().getProvince();
		
		if (citys1 != null && citys1.size() > 0) {
			init1(citys1);
			// init1 may already have set city1 to the location placeholder. Otherwise, with no
			// initial city, the first province is selected.
			if (city1 == null) {
				city1 = citys1.get(0);
			}
			citys2 = NewCityDBHelper.getDaoSession(getContext()).getCityDao().getChildCity(city1.regionCode);
			// Under a C0 code, the second column shows the first child's own children appended
			// after the direct children. The third column is then hidden.
			if(contains(city1.regionCode)){
				if (city2 == null) {
					city2 = citys2.get(0);
				}
				
				if(city2!=null){
					List<NewCity> cits=NewCityDBHelper.getDaoSession(getContext()).getCityDao().getChildCity(citys2.get(0).regionCode);
					citys2.addAll(cits);
					init2(citys2);
					citys3=null;
					hide3();
				}			
				
			}else{
				if (citys2 != null && citys2.size() > 0) {
					init2(citys2);
					if (city2 == null) {
						// When hasProvice is set, index 0 is the province that init2 inserted, so
						// the default skips to the first real child.
						city2 = citys2.get(hasProvice ? 1 : 0);
					}
					
					citys3 = NewCityDBHelper.getDaoSession(getContext()).getCityDao().getChildCity(city2.regionCode);
					if (citys3 != null && citys3.size() > 0 ) {
						init3(citys3);
					}
					}
			}
		}

		// In location mode with the placeholder active, only the first column and the location row
		// are shown, and locating starts at once.
		if (isStartLocation) {
			if (isFirstItemClicked) {
				listView2.setVisibility(View.GONE);
				listView3.setVisibility(View.GONE);
				rlLocation.setVisibility(View.VISIBLE);
				ivRefreshLocation.performClick();				
			}
		} else {
			rlLocation.setVisibility(View.GONE);
		}
		listView1.setOnItemClickListener(new OnItemClickListener() {
			@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Tapping the location entry hides columns two and three, shows the location row
				// and posts ControlLocationLayoutShowOrNot(true) on the bus. It also restarts
				// locating when the label still shows the locating text.
				if (position == 0 && isStartLocation) {
					isFirstItemClicked = true;
					rlLocation.setVisibility(View.VISIBLE);
					listView2.setVisibility(View.GONE);
					listView3.setVisibility(View.GONE);
					
					city1=citys1.get(position);
					((BaseAdapter)listView1.getAdapter()).notifyDataSetChanged();
					
					BusProvider.getInstance().post(new ControlLocationLayoutShowOrNot(true));
					// An empty label is first set to the locating text so that the next check
					// starts a refresh.
					if (TextUtils.isEmpty(tvLocation.getText())) {
						tvLocation.setText("定位中");
					}
					if ("定位中".equals(tvLocation.getText().toString())) {
						ivRefreshLocation.performClick();
					}
					
					return;
				}else {
					isFirstItemClicked = false;
					rlLocation.setVisibility(View.GONE);
					listView2.setVisibility(View.VISIBLE);
					if(isStartLocation){
						BusProvider.getInstance().post(new ControlLocationLayoutShowOrNot(false));
					}
				}
				
				NewCity city = citys1.get(position);
				// Re-tapping the current province does nothing.
				if (city == city1) {
					return;
				} else {
					city1 = city;
					if(hasProvice_){
						city2=city;
					}
				}

				city1 = citys1.get(position);
				// Code 0, the nationwide entry, is reported as a final choice without loading
				// children.
				if (city1.regionCode == 0) {
					if (listener != null) {
						listener.select(city1);
					}
				} else {
					citys2 = NewCityDBHelper.getDaoSession(getContext()).getCityDao().getChildCity(city1.regionCode);
					if(contains(city1.regionCode)){
						
						city2 = citys2.get(0);
						if (city2!=null) {
							List<NewCity> cits=NewCityDBHelper.getDaoSession(getContext()).getCityDao().getChildCity(city2.regionCode);
							citys2.addAll(cits);
							init2(citys2);
							citys3=null;
							hide3();
						}
					}else{
						if (citys2 != null && citys2.size() > 0) {
							init2(citys2);
							city2 = citys2.get(hasProvice ? 1 : 0);
							citys3 = NewCityDBHelper.getDaoSession(getContext()).getCityDao().getChildCity(city2.regionCode);
							// The third column is hidden first and shown again by init3 only when
							// the new second selection has children.
							hide3();
							if (citys3 != null && citys3.size() > 0) {
								init3(citys3);
							}						
						}
					}
					
					((BaseAdapter) listView1.getAdapter()).notifyDataSetChanged();
				}
	         }
		});
		listView2.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A newly tapped row becomes both city2 and city3, so it is highlighted in the
					// second column and compared as the pending final choice.
					NewCity city=citys2.get(position);
					if(city!=city2){
						city2=city3=city;
					}

					// city2 equals city1 only when the province head row that init2 inserted is
					// tapped. In that case the whole province is reported.
					if (city2 == city1) {
						if (listener != null) {
							listener.select(city2);
						}
					} else {
						// Entries in the second column under a C0 province are final choices and
						// never open a third column.
						if(contains(city1.regionCode)){
							if (listener != null) {
								listener.select(city2);
							}	
						} else{
							citys3 = NewCityDBHelper.getDaoSession(getContext()).getCityDao().getChildCity(city2.regionCode);

							// A region with no children is reported at once. Otherwise its
							// children open in the third column.
							if (citys3 == null || citys3.size() == 0) {
								hide3();
								listener.select(city2);
							} else {
								init3(citys3);
							}
						}
					}
					((BaseAdapter) listView2.getAdapter()).notifyDataSetChanged();
				}
			});

		listView3.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				city3 = citys3.get(position);
				if (listener != null) {
					listener.select(city3);
				}
			}
		});
	}

	/**
	 * Returns the entry in cits whose code equals getC0D0(code), or null if there is none.
	 */
	public static NewCity getD0City(List<NewCity> cits, long code) {
		long regionCode = getC0D0(code);
		for (int i = 0; i < cits.size(); i++) {
			if (cits.get(i).regionCode == regionCode) {
				return cits.get(i);
			}
		}

		return null;
	}

	public static long getC0D0(long regionCode) {
		// For example, 11 gives 11 × 10000 + 100 = 110100.
		return regionCode * 10000 + 100;
	}

	public void setIsFirstItemClicked(boolean bool) {
		this.isFirstItemClicked = bool;
	}

	/**
	 * Bus event posted from the first column: true when the location entry is chosen, false when
	 * another province is chosen in location mode.
	 */
	public class ControlLocationLayoutShowOrNot {
		public boolean isSetFirstChecked;
		public ControlLocationLayoutShowOrNot(boolean isSetFirstChecked){
			this.isSetFirstChecked=isSetFirstChecked;
		}
	}

	/**
	 * In location mode, prepends a placeholder that has only a nickname. While the location entry
	 * is active, that placeholder becomes city1.
	 */
	private void init1(List<NewCity> cList) {
		citys1 = cList;
		if(isStartLocation){
			NewCity city = new NewCity();
			city.setNickName("定位");
			citys1.add(0, city);
			if (isFirstItemClicked) {
				city1 = city;
			}
		}
		MyAdapter adapter = new MyAdapter(citys1, 0);
		listView1.setAdapter(adapter);
		// After 30 ms, scrolls to one row past the selected province, or onto it when it is last,
		// so the selection comes into view.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				for(int i = 0; i < citys1.size(); i++){
					NewCity cit = citys1.get(i);
					if(city1 == cit){
						int index = i < citys1.size() - 1 ? i + 1:i;
						listView1.smoothScrollToPosition(index);
						break;
					}
				}
			}
		}, 30);
	}

	/**
	 * When hasProvice is set, prepends the selected province as a head row, except under a C0
	 * code.
	 */
	private void init2(List<NewCity> cList) {
		citys2 = cList;
		if (hasProvice) {
			
			if(contains(city1.regionCode)){
				
			} else{
				citys2.add(0, city1);
			}
		}

		MyAdapter adapter = new MyAdapter(citys2, 1);
		listView2.setAdapter(adapter);
	}

	private void init3(List<NewCity> cList) {
		listView3.setVisibility(VISIBLE);
		citys3 = cList;
		// When hasCity is set, city2 is prepended as the whole-city head row.
		if(hasCity){
			citys3.add(0, city2);
		}
		MyAdapter adapter = new MyAdapter(citys3, 2);
		listView3.setAdapter(adapter);
	}
	private void hide3(){
		listView3.setVisibility(GONE);
	}
	/**
	 * One adapter class serves all three columns, with index 0, 1 or 2 picking the column. getItem
	 * returns null and getItemId returns 0, so the click handlers read their own lists by
	 * position.
	 */
	public class MyAdapter extends BaseAdapter {

		public int index;
		List<NewCity> citys;

		public MyAdapter(List<NewCity> cit, int index) {
			this.citys = cit;
			this.index = index;
		}

		@Override
		public int getCount() {
			return citys.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NewCity city = citys.get(position);
			String info = city.nickName;
			// Head-row labels follow the insertion rules of init2 and init3: the whole-province
			// text in column 1, only where a province was prepended, and the whole-city text in
			// column 2.
			if ((index == 1 && position == 0 && hasProvice && !contains(city1.regionCode))) {
				info = "全省";
			}
			if ((index == 2 && position == 0 && hasCity)) {
				info = "全市";
			}

			// Column 0 uses ProvinceListViewItem and marks position 0 as the location entry in
			// location mode. The other columns use CityListViewItem, with the highlight taken from
			// city2 or city3.
			if(index == 0){
				if (convertView == null) {
					convertView  = ProvinceListViewItem.build(CityListView.this.getContext());
				}
				((ProvinceListViewItem)convertView).update(info, city == city1, is480, isStartLocation&&position == 0);
				return convertView;
			}else{
				if (convertView == null) {
					convertView  = CityListViewItem.build(CityListView.this.getContext());
				}
				CityListViewItem item = (CityListViewItem)convertView;
				if(index == 1){
					item.update(info, city == city2, is480);
				}else if(index == 2){
					item.update(info, city == city3, is480);
				}
				return convertView;
			}		}

	}

	public interface SelectCityListener {
		void select(NewCity item);
	}

	/**
	 * Maps a level code to its "whole" label. Any code not listed gives the unlimited text.
	 */
	private String getLevelName(String level) {
		if (level.equals("c0"))
			return "全省";
		else if (level.equals("d1"))
			return "全市";
		else if (level.equals("d0"))
			return "全市";
		else if (level.equals("d2"))
			return "全区";
		else if (level.equals(""))
			return "全国";
		return "不限";
	}

	/**
	 * Names containing 省 or 市 lose their last character, names containing 区 keep their first two,
	 * and other names longer than two characters become the first two plus "...".
	 */
	public String dealRegionName(String regionName) {

		String name;
		if (regionName.contains("省") || regionName.contains("市")) {
			name = regionName.substring(0, regionName.length() - 1);
		}else if (regionName.contains("区")) {
			name = regionName.substring(0, 2);
		} else if (regionName.equals("不限")){
			name = regionName;
		}else{
			if (regionName.length() > 2) {
				name = regionName.substring(0, 2) + "...";
			} else {
				name = regionName.substring(0, 2);
			}
		}

		return name;
	}

	/**
	 * A null city shows the failure text and keeps the previous currCity. After one second, both
	 * controls are re-enabled and the spin stops.
	 */
	public void setCurrentLocation(City city) {
		if (city == null) {
			tvLocation.setText("定位失败");
		} else {
			tvLocation.setText(city.regionName);
			currCity = city;
		}

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				tvLocation.setClickable(true);
				ivRefreshLocation.setClickable(true);
				ivRefreshLocation.clearAnimation();
			}
		}, 1000);

	}

}
