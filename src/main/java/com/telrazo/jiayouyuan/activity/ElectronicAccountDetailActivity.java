/*
 * Shows one month's wallet records in a pull-to-refresh list, paged by mParams.start (starting at
 * 1) and mParams.limit. Pulling down resets to page 1 and replaces mData, while pulling up
 * advances the page and appends to it. Both paths use the single lazily built
 * QueryWalletListRequest, whose listener undoes the page change when a request fails. The month
 * comes from the current time on open, or from ChoiceTimeActivity through onActivityResult. It is
 * kept as mParams.yearMonth for the query and as tradetime, which a tapped row passes to
 * WalletLogDetailAct.
 */
package com.telrazo.jiayouyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.item.ElectronicAccountDetailItem;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.SessionHelper;
import com.telrazo.jiayouyuan.net.core.VolleyErrorHelper;
import com.telrazo.jiayouyuan.request.QueryWalletListRequest;
import com.telrazo.jiayouyuan.view.ElectronicAccountEmptyView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ElectronicAccountDetailActivity extends BaseActivity {
    PullToRefreshListView lv;
    TextView timeText; //顶部年份
    RelativeLayout timeLayout; //顶部time
    /**
     * Month of the listed records in year-month form with a padded month. It is read when a row is
     * tapped and forwarded to the detail screen.
     */
    String tradetime;
    /**
     * Scratch flag shared across rows: getView sets it for the row being bound, and it is true
     * only for the last row of mData.
     */
    boolean isBottom = false;

    private ArrayList<QueryWalletListRequest.WalletItem> mData;
    private AccountDetailAdapter mAdapter;

    /**
     * True while the pending request is a pull-up page. It decides whether a reply appends or
     * replaces, and how a failure rolls back start.
     */
    private boolean isLoadingMore = false;
    /**
     * Holds the index saved just before a pull-down resets start to 1, so a failed refresh can put
     * paging back where it was.
     */
    private int mPrevStart = 1; //刷新前的页码
    private QueryWalletListRequest mReq; //请求钱包list
    private QueryWalletListRequest.Req mParams = new QueryWalletListRequest.Req();

    public static Intent build(Context context) {
        return new ElectronicAccountDetailActivity_.IntentBuilder_(context).get();
    }

    /**
     * Creates the request and listener once. mParams is always the same object, so the values the
     * refresh callbacks set on it are what gets sent.
     */
    private QueryWalletListRequest getReq() {
        if (mReq == null) {
            mReq = new QueryWalletListRequest(this);
            mReq.setReqParams(mParams);
            mReq.setListener(new BaseEngine.OnNetworkReqFinish() {
                @Override
                public void onSuccess(String s, Request<String> request) {
                    try {
                        QueryWalletListRequest.Rsp result = new Gson().fromJson(s, QueryWalletListRequest.Rsp.class);
                        if (result.isSuccess()) {
                            if (isLoadingMore) {
                                if (mData == null) {
                                    mData = new ArrayList<QueryWalletListRequest.WalletItem>();
                                }

                                if (result.list != null && result.list.size() > 0) {
                                    mData.addAll(result.list);
                                }
                            } else {
                                // A refresh takes the reply's list as is, and it may be null.
                                // getCount then reports 0 and the empty view shows.
                                mData = (ArrayList<QueryWalletListRequest.WalletItem>) result.list;
                            }
                            mAdapter.notifyDataSetChanged();

                            if (lv != null && lv.isRefreshing()) {
                                lv.onRefreshComplete();
                            }

                            // A full page (limit 10, 10 rows returned) may have more after it, so
                            // pull-up is enabled. A reply of 7 rows switches back to pull-down
                            // only, which ends paging.
                            if (result.list != null && result.list.size() >= mParams.limit) {
                                lv.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            // Success returns here, so the rollback below runs only after a failed
                            // status or an unparseable reply.
                            return;

                        } else {
                            if (result.isValidateSession()) {
                                SessionHelper.init(getActivity())
                                        .updateSession(request);
                            } else {
                                if (result.needToast()) {
                                    toast(result.getErrorMsg());
                                }
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                    // The requested page failed, so step the page index back, or restore it after a refresh
                    if (isLoadingMore) {
                        mParams.start--;
                    } else {
                        mParams.start = mPrevStart;
                    }
                    if (lv.isRefreshing()) {
                        lv.onRefreshComplete();
                    }
                }

                @Override
                public void onFail(VolleyError error) {
                    // Same rollback as a failed status: a failed pull-up of page 3 returns start
                    // to 2, so the next pull-up asks for page 3 again.
                    if (isLoadingMore) {
                        mParams.start--;
                    } else {
                        mParams.start = mPrevStart;
                    }
                    toast(VolleyErrorHelper.getMessage(error, ElectronicAccountDetailActivity.this));
                    if (lv.isRefreshing()) {
                        lv.onRefreshComplete();
                    }
                }
            });
        }

        mReq.setReqParams(mParams);
        return mReq;
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void afterViews() {
        ElectronicAccountEmptyView empty = ElectronicAccountEmptyView.build(getActivity());
        empty.setbackground(R.drawable.white_newrect);
        empty.setImage(R.drawable.electronic_account_empty);
        empty.setHint("暂无明细");
        empty.setOprate("");
        lv.setEmptyView(empty);

        timeLayout.setVisibility(View.VISIBLE);

        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START); //下拉刷新
        long l = System.currentTimeMillis();
        Calendar cale = Calendar.getInstance();
        cale.setTime(new Date(l));
        // MONTH is zero-based, hence the +1. The header shows the month unpadded, while tradetime
        // and yearMonth use a padded month.
        String info = cale.get(Calendar.YEAR) + "年" + (cale.get(Calendar.MONTH) + 1) + "月";
        timeText.setText(info);
        tradetime = getTradeTime(cale.get(Calendar.YEAR), cale.get(Calendar.MONTH) + 1);
        mParams.yearMonth = getTradeTime(l);

        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always reloads from page 1, and the old index is kept in mPrevStart
                // for rollback.
                isLoadingMore = false;
                mPrevStart = mParams.start;
                mParams.start = 1;
                getReq().fetchDataByNetwork();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadingMore = true;
                // Incremented before the request is sent. Both failure paths decrement it again.
                mParams.start++;
                getReq().fetchDataByNetwork();
            }
        });

        mAdapter = new AccountDetailAdapter();
        lv.setAdapter(mAdapter);

        // The first load starts only here: after 500 ms the list enters the refreshing state,
        // which goes through onPullDownToRefresh and fetches page 1.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                lv.setRefreshing();
            }
        }, 500);
    }

    public void time() {
        // Request code 100 is the one onActivityResult checks for.
        startActivityForResult(ChoiceTimeActivity.buildIntent(getActivity()), 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 999 counts as a chosen month, and any other result leaves the list and
        // month unchanged. A missing startTime falls back to 0.
        if (requestCode == 100 && resultCode == 999) {
            String info = data.getStringExtra("time");
            long startTime = data.getLongExtra("startTime", 0);
            tradetime = getTradeTime(startTime);
            if (!TextUtils.isEmpty(info)) {
                timeText.setText(info);
            }

            mParams.yearMonth = getTradeTime(startTime);
            // Rows are cleared at once so the previous month's records don't stay visible while
            // the new month loads.
            if (mData != null) {
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }

            //刷新
            isLoadingMore = false;
            // setRefreshing runs the pull-down path, which again sets start to 1 and saves it as
            // mPrevStart.
            mParams.start = 1;
            lv.setRefreshing();

        }

    }

    /**
     * Zero-pads months below 10, so month 3 gives "-03" and month 11 gives "-11". The month passed
     * in must already be 1-based.
     */
    public String getTradeTime(int nowYear, int nowMonth) {
        StringBuilder sb = new StringBuilder();
        sb.append(nowYear).append("-");
        if (nowMonth < 10)
            sb.append("0" + nowMonth);
        else
            sb.append(nowMonth);

        return sb.toString();
    }

    /**
     * Same format as the overload above, built from the year and month of a millisecond time in
     * the device's default time zone.
     */
    public String getTradeTime(long l) {
        Calendar cale = null;
        cale = Calendar.getInstance();
        cale.setTimeInMillis(l);
        int nowYear = cale.get(Calendar.YEAR);
        int nowMonth = cale.get(Calendar.MONTH) + 1;
        StringBuilder sb = new StringBuilder();
        sb.append(nowYear).append("-");
        if (nowMonth < 10)
            sb.append("0" + nowMonth);
        else
            sb.append(nowMonth);

        return sb.toString();
    }

    public void back() {
        finish();
    }

    Drawable divider;

    private class AccountDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null mData gives zero rows, which lets the list show its empty view.
            return mData == null ? 0 : mData.size();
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
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A recycled row is rebound with new data rather than rebuilt.
            if (convertView == null) {
                convertView = ElectronicAccountDetailItem.build(ElectronicAccountDetailActivity.this);
            }
            ElectronicAccountDetailItem view = (ElectronicAccountDetailItem) convertView;
            final QueryWalletListRequest.WalletItem data = mData.get(i);

            // Only the final row is bound with isBottom set, so the item view can tell it is the
            // last one.
            if (i == mData.size() - 1) {
                isBottom = true;
            } else {
                isBottom = false;
            }
            view.update(data.statedesc, data.typedesc, data.biztime, data.expensetype, data.money, isBottom);
            // tradetime is read when the row is tapped, not when it is bound, so the detail screen
            // gets the month currently selected.
            view.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), WalletLogDetailAct.class);
                intent.putExtra("tradeid", data.tradeId);
                intent.putExtra("tradetime", tradetime);
                startActivity(intent);
            });
            return convertView;
        }
    }
}
