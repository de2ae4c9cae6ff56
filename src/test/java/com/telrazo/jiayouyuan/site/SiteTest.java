/*
 * Drives the signed-in app through its sites tab and account tab under Robolectric, with Places
 * shadowing location so each test chooses a device fix or none. Tests start from startSignedIn, or
 * from startWithSite, which seeds a company, a site and optionally a staff member on the test
 * server before calling startWithLogin. They then tap views by id or by visible text and check
 * toasts, field texts and screen dumps. staffId links startWithSite to the QR test, and qr decodes
 * the bitmap actually drawn so the link's store and employee parameters can be checked.
 */
package com.telrazo.jiayouyuan.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telrazo.jiayouyuan.AppHost;
import com.telrazo.jiayouyuan.AppTestBase;
import com.telrazo.jiayouyuan.Camera;
import com.telrazo.jiayouyuan.Places;
import com.telrazo.jiayouyuan.activity.MainActivity;
import com.telrazo.jiayouyuan.activity.site.ChooseDetailAddressActivity;
import com.telrazo.jiayouyuan.activity.site.SiteAddActivity;
import com.telrazo.jiayouyuan.activity.site.SitePriceActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The main screen, the account tab, the sites and the map and city pickers. */
@Config(shadows = Places.class)
public class SiteTest extends AppTestBase {
    /**
     * Robolectric's application context; the camera install, the switch preferences and the id
     * lookup in shown all go through it.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void device() throws Exception {
        // Runs before each test, so every test starts with the camera installed and the order
        // reminder switched off.
        Camera.install(app);
        // no reminders of the orders the seed places at a new site
        app.getSharedPreferences("switches", Context.MODE_PRIVATE).edit().putBoolean("MsgRemind", false).apply();
    }

    /** The main screen's tabs; the account tab; the company info and its contact edits. */
    @Test
    public void accountTabShowsCompanyAndEditsContact() {
        // The returned mobile is the manager's login, later expected as the current login phone on
        // the company info screen.
        String mobile = startSignedIn();
        ViewPager pager = (ViewPager) host.find("viewPager");
        // The tabs are tapped by id and the pager's current item is checked: site lands on page 2
        // and oilCode on page 3, the account tab.
        host.tap("site");
        assertEquals(2, pager.getCurrentItem());
        host.tap("oilCode");
        assertEquals(3, pager.getCurrentItem());
        assertEquals("测试石化有限公司", host.text("tv_company_name"));
        assertEquals("已认证", host.text("tv_certify_state"));
        host.tap("ll_company_info");
        assertEquals("已认证", host.text("tvCertifyState"));
        assertEquals(mobile, host.text("tvCurrLoginPhone"));
        // An empty edit is refused with a toast, so only the second confirm, after typing, saves
        // the name.
        host.tap("llEditName");
        host.tap("confirm");
        assertEquals("请输入要修改的内容", AppHost.toast());
        host.type("et", "张三");
        host.tap("confirm");
        host.tap("llEditPhone");
        host.type("et", "13812345678");
        host.tap("confirm");
        // Leaving and reopening company info checks that the new name and phone are kept, not just
        // shown in the edit dialogs.
        host.back();
        host.tap("ll_company_info");
        assertEquals("张三", host.text("tvLinkerName"));
        assertEquals("13812345678", host.text("tvLinkerPhone"));
    }

    /** A new site from the device's fix and two photos; the form's checks in the code's order. */
    @Test
    public void addSiteFromLocationFix() {
        // Places.at gives the device a fix before sign-in, so the add form opens with the address
        // already filled in from it.
        Places.at(app, 39.9219, 116.4435);
        startSignedIn();
        host.tap("site");
        // tipText is shown while the company has no site, here and again after the only site is
        // deleted.
        assertTrue(host.find("tipText").isShown());
        host.tap("addText");
        assertEquals("北京市朝阳区建国路92号", host.text("locationEdit"));
        // The prefilled address is cleared so the address check can be reached in the sequence
        // below.
        host.type("locationEdit", "");
        // Each row types one field and names the toast the next submit must give: with the name
        // filled the phone is demanded, with the phone the address, with the address the service
        // type, so the rows follow the form's check order.
        String[][] steps = {{"siteName", "朝阳加油站", "请填写站点联系电话"}, {"sitePhone", "01088886666", "请填写站点地址"},
                {"locationEdit", "北京市朝阳区建国路92号", "请选择服务类型"}};
        host.tap("submit");
        assertEquals("请填写站点名称", AppHost.toast());
        for (String[] s : steps) {
            host.type(s[0], s[1]);
            host.tap("submit");
            assertEquals(s[2], AppHost.toast());
        }
        // oil picks a service type; after it the form demands the licence photo and then the store
        // photo, each added through photo.
        host.tap("oil");
        host.tap("submit");
        assertEquals("请上传许可证", AppHost.toast());
        photo("xukezhengLayout");
        host.tap("submit");
        assertEquals("请上传门店图片", AppHost.toast());
        photo("iconLayout");
        host.tap("submit");
        assertEquals("添加成功", AppHost.toast());
        // Success returns to MainActivity, where the new site is listed by name and its detail
        // keeps the typed address.
        assertTrue(host.top() instanceof MainActivity);
        host.tap("朝阳加油站");
        assertEquals("北京市朝阳区建国路92号", host.text("siteAddress"));
    }

    /** A new site without a location fix is refused until a point is picked through the city picker. */
    @Test
    public void siteWithoutFixIsPickedOnTheMap() {
        // No Places.at call here, so the add form reports that locating failed.
        startSignedIn();
        host.tap("site");
        host.tap("addText");
        assertEquals("定位失败，点击去地图选点", host.text("locationStatus"));
        host.type("siteName", "西湖加油站");
        host.type("sitePhone", "057188886666");
        host.type("locationEdit", "杭州西湖边");
        // Every field is filled and gass picks a service type, yet submit is refused with the
        // location failure because no point has been picked.
        host.tap("gass");
        host.tap("submit");
        assertEquals("定位失败", AppHost.toast());
        host.tap("rlLocationStatus");
        // The wait lets the picker finish its location attempt, which here ends with the failure
        // text standing as the city name.
        host.later(2000);
        assertEquals("定位失败", host.text("tv_city_name"));
        host.tap("tv_city_name");
        // Province, city and district are tapped by their visible names, after which the city
        // label shows the district.
        host.tap("浙江");
        host.tap("杭州");
        host.tap("西湖");
        assertEquals("西湖区", host.text("tv_city_name"));
        // The house number is derived from 30.26: 30.26 * 100 is about 3026, % 100 leaves about
        // 26, and Math.round absorbs the floating error to give 26.
        String address = "杭州市西湖区湖滨路" + Math.round(30.26 * 100 % 100) + "号";
        assertTrue(AppHost.screen(), AppHost.screen().contains(address));
        // Confirming copies the picked address into locationEdit, and submit now passes the
        // location check and stops at the licence photo.
        host.tap("tv_confirm");
        assertEquals(address, host.text("locationEdit"));
        host.tap("submit");
        assertEquals("请上传许可证", AppHost.toast());
        // the pick is kept in the picker's history
        host.tap("rlLocationStatus");
        host.later(2000);
        host.tap("tv_city_name");
        assertTrue(host.find("西湖区").isShown());
    }

    /** The map opens at the current city, a keyword search picks the site's point. */
    @Test
    public void mapPickerSearchesInCurrentCity() {
        // With this fix the map opens on 上海市 and lists a nearby address before any search.
        Places.at(app, 31.2304, 121.4737);
        startSignedIn();
        host.tap("site");
        host.tap("addText");
        host.tap("rlLocationStatus");
        assertTrue(host.top() instanceof ChooseDetailAddressActivity);
        assertEquals("上海市", host.text("tv_city_name"));
        assertTrue(AppHost.screen(), AppHost.screen().contains("上海市黄浦区南京东路23号"));
        // The keyword result is tapped by its address text and must then appear on the map screen
        // before confirming.
        host.tap("rl_search_bar");
        host.type("etKeyWords", "外滩");
        String address = "上海市黄浦区南京东路24号";
        host.tap(address);
        assertTrue(AppHost.screen(), AppHost.screen().contains(address));
        host.tap("tv_confirm");
        // Confirm closes the picker and returns to the add form with the chosen address.
        assertTrue(host.top() instanceof SiteAddActivity);
        assertEquals(address, host.text("locationEdit"));
    }

    /** The detail, closing and opening the site, the site's and an employee's QR codes. */
    @Test
    public void siteDetailOpenCloseAndQrCodes() throws Exception {
        // startWithSite also adds staff named 李四 and stores the employee id in staffId for the
        // second QR check.
        String storeid = startWithSite("东城加油站", "李四");
        host.tap("东城加油站");
        assertEquals("北京市朝阳区建国路88号", host.text("siteAddress"));
        assertTrue(AppHost.screen(), AppHost.screen().contains("暂未设置油气价"));
        // statusText2 asks for confirmation; after 确定 and reopening the detail its text colour is
        // white, and statusText is then checked the same way after its own dialog.
        host.tap("statusText2");
        host.tap("确定");
        assertEquals("设置成功", AppHost.toast());
        host.back();
        host.tap("东城加油站");
        assertEquals(Color.WHITE, ((TextView) host.find("statusText2")).getCurrentTextColor());
        host.tap("statusText");
        assertTrue(AppHost.screen(), AppHost.screen().contains("是否设置为营业"));
        host.tap("确定");
        assertEquals(Color.WHITE, ((TextView) host.find("statusText")).getCurrentTextColor());
        host.tap("rl_erweima");
        // The site's code is decoded from the drawn bitmap and must end with the store id as the
        // store parameter.
        assertTrue(qr().endsWith("/pay?store=" + storeid));
        // A long press on the code offers 保存到相册; settle lets the menu appear before it is tapped.
        host.find("erweimaImg").performLongClick();
        host.settle();
        host.tap("保存到相册");
        assertEquals("保存至相册", AppHost.toast());
        host.back();
        // The staff code shows the employee's name and appends the employee id after the store id.
        host.tap("erweima");
        assertEquals("李四", host.text("nameText"));
        assertTrue(qr().endsWith("/pay?store=" + storeid + "&employee=" + staffId));
    }

    /** Editing a site, then deleting it. */
    @Test
    public void editAndDeleteSite() {
        // null means no staff member, so staffId is left unset.
        startWithSite("西城加油站", null);
        host.tap("西城加油站");
        // setBtn opens the form filled with the site's current values.
        host.tap("setBtn");
        assertEquals("西城加油站", host.text("siteName"));
        host.type("siteName", "西城第一加油站");
        host.tap("submit");
        // An edit needs both photos again, and its success toast has the same text as adding.
        assertEquals("请上传许可证", AppHost.toast());
        photo("xukezhengLayout");
        photo("iconLayout");
        host.tap("submit");
        assertEquals("添加成功", AppHost.toast());
        assertEquals("西城第一加油站", host.text("siteName"));
        // After deletion the app returns to MainActivity and tipText shows again, since the
        // company's only site is gone.
        host.tap("ll_deletesite");
        host.tap("确定");
        assertEquals("删除成功", AppHost.toast());
        assertTrue(host.top() instanceof MainActivity);
        assertTrue(host.find("tipText").isShown());
    }

    /** Role rules: staff (role 3) sees no add, edit, price or account buttons, and can't open or close the site. */
    @Test
    public void staffCannotOpenOrCloseSite() {
        // Two fresh numbers: the company's manager and the staff member who signs in.
        String mobile = newMobile(), staff = newMobile();
        server.addCompany(mobile, "测试石化有限公司", PASSWORD);
        String storeid = server.addSite(mobile, "南城加油站");
        // The id returned by addEmployee is the login id, so the app opens as the staff member
        // with role 3.
        startWithLogin(server.addEmployee(storeid, staff, "王五", 3, PASSWORD), staff, false);
        assertTrue(AppHost.screen(), host.top() instanceof MainActivity);
        host.tap("site");
        // shown returns false both for a view not found on the top activity and for one not shown,
        // so absent buttons pass too.
        assertFalse(shown("addText"));
        host.tap("南城加油站");
        for (String id : new String[]{"setBtn", "priceSetBtn", "accountSetBtn"}) {
            assertFalse(id, shown(id));
        }
        // The status button still takes taps but answers with a permission toast and no
        // confirmation dialog.
        host.tap("statusText2");
        assertEquals("没有权限操作", AppHost.toast());
        assertFalse(AppHost.screen(), AppHost.screen().contains("是否设置为歇业"));
        host.back();
        host.tap("oilCode");
        assertFalse(shown("rl_wallet"));
        host.tap("ll_company_info");
        // Both contact rows are present on the company info screen but disabled for staff.
        assertFalse(host.find("llEditName").isEnabled() || host.find("llEditPhone").isEnabled());
    }

    /** Price setting is blocked while the certification waits for review, and open once it passes. */
    @Test
    public void priceSettingBlockedBeforeCertification() {
        String mobile = newMobile();
        String id = server.addCompany(mobile, "测试石化有限公司", PASSWORD);
        // Status 1 with 审核中 puts the certification in review before the app starts, so the sites
        // tab shows the waiting text.
        server.setAuthStatus(mobile, 1, "审核中");
        server.addSite(mobile, "北城加油站");
        startWithLogin(id, mobile, true);
        assertTrue(AppHost.screen(), host.top() instanceof MainActivity);
        host.tap("site");
        assertEquals("待审核,预计1个工作日内完成", host.text("certifyText"));
        host.tap("北城加油站");
        // While in review the detail shows priceTip and disables priceSetBtn.
        assertEquals("企业未审核，审核后可设置油气价", host.text("priceTip"));
        assertFalse(host.find("priceSetBtn").isEnabled());
        // The review passes on the server while the detail is open; going back, certifyText is no
        // longer shown and the price button now opens SitePriceActivity.
        server.reviewCertification(mobile, true, null);
        host.back();
        assertFalse(shown("certifyText"));
        host.tap("北城加油站");
        host.tap("priceSetBtn");
        assertTrue(String.valueOf(host.top()), host.top() instanceof SitePriceActivity);
    }

    // ---- the device and the user's start --------------------------------------------------

    private String staffId;

    /** A manager whose company has a site (and, if named, a staff member there) opens the app on the sites tab; returns the storeid. */
    private String startWithSite(String name, String staff) {
        String mobile = newMobile();
        String id = server.addCompany(mobile, "测试石化有限公司", PASSWORD);
        String storeid = server.addSite(mobile, name);
        // staffId is set only here and read by the QR test; JUnit makes a new instance per test,
        // so it stays null in tests that add no staff.
        if (staff != null) staffId = server.addEmployee(storeid, newMobile(), staff, 3, PASSWORD);
        startWithLogin(id, mobile, true);
        // The screen dump is the failure message, showing where the app stopped if login did not
        // reach MainActivity.
        assertTrue(AppHost.screen(), host.top() instanceof MainActivity);
        host.tap("site");
        return storeid;
    }

    /**
     * Unlike host.find, this check tolerates a view that is missing from the current screen.
     */
    private boolean shown(String id) {
        // The id is resolved by name in the app's package at run time, and only the top activity's
        // views are searched.
        View v = host.top().findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
        return v != null && v.isShown();
    }

    /** Taps the photo tile in the layout and takes a picture with the camera. */
    private void photo(String layout) {
        // 拍照 chooses the camera installed in device, and sure accepts the picture taken.
        host.tapIn(layout);
        host.tap("拍照");
        host.tap("sure");
    }

    /** The text of the QR code shown in erweimaImg. */
    private String qr() throws Exception {
        // Assumes the image is set as a BitmapDrawable; the pixels are copied into one array with
        // the bitmap width as stride.
        Bitmap b = ((BitmapDrawable) ((ImageView) host.find("erweimaImg")).getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // HybridBinarizer turns the luminance into black and white for QRCodeReader, whose decode
        // throws if no code is found, failing the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }
}
