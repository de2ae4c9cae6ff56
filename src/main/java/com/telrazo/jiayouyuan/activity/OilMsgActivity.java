/*
 * Shows one fuel order's payment details, taken from the "oilOrder" parcelable extra of the
 * current intent. afterView sets the fixed row labels through AlignedTextUtils once the views
 * exist, and onResume fills in the values through setData each time the screen resumes.
 * onNewIntent replaces the stored intent, so a new order delivered to a running instance is shown
 * on the following onResume. Tapping detail or parentLayout closes the screen.
 */
package com.telrazo.jiayouyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.makeramen.RoundedImageView;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.bean.OilOrderMsg;
import com.telrazo.jiayouyuan.util.AlignedTextUtils;
import com.telrazo.ixlebex.utl.TimeStamp;
import com.telrazo.volley.BaseVolley;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_oil_msg)
public class OilMsgActivity extends BaseActivity {

    @ViewById
    RoundedImageView portraitImageView;
    @ViewById
    TextView orderNumber;
    @ViewById
    TextView payAccount;
    @ViewById
    TextView payTime;
    @ViewById
    TextView payName;
    @ViewById
    TextView actualPayMoneyText;
    @ViewById
    TextView payNameText;
    @ViewById
    TextView payTimeText;
    @ViewById
    TextView payAccountText;
    @ViewById
    TextView orderNumberText;
    @ViewById
    TextView oilTypeText;
    @ViewById
    TextView unitPriceText;
    @ViewById
    TextView actualIncomeText;
    @ViewById
    TextView countText;
    @ViewById
    RelativeLayout contentLayout;
    @ViewById
    TextView actualIncomeHeadText;
    @ViewById
    TextView unitPriceHeadText;
    @ViewById
    TextView oilTypeHeadText;
    @ViewById
    TextView countHeadText;

    OilOrderMsg oilOrderMsg;

    public static Intent intentBuilder(Context context){
        return new OilMsgActivity_.IntentBuilder_(context).get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
    }

    @AfterViews
    public void afterView(){
        payTime.setText(AlignedTextUtils.formatText("\u652f\u4ed8\u65f6\u95f4"));
        payAccount.setText(AlignedTextUtils.formatText("\u4ed8\u6b3e\u8d26\u53f7"));
        payName.setText(AlignedTextUtils.formatText("\u4ed8\u6b3e\u4eba"));
        orderNumber.setText(AlignedTextUtils.formatText("\u8ba2\u5355\u53f7"));
        actualIncomeHeadText.setText(AlignedTextUtils.formatText("\u5b9e\u6536\u91d1\u989d"));
        oilTypeHeadText.setText(AlignedTextUtils.formatText("\u54c1\u7c7b"));
        unitPriceHeadText.setText(AlignedTextUtils.formatText("\u5355\u4ef7"));
        countHeadText.setText(AlignedTextUtils.formatText("\u6570\u91cf"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent data = getActivity().getIntent();
        // Read on each resume rather than once, so the order shown follows the latest intent.
        oilOrderMsg = data.getParcelableExtra("oilOrder");
        setData(oilOrderMsg);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);//must store the new intent, otherwise getIntent() will return the old one
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * A null order leaves all fields untouched. An optional field that is empty also keeps
     * whatever text its view already had, including a value from a previous order.
     */
    public void setData(OilOrderMsg oilOrder){

        if(oilOrder == null){
            return;
        }

        if(oilOrder.unitpricetype == 2){//2为含税价
            contentLayout.setBackgroundResource(R.drawable.pic_hanshui);
        }else{
            contentLayout.setBackgroundResource(R.drawable.order_list_item_white_bg);
        }

        actualPayMoneyText.setText(oilOrder.marketmoney+"\u5143");
        if(oilOrder.paytime!=0){
            // paytime is divided by 1000 before TimeStamp formats it; a paytime of 0 leaves the
            // field as it was.
            TimeStamp t=new TimeStamp(oilOrder.paytime/1000);
            payTimeText.setText(t.toString());
        }
        if(!TextUtils.isEmpty(oilOrder.buyermobile)){
            // Masks the number as its first 3 characters, four asterisks, then characters 7 up to
            // 11. For example 12345678901 becomes 123****8901, the 9-character 123456789 becomes
            // 123****89, and a 7-character value keeps only its first 3 plus the asterisks. Values
            // shorter than 7 are shown unmasked.
            if(oilOrder.buyermobile.length()>=7) {
                payAccountText.setText(oilOrder.buyermobile.substring(0, 3) + "****" + oilOrder.buyermobile.substring(7, Math.min(11, oilOrder.buyermobile.length())));
            }else{
                payAccountText.setText(oilOrder.buyermobile);
            }
        }
        if(!TextUtils.isEmpty(oilOrder.buyername)){
            if(oilOrder.buyername.length()>0) {
                payNameText.setText(oilOrder.buyername);
            }else{
                payNameText.setText("");
            }
        }
        if(!TextUtils.isEmpty(oilOrder.goodsskuname)){
            oilTypeText.setText(oilOrder.goodsskuname);
        }
        if(!TextUtils.isEmpty(oilOrder.orderno)){
            orderNumberText.setText(oilOrder.orderno);
        }
        if(!TextUtils.isEmpty(oilOrder.sellerincomemoney)) {
            actualIncomeText.setText(oilOrder.sellerincomemoney+"\u5143");
        }
        // When a unit is present, it follows the price suffix and a slash for the price, and
        // follows the number directly for the count.
        if(!TextUtils.isEmpty(oilOrder.sellerunitprice)) {
            if (!TextUtils.isEmpty(oilOrder.unit)){
                unitPriceText.setText(oilOrder.sellerunitprice + "\u5143/" + oilOrder.unit);
            }else{
                unitPriceText.setText(oilOrder.sellerunitprice + "\u5143");
            }
        }
        if(!TextUtils.isEmpty(oilOrder.number)) {
            if(!TextUtils.isEmpty(oilOrder.unit)) {
                countText.setText(oilOrder.number + oilOrder.unit);
            }else{
                countText.setText(oilOrder.number);
            }
        }
        // With no avatar URL a bundled default image is set; otherwise Volley's ImageLoader
        // fetches it, and the 0 resource ids mean no placeholder or error image is set.
        if(TextUtils.isEmpty(oilOrder.headportrait)){
            portraitImageView.setImageResource(R.drawable.default_avatar);
        }else {
            BaseVolley.getImageLoader(getActivity()).get(oilOrder.headportrait, ImageLoader.getImageListener(portraitImageView, 0, 0));
        }
    }

    @Click
    public void detail(){
        getActivity().finish();
    }

    @Click
    public void parentLayout(){
        getActivity().finish();
    }

    /**
     * Consumes taps on the content card without closing the screen, unlike detail and
     * parentLayout.
     */
    @Click
    public void contentLayout(){
        return;
    }
}
