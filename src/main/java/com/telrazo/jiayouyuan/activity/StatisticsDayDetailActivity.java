/*
 * Shows one day's statistics records for a store as a paged pull-to-refresh list, with totals
 * above it. Pulling down asks for page 1 and replaces the rows, and pulling up asks for the next
 * page and appends. Both use the same request and listener, and isLoadingMore tells the listener
 * which case it is handling. A full page turns on pull-up. Any failure calls restorePage to undo
 * the page change. A result code of 999 from another screen changes the date range and refreshes.
 */
package com.telrazo.jiayouyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.telrazo.jiayouyuan.item.StatisticsDayDetailItem;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.SessionHelper;
import com.telrazo.jiayouyuan.net.core.VolleyErrorHelper;
import com.telrazo.jiayouyuan.request.QueryDayStatisticsRequest;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;

import java.util.ArrayList;

@EActivity(R.layout.activity_statistics_day_detail)
public class StatisticsDayDetailActivity extends BaseActivity {
    private QueryDayStatisticsRequest mReq;
    private QueryDayStatisticsRequest.Req mParams = new QueryDayStatisticsRequest.Req();
    /**
     * Stays null until the first successful load; the adapter counts null as zero rows.
     */
    private ArrayList<QueryDayStatisticsRequest.DayDetail> mData;
    private DayDetailAdapter mAdapter;

    /**
     * Set by each pull handler before fetching, so the shared listener knows whether to append or
     * replace, and restorePage knows which change to undo.
     */
    private boolean isLoadingMore;
    /**
     * Page that was current before the last pull-down reset it to 1; restorePage puts it back if
     * that refresh fails.
     */
    private int mPageBeforeRefresh = 1;
    @ViewById
    TextView tvTotalNum;
    @ViewById
    TextView tvTotalIncome;
    @ViewById
    PullToRefreshListView lv;
    @DrawableRes(R.drawable.item_dotted_line)
    Drawable divider;
    @ViewById
    TextView tvDate;
    @ViewById
    LinearLayout llChooseDate;

    /**
     * The extra keys must match the ones afterViews reads: "type" becomes flag, "id" becomes
     * storeid, and the times set the query range.
     */
    public static Intent buildIntent(Context context, String datetime, String id, int type, long startTime, long endTime) {
        Intent intent = new StatisticsDayDetailActivity_.IntentBuilder_(context).get();
        intent.putExtra("chosenTime", datetime);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        return intent;
    }

    private QueryDayStatisticsRequest getReq() {
        if (mReq == null) {
            mReq = new QueryDayStatisticsRequest(this);
            mReq.setReqParams(mParams);
            mReq.setListener(new BaseEngine.OnNetworkReqFinish() {
                @Override
                public void onSuccess(String result, Request<String> request) {
                    try {
                        Gson gson = new Gson();
                        QueryDayStatisticsRequest.Rsp resultDTO = gson.fromJson(result, QueryDayStatisticsRequest.Rsp.class);
                        if (resultDTO.isSuccess()) {
                            // Both totals are overwritten from every response, including appended
                            // pages.
                            tvTotalNum.setText(resultDTO.totalcount + "笔");
                            tvTotalIncome.setText((TextUtils.isEmpty(resultDTO.totalmoney) ? "——" : resultDTO.totalmoney) + "元");
                            if (isLoadingMore) {
                                if (mData == null) {
                                    mData = new ArrayList<>();
                                }
                                if (resultDTO.list != null && resultDTO.list.size() > 0) {
                                    mData.addAll(resultDTO.list);
                                }
                            } else {
                                // A refresh replaces the rows, possibly with null when the
                                // response has no list; getCount treats that as empty.
                                mData = resultDTO.list;
                            }
                            mAdapter.notifyDataSetChanged();
                            if (lv.isRefreshing()) {
                                lv.onRefreshComplete();
                            }
                            // A full page means more rows may follow. With pagesize 10, a response
                            // of 10 rows enables pull-up and one of 7 allows only pull-down. With
                            // exactly 10 rows in total, one extra pull-up gets an empty page and
                            // switches pull-up off again.
                            if (resultDTO.list != null && resultDTO.list.size() >= mParams.pagesize) {
                                lv.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            return;
                        } else if (resultDTO.isValidateSession()) {
                            SessionHelper.init(getActivity()).updateSession(request);
                        } else if (resultDTO.needToast()) {
                            Toast.makeText(getActivity(), resultDTO.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // Every non-success path undoes the page increment, so the next pull-up asks
                    // for the same page again. After a failed refresh the page from before the
                    // refresh is restored, matching the rows still shown.
                    restorePage();
                    if (lv.isRefreshing()) {
                        lv.onRefreshComplete();
                    }
                }

                @Override
                public void onFail(VolleyError error) {
                    // A network failure undoes the page change in the same way as a failed
                    // response.
                    restorePage();
                    Toast.makeText(getActivity(), VolleyErrorHelper.getMessage(error, getActivity()), Toast.LENGTH_SHORT).show();
                    if (lv.isRefreshing()) {
                        lv.onRefreshComplete();
                    }
                }
            });
        }
        return mReq;
    }

    /**
     * Example: after pages 1 to 3 are loaded, currentpage is 3, and a pull-up makes it 4; on
     * failure it goes back to 3. A pull-down saves 3 and sets 1; on failure 3 is restored, so the
     * next pull-up asks for page 4.
     */
    private void restorePage() {
        if (isLoadingMore) {
            mParams.currentpage--;
        } else {
            mParams.currentpage = mPageBeforeRefresh;
        }
    }

    @AfterViews
    public void afterViews() {
        // Page size 10 is also the threshold the listener compares against to decide whether
        // pull-up is allowed.
        mParams.currentpage = 1;
        mParams.pagesize = 10;
        mParams.flag = getIntent().getIntExtra("type", 0);
        mParams.storeid = getIntent().getStringExtra("id");
        mParams.begintime = getIntent().getLongExtra("startTime", 0);
        mParams.endtime = getIntent().getLongExtra("endTime", 0);
        tvDate.setText(getIntent().getStringExtra("chosenTime"));
        // Only pull-down is allowed until a full page has arrived.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv.getRefreshableView().setDivider(divider);
        lv.getRefreshableView().setDividerHeight(1);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadingMore = false;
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
        lv.setAdapter(mAdapter = new DayDetailAdapter());
        // setRefreshing runs the pull-down handler, so the first page 1 load starts 300 ms after
        // the views are bound.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 999 carries a new date label in "time" and its range in "startTime" and
        // "endTime"; the refresh queries that range.
        if (resultCode == 999) {
            mParams.begintime = data.getLongExtra("startTime", mParams.begintime);
            mParams.endtime = data.getLongExtra("endTime", mParams.endtime);
            String time = data.getStringExtra("time");
            tvDate.setText(time);
            // The refresh goes through onPullDownToRefresh and asks for page 1 of the new range.
            lv.setRefreshing();
        }
    }

    /**
     * Views are reused through convertView, so every row must be a StatisticsDayDetailItem;
     * getItem and getItemId return placeholders.
     */
    private class DayDetailAdapter extends BaseAdapter {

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
                convertView = StatisticsDayDetailItem.build(StatisticsDayDetailActivity.this);
            }
            StatisticsDayDetailItem statisticsDayDetailItem = (StatisticsDayDetailItem) convertView;
            QueryDayStatisticsRequest.DayDetail dto = mData.get(position);
            statisticsDayDetailItem.update(dto.time, dto.flag, dto.type, dto.unit, dto.number, dto.money, dto.unitname);
            return convertView;
        }
    }
}
