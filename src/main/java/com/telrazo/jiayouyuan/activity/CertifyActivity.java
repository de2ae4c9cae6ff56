/*
 * Hosts the enterprise-certification screen, a title fragment above a content fragment, with the
 * title's right-hand button driven by Otto events. A CertifyFrg.StateEvent stores a state that
 * picks the button. Taps on that button return as TitleButton events, which swap it for a cancel
 * button or restore the button for the stored state. Back presses become a BackEvent on the bus
 * instead of closing the activity.
 */
package com.telrazo.jiayouyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentTransaction;

import com.squareup.otto.Subscribe;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.frg.CertifyFrg;
import com.telrazo.jiayouyuan.frg.TitleFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_certify)
public class CertifyActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new CertifyActivity_.IntentBuilder_(context).get();
    }

    @AfterViews
    public void afterView() {
        SharedPreferences preferences = getActivity().getSharedPreferences("Certify", Context.MODE_PRIVATE);
        preferences.getInt("certifyState", 0);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.title, TitleFragment.build("企业认证", true));
        ft.replace(R.id.content, CertifyFrg.build());
        ft.commit();
    }

    /**
     * Replaces the default back behavior, so the activity does not finish here; whatever
     * subscribes to BackEvent decides what happens.
     */
    @Override
    public void onBackPressed() {
        getBus().post(new BackEvent());
    }

    /**
     * Last certification state received; it stays 0 until the first StateEvent, so a cancel before
     * then shows the plain title.
     */
    int state;

    @Subscribe
    public void stateEvent(CertifyFrg.StateEvent event) {
        state = event.state;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // State 2 offers an update button, states 3 and 5 offer a refill button, and 1, 4 or any
        // other value offer none.
        switch (state) {
            case 1:
                ft.replace(R.id.title, TitleFragment.build("企业认证", true));
                break;
            case 2:
                ft.replace(R.id.title, TitleFragment.build("企业认证", true, new TitleFragment.TitleButton("更新认证")));
                break;
            case 3:
                ft.replace(R.id.title, TitleFragment.build("企业认证", true, new TitleFragment.TitleButton("认证重填")));
                break;
            case 4:
                ft.replace(R.id.title, TitleFragment.build("企业认证", true));
                break;
            case 5:
                ft.replace(R.id.title, TitleFragment.build("企业认证", true, new TitleFragment.TitleButton("认证重填")));
                break;
            default:
                ft.replace(R.id.title, TitleFragment.build("企业认证", true));
        }
        ft.commit();
    }

    @Subscribe
    public void titleEvent(TitleFragment.TitleButton button) {
        // Update or refill switches the button to cancel. Cancel rebuilds the button for the saved
        // state using the same mapping as stateEvent. Other button names are ignored.
        if (button.name.equals("更新认证") || button.name.equals("认证重填")) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.title, TitleFragment.build("企业认证", true, new TitleFragment.TitleButton("取消")));
            ft.commit();
        } else if (button.name.equals("取消")) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            switch (state) {
                case 1:
                    ft.replace(R.id.title, TitleFragment.build("企业认证", true));
                    break;
                case 2:
                    ft.replace(R.id.title, TitleFragment.build("企业认证", true, new TitleFragment.TitleButton("更新认证")));
                    break;
                case 3:
                    ft.replace(R.id.title, TitleFragment.build("企业认证", true, new TitleFragment.TitleButton("认证重填")));
                    break;
                case 4:
                    ft.replace(R.id.title, TitleFragment.build("企业认证", true));
                    break;
                case 5:
                    ft.replace(R.id.title, TitleFragment.build("企业认证", true, new TitleFragment.TitleButton("认证重填")));
                    break;
                default:
                    ft.replace(R.id.title, TitleFragment.build("企业认证", true));
            }
            ft.commit();
        }
    }

    /**
     * Empty marker posted on a back press; as an inner class, each instance holds a reference to
     * this activity.
     */
    public class BackEvent {

    }

}
