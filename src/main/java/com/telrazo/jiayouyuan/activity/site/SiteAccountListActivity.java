/*
 * Lists the accounts of one site and lets the user add one. newIntent stores the site id and name
 * as extras, and afterView copies them into fields and shows a title with an "添加" button. Pressing
 * that button opens AccountAddActivity with the same id and name.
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
import com.telrazo.jiayouyuan.frg.site.SiteAccountListFrg;

public class SiteAccountListActivity extends BaseActivity {
    public SiteAccountListActivity() {
    }

    public static Intent newIntent(Context context, String id, String siteName) {
        Intent intent = new SiteAccountListActivity_.IntentBuilder_(context).get();
        intent.putExtra("id", id);
        intent.putExtra("siteName", siteName);
        return intent;
    }


    /**
     * Otto passes every TitleButton event here. Only the "添加" button launches the add screen, and
     * it uses the fields that afterView sets.
     */
    @Subscribe
    public void add(TitleFragment.TitleButton btn) {
        if (btn.name.equals("添加")) {
            startActivity(AccountAddActivity.newIntent(getActivity(), id, siteName));
        }
    }

    /**
     * Both fields stay null until afterView copies them from the intent.
     */
    public String id;
    public String siteName;

    public void afterView() {
        id = getActivity().getIntent().getStringExtra("id");
        siteName = getActivity().getIntent().getStringExtra("siteName");

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.title, TitleFragment.build("账户列表", true, new TitleFragment.TitleButton("添加")));
        transaction.replace(R.id.content, SiteAccountListFrg.build());
        transaction.commit();
    }


}
