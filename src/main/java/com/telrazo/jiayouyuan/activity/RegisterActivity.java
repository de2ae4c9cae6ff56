/*
 * Shows the registration screen by placing a titled TitleFragment in the title container and a
 * RegisterFrg in the content container.
 */
package com.telrazo.jiayouyuan.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.frg.RegisterFrg;
import com.telrazo.jiayouyuan.frg.TitleFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_title_content)
public class RegisterActivity extends BaseActivity {

    public static Intent intentBuilder(Context context){
        return new RegisterActivity_.IntentBuilder_(context).get();
    }

    @AfterViews
    public void afterView(){
        // Both replaces go in one transaction, so title and content appear together on commit.
        FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
        manager.replace(R.id.title, TitleFragment.build("\u6ce8\u518c", true));
        manager.replace(R.id.content, RegisterFrg.build());
        manager.commit();
    }
}
