/*
 * Shows a map inside a Fragment whose behaviour is chosen by the integer "type" argument that each
 * static build method stores in the arguments Bundle. onCreateView obtains the map and creates the
 * route search, then onViewCreated dispatches on type to draw a driving route, one or many
 * markers, a navigation target, or a movable centre for picking a place. In the picking modes each
 * finished camera move records the centre in centerLat/centerLon and starts a POI search or a
 * reverse-geocode, whose results leave as event objects posted on the BusProvider bus. Incoming
 * bus events are handled only between onResume and onPause, when the fragment is registered.
 * getInfoWindow builds per-type marker windows, and their navigate buttons use a stored choice or
 * a chooser popup.
 */
package com.ixlebex.amap.frg;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.android.volley.toolbox.ImageLoader;
import com.makeramen.RoundedImageView;
import com.ixlebex.amap.OffLineMapUtils;
import com.ixlebex.amap.R;
import com.ixlebex.amap.route.DrivingRouteOverlay;
import com.squareup.otto.Subscribe;
import com.telrazo.net.Rop;
import com.telrazo.ixlebex.utl.BusProvider;
import com.telrazo.ixlebex.utl.DimenTool;
import com.telrazo.volley.BaseVolley;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图
 */
public class AMapFrg extends Fragment implements AMap.OnMarkerClickListener, AMap.OnMapClickListener,
        AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, PoiSearch.OnPoiSearchListener,
        RouteSearch.OnRouteSearchListener,
        AMap.OnCameraChangeListener, LocationSource, AMapLocationListener {

    /**
     * Owned by this fragment; onCreateView, onResume, onPause, onSaveInstanceState and
     * onDestroyView forward the lifecycle to it, and its map is read only after onCreate has been
     * called on it.
     */
    private MapView mapView;
    /**
     * Cached map from mapView, set in init; every draw method and search callback dereferences it,
     * so all of them rely on init having run in onCreateView first.
     */
    private AMap aMap;
    /**
     * Last successful drive result stored by onDriveRouteSearched; only its first path is drawn.
     */
    private DriveRouteResult driveRouteResult;

    /**
     * Callback the map hands over in activate and that deactivate clears; non-null only while the
     * map's location layer is active.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Created lazily by whichever of the locate button, selectPoi, selectAddress or activate runs
     * first; deactivate destroys and nulls it, so the next caller builds a new one.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Mode set by the build method: 1 route, 2 and 7 POI picking, 3 single marker, 4, 8, 9 and 10
     * navigation target, 5 many markers, 6 marker with an image window, 11 address picking. Set in
     * onViewCreated, which must run before getInfoWindow reads it.
     */
    private int type;
    /**
     * Latest result whose query matched the current query; nextSearch reads its page count.
     */
    private PoiResult poiResult;
    // 当前页面，从0开始计数
    private int currentPage = 0;
    /**
     * Current POI query; onPoiSearched drops any result whose query does not equal this one, so a
     * new search supersedes answers to older ones still in flight.
     */
    private PoiSearch.Query query;
    /**
     * Reused by nextSearch to fetch later pages of the same query; doSearchQuery leaves it null
     * when given no centre.
     */
    private PoiSearch poiSearch;
    private Marker startMk;
    private Marker targetMk;
    /**
     * Created in init with this fragment as listener; drawRoute sends its query through it.
     */
    private RouteSearch routeSearch;
    private LatLonPoint startPoint = null;
    private LatLonPoint endPoint = null;
    /**
     * Locate button; made visible only in types 2 and 11, and a tap requests a single
     * battery-saving location fix.
     */
    private RelativeLayout dingweiRL;
    /**
     * Last successful fix, written by onLocationChanged together with myLon.
     */
    private double myLat;
    private double myLon;
    /**
     * Map centre after the latest finished camera move in the picking modes; copied into every
     * PoiListEvent and RegeocodeAddressEvent and returned by getCenterPointLat/Lon. Zero until the
     * first move finishes.
     */
    private double centerLat;
    private double centerLon;
    /**
     * Navigation destination set by drawNav or drawNavCarAndDriver; the navigate buttons and the
     * chooser popup read it, so it stays zero in other modes.
     */
    private double navEndLat;
    private double navEndLon;
    /**
     * Chooser popup, replaced on every showNavPop and dismissed by a tap on it or by a
     * ClosePopEvent.
     */
    private PopupWindow pop;
    private PackageManager pm;

    /**
     * Type 1: stores both endpoints; onViewCreated sends a driving query between them and nothing
     * is drawn until onDriveRouteSearched gets the answer.
     */
    public static AMapFrg buildRoute(double startLat, double startLon, double endLat, double endLon) {
        AMapFrg amapFrg = new AMapFrg();
        Bundle bundle = new Bundle();
        bundle.putDouble("startLon", startLon);
        bundle.putDouble("startLat", startLat);
        bundle.putDouble("endLon", endLon);
        bundle.putDouble("endLat", endLat);
        bundle.putInt("type", 1);
        amapFrg.setArguments(bundle);
        return amapFrg;
    }

    /**
     * Type 2: a POI picker centred on lat/lon, or on a location fix when both are 0; queryType
     * limits the POI categories and icon is a drawable resource id used for the my-location
     * marker.
     */
    public static AMapFrg buildSelectPoint(String queryType, int icon, double lat, double lon) {
        AMapFrg amapFrg = new AMapFrg();
        Bundle bundle = new Bundle();
        bundle.putString("queryType", queryType);
        bundle.putInt("type", 2);
        bundle.putInt("icon", icon);
        bundle.putDouble("lat", lat);
        bundle.putDouble("lon", lon);
        amapFrg.setArguments(bundle);
        return amapFrg;
    }

    /**
     * Type 11: an address picker that reverse-geocodes the centre after each camera move; lat and
     * lon of 0 and 0 mean start from a location fix, and queryType limits the POI search chained
     * after each address.
     */
    public static AMapFrg buildGeocoderSearch(String queryType, double lat, double lon) {
        AMapFrg amapFrg = new AMapFrg();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 11);
        bundle.putString("queryType", queryType);
        bundle.putDouble("lat", lat);
        bundle.putDouble("lon", lon);
        amapFrg.setArguments(bundle);
        return amapFrg;
    }

    /**
     * Type 3: one marker titled with content, centred at zoom 18 once the map loads.
     */
    public static AMapFrg buildPoint(double lat, double lon, String content) {
        AMapFrg amapFrg = new AMapFrg();
        Bundle bundle = new Bundle();
        bundle.putDouble("lat", lat);
        bundle.putDouble("lon", lon);
        bundle.putString("content", content);
        bundle.putInt("type", 3);
        amapFrg.setArguments(bundle);
        return amapFrg;
    }

    /**
     * Type 4: one destination marker whose window shows content and a navigate button.
     */
    public static AMapFrg buildNAV(String content, double endLat, double endLon) {
        AMapFrg amapFrg = new AMapFrg();
        Bundle bundle = new Bundle();
        bundle.putDouble("endLon", endLon);
        bundle.putDouble("endLat", endLat);
        bundle.putString("content", content);
        bundle.putInt("type", 4);
        amapFrg.setArguments(bundle);
        return amapFrg;
    }

    /**
     * Type 5: the list is cast to ArrayList before it is stored, so another List implementation
     * throws ClassCastException here.
     */
    public static AMapFrg buildMultiPoint(List<MyLatLon> pointList) {
        AMapFrg amapFrg = new AMapFrg();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("pointList", (ArrayList<? extends Parcelable>) pointList);
        bundle.putInt("type", 5);
        amapFrg.setArguments(bundle);
        return amapFrg;
    }

    /**
     * Type 6: a marker whose window loads the image at headImg, or shows a bundled drawable when
     * it is empty.
     */
    public static AMapFrg buildTouxiangPoint(double lat, double lon, String content, String headImg) {
        AMapFrg amapFrg = new AMapFrg();
        Bundle bundle = new Bundle();
        bundle.putDouble("lat", lat);
        bundle.putDouble("lon", lon);
        bundle.putString("content", content);
        bundle.putString("url", headImg);
        bundle.putInt("type", 6);
        amapFrg.setArguments(bundle);
        return amapFrg;
    }

    /**
     * Type 7: the type 2 picker plus a pin at lat/lon whose window loads headImg; the locate
     * button is not made visible.
     */
    public static AMapFrg buildSelectPoint2(String queryType, int icon, double lat, double lon, String headImg) {
        AMapFrg amapFrg = new AMapFrg();
        Bundle bundle = new Bundle();
        bundle.putString("queryType", queryType);
        bundle.putInt("type", 7);
        bundle.putInt("icon", icon);
        bundle.putDouble("lat", lat);
        bundle.putDouble("lon", lon);
        bundle.putString("url", headImg);
        amapFrg.setArguments(bundle);
        return amapFrg;
    }

    /**
     * Type 8: like type 4, but the window shows up to three lines taken from contentArray.
     */
    public static AMapFrg buildNAVMoreContent(String[] contentArray, double endLat, double endLon) {
        AMapFrg amapFrg = new AMapFrg();
        Bundle bundle = new Bundle();
        bundle.putDouble("endLon", endLon);
        bundle.putDouble("endLat", endLat);
        bundle.putStringArray("contentArray", contentArray);
        bundle.putInt("type", 8);
        amapFrg.setArguments(bundle);
        return amapFrg;
    }

    /**
     * Type 9: like type 8, but the icon depends on the array length: two entries give the car
     * drawable, any other count the driver drawable.
     */
    public static AMapFrg buildNAVMoreContentCarOrDriver(String[] contentArray, double endLat, double endLon) {
        AMapFrg amapFrg = new AMapFrg();
        Bundle bundle = new Bundle();
        bundle.putDouble("endLon", endLon);
        bundle.putDouble("endLat", endLat);
        bundle.putStringArray("contentArray", contentArray);
        bundle.putInt("type", 9);
        amapFrg.setArguments(bundle);
        return amapFrg;
    }

    /**
     * Type 10: a single content line; the icon is chosen as for type 9.
     */
    public static AMapFrg buildNAVCarOrDriver(String content, double endLat, double endLon) {
        AMapFrg amapFrg = new AMapFrg();
        Bundle bundle = new Bundle();
        bundle.putDouble("endLon", endLon);
        bundle.putDouble("endLat", endLat);
        bundle.putString("content", content);
        bundle.putInt("type", 10);
        amapFrg.setArguments(bundle);
        return amapFrg;
    }

    // 可用于导航的第三方地图应用包名
    private String[] pkgList = new String[] {
            "com.baidu.BaiduMap",
            "com.autonavi.minimap",
    };

    /**
     * Sets MapsInitializer.sdcardDir to the offline cache directory before the map view is
     * created, and calls mapView.onCreate before init so the map exists when init reads it.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_amap, null);
        MapsInitializer.sdcardDir = OffLineMapUtils.getSdCacheDir(getActivity());
        mapView = (MapView) view.findViewById(R.id.map);
        dingweiRL = (RelativeLayout) view.findViewById(R.id.dingweiRL);
        // Reuses or creates the client and option, since deactivate may have nulled them, and
        // routes the single fix to onLocationChanged.
        dingweiRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (locationClient == null) {
                    locationClient = new AMapLocationClient(getActivity());
                }
                if (locationOption == null) {
                    locationOption = new AMapLocationClientOption();
                }
                locationOption
                        .setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
                locationClient.setLocationListener(AMapFrg.this);
                locationOption.setOnceLocation(true);
                locationClient.setLocationOption(locationOption);
                locationClient.startLocation();
            }
        });
        mapView.onCreate(savedInstanceState);
        init();
        return view;
    }

    /**
     * Recentres the camera only, keeping the zoom; delivered while resumed, when aMap is already
     * set.
     */
    @Subscribe
    public void moveToPointEvent(MoveToSelectedPointEvent event) {
        LatLng latLng = new LatLng(event.lat, event.lon);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    /**
     * Runs after onCreateView, so aMap and routeSearch exist. The checks are separate ifs, but
     * type holds one value, so at most one branch runs and an unknown type leaves the map as
     * created. Types 2 and 7 share selectPoi, 4 and 8 share drawNav, 9 and 10 share
     * drawNavCarAndDriver.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are required here; every build method sets them.
        type = bundle.getInt("type");
        if (type == 1) {
            drawRoute(bundle);
        }
        if (type == 2) {
            selectPoi();
        }
        if (type == 3) {
            drawPoint();
        }
        if (type == 4) {
            drawNav();
        }
        if (type == 5) {
            drawMultiPoint();
        }
        if (type == 6) {
            drawTouxiangPoint();
        }
        if (type == 7) {
            selectPoi();
        }
        if (type == 8) {
            drawNav();
        }
        if (type == 9 || type == 10) {
            drawNavCarAndDriver();
        }
        if (type == 11) {
            selectAddress();
        }
    }

    /**
     * Clears overlays, adds one draggable default marker titled with content and opens its window
     * at once; the camera move waits for onMapLoaded so it lands after the map is ready.
     */
    private void drawPoint() {
        aMap.clear();
        Bundle bundle = getArguments();
        final double lat = bundle.getDouble("lat");
        final double lon = bundle.getDouble("lon");
        String title = bundle.getString("content");
        Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .position(new LatLng(lat, lon)).title(title).draggable(true)
                .period(50));
        marker.showInfoWindow();
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

            @Override
            public void onMapLoaded() {
                LatLng latLng = new LatLng(lat, lon);
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
            }
        });
    }

    /**
     * Same steps as drawPoint, but with the bundled point icon, no zoom controls and no title; the
     * type 6 branch of getInfoWindow supplies the window.
     */
    private void drawTouxiangPoint() {
        aMap.clear();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        Bundle bundle = getArguments();
        String url = bundle.getString("url");
        final double lat = bundle.getDouble("lat");
        final double lon = bundle.getDouble("lon");
        Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .position(new LatLng(lat, lon)).snippet("头像")
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.amap_point)).draggable(true)
                .period(50));
        marker.showInfoWindow();
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

            @Override
            public void onMapLoaded() {
                LatLng latLng = new LatLng(lat, lon);
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
            }
        });
    }

    /**
     * Adds one marker per entry, then frames them on map load. Two or more points are fitted into
     * bounds with 20 pixels of padding; for (30.0,120.0) and (30.1,120.2) the bounds span from
     * south-west (30.0,120.0) to north-east (30.1,120.2). One point is centred at zoom 18, and an
     * empty list leaves the camera unchanged.
     */
    private void drawMultiPoint() {
        aMap.clear();
        Bundle bundle = getArguments();
        final List<MyLatLon> pointList = bundle.getParcelableArrayList("pointList");
        for (int i = 0; i < pointList.size(); i++) {
            MyLatLon myLatLon = pointList.get(i);
            String title = myLatLon.content;
            double lat = myLatLon.lat;
            double lon = myLatLon.lon;
            aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .position(new LatLng(lat, lon)).title(title).draggable(true)
                    .period(50));
        }
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

            @Override
            public void onMapLoaded() {
                if (pointList.size() > 1) {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (int i = 0; i < pointList.size(); i++) {
                        MyLatLon myLatLon = pointList.get(i);
                        double lat = myLatLon.lat;
                        double lon = myLatLon.lon;
                        builder.include(new LatLng(lat, lon));
                    }
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 20));
                } else if (pointList.size() == 1) {
                    MyLatLon myLatLon = pointList.get(0);
                    LatLng latLng = new LatLng(myLatLon.lat, myLatLon.lon);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
                }

            }
        });
    }

    /**
     * POI picking for types 2 and 7: every finished camera move calls onCameraChangeFinish, which
     * searches around the new centre. Only type 2 shows the locate button. The start point comes
     * from the arguments or, when unknown, from a single location fix.
     */
    private void selectPoi() {
        aMap.setOnCameraChangeListener(this);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        Bundle bundle = getArguments();
        if (bundle.getInt("type") == 2) {
            // 定位按钮
            dingweiRL.setVisibility(View.VISIBLE);
            // 设置定位监听
            aMap.setLocationSource(this);
        }

        final double lat = bundle.getDouble("lat");
        final double lon = bundle.getDouble("lon");
        // Only exactly 0 and 0 counts as unknown; any other pair, even a small one, is used as
        // given.
        if (lat == 0 && lon == 0) {
            aMap.setLocationSource(this);
            aMap.setMyLocationStyle(new MyLocationStyle().myLocationIcon(BitmapDescriptorFactory.fromResource(getArguments().getInt("icon"))));
            if (locationClient == null) {
                locationClient = new AMapLocationClient(getActivity());
            }
            if (locationOption == null) {
                locationOption = new AMapLocationClientOption();
            }
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            locationClient.setLocationListener(this);
            locationOption.setOnceLocation(true);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
            // On load the map is cleared and zoomed to 18; the centre is then set when
            // onLocationChanged receives the fix.
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

                @Override
                public void onMapLoaded() {
                    aMap.clear();
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
                }
            });
        } else {
            aMap.clear();
            // 绘制一个大头针
            if (type == 7) {
                Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                        .position(new LatLng(lat, lon)).snippet("头像")
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.amap_point)).draggable(true)
                        .period(50));
                marker.showInfoWindow();
            }
            aMap.setLocationSource(this);
            aMap.setMyLocationStyle(new MyLocationStyle().myLocationIcon(BitmapDescriptorFactory.fromResource(getArguments().getInt("icon"))));
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

                @Override
                public void onMapLoaded() {
                    LatLng latLng = new LatLng(lat, lon);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
                }
            });
        }
    }

    /**
     * 选取地址
     */
    private void selectAddress() {
        // For type 11 a separate camera listener replaces the fragment's own: each finished move
        // records the centre and reverse-geocodes it, and doSearchAddress starts the POI search
        // only after an address arrives.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                LatLonPoint lp = AMapUtil.convertToLatLonPoint(position.target);
                centerLat = position.target.latitude;
                centerLon = position.target.longitude;
                doSearchAddress(lp);
            }

            @Override
            public void onCameraChange(CameraPosition position) {

            }
        });
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // 定位按钮
        dingweiRL.setVisibility(View.VISIBLE);
        // 设置定位监听
        aMap.setLocationSource(this);

        Bundle bundle = getArguments();
        final double lat = bundle.getDouble("lat");
        final double lon = bundle.getDouble("lon");
        // As in selectPoi, 0 and 0 mean no start point: one fix is requested and the map zooms to
        // 16 on load; onLocationChanged then recentres at zoom 18, since 11 is one of its
        // recentring types.
        if (lat == 0 && lon == 0) {
            if (locationClient == null) {
                locationClient = new AMapLocationClient(getActivity());
            }
            if (locationOption == null) {
                locationOption = new AMapLocationClientOption();
            }
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            locationClient.setLocationListener(this);
            locationOption.setOnceLocation(true);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

                @Override
                public void onMapLoaded() {
                    aMap.clear();
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                }
            });
        } else {
            aMap.clear();
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

                @Override
                public void onMapLoaded() {
                    LatLng latLng = new LatLng(lat, lon);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                }
            });
        }
    }

    /**
     * Only sends the query; the answer arrives asynchronously in onDriveRouteSearched, which
     * clears and draws. routeSearch must exist, so init has to have run.
     */
    private void drawRoute(Bundle bundle) {
        LatLng start = new LatLng(bundle.getDouble("startLat"),
                bundle.getDouble("startLon"));
        LatLng target = new LatLng(bundle.getDouble("endLat"),
                bundle.getDouble("endLon"));
        startPoint = new LatLonPoint(start.latitude, start.longitude);
        endPoint = new LatLonPoint(target.latitude, target.longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint,
                endPoint);
        RouteSearch.DriveRouteQuery query1 = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(query1);// 异步路径规划驾车模式查询
    }

    /**
     * Types 4 and 8: stores the destination in navEndLat/navEndLon for the navigate buttons and
     * adds a default-icon marker with its window open; the window text comes from getInfoWindow,
     * not from the marker.
     */
    private void drawNav() {
        aMap.clear();
        Bundle bundle = getArguments();
        navEndLat = bundle.getDouble("endLat");
        navEndLon = bundle.getDouble("endLon");
        String title = bundle.getString("content");
        // 绘制一个大头针
        Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .position(new LatLng(navEndLat, navEndLon)).snippet("位置")
                .draggable(true)
                .period(50));
        marker.showInfoWindow();
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

            @Override
            public void onMapLoaded() {
                LatLng latLng = new LatLng(navEndLat, navEndLon);
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
            }
        });
    }

    /**
     * Types 9 and 10: like drawNav but picks the icon from the length of contentArray. Type 10
     * stores no array, so reading its length throws a NullPointerException and the catch falls
     * back to the default marker; type 9 with two entries gets the car icon, any other length the
     * driver icon.
     */
    private void drawNavCarAndDriver() {
        aMap.clear();
        Bundle bundle = getArguments();
        navEndLat = bundle.getDouble("endLat");
        navEndLon = bundle.getDouble("endLon");
        String title = bundle.getString("content");
        String[] contentArray = bundle.getStringArray("contentArray");
        int type = bundle.getInt("type");
        BitmapDescriptor bitmap = null;
        try {
            if (contentArray.length == 2) {
                bitmap = BitmapDescriptorFactory.fromResource(R.drawable.amap_car);
            } else {
                bitmap = BitmapDescriptorFactory.fromResource(R.drawable.amap_driver);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = BitmapDescriptorFactory.defaultMarker();
        }
        // 绘制一个大头针
        Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .position(new LatLng(navEndLat, navEndLon)).snippet("位置")
                .icon(bitmap)
                .draggable(true)
                .period(50));
        marker.showInfoWindow();
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

            @Override
            public void onMapLoaded() {
                LatLng latLng = new LatLng(navEndLat, navEndLon);
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
            }
        });
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // Listeners are registered whenever a new map is obtained from the view. The route search
        // is recreated on every call.
        if (aMap == null || aMap != mapView.getMap()) {
            aMap = mapView.getMap();
            registerListener();
        }
        routeSearch = new RouteSearch(getActivity());
        routeSearch.setRouteSearchListener(this);
    }

    /**
     * Asks the view directly instead of returning the cached aMap.
     */
    public AMap getAmap() {
        return mapView.getMap();
    }

    /**
     * 注册监听
     */
    private void registerListener() {
        // Map clicks do nothing, marker clicks toggle the window, and getInfoWindow supplies
        // custom windows; the POI searches later remove the map click listener.
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }

    /**
     * Posts isToShow false so a subscriber can hide its loading indicator; callers run it before
     * examining any result, so it fires on success and failure alike.
     */
    private void dissmissProgressDialog() {
        DisMissLoadingDiaEvent disMissLoadingDiaEvent = new DisMissLoadingDiaEvent();
        disMissLoadingDiaEvent.isToShow = false;
        BusProvider.getInstance().post(disMissLoadingDiaEvent);
    }

    /**
     * Code 1000 is the success path: the first path replaces every overlay on the map, and a null
     * or empty path list shows a no-data toast. Among failures, 27 and 32 get specific toasts,
     * 1802 passes silently and any other code is shown with its number.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        dissmissProgressDialog();
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                driveRouteResult = result;
                final DrivePath drivePath = driveRouteResult.getPaths()
                        .get(0);
                aMap.clear();// 清理地图上的所有覆盖物
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                        getActivity(), aMap, drivePath,
                        driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos());
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.removeStation();
                drivingRouteOverlay.zoomToSpan();
            } else {
                Toast.makeText(getActivity(), "对不起，没有搜索到相关数据！", Toast.LENGTH_LONG)
                        .show();
            }
        } else if (errorCode != 1802) {
            if (errorCode == 27) {
                Toast.makeText(getActivity(), "搜索失败,请检查网络连接！", Toast.LENGTH_LONG)
                        .show();
            } else if (errorCode == 32) {
                Toast.makeText(getActivity(), "key验证无效！", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "未知错误，请稍后重试!错误码为"
                        + errorCode, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 每次查询条件改变在调用
     */
    protected void doSearchQuery(LatLonPoint centerLatlng) {
        // Returns early when the fragment has no activity or is detached, since the search is
        // built from getActivity. Otherwise starts a new first-page search for 10 POIs within
        // 10000 m of the centre; a null centre builds the query but sends nothing, leaving
        // poiSearch null so nextSearch only posts an empty event.
        if (getActivity() == null || isDetached()) {
            return;
        }
        // A new centre restarts paging, so nextSearch counts from page 0 again.
        currentPage = 0;
        aMap.setOnMapClickListener(null);// 进行poi搜索时清除掉地图点击事件
        String queryType = getArguments().getString("queryType");
        // A missing or empty queryType falls back to the full category list joined by |.
        if (queryType == null || queryType.equals("")) {
            queryType = "汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施";
        }

        query = new PoiSearch.Query("", queryType, "");// 第一个参数表示查询关键字，第二个参数表示查询类型，第三个参数表示查询城市
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        poiSearch = null;
        if (centerLatlng != null) {
            poiSearch = new PoiSearch(getActivity(), query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(centerLatlng,
                    10000, true));// 设置搜索区域为以lp点为圆心，其周围10000米范围
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    /**
     * Keyword search fetches a bigger first page instead of later pages: page index n asks for
     * (n+1)*10 items on page 0, so index 2 returns up to 30 items, including those already shown.
     * An empty keyword does nothing; an empty city code searches without a city.
     */
    @Subscribe
    public void doSearchWithKeyWords(KeyWords keyWords) {
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (keyWords == null) {
            return;
        }
        String key = keyWords.keywords;
        String cityCode = keyWords.cityCode;
        if (TextUtils.isEmpty(key)) return;
        // Keeps the caller's index, so onPoiSearched reports isMore true for any index above 0.
        currentPage = keyWords.currentPageIndex;
        aMap.setOnMapClickListener(null);// 进行poi搜索时清除掉地图点击事件
        String city = "";
        if (TextUtils.isEmpty(cityCode)) {
            city = "";
        } else {
            city = cityCode;
        }
        query = new PoiSearch.Query(key, "", city);// 第一个参数表示查询关键字，第二个参数表示查询类型，第三个参数表示查询城市
        query.setPageSize((currentPage + 1) * 10);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页
        poiSearch = new PoiSearch(getActivity(), query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * centerLat/centerLon are not updated here, so the posted events carry the last camera centre
     * rather than the point in latLngEvent.lp.
     */
    @Subscribe
    public void reDoSearchAddress(LatLngEvent latLngEvent) {
        doSearchAddress(latLngEvent.lp);
    }

    /**
     * 每次查询条件改变在调用
     */
    protected void doSearchAddress(final LatLonPoint centerLatlng) {
        // Creates a geocoder per call. Only a 1000 result with an address posts a
        // RegeocodeAddressEvent, stamped with the centre read at answer time, and then chains a
        // POI search at the same point; any other outcome posts nothing and starts no POI search.
        GeocodeSearch geocoderSearch;    //地理位置编码
        geocoderSearch = new GeocodeSearch(getActivity());
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int arg1) {
                if (arg1 == 1000) {
                    if (result != null
                            && result.getRegeocodeAddress() != null
                            ) {
                        RegeocodeAddressEvent regeocodeAddressEvent = new RegeocodeAddressEvent();
                        regeocodeAddressEvent.address = result.getRegeocodeAddress();
                        regeocodeAddressEvent.lat = centerLat;
                        regeocodeAddressEvent.lon = centerLon;
                        BusProvider.getInstance().post(regeocodeAddressEvent);
                        doSearchQuery(centerLatlng);
                    }
                }

            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int arg1) {

            }
        });
        LatLonPoint latLonPoint = centerLatlng;
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 20000f,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * Advances to the next page of the last query. pageCount - 1 > currentPage means another page
     * exists: with 3 pages and currentPage 1, page 2 is requested; with currentPage 2 the toast
     * and an empty event follow. Without a previous query, search object or result, only the empty
     * event is posted.
     */
    public void nextSearch() {
        if (query != null && poiSearch != null && poiResult != null) {
            if (poiResult.getPageCount() - 1 > currentPage) {
                currentPage++;
                query.setPageNum(currentPage);// 设置查后一页
                poiSearch.searchPOIAsyn();
            } else {
                Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_LONG).show();
                postNull();
            }
        } else {
            postNull();
        }
    }

    /**
     * The Handler uses the calling thread's looper, and the event reads centerLat/centerLon when
     * it runs one second later, not when postNull was called; poiList stays null.
     */
    private void postNull() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                PoiListEvent poiListEvent = new PoiListEvent();
                poiListEvent.lat = centerLat;
                poiListEvent.lon = centerLon;
                poiListEvent.isNull = true;
                BusProvider.getInstance().post(poiListEvent);
            }
        }, 1000);
    }

    /**
     * Ignored once detached. On 1000 a result counts only if its query equals the current one: a
     * non-empty page is posted with the centre, an empty page with isNull, and a stale result
     * posts nothing. A result without a query, or code 27, posts the delayed empty event; 32 and
     * unknown codes only toast, and 1802 is silent.
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        if (getActivity() == null || isDetached()) {
            return;
        }
        dissmissProgressDialog();
        if (rcode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) { // 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    if (poiItems != null && poiItems.size() > 0) {
                        PoiListEvent poiListEvent = new PoiListEvent();
                        poiListEvent.lat = centerLat;
                        poiListEvent.lon = centerLon;
                        poiListEvent.poiList = poiItems;
                        // Marks a later page for subscribers: currentPage 0 gives false, anything
                        // higher true.
                        poiListEvent.isMore = currentPage == 0 ? false : true;
                        BusProvider.getInstance().post(poiListEvent);
                    } else {
                        PoiListEvent poiListEvent = new PoiListEvent();
                        poiListEvent.lat = centerLat;
                        poiListEvent.lon = centerLon;
                        poiListEvent.isMore = currentPage == 0 ? false : true;
                        poiListEvent.isNull = true;
                        BusProvider.getInstance().post(poiListEvent);
                    }

                }
            } else {
                postNull();
            }
        } else if (rcode == 27) {
            Toast.makeText(getActivity(), "搜索失败,请检查网络连接！", Toast.LENGTH_LONG)
                    .show();
            postNull();
        } else if (rcode == 32) {
            Toast.makeText(getActivity(), "key验证无效！", Toast.LENGTH_LONG).show();
        } else if (rcode != 1802) {
            Toast.makeText(getActivity(), "未知错误，请稍后重试!错误码为" + rcode,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rcode) {

    }

    @Override
    public View getInfoContents(Marker arg0) {
        return null;
    }

    /**
     * Builds the window for the current type. Types 4 and 8 to 10 show title lines and a navigate
     * button, 6 and 7 a rounded image requested at 90 dp square, and every other type, including
     * 2, gets null.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        if (type == 4) {
            String title = getArguments().getString("content");
            View view = getActivity().getLayoutInflater().inflate(
                    R.layout.amap_view_info_window, null);
            TextView tv = (TextView) view.findViewById(R.id.title);
            tv.setText(title);
            view.findViewById(R.id.goNavRL).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The NAVI preference holds a chosen navigator; an empty value opens the
                    // chooser popup, otherwise navigation to navEndLat/navEndLon starts straight
                    // away.
                    String nav = getActivity().getSharedPreferences("NAVI", Context.MODE_PRIVATE).getString("NAVI", "");
                    if (TextUtils.isEmpty(nav)) {
                        //选择导航软件
                        showNavPop();
                    } else {
                        ChoiceNaviPopView.toNav(getActivity(), navEndLat, navEndLon, nav);
                    }
                }
            });
            return view;
        } else if (type == 6) {
            BaseVolley.getRequestQueue(getActivity());
            String url = getArguments().getString("url");
            View view = getActivity().getLayoutInflater().inflate(
                    R.layout.amap_view_touxiang_info_window, null);
            RoundedImageView headImg = (RoundedImageView) view.findViewById(R.id.touxiang);
            // An empty url shows the bundled logo; otherwise the loader fetches Rop.getSmallUrl of
            // it, and the Volley listener shows the logo while loading and on error.
            if (TextUtils.isEmpty(url)) {
                headImg.setImageResource(R.drawable.amap_dispatch_logo);
            } else {
                BaseVolley.getImageLoader(getActivity()).get(Rop.getSmallUrl(getActivity(), url), ImageLoader.getImageListener(headImg, R.drawable.amap_dispatch_logo, R.drawable.amap_dispatch_logo),
                        DimenTool.dip2px(getActivity(), 90),
                        DimenTool.dip2px(getActivity(), 90));
            }
            return view;
        } else if (type == 2) {
        } else if (type == 7) {
            BaseVolley.getRequestQueue(getActivity());
            String url = getArguments().getString("url");
            View view = getActivity().getLayoutInflater().inflate(
                    R.layout.amap_view_touxiang_info_window, null);
            RoundedImageView headImg = (RoundedImageView) view.findViewById(R.id.touxiang);
            // Unlike type 6 there is no empty-url check; the image is always requested.
            BaseVolley.getImageLoader(getActivity()).get(Rop.getSmallUrl(getActivity(), url), ImageLoader.getImageListener(headImg, R.drawable.amap_dispatch_logo, R.drawable.amap_dispatch_logo),
                    DimenTool.dip2px(getActivity(), 90),
                    DimenTool.dip2px(getActivity(), 90));
            return view;
        } else if (type == 8 || type == 9 || type == 10) {
            // Type 10 stores one content string instead of an array, so it is wrapped in a
            // one-element array.
            String[] contentArray = getArguments().getStringArray("contentArray");
            if (contentArray == null) {
                contentArray = new String[] {getArguments().getString("content")};
            }
            View view = getActivity().getLayoutInflater().inflate(
                    R.layout.amap_view_info_window, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView title2 = (TextView) view.findViewById(R.id.title2);
            TextView title3 = (TextView) view.findViewById(R.id.title3);
            // The line count picks which views show: 1 shows only title, 2 adds title2, 3 shows
            // all three and falls through into default, which only breaks. Any other length, such
            // as 0 or 4, leaves the layout's own visibility and text.
            switch (contentArray.length) {
                case 1:
                    title.setVisibility(View.VISIBLE);
                    title.setText(contentArray[0]);
                    title2.setVisibility(View.GONE);
                    title3.setVisibility(View.GONE);
                    break;
                case 2:
                    title.setVisibility(View.VISIBLE);
                    title2.setVisibility(View.VISIBLE);
                    title3.setVisibility(View.GONE);
                    title.setText(contentArray[0]);
                    title2.setText(contentArray[1]);
                    break;
                case 3:
                    title.setVisibility(View.VISIBLE);
                    title2.setVisibility(View.VISIBLE);
                    title3.setVisibility(View.VISIBLE);
                    title.setText(contentArray[0]);
                    title2.setText(contentArray[1]);
                    title3.setText(contentArray[2]);
                default:
                    break;
            }

            view.findViewById(R.id.goNavRL).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    String nav = getActivity().getSharedPreferences("NAVI", Context.MODE_PRIVATE).getString("NAVI", "");
                    if (TextUtils.isEmpty(nav)) {
                        //选择导航软件
                        showNavPop();
                    } else {
                        ChoiceNaviPopView.toNav(getActivity(), navEndLat, navEndLon, nav);
                    }
                }
            });
            return view;
        }
        return null;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult arg0, int arg1) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult arg0, int arg1) {

    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    /**
     * Toggles the clicked marker's window, so a second click on the same marker closes it.
     */
    @Override
    public boolean onMarkerClick(Marker arg0) {
        if (arg0.isInfoWindowShown()) {
            arg0.hideInfoWindow();
        } else {
            arg0.showInfoWindow();
        }
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
        mapView.onPause();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Destroys the map view with the fragment's view, then calls deactivate, which destroys the
     * location client so no fix arrives after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapView.onDestroy();
        deactivate();
    }

    @Override
    public void onCameraChange(CameraPosition arg0) {

    }

    /**
     * Listener for types 2 and 7: stores the centre first, because the POI results and postNull
     * report centerLat/centerLon, then searches around it.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition arg0) {
        LatLonPoint lp = AMapUtil.convertToLatLonPoint(arg0.target);
        centerLat = arg0.target.latitude;
        centerLon = arg0.target.longitude;
        doSearchQuery(lp);
    }

    /**
     * Called by the map after setLocationSource(this); stores its callback and starts one
     * battery-saving fix, reusing a client created by any earlier path.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        if (locationClient == null) {
            //初始化定位
            locationClient = new AMapLocationClient(getActivity());
        }
        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
        }
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        locationClient.setLocationListener(this);
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * Also called from onDestroyView. Destroying the client and nulling the option makes the next
     * activate or locate tap build fresh ones.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A fix with any non-zero error code changes nothing.
        if (amapLocation.getErrorCode() != 0) {
            return;
        }
        // Every successful fix is recorded in myLat and myLon, whatever the type.
        myLat = amapLocation.getLatitude();
        myLon = amapLocation.getLongitude();
        // In types 2, 7 and 11 a fix only recentres the camera at zoom 18 and clears the map.
        // mListener is not called here, so no my-location dot is drawn in these modes. Other types
        // hand the fix to the map to draw the dot.
        if (getArguments().getInt("type") == 2 || getArguments().getInt("type") == 7 || getArguments().getInt("type") == 11) {
            LatLng latLng = new LatLng(amapLocation.getLatitude(),
                    amapLocation.getLongitude());
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
            aMap.clear();
        } else {
            if (mListener != null) {
                //显示系统小蓝点
                mListener.onLocationChanged(amapLocation);
                if (getArguments().getInt("type") == 2) {
                    aMap.clear();
                }
            }
        }
    }

    // 移动到
    public static class MoveToSelectedPointEvent {
        public double lat;
        public double lon;
    }

    /**
     * Posted by onPoiSearched and postNull; isNull marks an empty or failed page with poiList left
     * null, isMore a page after the first, and lat/lon the camera centre at posting time.
     */
    public static class PoiListEvent {
        public List<PoiItem> poiList;
        public boolean isMore;
        public double lat;
        public double lon;
        public boolean isNull;
    }

    /**
     * Received by reDoSearchAddress; lp is the point to reverse-geocode.
     */
    public static class LatLngEvent {
        public LatLonPoint lp;
    }

    /**
     * Posted only with isToShow false, by dissmissProgressDialog.
     */
    public static class DisMissLoadingDiaEvent {
        public boolean isToShow;
    }

    /**
     * Posted after a successful reverse-geocode with the address and the camera centre at answer
     * time.
     */
    public static class RegeocodeAddressEvent {
        public RegeocodeAddress address;
        public double lat;
        public double lon;
    }

    /**
     * Message for doSearchWithKeyWords; the two-argument constructor uses page index 0, which asks
     * for 10 items.
     */
    public static class KeyWords {
        public KeyWords(String cityCode, String keywords) {
            this(cityCode, 0, keywords);
        }

        public KeyWords(String cityCode, int currentPageIndex, String keywords) {
            this.cityCode = cityCode;
            this.currentPageIndex = currentPageIndex;
            this.keywords = keywords;
        }

        public String cityCode;
        public int currentPageIndex;
        public String keywords;

        public void setCurrentPageIndex(int currentPageIndex) {
            this.currentPageIndex = currentPageIndex;
        }
    }

    /**
     * 获取系统中所有已安装的导航软件列表
     */
    private List<NaviBean> getNaviList() {
        // Looks up each package name in pkgList; a NameNotFoundException leaves info null, so
        // missing apps are skipped. The list keeps pkgList order and can be empty.
        List<NaviBean> naviList = new ArrayList<>();
        pm = getActivity().getPackageManager();
        for (int i = 0; i < pkgList.length; i++) {
            ApplicationInfo info = null;
            try {
                info = pm.getApplicationInfo(pkgList[i], 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (info != null) {
                NaviBean bean = new NaviBean();
                bean.icon = pm.getApplicationIcon(info);
                bean.name = (String) pm.getApplicationLabel(info);
                bean.pkgName = pkgList[i];
                naviList.add(bean);
            }
        }
        return naviList;
    }

    /**
     * 显示支持的APP导航软件
     */
    private void showNavPop() {
        // Builds the chooser from the installed navigators and shows it full screen and focusable,
        // dismissed by a tap on its view. The pop field is overwritten each time, so closePop
        // dismisses only the latest popup.
        List<NaviBean> naviList = getNaviList();
        ChoiceNaviPopView view = new ChoiceNaviPopView(getActivity(), naviList, navEndLat, navEndLon);
        int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
        pop = new PopupWindow(view, MATCH_PARENT, MATCH_PARENT, true);
        // 0x000000 has a zero alpha byte, so the background drawable is fully transparent.
        ColorDrawable cd = new ColorDrawable(0x000000);
        pop.setBackgroundDrawable(cd);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pop.dismiss();
            }
        });
        pop.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Reopens the chooser with a freshly scanned app list whenever a ReShowPopEvent is posted.
     */
    @Subscribe
    public void ReShowPop(ChoiceNaviPopView.ReShowPopEvent reShowPopEvent) {
        showNavPop();
    }

    /**
     * Does nothing before any popup has been shown.
     */
    @Subscribe
    public void closePop(ChoiceNaviPopView.ClosePopEvent closePopEvent) {
        if (pop != null) pop.dismiss();
    }

    /**
     * Centre recorded by the last finished camera move, for callers reading the picked point; zero
     * before the first move.
     */
    public double getCenterPointLat() {
        return centerLat;
    }

    public double getCenterPointLon() {
        return centerLon;
    }
}
