/*
 * Plain stand-in for the AMap SDK (search). A keyword search asks the device's android.location.Geocoder for
 * "city keywords" (first page only: the geocoder has no paging); without a geocoder, and for an around search,
 * it finds no POIs (the stand-in has no map data). The answer comes later on the main thread like the SDK's.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK, which searches AMap's servers off the calling thread, the geocoder lookup runs
 * synchronously inside searchPOIAsyn; only delivery is posted, and the code is always success even
 * when the lookup fails.
 */
public class PoiSearch {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query asked = query;
        final ArrayList<PoiItem> pois = bound == null && asked.pageNum == 0 ? find(asked) : new ArrayList<PoiItem>();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Page count here is only 1 with results or 0 without.
                    listener.onPoiSearched(new PoiResult(asked, pois, pois.isEmpty() ? 0 : 1), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private ArrayList<PoiItem> find(Query asked) {
        ArrayList<PoiItem> pois = new ArrayList<>();
        if (!Geocoder.isPresent() || asked.keywords == null) {
            return pois;
        }
        try {
            String name = asked.city == null || asked.city.isEmpty() ? asked.keywords : asked.city + " " + asked.keywords;
            // Page size is passed as the geocoder's maximum result count; category is never used.
            List<Address> found = new Geocoder(context).getFromLocationName(name, asked.pageSize);
            for (int i = 0; found != null && i < found.size(); i++) {
                Address a = found.get(i);
                String line = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
                pois.add(new PoiItem(String.valueOf(i), new LatLonPoint(a.getLatitude(), a.getLongitude()),
                        a.getFeatureName() != null ? a.getFeatureName() : line, line));
            }
        } catch (IOException | IllegalArgumentException e) {
            // 地理编码不可用：没有结果
        }
        return pois;
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keywords;
        private final String category;
        private final String city;
        private int pageNum;
        private int pageSize = 20;

        public Query(String keywords, String category, String city) {
            this.keywords = keywords;
            this.category = category;
            this.city = city;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean isDistanceSort;

        public SearchBound(LatLonPoint center, int radius, boolean isDistanceSort) {
            this.center = center;
            this.radius = radius;
            this.isDistanceSort = isDistanceSort;
        }
    }
}
