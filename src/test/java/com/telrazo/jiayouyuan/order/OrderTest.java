package com.telrazo.jiayouyuan.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrazo.jiayouyuan.AppHost;
import com.telrazo.jiayouyuan.activity.OrderDetailActivity;
import com.telrazo.jiayouyuan.activity.SearchOrderActivity;
import com.telrazo.jiayouyuan.price.SiteAppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Calendar;

public class OrderTest extends SiteAppTest {

    private int rows() {
        ListView list = (ListView) host.find("listView");
        return list.getCount() - list.getFooterViewsCount();
    }

    /**
     * Robolectric runs view animations to their end but never calls View.onAnimationEnd(), where the pull-to-refresh
     * spinner hands on to the screen's refresh: this does the host's part once the spinner has come down.
     */
    private void spinnerShown() {
        ViewGroup swipe = (ViewGroup) host.find("swipeRefreshLayout");
        assertTrue(((SwipeRefreshLayout) swipe).isRefreshing());
        try {
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < swipe.getChildCount(); i++) {
                if (swipe.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) end.invoke(swipe.getChildAt(i));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        host.settle();
    }

    /** Today's orders with their total; a row opens the order's detail; another day has none. */
    @Test
    public void dayOrdersAndDetail() {
        startWithSite();
        assertEquals("总数：" + rows() + "笔", host.text("summaryText"));
        host.tap("0#柴油");
        assertTrue(host.top() instanceof OrderDetailActivity);
        assertEquals("京B67890", host.text("plateNumberText"));
        assertEquals("139****2222", host.text("payAccountText"));
        host.back();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        host.tap("timeLayout");
        pickDate(day);
        assertEquals(String.format("%02d-%02d", day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE)), host.text("time"));
        assertEquals("总数：0笔", host.text("summaryText"));
    }

    /** New orders come with a pull from the top; scrolling down pages on until the total is listed. */
    @Test
    public void pullToRefreshAndPaging() {
        startWithSite();
        int before = rows();
        for (int i = 0; i < 11; i++) server.placeOrder(storeid, 2);
        host.drag("listView", 600);
        spinnerShown();
        assertEquals("总数：" + (before + 11) + "笔", host.text("summaryText"));
        assertEquals(10, rows());
        for (int i = 0; i < 20 && rows() < before + 11; i++) {
            host.drag("listView", -150);
            host.later(500);
        }
        host.drag("listView", -300);
        host.later(500);
        assertEquals(before + 11, rows()); // the last page was short: no more are asked for
    }

    /** Searching orders by a plate number; an empty keyword is refused; the detail by order number. */
    @Test
    public void searchOrdersAndDetailByNumber() {
        startWithSite();
        host.tap("search");
        assertTrue(host.top() instanceof SearchOrderActivity);
        EditText search = (EditText) host.find("searchEdit");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索条件", AppHost.toast());
        host.type("searchEdit", "  ");
        host.tap("search");
        assertEquals("请输入搜索内容！", AppHost.toast());
        host.type("searchEdit", "京B67890");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle();
        assertEquals(1, rows());
        host.tap("0#柴油");
        assertEquals("京B67890", host.text("plateNumberText"));
        String orderno = server.placeOrder(storeid, 0);
        Context app = RuntimeEnvironment.getApplication();
        host.start(OrderDetailActivity.newIntent(app).putExtra("orderno", orderno), null, -1);
        host.settle();
        assertEquals("京A12345", host.text("plateNumberText"));
        assertEquals(orderno, host.text("orderNumberText"));
    }
}
