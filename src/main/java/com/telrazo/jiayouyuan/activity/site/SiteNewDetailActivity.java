/*
 * Shows the newer site detail screen. afterView reads the Site from the "site" extra, hides the
 * title container, and puts the detail fragment into the content container.
 */
package com.telrazo.jiayouyuan.activity.site;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.BaseActivity;
import com.telrazo.jiayouyuan.bean.Site;
import com.telrazo.jiayouyuan.frg.site.SiteNewDetailFrg;

public class SiteNewDetailActivity extends BaseActivity {
    static public Intent newIntent(Context cn) {
        Intent intent = new SiteNewDetailActivity_.IntentBuilder_(cn).get();
        return intent;
    }

    public void afterView() {
        site = getIntent().getParcelableExtra("site");

        title.setVisibility(View.GONE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content, SiteNewDetailFrg.build());
        transaction.commit();
    }
    /**
     * Must already point to the title container view when afterView runs, because afterView hides
     * it before adding the fragment.
     */
    FrameLayout title;
    Site site;

}
