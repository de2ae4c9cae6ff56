/*
 * Shows a full-screen popup holding a city list, with the city passed in preselected when it has a
 * region code. When the user picks an entry, the popup stores it as the current city, posts a
 * CascadedCityPopClickEvent on the shared event bus, records its region code in the history table
 * and closes. Tapping the list view itself only closes it. getCurrCity returns the latest pick or
 * the value given through setCurrCity.
 */
package com.telrazo.jiayouyuan.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.telrazo.jiayouyuan.bean.City;
import com.telrazo.jiayouyuan.db.NewCity;
import com.telrazo.jiayouyuan.db.NewCityDBHelper;
import com.telrazo.jiayouyuan.view.CityListView;
import com.telrazo.ixlebex.utl.BusProvider;

/**
 * 区域编号选择的公共类
 */
public class CascadedCityPop extends PopupWindow {
    private Context context;
    private City currCity;
    private CityListView mListCityView;
    public boolean isFirstShowCityPop = true;

    public CascadedCityPop(Context context,City mCity) {
        super(context);
        this.context = context;
        currCity = mCity;
        NewCity selectedCity = null;
        // A null city, or one without a region code, counts as no selection, so the list opens
        // with nothing preselected.
        if (mCity != null && !TextUtils.isEmpty(mCity.regionCode)){
            selectedCity = mCity.toNewCity();
        }
        initView(context,selectedCity);
    }

    private void initView(final Context context,NewCity selectedCity) {
        mListCityView = new CityListView(context, true);
        mListCityView.afterView(false, true,selectedCity);
        // 0x77000000 is ARGB black with alpha 0x77 (119 of 255), dimming whatever lies under the
        // popup.
        mListCityView.setBackgroundColor(0x77000000);
        mListCityView.setSelectCityListener(new CityListView.SelectCityListener() {
            @Override
            public void select(NewCity mCity) {
                // currCity is replaced before the event is posted, so a subscriber calling
                // getCurrCity while handling the event already sees the new pick.
                currCity = new City(mCity);
                BusProvider.getInstance().post(new CascadedCityPopClickEvent(mCity));
                NewCityDBHelper.addHistoryCitys(context,mCity.regionCode);

                dismiss();
            }
        });
        mListCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mListCityView.setIsFirstItemClicked(isFirstShowCityPop);
        setContentView(mListCityView);
        // Full-screen size, a non-null background drawable, outside touch and focus together let
        // the popup cover the screen and close on a touch outside it or on back.
        setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 必须设置setFocusable(true)才可以获取焦点,setFocusable(false)不可以获取焦点
        setFocusable(true);
        this.setOutsideTouchable(true);
    }

    public void setCurrCity(City mCity) {
        // Changes the list view's location display and the stored city; unlike a user pick,
        // nothing is posted on the bus or saved to history.
        currCity = mCity;
        mListCityView.setCurrentLocation(mCity);
    }

    public City getCurrCity() {
        return currCity;
    }

    /**
     * Bus payload for a chosen city; it carries the list's NewCity, not the City kept in currCity.
     */
    public static class CascadedCityPopClickEvent {
        public NewCity city;

        public CascadedCityPopClickEvent(NewCity mCity) {
            this.city = mCity;
        }
    }

    public void setFirstShowCityPop(boolean isFirst) {
        this.isFirstShowCityPop = isFirst;
    }

}
