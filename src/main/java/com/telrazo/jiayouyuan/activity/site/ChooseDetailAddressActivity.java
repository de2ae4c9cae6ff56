/*
 * Lets the user pick an exact address on an AMap map and hands it back to the calling screen. On
 * create it builds the map and result list, then either centers on a city passed in through the
 * "curr_address" extra or starts GetNowCityService, and finally starts continuous location
 * updates. Each time the camera settles, an asynchronous reverse-geocode refills listPoi with the
 * center address plus nearby POIs, the first entry pre-checked. Keyword searches, city-picker
 * choices and the service's city result arrive as Otto bus events while the activity is resumed,
 * and every chosen point is routed through move2SpecificPoint. Confirm returns the checked
 * AddressPoint and current city with result code 230.
 */
package com.telrazo.jiayouyuan.activity.site;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ixlebex.amap.frg.AMapUtil;
import com.squareup.otto.Subscribe;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.adapter.AddressSearchResultAdapter;
import com.telrazo.jiayouyuan.bean.City;
import com.telrazo.jiayouyuan.frg.site.KeywordsSearchFrg;
import com.telrazo.jiayouyuan.pop.CascadedCityPop;
import com.telrazo.jiayouyuan.service.GetNowCityService;
import com.telrazo.ixlebex.utl.BusProvider;

import java.util.ArrayList;

/**
 * Implements the location, click, camera, geocode and POI listener interfaces so that every AMap
 * callback and button click lands on this one object.
 */
public class ChooseDetailAddressActivity extends FragmentActivity implements AMapLocationListener, View.OnClickListener,
        AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {

    private MapView mMapView;
    private TextView tvLocate;
    private ListView lvSearchResult;
    private RelativeLayout rlTitleBar, rlOperateBar;
    private TextView tvCityName;

    private KeywordsSearchFrg keywordsSearchFrg;
    private CascadedCityPop mCityPop;

    //---- 高德地图相关参数 ----//
    private AMap aMap;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private AMapLocation mAMapLocation;
    private GeocodeSearch geocoderSearch;
    private RegeocodeQuery mRegeocodequery;
    private PoiSearch.Query mPoiQuery;
    private PoiSearch mPoiSearch;

    /**
     * Backing list shared with mAddressSearchResultAdapter; it is created once in initData and
     * only cleared and refilled afterwards, so the adapter keeps pointing at it. Reverse-geocode
     * results check only their first entry and item clicks move that single check, so at most one
     * entry stays checked.
     */
    private ArrayList<AddressPoint> listPoi;
    /**
     * Also serves as the "more pages" test in onPoiSearched: a page holding 12 results reports
     * more available, a page of 5 reports none.
     */
    private static final int POI_PAGE_SIZE = 12;
    /**
     * POI category names joined by "|", passed as the type filter of every keyword query.
     */
    private static final String POI_SEARCH_TYPE = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务"
            + "|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施";
    private AddressSearchResultAdapter mAddressSearchResultAdapter;

    /**
     * Cleared either by the first successful fix or by doAddOrModify when the caller supplied a
     * city, so location updates recenter the map at most once.
     */
    private boolean isFirstLocate = true; /** 是否是首次定位 */
    /**
     * Set false when the caller supplied a city, so the service result then only seeds the city
     * popup and leaves the shown city label alone.
     */
    private boolean needNowCityService = true;  /** {@link GetNowCityService} 返回当前城市信息时，是否同时更新显示的城市名 */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initView creates lvSearchResult and aMap, which initData and
        // doAddOrModify use; locating starts last, so a passed-in city can clear isFirstLocate
        // before any fix arrives.
        initView(savedInstanceState);
        initData();
        doAddOrModify();
        startLocating();
    }

    private void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_detail_address);

        mMapView = (MapView)findViewById(R.id.map);
        tvLocate = (TextView)findViewById(R.id.tv_locate);
        lvSearchResult = (ListView)findViewById(R.id.lv_search_result);
        rlTitleBar = (RelativeLayout)findViewById(R.id.rl_title_bar);
        rlOperateBar = (RelativeLayout)findViewById(R.id.rl_operate_bar);
        tvCityName = (TextView)findViewById(R.id.tv_city_name);

        // Moves the single check mark to the tapped row by unchecking the first checked entry,
        // then checking the tapped one.
        lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(listPoi != null){
                    for (AddressPoint addressPoint : listPoi) {
                        if(addressPoint.isChecked){
                            addressPoint.isChecked = false;
                            break;
                        }
                    }
                    // ListView positions count header views, so they are subtracted to index
                    // listPoi; with no headers the position maps straight through.
                    listPoi.get(position - lvSearchResult.getHeaderViewsCount()).isChecked = true;
                    mAddressSearchResultAdapter.notifyDataSetChanged();
                }
            }
        });

        tvLocate.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        tvCityName.setOnClickListener(this);
        findViewById(R.id.rl_search_bar).setOnClickListener(this);

        // The MapView must receive onCreate with the saved state before getMap is called in
        // initAMap.
        mMapView.onCreate(savedInstanceState);
        initAMap();
    }

    private void initData() {
        listPoi = new ArrayList<AddressPoint>();
        mAddressSearchResultAdapter = new AddressSearchResultAdapter(listPoi, this);
        lvSearchResult.setAdapter(mAddressSearchResultAdapter);
    }

    private void initAMap() {
        aMap = mMapView.getMap();

        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false); // 隐藏缩放按钮
        mUiSettings.setZoomGesturesEnabled(true); // 支持双击放大、双指/单指缩小
        mUiSettings.setScrollGesturesEnabled(true); // 支持滑动（拖动）地图
        mUiSettings.setRotateGesturesEnabled(false); // 禁用旋转手势
        mUiSettings.setTiltGesturesEnabled(false); // 禁用倾斜手势
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT); // logo 显示在右下角
        mUiSettings.setMyLocationButtonEnabled(false); // 不显示默认的定位按钮

        aMap.setMyLocationEnabled(true); // 显示定位小蓝点
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE); // 定位一次，且将视角移动到地图中心点

        // Each time the camera settles, onCameraChangeFinish reverse-geocodes the new center, so
        // dragging the map refreshes the address list.
        aMap.setOnCameraChangeListener(this);
    }

    private void doAddOrModify() {
        // A null extra means a new address: the current city comes from GetNowCityService. A
        // non-null extra means an existing address is being edited.
        City lastChosenCity = getIntent().getParcelableExtra("curr_address");
        if(lastChosenCity == null) {
            // The service answers asynchronously on the bus, handled in
            // response2GetNowCityService.
            startService(new Intent(this, GetNowCityService.class));
        } else {
            isFirstLocate = false;
            needNowCityService = false;
            // Centers on the previous city and reverse-geocodes it right away; clearing
            // isFirstLocate first stops the first fix from overriding this.
            move2SpecificPoint(new LatLng(lastChosenCity.latitude, lastChosenCity.longitude));
            tvCityName.setText(lastChosenCity.regionName);
            initCityPop(lastChosenCity);
        }
    }

    private void startLocating() {
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();

        mlocationClient.setLocationListener(this); // 设置定位监听
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 设置高精度的定位模式
        mLocationOption.setOnceLocation(false); // 持续定位
        mLocationOption.setInterval(5000); // 设置定位间隔,单位毫秒
        mlocationClient.setLocationOption(mLocationOption); // 给定位客户端对象设置定位参数
        mlocationClient.startLocation(); // 启动定位
    }

    @Override
    protected void onDestroy() {
        if (mlocationClient != null) mlocationClient.onDestroy(); // 销毁定位客户端,同时销毁本地定位服务
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Registered in onResume and unregistered in onPause, so bus events from the search
        // fragment, city popup and city service reach this activity only while it is resumed.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // AMap reports a successful fix with error code 0; failed fixes are only logged, and
            // mAMapLocation keeps the last good fix.
            if (amapLocation.getErrorCode() == 0) {
                mAMapLocation = amapLocation; // 定位成功回调信息,设置相关消息

                // Only the first good fix recenters the map. Later fixes, every 5 s, just refresh
                // mAMapLocation for the locate button.
                if (isFirstLocate) {
                    isFirstLocate = false;
                    move2LocatedPoint();
                }
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError","location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    private void move2LocatedPoint() {
        if (mAMapLocation == null) return; // 尚未定位成功
        move2SpecificPoint(new LatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude()));
    }

    private void move2SpecificPoint(final LatLng latLng) {
        // Jumps without animation at zoom level 18.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
        // Queries the target point directly instead of waiting for a camera callback.
        processGeocoderSearch(new LatLonPoint(latLng.latitude, latLng.longitude));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_locate:
                move2LocatedPoint();
                break;
            case R.id.rl_search_bar:
                showSearchBox();
                break;
            case R.id.tv_city_name:
                showCityPop();
                break;
            case R.id.tv_confirm:
                confirmAddressDetail();
                break;
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {}

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Converts the map-side LatLng into the services-side LatLonPoint that the geocoder takes.
        processGeocoderSearch(AMapUtil.convertToLatLonPoint(cameraPosition.target));
    }

    private void processGeocoderSearch(LatLonPoint latLonPoint) {
        // The GeocodeSearch is created lazily on first use and reused, with this activity as its
        // listener.
        if (geocoderSearch == null) {
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
        }

        // One RegeocodeQuery object is reused; only its center point changes between calls, while
        // the 5000 m radius and coordinate type stay fixed.
        if (mRegeocodequery == null) {// point:逆编码的中心点；radius逆地理编码查询的范围，单位：米；latLonType - 输入的点类型
            mRegeocodequery = new RegeocodeQuery(latLonPoint, 5000, GeocodeSearch.AMAP); // 设置逆编码条件
        } else {
            mRegeocodequery.setPoint(latLonPoint);
        }

        // The result arrives later in onRegeocodeSearched.
        geocoderSearch.getFromLocationAsyn(mRegeocodequery); // 异步查询
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        // Failure codes and empty results are ignored, so the list keeps showing the previous
        // location's entries.
        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                if (listPoi != null && listPoi.size() > 0) {
                    listPoi.clear();
                }
                // The first entry is the queried center itself, with an empty name and the
                // formatted address, checked by default so confirm has a selection even if the
                // user taps nothing.
                listPoi.add(new AddressPoint(regeocodeResult.getRegeocodeQuery().getPoint(), "",
                        regeocodeResult.getRegeocodeAddress().getFormatAddress(), true));

                // Each nearby POI is added unchecked. When its snippet is empty, the address falls
                // back to the formatted address followed by the POI's direction text.
                for (PoiItem poiItem : regeocodeResult.getRegeocodeAddress().getPois()) {
                    listPoi.add(new AddressPoint(poiItem.getLatLonPoint(), poiItem.getTitle(),
                            TextUtils.isEmpty(poiItem.getSnippet()) ?
                                    regeocodeResult.getRegeocodeAddress().getFormatAddress() + poiItem.getDirection() : poiItem.getSnippet(), false));
                }
                mAddressSearchResultAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {}

    //-------------------- Keywords Search --------------------//

    private void showSearchBox() {
        // The operate bar stays hidden while the search box shows and is restored by a back press
        // or SearchPoiPopHideEvent.
        rlOperateBar.setVisibility(View.GONE);
        // The fragment is added only once under the "keywords_search_frg" tag and is shown and
        // hidden afterwards, so its state survives between openings.
        if(keywordsSearchFrg == null) {
            keywordsSearchFrg = KeywordsSearchFrg.build();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_search_box, keywordsSearchFrg, "keywords_search_frg").commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(keywordsSearchFrg).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes a visible search box and only finishes the activity when no search box
        // is showing.
        if(keywordsSearchFrg != null && !keywordsSearchFrg.isHidden()) {
            getSupportFragmentManager().beginTransaction().hide(keywordsSearchFrg).commit();
            rlOperateBar.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe
    public void response2SearchPoiPopHideEvent(KeywordsSearchFrg.SearchPoiPopHideEvent event) {
        rlOperateBar.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().hide(keywordsSearchFrg).commit();
    }

    private void processKeywordsSearch(String keywords, String cityCode, int pageNum) {
        // A fresh query is built on every call. Its third argument is whatever
        // response2PoiSearchEvent passes, which is the displayed city name.
        mPoiQuery = new PoiSearch.Query(keywords, POI_SEARCH_TYPE, cityCode);
        mPoiQuery.setPageNum(pageNum);
        mPoiQuery.setPageSize(POI_PAGE_SIZE);

        // The PoiSearch is created once and then only given the new query.
        if(mPoiSearch == null) {
            mPoiSearch = new PoiSearch(this, mPoiQuery);
            mPoiSearch.setOnPoiSearchListener(this);
        } else {
            mPoiSearch.setQuery(mPoiQuery);
        }

        mPoiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null && poiResult.getPois() != null) {
                // Results are delivered only while the search fragment is visible; otherwise they
                // are dropped.
                if(keywordsSearchFrg != null && !keywordsSearchFrg.isHidden()) {
                    // More pages are inferred from a full page: 12 results give true. A last page
                    // of exactly 12 also reports true, and the next request returns fewer results.
                    keywordsSearchFrg.updateSearchResult(poiResult.getPois(), poiResult.getPois().size() >= POI_PAGE_SIZE);
                }
            } else {
                // A null result or null POI list clears the fragment's results with no further
                // pages. Failure codes leave the fragment untouched.
                if(keywordsSearchFrg != null && !keywordsSearchFrg.isHidden()) {
                    keywordsSearchFrg.updateSearchResult(null, false);
                }
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {}

    @Subscribe
    public void response2PoiSearchEvent(KeywordsSearchFrg.PoiSearchEvent event) {
        String cityName = tvCityName.getText().toString();
        // No search runs while the city label is empty.
        if(TextUtils.isEmpty(cityName)) return;
        processKeywordsSearch(event.keyWords, cityName, event.pageNum);
    }

    @Subscribe
    public void response2KeywordsResultChosenEvent(KeywordsSearchFrg.OnKeywordsResultChosenEvent event) {
        // Hides the search box first, then centers on and reverse-geocodes the chosen POI.
        response2SearchPoiPopHideEvent(null);
        move2SpecificPoint(new LatLng(event.mPoiItem.getLatLonPoint().getLatitude(), event.mPoiItem.getLatLonPoint().getLongitude()));
    }

    //-------------------- City Chooser --------------------//

    private void showCityPop() {
        // Created without a city when none is known yet; initCityPop later supplies it through
        // setCurrCity.
        if(mCityPop == null) {
            mCityPop = new CascadedCityPop(this, null);
        }
        // Drops down directly below the operate bar.
        mCityPop.showAsDropDown(rlOperateBar, 0, 0);
    }

    private void initCityPop(City city) {
        if(mCityPop == null) {
            mCityPop = new CascadedCityPop(this, city);
        } else {
            mCityPop.setCurrCity(city);
        }
    }

    @Subscribe
    public void response2GetNowCityService(GetNowCityService.GetCityResultEvent event) {
        // Because the caller supplied a city, the label already shows it, so only the popup's
        // current city is set.
        if(!needNowCityService) {
            // State 3 with a non-null city is treated as success; any other outcome hands the
            // popup a null city.
            if(event.state == 3 && event.nowCity != null) {
                initCityPop(event.nowCity);
            } else {
                initCityPop(null);
            }
            return;
        }

        if(event.state == 3 && event.nowCity != null) {
            tvCityName.setText(event.nowCity.regionName);
            initCityPop(event.nowCity);
        } else {
            tvCityName.setText("定位失败");
            initCityPop(null);
        }
    }

    @Subscribe
    public void response2CascadedCityPopClickEvent(CascadedCityPop.CascadedCityPopClickEvent event) {
        // Picking a city updates the label and recenters the map, which reverse-geocodes the
        // city's coordinates and refreshes the list.
        tvCityName.setText(event.city.regionName);
        move2SpecificPoint(new LatLng(event.city.getLatitude(), event.city.getLongitude()));
    }

    //-------------------- confirm --------------------//

    private void confirmAddressDetail() {
        // If no entry is checked, the loop sets no result and the activity still finishes, so the
        // caller gets the default canceled result.
        if(listPoi == null) return;
        for (AddressPoint addressPoint : listPoi) {
            if(addressPoint.isChecked) {
                Intent data = new Intent();
                data.putExtra("addressPoint", addressPoint);
                // The city is null if the popup was never created.
                data.putExtra("currCity", mCityPop == null ? null : mCityPop.getCurrCity());
                // Callers must test for the custom result code 230, not RESULT_OK.
                setResult(230, data);
                break;
            }
        }
        finish();
    }

    /**
     * One row of the result list, passed back to the caller as a Parcelable. The two constructors
     * without a point leave point null.
     */
    public static class AddressPoint implements Parcelable {
        public LatLonPoint point;
        public String name; // eg: 大排档
        public String address; // eg: 某省某市某区某路
        public boolean isChecked;

        public AddressPoint(String name, String address) {
            this.name = name;
            this.address = address;
            this.isChecked = false;
        }
        public AddressPoint(String name, String address, boolean isChecked) {
            this.name = name;
            this.address = address;
            this.isChecked = isChecked;
        }
        public AddressPoint(LatLonPoint point, String name, String address) {
            this.point = point;
            this.name = name;
            this.address = address;
            this.isChecked = false;
        }
        public AddressPoint(LatLonPoint point, String name, String address, boolean isChecked) {
            this.point = point;
            this.name = name;
            this.address = address;
            this.isChecked = isChecked;
        }

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.address);
            dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
            dest.writeParcelable(this.point, flags);
        }

        protected AddressPoint(Parcel in) {
            this.name = in.readString();
            this.address = in.readString();
            this.isChecked = in.readByte() != 0;
            // LatLonPoint's class loader is needed to unmarshal the nested Parcelable.
            this.point = in.readParcelable(LatLonPoint.class.getClassLoader());
        }

        public static final Parcelable.Creator<AddressPoint> CREATOR = new Parcelable.Creator<AddressPoint>() {
            @Override
            public AddressPoint createFromParcel(Parcel source) { return new AddressPoint(source); }

            @Override
            public AddressPoint[] newArray(int size) { return new AddressPoint[size]; }
        };
    }
}
