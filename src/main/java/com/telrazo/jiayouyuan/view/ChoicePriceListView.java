/*
 * Shows goods descriptions as centered text rows and, when a row is tapped, posts a PriceNameEvent
 * holding that row's GoodsDesc to the bus from BusProvider. Callers create it with newInstance and
 * then must call init with the list, which installs the click listener, hides dividers and
 * attaches the adapter that reads the list field.
 */
package com.telrazo.jiayouyuan.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrazo.jiayouyuan.bean.GoodsDesc;
import com.telrazo.ixlebex.utl.BusProvider;
import com.telrazo.ixlebex.utl.DimenTool;

import java.util.List;

public class ChoicePriceListView extends ListView {

	private ChoicePriceListView(Context context) {
		super(context);
	}

	private static int mytype=0;
	public List<GoodsDesc> list;

	/**
	 * The type goes into a static field, so every instance shares it and the last call wins.
	 */
	public static ChoicePriceListView newInstance(Context context,final int type) {
		ChoicePriceListView mListView = new ChoicePriceListView(context);
		mytype=type;
		return mListView;
	}

	public void init(final List<GoodsDesc> llist) {
		list = llist;
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PriceNameEvent event = new PriceNameEvent();
				// The position indexes the same list the adapter counts, so it matches the tapped
				// row.
				event.goodsDesc=list.get(position);
				BusProvider.getInstance().post(event);
			}
		});
		setDivider(getResources().getDrawable(android.R.color.transparent));
		setDividerHeight(0);
		setAdapter(new MyAdapter());
	}

	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Until init runs, the list is null and no rows are shown.
			if (list != null) {
				return list.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					DimenTool.dip2px(getContext(), 50));
			TextView textView;
			if (view == null) {
				textView = new TextView(getContext());
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
				textView.setGravity(Gravity.CENTER);
				textView.setPadding(0, DimenTool.dip2px(getContext(), 8), 0, DimenTool.dip2px(getContext(), 8));
				textView.setLayoutParams(param);
				textView.setTextColor(0xff333333);
				textView.setBackgroundColor(0xffffffff);
				// The view tags itself, so a recycled row gets its TextView back from getTag.
				textView.setTag(textView);
				view = textView;
			} else {
				textView = (TextView) view.getTag();
			}
			textView.setText(list.get(i).goodsdescname);
			return view;
		}
	}
	
	public static class PriceNameEvent{
		public GoodsDesc goodsDesc;
	}
}
