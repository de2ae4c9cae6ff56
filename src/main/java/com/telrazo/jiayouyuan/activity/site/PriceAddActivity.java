/*
 * Opens the screen for adding a fuel price to one site. newIntent stores the site ID under "id",
 * and afterView puts a back-enabled title in the title container and the price-adding fragment in
 * the content container, in one transaction.
 */
package com.telrazo.jiayouyuan.activity.site;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.BaseActivity;
import com.telrazo.jiayouyuan.frg.TitleFragment;
import com.telrazo.jiayouyuan.frg.site.PriceAddFrg;

public class PriceAddActivity extends BaseActivity {
    public PriceAddActivity() {
    }

    /**
     * Code that reads this extra must use the key "id"; a null siteID is stored as it is.
     */
    public static Intent newIntent(Context context, String siteID) {
        Intent intent = new PriceAddActivity_.IntentBuilder_(context).get();
        intent.putExtra("id", siteID);
        return intent;
    }

    public void afterView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.title, TitleFragment.build("添加油气价格", true));
        transaction.replace(R.id.content, PriceAddFrg.build());
        transaction.commit();
    }
}
