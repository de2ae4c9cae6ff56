/*
 * Shows the identity-check screen by placing a titled TitleFragment in the title container and an
 * IdentityFrg in the content container.
 */
package com.telrazo.jiayouyuan.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.frg.IdentityFrg;
import com.telrazo.jiayouyuan.frg.TitleFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_title_content)
public class IdentityActivity extends BaseActivity {


    public static Intent intentBuilder(Context context){
        return new IdentityActivity_.IntentBuilder_(context).get();
    }

    @AfterViews
    public void afterView(){
        // Both replaces go in one transaction, so title and content appear together on commit.
        FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
        manager.replace(R.id.title, TitleFragment.build("\u8eab\u4efd\u9a8c\u8bc1", true));
        manager.replace(R.id.content, IdentityFrg.build());
        manager.commit();
    }
}
