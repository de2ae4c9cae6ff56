/*
 * Shows a company's bank account details, passed in the data extra as a serializable
 * CompanyDetail, and writes —— for any empty field or for all three when no data came. Tapping a
 * number opens the phone dialer with that number.
 */
package com.telrazo.jiayouyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.jiayouyuan.request.QueryComDetailRequest;

public class ComPublicAccountActivity extends BaseActivity {

    TextView tvComName, tvBankName, tvBankNum;

    /**
     * afterViews reads this extra back with getSerializableExtra; a null accountInfo gives the
     * screen with every field as a placeholder.
     */
    public static Intent buildIntent(Context context, QueryComDetailRequest.CompanyDetail accountInfo) {
        Intent intent = new ComPublicAccountActivity_.IntentBuilder_(context).get();
        intent.putExtra("data", accountInfo);
        return intent;
    }

    public void afterViews() {
        QueryComDetailRequest.CompanyDetail accountInfo =
                (QueryComDetailRequest.CompanyDetail) getIntent().getSerializableExtra("data");
        if (accountInfo != null) {
            String undefined = "——";
            tvComName.setText(TextUtils.isEmpty(accountInfo.bankaccountname) ? undefined : accountInfo.bankaccountname);
            tvBankName.setText(TextUtils.isEmpty(accountInfo.bankname) ? undefined : accountInfo.bankname);
            tvBankNum.setText(TextUtils.isEmpty(accountInfo.bankaccount) ? undefined : accountInfo.bankaccount);
        } else {
            tvComName.setText("——");
            tvBankName.setText("——");
            tvBankNum.setText("——");
        }
    }

    public void back() {
        finish();
    }

    /**
     * Dials the text of the tapped view itself, so that view must be a TextView holding the
     * number; any failure to start the dialer shows a toast instead.
     */
    public void dial(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + ((TextView) v).getText().toString()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(ComPublicAccountActivity.this, "该设备没有拨号功能",
                    Toast.LENGTH_SHORT).show();
        }
    }

}
