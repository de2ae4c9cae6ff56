/*
 * Shows a web page in an EwingWebViewFragment, with the address and an optional title read from
 * the launching intent's "url" and "title" extras. The hardware back key is routed to the
 * fragment's fanhui method instead of finishing the activity, while the toolbar back button
 * finishes it directly.
 */
package com.telrazo.jiayouyuan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixlebex.ewingswebview.EwingWebViewFragment;
import com.telrazo.jiayouyuan.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@SuppressLint("NonConstantResourceId")
@EActivity(R.layout.activity_agreement)
public class AgreementActivity extends BaseActivity {

    public static Intent intentBuilder(Context context) {
        return new AgreementActivity_.IntentBuilder_(context).get();
    }

    @ViewById
    TextView titleText;

    EwingWebViewFragment webViewFragment;
    String url,title;

    @AfterViews
    void afterView() {
        setStatusBar();
        url = getActivity().getIntent().getStringExtra("url");
        title = getActivity().getIntent().getStringExtra("title");
         // The fragment is created before the title check so that it always exists by the time
         // onBackPressed calls into it.
         webViewFragment = EwingWebViewFragment.newInstance(url);
        // A missing or empty title leaves the layout's default text in place.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content, webViewFragment).commit();
    }

    @Click(R.id.ivBack)
    public void back() {
        getActivity().finish();
    }

    /**
     * 物理返回键控制
     */
    @Override
    public void onBackPressed() {
        // super is not called, so whether the activity closes depends entirely on the fragment.
        webViewFragment.fanhui();
    }
}
