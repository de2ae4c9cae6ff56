/*
 * Hosts the detail screen for today's or yesterday's statistics. The boolean extra "isToday", true
 * by default, picks the title, and a StatisticsDetailFrg goes into the content area. newIntent
 * sets no "isToday" extra, so its intents show today's title unless the caller adds false.
 */
package com.telrazo.jiayouyuan.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.frg.StatisticsDetailFrg;
import com.telrazo.jiayouyuan.frg.TitleFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 今日统计详情和昨日统计详情
 */
@EActivity(R.layout.activity_statistics_detail)
public class StatisticsDetailActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        Intent intent = new StatisticsDetailActivity_.IntentBuilder_(context).get();
        return intent;
    }

    /**
     * Read once in afterView and used only to choose the title text.
     */
    boolean isToday;

    @AfterViews
    public void afterView() {
        isToday = getActivity().getIntent().getBooleanExtra("isToday", true);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (isToday) {
            transaction.replace(R.id.title, TitleFragment.build("今日统计", true));
        } else {
            transaction.replace(R.id.title, TitleFragment.build("昨日统计", true));
        }
        transaction.replace(R.id.content, StatisticsDetailFrg.build());
        transaction.commit();
    }

}
