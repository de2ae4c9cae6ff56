/*
 * Screen for adding an account to a site: newIntent packs the site id and name as extras, and
 * afterView fills the title and content containers with fragments.
 */
package com.telrazo.jiayouyuan.activity.site;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.BaseActivity;
import com.telrazo.jiayouyuan.frg.TitleFragment;
import com.telrazo.jiayouyuan.frg.site.AccountAddFrg;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_account_add)
public class AccountAddActivity extends BaseActivity {
    public static Intent newIntent(Context context, String siteId, String siteName) {
        // Extras "id" and "siteName" are set on the generated activity's intent and can be read by
        // the fragments through the hosting activity.
        Intent intent=  AccountAddActivity_.intent(context).get();
        intent.putExtra("id", siteId);
        intent.putExtra("siteName", siteName);
        return intent;
    }
    @SuppressLint("ResourceType")
    @AfterViews
    public void afterView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Both fragments go in one transaction, so the title and form appear together after a
        // single commit.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.title, TitleFragment.build("添加账户", true));
        transaction.replace(R.id.content, AccountAddFrg.build());
        transaction.commit();
    }
}
