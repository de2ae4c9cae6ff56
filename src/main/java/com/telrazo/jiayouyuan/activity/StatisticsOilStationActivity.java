/*
 * Shows statistics for one station: store order count, income and frozen amount come from the
 * station passed in the intent, and a pull-to-refresh list loads paged detail records. A pull-down
 * sets page 1 and remembers the previous page, while a pull-up moves to the next page. Both send
 * the same reusable request, whose listener either replaces the list or appends to it. When a load
 * fails, the listener rolls the page counter back. The list allows pull-up only after a full page
 * arrives, and a result code of 999 from another screen swaps in a new time range and reloads.
 */
package com.telrazo.jiayouyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.item.StatisticsOilStationItem;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.SessionHelper;
import com.telrazo.jiayouyuan.net.core.VolleyErrorHelper;
import com.telrazo.jiayouyuan.request.QueryOilStationRequest;
import com.telrazo.jiayouyuan.request.QueryStationDetailRequest;
import com.telrazo.ixlebex.utl.DimenTool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DrawableRes;

import java.util.ArrayList;
import java.util.Calendar;

@EActivity(R.layout.activity_statistics_oil_station)
public class StatisticsOilStationActivity extends BaseActivity {
    @ViewById
    TextView tvOilStationName;
    @ViewById
    TextView tvTotalNum;
    @ViewById
    TextView tvTotalIncome;
    @ViewById
    TextView totalFreezemoneyText;
    @ViewById
    PullToRefreshListView lv;
    @ColorRes
    int dividerColor;
    @DrawableRes
    Drawable divider;
    @DrawableRes
    Drawable iconUpArrow;
    @DrawableRes
    Drawable iconDownArrow;

    /**
     * Created in afterViews; its rows are read straight from mData, so each change to mData is
     * followed by notifyDataSetChanged.
     */
    private OilStationAdapter mAdapter;
    private BundleData mBundleData;
    /**
     * Null until the first successful load, and it can be null again after a refresh whose
     * response has no list; the adapter then counts 0 rows.
     */
    private ArrayList<QueryStationDetailRequest.StationDetail> mData;
    private QueryStationDetailRequest mReq;
    /**
     * The parameter object handed to the request in getReq; the page and time fields are changed
     * on this object before each fetch.
     */
    private QueryStationDetailRequest.Req mParams = new QueryStationDetailRequest.Req();
    private boolean isLoadingMore;
    /**
     * The page that was shown before the latest pull-down, restored if that refresh fails.
     */
    private int mPageBeforeRefresh = 1;
    private QueryOilStationRequest.OilStation station;

    /**
     * Both extras are required: afterViews reads fields from the bundle data and the station
     * without a null check.
     */
    public static Intent buildIntent(Context context, BundleData bundleData, QueryOilStationRequest.OilStation station) {
        Intent intent = new StatisticsOilStationActivity_.IntentBuilder_(context).get();
        intent.putExtra("bundle_data", bundleData);
        intent.putExtra("station", station);
        return intent;
    }

    /**
     * Builds the request and its listener once and reuses them for every pull. The listener checks
     * isLoadingMore when the response arrives, so the most recent pull decides whether rows are
     * appended or replaced.
     */
    private QueryStationDetailRequest getReq() {
        if (mReq == null) {
            mReq = new QueryStationDetailRequest(this);
            mReq.setReqParams(mParams);
            mReq.setListener(new BaseEngine.OnNetworkReqFinish() {
                @Override
                public void onSuccess(String response, Request<String> request) {
                    try {
                        QueryStationDetailRequest.Rsp rsp = new Gson().fromJson(response, QueryStationDetailRequest.Rsp.class);
                        if (rsp.isSuccess()) {
                            // A pull-up appends the new page to the existing rows, creating the
                            // list if no earlier load succeeded; a pull-down replaces all rows
                            // with page 1.
                            if (isLoadingMore) {
                                if (mData == null) {
                                    mData = new ArrayList<>();
                                }
                                if (rsp.list != null && rsp.list.size() > 0) mData.addAll(rsp.list);
                            } else {
                                mData = rsp.list;
                            }
                            mAdapter.notifyDataSetChanged();
                            if (lv.isRefreshing()) lv.onRefreshComplete();
                            // A full page means more may follow, so pull-up is enabled. For
                            // example, with pagesize 10, a reply of 10 rows allows BOTH modes and
                            // a reply of 7 allows pull-down only.
                            if (rsp.list != null && rsp.list.size() >= mParams.pagesize) {
                                lv.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            // Leaves early so the page rollback below runs only for failed
                            // responses, including session errors, toasted errors and unparsable
                            // JSON.
                            return;
                        } else if (rsp.isValidateSession()) {
                            SessionHelper.init(getActivity()).updateSession(request);
                        } else if (rsp.needToast()) {
                            Toast.makeText(getActivity(), rsp.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // Undoes the increment made by onPullUpToRefresh, so the next pull-up asks for
                    // the same page again. A failed refresh goes back to the page shown before it.
                    if (isLoadingMore) mParams.currentpage--;
                    else mParams.currentpage = mPageBeforeRefresh;
                    if (lv.isRefreshing()) lv.onRefreshComplete();
                }

                @Override
                public void onFail(VolleyError error) {
                    // Example: on page 3 a pull-up sets page 4; if it fails, the counter goes back
                    // to 3 so the next pull-up asks for page 4 again.
                    if (isLoadingMore) mParams.currentpage--;
                    else mParams.currentpage = mPageBeforeRefresh;
                    Toast.makeText(getActivity(),
                            VolleyErrorHelper.getMessage(error, getActivity()), Toast.LENGTH_SHORT).show();
                    if (lv.isRefreshing()) {
                        lv.onRefreshComplete();
                    }
                }
            });
        }
        return mReq;
    }

    @AfterViews
    public void afterViews() {
        mBundleData = getIntent().getParcelableExtra("bundle_data");
        station = getIntent().getParcelableExtra("station");
        tvOilStationName.setText(mBundleData.title);
        // Copies the station id and the time range from the bundle into the request parameters.
        // Paging starts at page 1 with 10 rows per page.
        mParams.csid = mBundleData.id;
        mParams.begintime = mBundleData.startTime;
        mParams.endtime = mBundleData.endTime;
        mParams.currentpage = 1;
        mParams.pagesize = 10;
        // Only pull-down is allowed until a full page proves there may be more rows.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //分割线
        lv.getRefreshableView().setDivider(new ColorDrawable(dividerColor));
        lv.getRefreshableView().setDividerHeight(DimenTool.dip2px(getActivity(), 10));
        // An empty or null count or amount is shown as a dash placeholder, followed by its unit.
        tvTotalNum.setText(
                (TextUtils.isEmpty(station.storeorder) ? "——" : station.storeorder) + "笔");
        tvTotalIncome.setText(
                (TextUtils.isEmpty(station.storemoney) ? "——" : station.storemoney) + "元");
        totalFreezemoneyText.setText(
                (!TextUtils.isEmpty(station.storefreezemoney) ? station.storefreezemoney : "——") + "元");
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadingMore = false;
                // Example: showing page 3, a pull-down saves 3 and requests page 1; on failure the
                // listener restores page 3.
                mPageBeforeRefresh = mParams.currentpage;
                mParams.currentpage = 1;
                getReq().fetchDataByNetwork();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadingMore = true;
                mParams.currentpage++;
                getReq().fetchDataByNetwork();
            }
        });
        mAdapter = new OilStationAdapter();
        lv.setAdapter(mAdapter);
        // Runs 300 ms later on the window's view queue; putting the list into its refreshing state
        // in pull-down mode starts the first load through onPullDownToRefresh.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                lv.setRefreshing();
            }
        }, 300);
    }

    @Click
    public void back() {
        finish();
    }

    /**
     * Rows come from mData by position; getItem and getItemId are not used for lookups here. Each
     * reused convertView must be a StatisticsOilStationItem, because getView casts it.
     */
    private class OilStationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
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
            if (convertView == null) {
                convertView = StatisticsOilStationItem.build(StatisticsOilStationActivity.this);
            }
            ((StatisticsOilStationItem) convertView).update(mData.get(position));
            return convertView;
        }
    }

    /**
     * Carries the station's title, id and time range into this screen. The constructor must read
     * fields in exactly the order writeToParcel writes them: two strings, two longs, one string.
     */
    public static class BundleData implements Parcelable {
        public String title;
        public String chosenTime;
        public long startTime;
        public long endTime;
        public String id;

        public BundleData() {
        }

        protected BundleData(Parcel in) {
            title = in.readString();
            chosenTime = in.readString();
            startTime = in.readLong();
            endTime = in.readLong();
            id = in.readString();
        }

        public static final Creator<BundleData> CREATOR = new Creator<BundleData>() {
            @Override
            public BundleData createFromParcel(Parcel in) {
                return new BundleData(in);
            }

            @Override
            public BundleData[] newArray(int size) {
                return new BundleData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(chosenTime);
            dest.writeLong(startTime);
            dest.writeLong(endTime);
            dest.writeString(id);
        }
    }

    /**
     * Acts only on result code 999, and then data must be non-null. It replaces the time range,
     * falling back to today's bounds when an extra is missing, then starts a pull-down reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 999) {
            mParams.begintime = data.getLongExtra("startTime", getStartTimestampOfDay());
            mParams.endtime = data.getLongExtra("endTime", getEndTimestampOfDay());
            data.getStringExtra("time");
            lv.setRefreshing();
        }
    }

    /**
     * Today at 00:00:00.000 in the device's time zone, in epoch milliseconds.
     */
    private long getStartTimestampOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    /**
     * Today at 23:59:59.999 local time, in epoch milliseconds. With getStartTimestampOfDay it
     * spans one whole day.
     */
    private long getEndTimestampOfDay() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTime().getTime();
    }
}
