/*
 * Shows per-station statistics for a chosen time range in a pull-to-refresh list, with totals for
 * count, income and frozen money above it. A single lazily built request object receives the mReq
 * parameters. Pull-down sets page 1 and replaces the rows, pull-up advances the page and appends,
 * and each failure path rolls the page number back. The range starts as today and is replaced by
 * the date picker's result, after which a refresh reloads. Tapping a row opens that station's own
 * statistics with the same range.
 */
package com.telrazo.jiayouyuan.frg;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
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
import com.telrazo.jiayouyuan.activity.ChooseDateActivity;
import com.telrazo.jiayouyuan.activity.StatisticsOilStationActivity;
import com.telrazo.jiayouyuan.item.StatisticsSiteItem;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.SessionHelper;
import com.telrazo.jiayouyuan.net.core.VolleyErrorHelper;
import com.telrazo.jiayouyuan.request.QueryOilStationRequest;
import com.telrazo.ixlebex.utl.DimenTool;
import com.telrazo.ixlebex.utl.TimeStamp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

import java.util.ArrayList;
import java.util.Calendar;

@EFragment(R.layout.frg_statistics_detail)
public class StatisticsDetailFrg extends BaseFragment{

    private QueryOilStationRequest mEngine;
    private QueryOilStationRequest.Req mReq = new QueryOilStationRequest.Req();
    @ViewById
    PullToRefreshListView lvSite;
    @ViewById
    TextView totalFreezemoneyText;

    @ViewById
    TextView tvTotalNum;
    @ViewById
    TextView tvTotalIncome;

    @ViewById
    LinearLayout llChooseDate;
    @ViewById
    TextView tvDate;
    private SiteAdapter mAdapter;
    private ArrayList<QueryOilStationRequest.OilStation> mData;

    @ColorRes(R.color.greyf7)
    int dividerColor;

    public static StatisticsDetailFrg build(){
        return new StatisticsDetailFrg_();
    }

    /**
     * Builds the request and its listener once and reuses them for every page; the listener reads
     * isLoadingMore and mPageBeforeRefresh when the response arrives, so both must be set before
     * fetchDataByNetwork is called.
     */
    private QueryOilStationRequest getReq() {
        if(mEngine == null) {
            mEngine = new QueryOilStationRequest(getActivity());
            mEngine.setReqParams(mReq);
            mEngine.setListener(new BaseEngine.OnNetworkReqFinish() {
                @Override
                public void onSuccess(String result, Request<String> req) {
                    try {
                        QueryOilStationRequest.Rsp rsp = new Gson().fromJson(result, QueryOilStationRequest.Rsp.class);
                        if(rsp.isSuccess()) {
                            // An empty or null total shows a dash placeholder before the unit
                            // suffix, not a bare unit.
                            tvTotalNum.setText((TextUtils.isEmpty(rsp.totalcount) ? "——" : rsp.totalcount) + "笔");
                            tvTotalIncome.setText((TextUtils.isEmpty(rsp.totalmoney) ? "——" : rsp.totalmoney) +"元");
                            totalFreezemoneyText.setText((TextUtils.isEmpty(rsp.totalfreezemoney) ? "——" : rsp.totalfreezemoney) +"元");
                            // Load-more appends a non-empty page to the existing rows, creating
                            // the list if none exists yet; a refresh replaces the rows outright,
                            // so a null page list leaves the adapter empty.
                            if(isLoadingMore) {
                                if(mData == null) {
                                    mData = new ArrayList<QueryOilStationRequest.OilStation>();
                                }
                                if(rsp.list != null && rsp.list.size() > 0){
                                    mData.addAll(rsp.list);
                                }
                            } else {
                                mData = rsp.list;
                            }
                            mAdapter.notifyDataSetChanged();
                            if(lvSite.isRefreshing()) lvSite.onRefreshComplete();

                            // A full page means more rows may follow, so pull-up stays enabled.
                            // With a page size of 10, a page of 10 rows gives BOTH and a page of 7
                            // gives PULL_FROM_START only; a null list also disables pull-up.
                            if(rsp.list != null && rsp.list.size() >= mReq.pagesize) {
                                lvSite.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                lvSite.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            // Returning here skips the rollback below, which only rejected
                            // responses and parse errors reach.
                            return;
                        } else if(rsp.isValidateSession()) {
                            SessionHelper.init(getActivity()).updateSession(req);
                        } else if(rsp.needToast()) {
                            Toast.makeText(getActivity(),rsp.getErrorMsg(),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // A rejected or unparsable page load undoes the page increment, so the next
                    // pull-up asks for the same page again. A failed refresh goes back to the page
                    // shown before it.
                    if (isLoadingMore) mReq.currentpage--;
                    else mReq.currentpage = mPageBeforeRefresh;
                    if (lvSite.isRefreshing()) lvSite.onRefreshComplete();
                }

                @Override
                public void onFail(VolleyError error) {
                    // Uses the same rollback as a rejected response, so after a network failure
                    // currentpage stays at the last page actually shown.
                    if (isLoadingMore) mReq.currentpage--;
                    else mReq.currentpage = mPageBeforeRefresh;
                    Toast.makeText(getActivity(), VolleyErrorHelper.getMessage(error, getActivity()), Toast.LENGTH_SHORT).show();
                    if(lvSite.isRefreshing()) lvSite.onRefreshComplete();
                }
            });
        }
        return mEngine;
    }

    /**
     * True while the latest request is a pull-up; it chooses between appending and replacing rows
     * and between the two rollback rules.
     */
    private boolean isLoadingMore;
    /**
     * Page in effect before the latest pull-down, restored if that refresh fails; starts at 1.
     */
    private int mPageBeforeRefresh = 1;
    @AfterViews
    public void afterViews() {
        // The initial range runs from today's midnight to its last millisecond.
        mReq.begintime = getStartTimestampOfDay();
        mReq.endtime = getEndTimestampOfDay();
        tvDate.setText(new TimeStamp(System.currentTimeMillis() / 1000L).toStringMD2());
        lvSite.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Rows are separated by the greyf7 colour, 10 dp high, converted to pixels for the screen
        // density.
        lvSite.getRefreshableView().setDivider(new ColorDrawable(dividerColor));
        lvSite.getRefreshableView().setDividerHeight(DimenTool.dip2px(getActivity(), 10));
        lvSite.setAdapter(mAdapter = new SiteAdapter());
        lvSite.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadingMore = false;
                // Remembering the page lets a failed refresh put it back: after pages 1 to 3 have
                // loaded, a failed pull-down restores currentpage to 3 rather than leaving it at
                // 1.
                mPageBeforeRefresh = mReq.currentpage;
                mReq.currentpage = 1;
                getReq().fetchDataByNetwork();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadingMore = true;
                // Incremented before the fetch so the request asks for the next page: 2 becomes 3
                // for the request, and a failed load brings it back to 2.
                mReq.currentpage++;
                getReq().fetchDataByNetwork();
            }
        });
        lvSite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the inner ListView's header rows, so the header count is
                // subtracted: with one header, tapping position 1 opens mData index 0.
                QueryOilStationRequest.OilStation data = mData.get(position - lvSite.getRefreshableView().getHeaderViewsCount());
                StatisticsOilStationActivity.BundleData bundleData = new StatisticsOilStationActivity.BundleData();
                bundleData.title = data.storename;
                bundleData.chosenTime = tvDate.getText().toString();
                bundleData.startTime = mReq.begintime;
                bundleData.endTime = mReq.endtime;
                bundleData.id = data.storeid;
                startActivity(StatisticsOilStationActivity.buildIntent(getActivity(), bundleData, data));
            }
        });
        // The first load starts 800 ms after view setup by putting the list into the refreshing
        // state, which goes through the pull-down listener and so loads page 1.
        getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                lvSite.setRefreshing();
            }
        }, 800);
    }

    @Click(R.id.llChooseDate)
    public void chooseDate() {
        Intent intent = ChooseDateActivity.buildIntent(getActivity());
        startActivityForResult(intent, 999);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 999 with data applies a new range; a missing start or end extra
        // falls back to today's bounds, and setRefreshing then reloads page 1 with the new range.
        if(resultCode == 999) {
            if(data != null) {
                mReq.begintime = data.getLongExtra("startTime", getStartTimestampOfDay());
                mReq.endtime = data.getLongExtra("endTime", getEndTimestampOfDay());
                String chosenTimeS = data.getStringExtra("time");
                tvDate.setText(chosenTimeS);
                lvSite.setRefreshing();
            }
        }
    }

    /**
     * Today at 00:00:00.000 in the default time zone, as epoch milliseconds.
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
     * Today at 23:59:59.999; on a day without a clock change this is 86,399,999 ms after
     * getStartTimestampOfDay.
     */
    private long getEndTimestampOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime().getTime();
    }

    private class SiteAdapter extends BaseAdapter {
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
            // A recycled row is reused as it is, and a new StatisticsSiteItem is built only when
            // there is no view to reuse; either way the row is refilled from mData at its
            // position.
            if(convertView == null) {
                convertView = StatisticsSiteItem.build(getActivity());
            }
            StatisticsSiteItem siteItem = (StatisticsSiteItem) convertView;
            QueryOilStationRequest.OilStation data = mData.get(position);
            siteItem.updateItem(data.storename, data.storeorder, data.storemoney, data.storefreezemoney);
            return convertView;
        }
    }

}
