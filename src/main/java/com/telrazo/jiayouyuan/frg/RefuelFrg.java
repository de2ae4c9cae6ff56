/*
 * Lists the refuel orders for one chosen day, fetched page by page from the server and shown in a
 * ListView with pull-to-refresh and load-more on scroll. afterView sets the day range to today and
 * sends the first request. Pull-to-refresh, date selection and scrolling to the bottom each set
 * currentPage and isRefreshFromStart before calling request. Its callback either replaces or
 * appends to orderResult and sets forbidPullUp. isLoadingMore and forbidPullUp gate further page
 * loads, and the adapter reads orderResult directly on every render.
 */
package com.telrazo.jiayouyuan.frg;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.OrderDetailActivity;
import com.telrazo.jiayouyuan.activity.SearchOrderActivity;
import com.telrazo.jiayouyuan.bean.OrderListResult;
import com.telrazo.jiayouyuan.item.OrderItem;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.SessionHelper;
import com.telrazo.jiayouyuan.request.OilOrderRequest;
import com.telrazo.jiayouyuan.util.MyApp;
import com.telrazo.net.RopResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RefuelFrg extends BaseFragment implements DatePickerDialog.OnDateSetListener, AbsListView.OnScrollListener {

    /**
     * Returns the subclass RefuelFrg_, which binds the view fields before calling afterView; a
     * plain RefuelFrg would leave them null.
     */
    public static RefuelFrg build() {
        return new RefuelFrg_();
    }

    TextView timeText;
    /**
     * Millisecond bounds of the selected day, from 00:00:00 to 23:59:59 local time, sent with
     * every request.
     */
    long startTime, endTime;
    String newMonth, newDay;
    ListView listView;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout emptyLayout;
    ScrollView svMove;

    TextView summaryText;

    DatePickerDialog datePickerDialog;
    OilOrderRequest oilOrderRequest;
    /**
     * currentPage starts at 1; pagesize is both the requested page size and the threshold used to
     * detect the last page.
     */
    int currentPage = 1, pagesize = 10, start, limit;
    Myadpter myadpter;
    /**
     * isRefreshFromStart decides whether a response replaces or appends to the list, forbidPullUp
     * stops load-more after a short page, and isLoadingMore blocks a second load-more while one is
     * pending.
     */
    boolean isRefreshFromStart, forbidPullUp, isLoadingMore;
    List<OrderListResult> orderResult;

    /**
     * Runs only after the view fields are bound, and must run before any request, because the
     * callbacks use the footer and adapter created here.
     */
    public void afterView() {
        orderResult = new ArrayList<>();
        summaryText.setText("总数：0笔");

        Calendar dafultTime = Calendar.getInstance();
        Date date = new Date(System.currentTimeMillis());
        dafultTime.setTime(date);
        // Calendar.getInstance already holds the current date, so only month, day and time fields
        // are set; MILLISECOND is not reset and keeps the current value.
        Calendar startTimeCal = Calendar.getInstance();
        startTimeCal.set(Calendar.MONTH, dafultTime.get(Calendar.MONTH));
        startTimeCal.set(Calendar.DAY_OF_MONTH, dafultTime.get(Calendar.DATE));
        startTimeCal.set(Calendar.HOUR_OF_DAY, 0);
        startTimeCal.set(Calendar.MINUTE, 0);
        startTimeCal.set(Calendar.SECOND, 0);
        startTime = startTimeCal.getTimeInMillis();

        Calendar endTimeCal = Calendar.getInstance();
        endTimeCal.set(Calendar.MONTH, dafultTime.get(Calendar.MONTH));
        endTimeCal.set(Calendar.DAY_OF_MONTH, dafultTime.get(Calendar.DATE));
        endTimeCal.set(Calendar.HOUR_OF_DAY, 23);
        endTimeCal.set(Calendar.MINUTE, 59);
        endTimeCal.set(Calendar.SECOND, 59);
        endTime = endTimeCal.getTimeInMillis();
        int month = dafultTime.get(Calendar.MONTH) + 1;
        int day = dafultTime.get(Calendar.DATE);
        // Zero-pads for the label: for March 5, month index 2 becomes 3, giving "03", and the day
        // gives "05", so the label reads "03-05" plus the today suffix.
        if (month < 10)
            newMonth = "0" + month;
        else
            newMonth = "" + month;
        if (day < 10)
            newDay = "0" + day;
        else
            newDay = "" + day;
        timeText.setText(newMonth + "-" + newDay + "今天");
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh returns to page 1 in replace mode, so the list is rebuilt from
                // the first page.
                currentPage = 1;
                isRefreshFromStart = true;
                request();
            }
        });
        //初始化底部加载显示
        //初始化底部加载View
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_order_list_foot, null);
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);
        listView.setOnScrollListener(this);
        // emptyLayout is shown whenever the adapter count is 0.
        listView.setEmptyView(emptyLayout);
        myadpter = new Myadpter();
        listView.setAdapter(myadpter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row sits at the position equal to the data count, so a tap on it is
                // ignored here.
                if (position >= myadpter.getCount())
                    return;
                Intent intent = OrderDetailActivity.newIntent(getActivity());
                intent.putExtra("oilOrder", orderResult.get(position));
                // Request code 110 is the one checked in onActivityResult.
                startActivityForResult(intent, 110);
            }
        });
        isRefreshFromStart = true;
        request();
    }

    /**
     * Builds a fresh request from the current day range and page each time; all list, footer and
     * indicator updates happen in its callback.
     */
    public void request() {
        oilOrderRequest = new OilOrderRequest(getActivity(), startTime, endTime, currentPage, pagesize);
        oilOrderRequest.setListener(new BaseEngine.OnNetworkReqFinish() {
            @Override
            public void onSuccess(String result, Request<String> request) {
                // Indicators are cleared before parsing, so a parse failure still stops the
                // spinner and hides the footer.
                swipeRefreshLayout.setRefreshing(false);
                isLoadingMore = false;
                if (footerView.getVisibility() == View.VISIBLE)
                    footerView.setVisibility(View.GONE);
                Log.e("order.mobile.list", result);
                try {
                    Result oilOrderListResp = new Gson().fromJson(result, Result.class);
                    if (oilOrderListResp.isSuccess()) {
                        summaryText.setText("总数：" + oilOrderListResp.count + "笔");
                        // Replace mode assigns the server list as it is, which may be null;
                        // getCount treats null as 0.
                        if (isRefreshFromStart) {
                            orderResult = oilOrderListResp.list;
                        } else {
                            if (oilOrderListResp.list != null)
                                orderResult.addAll(oilOrderListResp.list);
                        }
                        // A page shorter than pagesize ends paging: 7 items with pagesize 10 sets
                        // forbidPullUp, while exactly 10 keeps it open, so one more request may
                        // return an empty page.
                        if (oilOrderListResp.list == null || oilOrderListResp.list.size() < pagesize)
                            forbidPullUp = true;
                        else
                            forbidPullUp = false;
                        myadpter.notifyDataSetChanged();
                    } else if (oilOrderListResp.isValidateSession())
                        SessionHelper.init(getActivity()).updateSession(request);
                    else {
                        if (oilOrderListResp.needToast()) {
                            toastInfo(oilOrderListResp.getErrorMsg());
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // Shows the exception text in develop builds and a generic message otherwise.
                    e.printStackTrace();
                    if (MyApp.isDevelop)
                        toastInfo(e.toString());
                    else
                        toastInfo("获取订单信息失败");
                }
            }

            @Override
            public void onFail(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                // Undoes the increment from a failed load-more so the next scroll asks for the
                // same page again; a failed refresh stays on page 1.
                if (!isRefreshFromStart && currentPage > 1)
                    currentPage--;
                isLoadingMore = false;
                if (footerView.getVisibility() == View.VISIBLE)
                    footerView.setVisibility(View.GONE);
                if (MyApp.isDevelop)
                    toastInfo(error.toString());
                else
                    toastInfo("网络状态不佳，请稍后重试！");
            }
        });
        oilOrderRequest.fetchDataByNetwork();
    }

    View mFooter;
    private int visibleLastIndex;
    View footerView;

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Called on every scroll state change, including idle; it skips while a load is pending or
        // after the last page.
        if (forbidPullUp || isLoadingMore)
            return;
        // Fires when the last visible position is the last data row: with 10 rows,
        // visibleLastIndex 9 plus 1 equals the count.
        if ((visibleLastIndex + 1) == myadpter.getCount()) {
            // Set before the delay so that further scroll events in the next 300 ms don't queue
            // extra loads.
            isLoadingMore = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isRefreshFromStart = false;
                    currentPage++;
                    request();
                    footerView.setVisibility(View.VISIBLE);
                }
            }, 300);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Kept for onScrollStateChanged, which does not receive positions.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    /**
     * Click handler for the date row. It builds the picker once with today's date and a year range
     * of three years either side, then reuses it.
     */
    public void timeLayout() {
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog();
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(System.currentTimeMillis());
            datePickerDialog = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), true);
            datePickerDialog.setVibrate(true);
            int year = now.get(Calendar.YEAR);
            datePickerDialog.setYearRange(year - 3, year + 3);
            datePickerDialog.show(getChildFragmentManager(), "datepicker");
        } else
            datePickerDialog.show(getChildFragmentManager(), "datepicker");
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        if (dialog != null && dialog.isVisible())
            dialog.dismiss();
        Calendar startTimeCal = Calendar.getInstance();
        startTimeCal.set(Calendar.YEAR, year);
        startTimeCal.set(Calendar.MONTH, month);
        startTimeCal.set(Calendar.DAY_OF_MONTH, day);
        startTimeCal.set(Calendar.HOUR_OF_DAY, 0);
        startTimeCal.set(Calendar.MINUTE, 0);
        startTimeCal.set(Calendar.SECOND, 0);
        Calendar endTimeCal = Calendar.getInstance();
        endTimeCal.set(Calendar.YEAR, year);
        endTimeCal.set(Calendar.MONTH, month);
        endTimeCal.set(Calendar.DAY_OF_MONTH, day);
        endTimeCal.set(Calendar.HOUR_OF_DAY, 23);
        endTimeCal.set(Calendar.MINUTE, 59);
        endTimeCal.set(Calendar.SECOND, 59);
        // Incremented only after the Calendar fields are set, because the label is 1-based while
        // Calendar.MONTH is 0-based.
        month++;
        if (month < 10)
            newMonth = "0" + month;
        else
            newMonth = "" + month;
        if (day < 10)
            newDay = "0" + day;
        else
            newDay = "" + day;
        timeText.setText(newMonth + "-" + newDay);
        startTime = startTimeCal.getTimeInMillis();
        endTime = endTimeCal.getTimeInMillis();
        isRefreshFromStart = true;
        currentPage = 1;
        swipeRefreshLayout.setRefreshing(true);
        request();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Responds only when the detail screen returns result code 110, and only shows the refresh
        // indicator for one second without sending a request.
        if (requestCode == 110 && resultCode == 110) {
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 1000);
        }
    }

    public void search() {
        startActivity(SearchOrderActivity.newIntent(getActivity()));
    }

    /**
     * Parsed by Gson from the response: count fills summaryText, and list holds the current page.
     */
    public class Result extends RopResult {
        int count;
        List<OrderListResult> list;
    }

    /**
     * Reads the outer orderResult on every call, so replacing the list in request needs only
     * notifyDataSetChanged.
     */
    public class Myadpter extends BaseAdapter {

        @Override
        public int getCount() {
            return orderResult == null ? 0 : orderResult.size();
        }

        @Override
        public Object getItem(int position) {
            // The click handler reads orderResult by position, not these methods.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderItem orderItem;
            // An OrderItem stores itself as its tag; recycled rows are re-bound with update for
            // the new position.
            if (convertView == null) {
                orderItem = OrderItem.build(getActivity());
                orderItem.setTag(orderItem);
            } else
                orderItem = (OrderItem) convertView.getTag();
            orderItem.update(orderResult.get(position));
            return orderItem;
        }
    }

}
