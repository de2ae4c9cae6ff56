package com.telrazo.jiayouyuan.price;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.JsonParser;
import com.telrazo.jiayouyuan.AppHost;
import com.telrazo.jiayouyuan.AppTestBase;
import com.telrazo.jiayouyuan.activity.MainActivity;
import com.telrazo.jiayouyuan.bean.Site;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.request.SiteAddRequest;

import java.util.Calendar;

/** A signed-in manager whose company has one oil and gas site, made with the app's own SiteAddRequest. */
public abstract class SiteAppTest extends AppTestBase {
    protected static final String ADDRESS = "北京市朝阳区测试路1号";
    protected String mobile, storeid, siteName;

    /**
     * Signs in, adds the site (drivers' seed orders come with it), leaves the app and opens it again: the main
     * screen lists the site.
     */
    protected void startWithSite() {
        mobile = startSignedIn();
        newOrderRemindersOff();
        siteName = "测试加油站" + mobile.substring(7);
        Site site = new Site();
        site.storename = siteName;
        site.storeaddress = ADDRESS;
        site.linkerphone = mobile;
        site.servicetype = 3;
        site.lon = 116.4;
        site.lat = 39.9;
        final String[] reply = new String[1];
        SiteAddRequest request = new SiteAddRequest(host.top(), site);
        request.setListener(new BaseEngine.OnNetworkReqFinish() {
            @Override
            public void onSuccess(String content, Request<String> r) {
                reply[0] = content;
            }

            @Override
            public void onFail(VolleyError error) {
                reply[0] = String.valueOf(error);
            }
        });
        request.fetchDataByNetwork();
        host.settle();
        storeid = JsonParser.parseString(reply[0]).getAsJsonObject().get("storeid").getAsString();
        host.later(1000);
        host.top().finish();
        host.settle();
        host.launch();
        host.later(3500);
        assertTrue(AppHost.screen(), host.top() instanceof MainActivity);
    }

    /** On the date picker that is open: taps the day, then the done button. */
    protected void pickDate(Calendar day) {
        DatePickerDialog picker = datePicker(((FragmentActivity) host.top()).getSupportFragmentManager());
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        host.tap("done");
    }

    private static DatePickerDialog datePicker(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DatePickerDialog) return (DatePickerDialog) f;
            DatePickerDialog inner = datePicker(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    /** From the main screen: the site tab, then the site's row: its detail screen. */
    protected void openSite() {
        host.tap("site");
        host.tap(ADDRESS); // the site row (its name is on the statistics page's row too)
    }
}
