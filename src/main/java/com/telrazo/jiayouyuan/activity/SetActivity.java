/*
 * Shows the personal settings screen by placing a titled TitleFragment in the title container and
 * a SetFrg in the content container.
 */
package com.telrazo.jiayouyuan.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.frg.SetFrg;
import com.telrazo.jiayouyuan.frg.TitleFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_title_content)
public class SetActivity extends BaseActivity {

    public static Intent newIntent(Context context){
        return new SetActivity_.IntentBuilder_(context).get();
    }

    @AfterViews
    public void afterView(){
        // Both replaces are committed in one transaction, so title and content appear together.
        FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
        manager.replace(R.id.title, TitleFragment.build("\u4e2a\u4eba\u8bbe\u7f6e", true));
        manager.replace(R.id.content, SetFrg.build());
        manager.commit();
    }
}
