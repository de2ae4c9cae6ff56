/*
 * Builds the login screen's intent through the annotation-processed subclass. Once that subclass
 * has set the shared title/content layout, afterView swaps the title and login fragments into it
 * in a single transaction.
 */
package com.telrazo.jiayouyuan.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.frg.LoginFrg;
import com.telrazo.jiayouyuan.frg.TitleFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Login screen: a title without back button and LoginFrg in the title and content containers.
 */
@EActivity(R.layout.activity_title_content)
public class LoginActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        // Targets LoginActivity_, not this class, because the subclass is what sets the layout and
        // calls afterView.
        return new LoginActivity_.IntentBuilder_(context).get();
    }

    public static Intent intentBuilder(Context context) {
        return newIntent(context);
    }

    @AfterViews
    public void afterView() {
        FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
        manager.replace(R.id.title, TitleFragment.build("登录", false));
        manager.replace(R.id.content, LoginFrg.build());
        manager.commit();
    }
}
