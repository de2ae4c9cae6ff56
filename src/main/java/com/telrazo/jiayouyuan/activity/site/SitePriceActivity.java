/*
 * Manages fuel prices for one site. newIntent stores the site ID as "id", and afterView copies it
 * into a field and shows a title with an "添加" button above the price fragment. That button opens
 * PriceAddActivity for the same site.
 */
package com.telrazo.jiayouyuan.activity.site;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.otto.Subscribe;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.BaseActivity;
import com.telrazo.jiayouyuan.frg.TitleFragment;
import com.telrazo.jiayouyuan.frg.site.SitePriceFrg;

public class SitePriceActivity extends BaseActivity {
    public SitePriceActivity() {
    }

    public static Intent newIntent(Context context, String siteID) {
        Intent intent = new SitePriceActivity_.IntentBuilder_(context).get();
        intent.putExtra("id", siteID);
        return intent;
    }

    public String id;

    public void afterView() {
        id = getIntent().getStringExtra("id");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.title, TitleFragment.build("油气价格设置", true,new TitleFragment.TitleButton("添加")));
        transaction.replace(R.id.content, SitePriceFrg.build());
        transaction.commit();
    }

    /**
     * Otto hands every TitleButton event here. Only the "添加" name starts the add screen, and that
     * path depends on afterView having set id.
     */
    @Subscribe
    public void add(TitleFragment.TitleButton btn) {
        if (btn.name.equals("添加")) {
            startActivity(PriceAddActivity.newIntent(getActivity(), id));
        }
    }
}
