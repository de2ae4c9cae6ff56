/*
 * Hosts the corporate account settings screen by placing a TitleFragment and AccountSetFrg into
 * the title and content containers in a single transaction. The back key does not call super and
 * does not finish the activity; it only posts an AccountSetBackEvent on the event bus, so leaving
 * the screen depends on a subscriber.
 */
package com.telrazo.jiayouyuan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.frg.AccountSetFrg;
import com.telrazo.jiayouyuan.frg.TitleFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@SuppressLint("NonConstantResourceId")
@EActivity(R.layout.activity_title_content)
public class AccountSetActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new AccountSetActivity_.IntentBuilder_(context).get();
    }

    @AfterViews
    public void afterView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.title, TitleFragment.build("对公账户设置", true));
        transaction.replace(R.id.content, AccountSetFrg.build());
        transaction.commit();
    }


    @Override
    public void onBackPressed() {
       getBus().post(new AccountSetBackEvent());
    }

    /**
     * Empty marker event; as a non-static inner class each instance holds a reference to this
     * activity.
     */
    public class AccountSetBackEvent{

    }
}
