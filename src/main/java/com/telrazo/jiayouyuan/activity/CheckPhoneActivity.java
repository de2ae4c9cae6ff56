/*
 * Hosts a verification screen: one fragment transaction puts a titled TitleFragment into
 * R.id.title and a CheckPhoneFrg into R.id.content. intentBuilder gives callers an Intent that
 * launches it.
 */
package com.telrazo.jiayouyuan.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.frg.CheckPhoneFrg;
import com.telrazo.jiayouyuan.frg.TitleFragment;

public class CheckPhoneActivity extends BaseActivity {

    public void afterView() {
        FragmentManager fm = getSupportFragmentManager();
        // Both replacements commit together, so the title and body appear in one step.
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.title, TitleFragment.build("短信验证", true));
        transaction.replace(R.id.content, CheckPhoneFrg.build());
        transaction.commit();
    }

    public static Intent intentBuilder(Context context) {
        return new CheckPhoneActivity_.IntentBuilder_(context).get();
    }
}
