/*
 * Manages a site's oil and gas prices through the app's forms, starting from a site made by
 * startWithSite. openPriceAdd goes from the main screen to an empty price form. typePrices fills
 * the market, sale and with-tax fields, and submitToast taps a button and reads the toast. Each
 * check is met by fixing only the field it names, so the next check shows up in turn. The last
 * test adds a next-period price through its own form and follows the status shown on the list.
 */
package com.telrazo.jiayouyuan.price;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.telrazo.jiayouyuan.AppHost;
import com.telrazo.jiayouyuan.activity.site.PriceAddActivity;
import com.telrazo.jiayouyuan.activity.site.PriceAddNextActivity;
import com.telrazo.jiayouyuan.activity.site.SitePriceActivity;

import org.junit.Test;

import java.util.Calendar;

public class PriceTest extends SiteAppTest {

    private void openPriceAdd() {
        startWithSite();
        openSite();
        host.tap("priceSetBtn");
        host.tap("添加");
        assertTrue(host.top() instanceof PriceAddActivity);
    }

    private void typePrices(String market, String sale, String withTax) {
        host.type("price1", market);
        host.type("price", sale);
        host.type("price2", withTax);
    }

    private void submitToast(String id, String toast) {
        host.tap(id);
        assertEquals(toast, AppHost.toast());
    }

    /** The site's price list, adding a price in a category, editing it, deleting it. */
    @Test
    public void addEditAndDeletePrice() {
        startWithSite();
        openSite();
        host.tap("priceSetBtn");
        assertTrue(host.top() instanceof SitePriceActivity);
        host.tap("暂无油气价格"); // only a tip: the site form doesn't open
        assertTrue(host.top() instanceof SitePriceActivity);
        host.tap("添加");
        host.tap("priceNameRow");
        host.tap("95#汽油");
        assertEquals("95#汽油", host.text("priceName"));
        typePrices("8.10", "7.90", "8.00");
        submitToast("submit", "添加成功");
        assertTrue(host.top() instanceof SitePriceActivity);
        // The list row shows the sale price, the price field, with 元 added.
        assertEquals("7.90元", host.text("price"));
        host.tap("95#汽油");
        // Tapping the row reopens the form with the stored market price.
        assertEquals("8.10", host.text("price1"));
        host.type("price", "7.80");
        host.tap("submit");
        // The edited sale price replaces the old one on the list row.
        assertEquals("7.80元", host.text("price"));
        host.longPress("95#汽油");
        host.tap("确定");
        assertEquals("删除成功", AppHost.toast());
        assertTrue(AppHost.screen(), AppHost.screen().contains("暂无油气价格"));
    }

    /** The price form's checks, in the order the form makes them. */
    @Test
    public void priceChecks() {
        openPriceAdd();
        // The next-period row is refused until a category is picked.
        submitToast("nextRow", "请选择油气品类");
        // With every field empty, the market price is the first one checked.
        submitToast("submit", "请输入市场价");
        typePrices("abc", "7.90", "8.00");
        submitToast("submit", "市场价金额格式错误，必须是数字");
        typePrices("0", "7.90", "8.00");
        submitToast("submit", "市场价金额必须大于0");
        typePrices("8.10", "7.90", "8.00");
        // With valid prices the form still needs a category, which was never picked.
        submitToast("submit", "必须选择油品类型");
        ((EditText) host.find("price1")).append("3"); // typed on: no third decimal
        assertEquals("8.10", host.text("price1"));
    }

    /** A next-period price from tomorrow goes with the price, shows as pending, and is deleted again. */
    @Test
    public void nextPeriodPrice() {
        openPriceAdd();
        host.tap("priceNameRow");
        host.tap("0#柴油");
        typePrices("7.00", "6.80", "6.90");
        host.tap("nextRow");
        assertTrue(host.top() instanceof PriceAddNextActivity);
        assertEquals("0#柴油", host.text("priceName"));
        submitToast("submit", "请选择生效时间");
        Calendar day = Calendar.getInstance();
        host.tap("timeRow");
        pickDate(day);
        // Today is refused, so nextTime stays empty.
        assertEquals("请选择今天以后的日期", AppHost.toast());
        assertEquals("", host.text("nextTime"));
        day.add(Calendar.DATE, 1);
        host.tap("timeRow");
        pickDate(day);
        // Calendar.MONTH counts from 0, hence +1; the day shows without a leading zero, e.g. 6月1日.
        String shown = (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日";
        assertEquals(shown, host.text("nextTime"));
        typePrices("0", "6.60", "6.70");
        // The next-period form makes the same market price check as the main form.
        submitToast("submit", "市场价金额必须大于0");
        typePrices("6.80", "6.60", "6.70");
        host.tap("submit");
        assertTrue(host.top() instanceof PriceAddActivity);
        // Back on the price form, the next-period price shows its sale price.
        assertEquals("优惠价：6.60", host.text("price_next"));
        submitToast("submit", "添加成功");
        // While a next-period price is waiting, the list shows 待调价.
        assertEquals("待调价", host.text("status"));
        host.tap("0#柴油");
        host.tap("nextRow");
        host.tap("删除");
        assertEquals("删除成功", AppHost.toast());
        assertTrue(host.top() instanceof PriceAddActivity);
        assertFalse(AppHost.screen(), AppHost.screen().contains("优惠价：6.60"));
        host.back();
        // Once the next-period price is deleted, the row shows 已生效 again.
        assertEquals("已生效", host.text("status"));
    }
}
