/*
 * Sets up the main screen: four text tabs over a ViewPager whose pages are RefuelFrg,
 * StatisticsDetailFrg, SiteManagerFrg and AccountFrg, with tab i matching page i. The starting
 * page comes from the launching intent's "index" extra. Tab clicks move the pager, and page
 * changes call selectEvent, which keeps the tab highlight in step with the visible page. When a
 * stored user has an employee id, onCreate also starts PusherService and the alarms, and onResume
 * sends a CheckRequest each time the screen comes back.
 */
package com.telrazo.jiayouyuan.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cc.zuv.android.pusher.service.PusherService;

import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.bean.UserInfo;
import com.telrazo.jiayouyuan.frg.AccountFrg;
import com.telrazo.jiayouyuan.frg.RefuelFrg;
import com.telrazo.jiayouyuan.frg.SiteManagerFrg;
import com.telrazo.jiayouyuan.frg.StatisticsDetailFrg;
import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.util.AlarmManagerUtil;
import com.telrazo.jiayouyuan.util.MyApp;
import com.telrazo.ixlebex.request.CheckRequest;

public class MainActivity extends BaseActivity {

    TextView orderText;
    TextView statisticsText;
    TextView setText;
    TextView siteText;
    int index;
    ViewPager viewPager;
    MyViewPagerAdaper viewPagerAdaper;
    View[] tabViews;
    String[] titles;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Intent intent = getActivity().getIntent();
        // Defaults to 0 when the extra is absent; a value outside 0 to 3 leaves every tab
        // unhighlighted in selectEvent.
        index = intent.getIntExtra("index", 0);
        findViewById();

        // The order here must match the adapter's page order, since tab i is wired to page i.
        tabViews = new View[]{orderText, statisticsText, siteText, setText};
        titles = new String[]{"\u8ba2\u5355", "\u7edf\u8ba1", "\u7ad9\u70b9\u7ba1\u7406", "\u8d26\u6237"};

        for (int i = 0; i < tabViews.length; i++) {
            clickListener(tabViews[i], i);
        }

        viewPagerAdaper = new MyViewPagerAdaper(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdaper);
        // A limit of 4 with 4 pages keeps every fragment alive once it is created.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(index);
        // Called directly because the page listener is attached only below, so the initial
        // setCurrentItem is not reported to it.
        selectEvent(index);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:

                        selectEvent(0);

                        break;
                    case 1:

                        selectEvent(1);

                        break;

                    case 2:
                        selectEvent(2);

                        break;
                    case 3:
                        selectEvent(3);

                        break;
                    default:
                        break;
                }
            }
        });

        //启动数据推送服务
        UserInfo userInfo=getUserInfo();
        if(userInfo!=null){

            String employeeid=userInfo.getEmployeeid();//推送的用户名
            if(!TextUtils.isEmpty(employeeid)) {
                Intent intent2 = new Intent(this, PusherService.class);
                intent2.putExtra("userCode", employeeid);
                startService(intent2);

                //定时器
                new AlarmManagerUtil(this).startAllAlarm();
            }
        }
    }

    public void findViewById(){
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        orderText = (TextView) findViewById(R.id.order);
        statisticsText = (TextView) findViewById(R.id.statistics);
        setText = (TextView) findViewById(R.id.oilCode);
        siteText=(TextView)findViewById(R.id.site);
    }

    public void clickListener(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the current tab again does nothing. Otherwise the jump is made without
                // animation, and onPageSelected then calls selectEvent to set the colours.
                if (viewPager.getCurrentItem() != position) {
                    //当前页面与点击不一样才替换
                    viewPager.setCurrentItem(position, false);
                    //底部图标变化
                    for (int i = 0; i < tabViews.length; i++) {
                        if (i == position) {
                            tabViews[i].setSelected(true);
                        } else {
                            tabViews[i].setSelected(false);
                        }
                    }

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just once; with no stored user nothing is sent.
        CheckRequest checkRequest = new CheckRequest(getBaseContext());
        if(getUserInfo()!=null){
            checkRequest.request(getUserInfo().getEmployeeid(), AppConfig.MESSAGE_URL + "check.json", AppConfig.MESSAGE_KEY, ((MyApp) getApplication()).getDeviceCode(), AppConfig.getAppCode());
        }
    }

    /**
     * Marks the tab at position as selected with the highlight colour and resets every other tab
     * to the muted colour; the casts rely on each tab view being a TextView.
     */
    public void selectEvent(int position) {
        for (int i = 0; i < tabViews.length; i++) {
            if (i == position) {
                tabViews[i].setSelected(true);
                    ((TextView) tabViews[i]).setTextColor(ColorStateList.valueOf(0xFF1CC466));
            } else {
                tabViews[i].setSelected(false);
                    ((TextView) tabViews[i]).setTextColor(ColorStateList.valueOf(0xFF93A4B5));
            }
        }
    }


    public class MyViewPagerAdaper extends FragmentPagerAdapter {

        public MyViewPagerAdaper(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 to 2 yields AccountFrg, so page 3 is the account page.
            if (position == 0) {

                return RefuelFrg.build();
            } else if (position == 1) {
                return StatisticsDetailFrg.build();
            } else if (position == 2) {

                return SiteManagerFrg.build();
            } else {
                return AccountFrg.build();
            }
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public int getItemPosition(Object object) {

            // POSITION_NONE makes the pager treat every page as changed whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

    }
}
