/*
 * Opens the settings screen for a new site. newIntent adds no extras, and afterView puts a
 * back-enabled title and the site-adding fragment into the title and content containers in one
 * committed transaction.
 */
package com.telrazo.jiayouyuan.activity.site;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.BaseActivity;
import com.telrazo.jiayouyuan.frg.TitleFragment;
import com.telrazo.jiayouyuan.frg.site.SiteAddFrg;

public class SiteAddActivity extends BaseActivity {
    public SiteAddActivity() {
    }

    /**
     * Unlike the other site screens here, no extras are added, so the screen receives no site
     * data.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new SiteAddActivity_.IntentBuilder_(context).get();
        return intent;
    }

    public void afterView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.title, TitleFragment.build("站点信息设置", true));
        transaction.replace(R.id.content, SiteAddFrg.build());
        transaction.commit();
    }

}
