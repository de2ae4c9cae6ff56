/*
 * Hosts the payment-password screen. After the views are bound, a single transaction puts a
 * TitleFragment built with the title text and true into R.id.title and a SetPwdFrg into
 * R.id.content.
 */
package com.telrazo.jiayouyuan.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.frg.SetPwdFrg;
import com.telrazo.jiayouyuan.frg.TitleFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_set_pwd)
public class SetPwdActivity extends BaseActivity {
    public static int INIT_MODE = 1;
    public static int SET_MODE = 2;
    public static int FIND_MODE = 3;

    /**
     * The intent has no extras; SetPwdFrg.build is also called without arguments.
     */
    public static Intent intentBuilder(Context context) {
        return new SetPwdActivity_.IntentBuilder_(context).get();
    }

    @AfterViews
    public void afterView() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.title, TitleFragment.build("设置支付密码", true));
        transaction.replace(R.id.content, SetPwdFrg.build());
        transaction.commit();
    }
}
