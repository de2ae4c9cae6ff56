/*
 * Shows the order detail screen by placing a titled TitleFragment with a back flag in the title
 * container and an OrderDetailFrg in the content container.
 */
package com.telrazo.jiayouyuan.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.frg.OrderDetailFrg;
import com.telrazo.jiayouyuan.frg.TitleFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_title_content)
public class OrderDetailActivity extends BaseActivity {

    public static Intent newIntent(Context context){
        return new OrderDetailActivity_.IntentBuilder_(context).get();
    }

    @AfterViews
    public void afterView(){
        // Both replaces are committed in one transaction, so title and content appear together.
        FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
        manager.replace(R.id.title, TitleFragment.build("\u8ba2\u5355\u8be6\u60c5", true));
        manager.replace(R.id.content, OrderDetailFrg.build());
        manager.commit();
    }
}
