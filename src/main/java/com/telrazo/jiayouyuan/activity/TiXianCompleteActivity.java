/*
 * Shows a completed withdrawal: the bank name with the last four card digits, and the amount, all
 * taken from the intent extras "bankName", "cardNum" and "money". The complete button closes the
 * screen.
 */
package com.telrazo.jiayouyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_tixian_complete)
public class TiXianCompleteActivity extends BaseActivity {

    @ViewById
    TextView tvWithDraw, tvCard, tvComplete;
    private String cardNum, bankName, money;

    public static Intent intentBuilder(Context context) {
        return new TiXianCompleteActivity_.IntentBuilder_(context).get();
    }

    @AfterViews
    public void afterView() {
        initView();
        initlisteners();
    }

    private void initView() {

        cardNum = getIntent().getStringExtra("cardNum");
        bankName = getIntent().getStringExtra("bankName");
        money = getIntent().getStringExtra("money");
        // cardNum must be non-null and at least four characters long, or substring throws; for
        // example "6222001234" displays as "(1234)".
        tvCard.setText(bankName + "(" + cardNum.substring(cardNum.length() - 4) +")");
        // money is shown as passed, after a currency sign and a space.
        tvWithDraw.setText("￥ " + money);
    }

    private void initlisteners() {
    }

    @Click
    void complete(){
        finish();
    }
}
