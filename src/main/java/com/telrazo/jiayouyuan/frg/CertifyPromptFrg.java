/*
 * Prompt screen whose siteSet button opens MainActivity with extra "index" set to 2, then closes
 * the current activity.
 */
package com.telrazo.jiayouyuan.frg;

import android.content.Intent;

import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.MainActivity;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.frg_certify_prompt)
public class CertifyPromptFrg extends BaseFragment {

    public static CertifyPromptFrg build() {
        return new CertifyPromptFrg_();
    }

    @Click
    public void siteSet(){
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("index",2);
        startActivity(intent);
        // Closing the host removes this prompt from the back stack.
        getActivity().finish();
    }
}
