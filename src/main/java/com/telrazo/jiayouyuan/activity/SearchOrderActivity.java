/*
 * Shows order search with SearchOrderFrg as the only fragment; unlike the other title-and-content
 * screens, it hides its title area.
 */
package com.telrazo.jiayouyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.frg.SearchOrderFrg;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search_order)
public class SearchOrderActivity extends BaseActivity {

    @ViewById
    FrameLayout titleLayout;

    public static Intent newIntent(Context context){
        return new SearchOrderActivity_.IntentBuilder_(context).get();
    }

    @AfterViews
    public void afterView(){
        // The title container is hidden before the fragment is added, so this screen has no title
        // bar and only the content container is filled.
        titleLayout.setVisibility(View.GONE);
        FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
        manager.replace(R.id.content, SearchOrderFrg.build());
        manager.commit();
    }
}
