/*
 * Lets the user withdraw part of an account balance to the first bank card of a legal person
 * passed in through the launching intent. After the views are bound, afterViews reads the balance
 * and bank data and limits the amount field. confirm checks the typed amount and stores it in
 * price before opening a payment-password popup. When the popup is dismissed with a six-character
 * password, withdrawal fetches a key and IV, encodes the password and posts the request. On
 * success it moves to the completion screen.
 */
package com.telrazo.jiayouyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.bean.LegalPerson;
import com.telrazo.jiayouyuan.component.SecureComponent;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.SessionHelper;
import com.telrazo.jiayouyuan.pop.NewPayPwdPop;
import com.telrazo.jiayouyuan.request.WithDrawalRequest;
import com.telrazo.jiayouyuan.util.LoadingDialog;
import com.telrazo.jiayouyuan.util.MyApp;
import com.telrazo.net.RopStatusResult;
import com.telrazo.volley.BaseVolley;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.math.BigDecimal;

@EActivity(R.layout.activity_with_drawal)
public class WithdrawDepositActivity extends BaseActivity {
    public static Intent build(Context context) {
        // Uses the AndroidAnnotations-generated subclass's builder, so the started activity is the
        // one with injected views and click handlers.
        return new  WithdrawDepositActivity_.IntentBuilder_(context).get();
    }
    @ViewById(R.id.textView7)
    TextView balanceText;
    @ViewById(R.id.textView8)
    TextView bankNameText;
    @ViewById(R.id.textView9)
    TextView bankAccountText;
    @ViewById(R.id.tvForgetPass)
    TextView tvForgetPwd;
    @ViewById(R.id.moneyText)
    EditText moneyText;
    @ViewById(R.id.bankLogoImage)
    ImageView bankLogoImage;
    LoadingDialog loadingDialog;
    SecureComponent secureComponent;
    WithDrawalRequest withDrawalRequest;
    NewPayPwdPop pop;
    /**
     * Raw balance string from the "balance" extra; it is shown, copied by the "all" action and
     * parsed as the upper limit in confirm.
     */
    String balance;
    LegalPerson legalPerson;
    @AfterViews
    public void afterViews() {
        secureComponent = new SecureComponent(this);
        // Both extras may be absent: an empty balance leaves the balance text untouched, and a
        // null legalPerson skips setBankInfo.
        balance = getActivity().getIntent().getStringExtra("balance");
        legalPerson = getActivity().getIntent().getParcelableExtra("legalPersonInfo");
        if (!TextUtils.isEmpty(balance)) {
            balanceText.setText("可用余额￥" + balance);
        }
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage("加载中...");
        moneyText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Typing "." into an empty field is replaced by "0.", so the amount never starts
                // with a bare dot.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    // Length of the dot plus its decimals: "12.34" gives index 2 and ".34", length
                    // 3.
                    int mlength = dest.toString().substring(index).length();
                    // With two decimals already present, edits placed after the dot are rejected
                    // by returning an empty string. In "12.34", appending at dend 5 is dropped,
                    // while inserting before the dot (dend 0..2) still works.
                    if (mlength == 3 && dend > index) {
                        return "";
                    }
                }

                // Returning null accepts the typed text unchanged.
                return null;
            }
        }});
        setBankInfo();
    }
    public void setBankInfo() {
        // Only the first entry of bankInfo is displayed; with no entries the bank views keep their
        // layout defaults.
        if (legalPerson != null && legalPerson.bankInfo != null && legalPerson.bankInfo.size() > 0) {
            LegalPerson.BankInfo bankInfo = legalPerson.bankInfo.get(0);
            if (!TextUtils.isEmpty(bankInfo.bankName)) {
                bankNameText.setText(bankInfo.bankName);
            }
            if (!TextUtils.isEmpty(bankInfo.bankIcon)) {
                // Loads the icon URL through Volley's shared image loader; 0, 0 means no
                // placeholder or error image.
                BaseVolley.getImageLoader(getActivity()).get(bankInfo.bankIcon, ImageLoader.getImageListener(bankLogoImage, 0, 0));
            }else {
                bankLogoImage.setImageResource(R.drawable.ico_bank_logo);
            }
            if (!TextUtils.isEmpty(bankInfo.bankCardNumber)) {
                String number = bankInfo.bankCardNumber;
                // Shows the first four and last four digits with ten asterisks between, e.g.
                // "6222123412341234" becomes "6222**********1234".
                String bankNum = number.substring(0, 4) + "**********" + number.substring(number.length() - 4, number.length());
                bankAccountText.setText(bankNum);
            }
        }
    }
    @Click(R.id.tvAll)
    public void all() {
        if (!TextUtils.isEmpty(balance)) {
            moneyText.setText(balance);
        }
    }

    @Click(R.id.imageView9)
    public void back() {
        finish();
    }
    /**
     * Amount in units of 1/10000 as a string, set by confirm before the popup opens and read by
     * the popup's dismiss listener.
     */
    String price;
    @Click(R.id.btnConfirm)
    public void confirm(View view) {
        closeSoftKey();
        String string = moneyText.getText().toString().trim();
        if (TextUtils.isEmpty(string)) {
            toastInfo("请输入提现金额");
            return;
        }
        try {
            // Checks run in order: positive, not above the parsed balance, not above 50000. The
            // first failing check shows its toast and stops.
            double moneyDouble = Double.parseDouble(string);
            if (moneyDouble <= 0) {
                toastInfo("提现金额不能等于0");
                return;
            }
            if (moneyDouble > Double.parseDouble(balance)) {
                toastInfo("您输入的提现金额大于可用余额");
                return;
            }

            if (moneyDouble > 5 * 1e4) {
                toastInfo("单次提现不能超过5万");
                return;
            }

            // Scales by 10000 with BigDecimal to avoid double rounding, e.g. "12.34" becomes
            // "123400"; longValue drops any finer fraction.
            price = new BigDecimal(string).multiply(new BigDecimal(10000)).longValue() + "";
            showPwdPop(view);
        }catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
    void showPwdPop(View view) {
        pop = new NewPayPwdPop(this, null, legalPerson);
        //设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // Dims the activity window while the popup is shown; onDismiss restores full opacity.
        backgroundAlpha(0.5f);
        pop.setBackgroundDrawable(dw);
        pop.setFocusable(true);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                String pwd = pop.getPwd();
                // Only a six-character password starts the withdrawal; any other length just
                // closes the popup.
                if(pwd.length()==6){
                    withdrawal(pwd, price);
                }
            }
        });
        pop.setAnimationStyle(R.style.pop_translate_top_buttom);
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
    private String getPwd() {
        return pwd;
    }
    public String pwd;
    @Override
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Window alpha ranges from 0 (transparent) to 1 (opaque), so 0.5 half-fades the screen
        // behind the popup.
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }
    public void withdrawal(String pwd, String price) {
        // The request is built inside the key callback because the password encoding needs the IV
        // and the request needs the key.
        secureComponent.postSecureKeyReq((key, iv) -> {
            String pwdBase64 = secureComponent.getEncodePassword(pwd, iv);
            loadingDialog.setMessage("提现中...");
            loadingDialog.show();
            withDrawalRequest = new WithDrawalRequest(getActivity(), pwdBase64, price, key);
            withDrawalRequest.setListener(new BaseEngine.OnNetworkReqFinish() {
                @Override
                public void onSuccess(String jsonObj, Request<String> request) {
                    if (MyApp.isDevelop)
                        Log.i("withdraw", jsonObj);
                    loadingDialog.dismiss();
                    try {
                        WithdrawalResult result = new Gson().fromJson(jsonObj, WithdrawalResult.class);
                        // isSuccess covers the call itself, and status reports the withdrawal
                        // result: 0 means completed, and any other value shows statusdesc.
                        if (result.isSuccess()) {
                            if (result.status == 0) {
                                Intent intent = TiXianCompleteActivity.intentBuilder(getBaseContext());
                                // Passes the unmasked card number, bank name and typed amount to
                                // the completion screen, then finishes this activity so back does
                                // not return here.
                                intent.putExtra("cardNum", legalPerson.bankInfo.get(0).bankCardNumber);
                                intent.putExtra("bankName", legalPerson.bankInfo.get(0).bankName);
                                intent.putExtra("money", moneyText.getText().toString());
                                startActivity(intent);
                                getActivity().finish();
                            } else {
                                toastInfo(result.statusdesc);
                            }
                        } else {
                            if (result.isValidateSession()) {
                                // Session failures refresh the session for this request rather
                                // than showing an error.
                                SessionHelper.init(getActivity()).updateSession(request);
                            } else if (result.needToast()) {
                                toastInfo(result.getErrorMsg());
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        // A malformed response is only logged; the loading dialog is already
                        // dismissed, so the screen stays usable.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(VolleyError error) {
                    loadingDialog.dismiss();
                    if (MyApp.isDevelop){
                        // Development builds show the raw Volley error; other builds show a
                        // generic network message.
                        toastInfo(error.toString());
                    }else {
                        toastInfo("网络状态不佳，请稍后重试");
                    }
                }
            });
            withDrawalRequest.fetchDataByNetwork();
            return null;
        });
    }

    /**
     * Gson fills status and statusdesc from the response alongside the fields inherited from
     * RopStatusResult.
     */
    public class WithdrawalResult extends RopStatusResult {
        int status;
        String statusdesc;
    }
}
