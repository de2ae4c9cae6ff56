/*
 * Shows a confirmation prompt screen: one fragment transaction puts a titled TitleFragment into
 * R.id.title and a CertifyPromptFrg into R.id.content. Back navigation opens MainActivity instead
 * of returning to the previous screen.
 */
package com.telrazo.jiayouyuan.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.frg.CertifyPromptFrg;
import com.telrazo.jiayouyuan.frg.TitleFragment;

public class CertifyPromptActivity extends BaseActivity {

    public void afterView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.title, TitleFragment.build("审核提示", true));
        transaction.replace(R.id.content, CertifyPromptFrg.build());
        transaction.commit();
    }

    public static Intent newIntent(Context context) {
        return new CertifyPromptActivity_.IntentBuilder_(context).get();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        // Sends extra index 2 to MainActivity. Because super is never called, the default back
        // behaviour does not run, so this screen must finish itself.
        intent.putExtra("index", 2);
        startActivity(intent);
        getActivity().finish();
    }
}
