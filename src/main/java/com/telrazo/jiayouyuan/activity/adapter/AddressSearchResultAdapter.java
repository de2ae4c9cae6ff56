/*
 * Feeds a ListView of address search results: each row is an AdressItem view, and row 0 is drawn
 * by updateFirstItem instead of update. The list reference can be swapped through setListPoi, and
 * a null list shows no rows.
 */
package com.telrazo.jiayouyuan.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telrazo.jiayouyuan.activity.site.ChooseDetailAddressActivity;
import com.telrazo.jiayouyuan.item.AdressItem;

import java.util.ArrayList;

public class AddressSearchResultAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ChooseDetailAddressActivity.AddressPoint> listPoi;

    /**
     * Only replaces the reference; callers must call notifyDataSetChanged to redraw.
     */
    public void setListPoi(ArrayList<ChooseDetailAddressActivity.AddressPoint> listPoi) {
        this.listPoi = listPoi;
    }

    public AddressSearchResultAdapter(ArrayList<ChooseDetailAddressActivity.AddressPoint> lisPoi, Context context) {
        this.listPoi = lisPoi;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listPoi == null ? 0 : listPoi.size();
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
        AdressItem  adressItem;
        if (convertView == null) {
            adressItem = AdressItem.build(context);
            // The row view is its own tag, so recycled views are cast back from getTag without a
            // separate holder.
            adressItem.setTag(adressItem);
        } else {
            adressItem = (AdressItem) convertView.getTag();
        }

        if(position == 0){
            adressItem.updateFirstItem(listPoi.get(0));
        }else {

            adressItem.update(listPoi.get(position));
        }
        return adressItem;
    }
}
