/*
 * Registration screen: the user enters a phone number, SMS code, company name and password, and
 * accepts three agreements. senCode requests a code and, once it is sent, timing() starts a Timer.
 * The Timer ticks each second through MyHandler to count the send-code button down from 60. Every
 * text change and agreement toggle re-runs isCanClickRegister, which enables the submit button.
 * login() validates the input and fetches a key, then submits the encrypted password with a
 * RegisterRequest. On success it stores the returned user and opens CertifyActivity. Views are
 * assigned and afterView is invoked by RegisterFrg_, so the fields are null until its
 * onViewChanged runs.
 */
package com.telrazo.jiayouyuan.frg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.AgreementActivity;
import com.telrazo.jiayouyuan.activity.BaseActivity;
import com.telrazo.jiayouyuan.activity.CertifyActivity;
import com.telrazo.jiayouyuan.activity.LoginActivity;
import com.telrazo.jiayouyuan.bean.Company;
import com.telrazo.jiayouyuan.bean.RegisterParams;
import com.telrazo.jiayouyuan.bean.UserInfo;
import com.telrazo.jiayouyuan.component.SecureComponent;
import com.telrazo.jiayouyuan.db.UserInfoDB;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.request.GetRegisterPwdRequest;
import com.telrazo.jiayouyuan.request.RegisterRequest;
import com.telrazo.jiayouyuan.util.CommonUtils;
import com.telrazo.jiayouyuan.util.LoadingDialog;
import com.telrazo.jiayouyuan.util.MyApp;
import com.telrazo.net.RopResult;
import com.telrazo.volley.BaseVolley;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered as TextWatcher on all four input fields so that any edit re-evaluates whether the
 * submit button is enabled.
 */
public class RegisterFrg extends BaseFragment implements TextWatcher {

    EditText phoneEdit, codeEdit, cmyNameText;
    TextView sendCodeText,agreeTv;
    RelativeLayout rlProgrss;
    Timer timer;
    MyHandler myHandler;
    /**
     * Incremented once per Timer tick on the Timer thread and reset to 0 when the countdown
     * finishes; no method shown here reads it.
     */
    int distanceTime = 0;
    RegisterRequest registerRequest;
    String cmyName;
    LoadingDialog loadingDialog;
    GetRegisterPwdRequest pwdRequest;
    SecureComponent secureComponent;
    EditText pwdText;
    TextView tv_login;
    ImageView checkIv;
    /**
     * Set in login() and read later inside the asynchronous key and register callbacks, so it
     * holds the trimmed password from the most recent submit attempt.
     */
    String pwd;

    /**
     * Returns the RegisterFrg_ subclass, because that subclass binds the views and click handlers
     * this class relies on.
     */
    public static RegisterFrg build() {
        return new RegisterFrg_();
    }


    /**
     * Runs once the views have been bound. It sets up secure-key and loading helpers, attaches
     * this watcher to every input and builds the clickable agreement text.
     */
    public void afterView() {
        secureComponent = new SecureComponent(getActivity());
        loadingDialog = new LoadingDialog(getActivity());
        // The same dialog is shown while the register request in login() is in flight.
        loadingDialog.setMessage("登录中...");
        phoneEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);
        cmyNameText.addTextChangedListener(this);
        pwdText.addTextChangedListener(this);
        // The ImageView's selected state is the only record of agreement acceptance;
        // isCanClickRegister reads it, so the toggle must call it to refresh the button.
        checkIv.setOnClickListener(view -> {
            if(checkIv.isSelected()){
                checkIv.setSelected(false);
                checkIv.setImageResource(R.drawable.btn_xz_nor);
            }else {
                checkIv.setSelected(true);
                checkIv.setImageResource(R.drawable.ico_xz_pre);
            }
            isCanClickRegister();
        });

        String content = "我已阅读并同意遵守《快运通商户平台服务协议》、《快运通商户平台隐私政策》、《快运通商户平台电子钱包服务协议》";
        SpannableString spannedContent = new SpannableString(content);
        ClickableSpan clickServiceSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = AgreementActivity.intentBuilder(getActivity());
                // When MyApp.networkEnvironment equals 3 the first URL is passed to
                // AgreementActivity, otherwise the second; the other two spans repeat this choice.
                if (MyApp.networkEnvironment == 3) {
                    intent.putExtra("url", "https://static.kuaiyuntong.example/webServer/merchant.html");
                } else {
                    intent.putExtra("url", "https://statictest.kuaiyuntong.example/webServer/merchant.html");
                }
                intent.putExtra("title","快运通商户平台服务协议");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickPrivacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = AgreementActivity.intentBuilder(getActivity());
                if (MyApp.networkEnvironment == 3) {
                    intent.putExtra("url", "https://static.kuaiyuntong.example/webServer/merchantPrivacy.html");
                } else {
                    intent.putExtra("url", "https://statictest.kuaiyuntong.example/webServer/merchantPrivacy.html");
                }
                intent.putExtra("title","快运通商户平台隐私政策");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickWalletSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = AgreementActivity.intentBuilder(getActivity());
                if (MyApp.networkEnvironment == 3) {
                    intent.putExtra("url", "https://static.kuaiyuntong.example/webServer/merchantWallet.html");
                } else {
                    intent.putExtra("url", "https://statictest.kuaiyuntong.example/webServer/merchantWallet.html");
                }
                intent.putExtra("title","快运通商户平台电子钱包服务协议");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };

        // Offsets cover the three bracketed agreement titles in content
        spannedContent.setSpan(clickServiceSpan, 9, 22,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Span ends are exclusive. The prefix before the first title is 9 characters, and the
        // first two titles with their brackets are 13 each (9–22, 23–36). The third title is 17
        // (37–54), which leaves the separators at 22 and 36 unclickable. Changing content means
        // recomputing all four ranges.
        spannedContent.setSpan(clickPrivacySpan, 23, 36,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannedContent.setSpan(clickWalletSpan, 37, 54,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // 54 is the full length of content, so this colour runs from the first title to the end,
        // separators included.
        spannedContent.setSpan(new ForegroundColorSpan(Color.parseColor("#3399ff")),9,54,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        agreeTv.setText(spannedContent);
        // Without LinkMovementMethod the TextView does not dispatch touches to the ClickableSpans,
        // so the agreements could not be opened.
        agreeTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The button is enabled only when all four inputs are non-empty and the agreement image is
     * selected; otherwise it is greyed and disabled. Format and length checks are left to login().
     */
    void isCanClickRegister() {
        boolean canClick = false;
        if (phoneEdit.length() > 0 && codeEdit.length() > 0
                && cmyNameText.length() > 0 && pwdText.length() > 0&&checkIv.isSelected()) {
            canClick = true;
        }
        if (canClick) {
            tv_login.setBackgroundResource(R.drawable.common_btn_selector);
        } else {
            tv_login.setBackgroundResource(R.drawable.gray_register_btn);
        }
        tv_login.setEnabled(canClick);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftKeyboard();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            hideSoftKeyboard();
        }
    }

    /**
     * Uses phoneEdit's window token, which any view in the same window would supply; phoneEdit
     * must not be null here.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSafeActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
    }

    /**
     * Validates the phone number in order: empty, then under 11 characters, then
     * CommonUtils.isChinaPhoneLegal. Each failure shows a toast and sends no request.
     */
    public void senCode(View v) {
        String phoneStr = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phoneStr)) {
            Toast.makeText(getSafeActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        } else if (phoneStr.length() < 11) {
            Toast.makeText(getSafeActivity(), "手机号长度不正确", Toast.LENGTH_SHORT).show();
            return;
        } else if (!CommonUtils.isChinaPhoneLegal(phoneStr)) {
            Toast.makeText(getSafeActivity(), "手机号格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button is hidden and disabled while the progress view shows, which blocks a second
        // request until a response arrives.
        rlProgrss.setVisibility(View.VISIBLE);
        v.setVisibility(View.GONE);
        v.setEnabled(false);
        pwdRequest = new GetRegisterPwdRequest(getBaseActivity(),phoneStr);
        pwdRequest.setListener(new BaseEngine.OnNetworkReqFinish() {
            @Override
            public void onSuccess(String result, Request<String> request) {
                try {
                    RopResult ropResult = new Gson().fromJson(result, RopResult.class);
                    // On success the button shows "60秒" greyed and disabled, and timing() then
                    // drives the countdown.
                    if (ropResult.isSuccess()) {
                        toastInfo("验证码已发送！");
                        rlProgrss.setVisibility(View.GONE);
                        sendCodeText.setText("60秒");
                        sendCodeText.setTextColor(Color.parseColor("#ffaaaaaa"));
                        sendCodeText.setVisibility(View.VISIBLE);
                        sendCodeText.setEnabled(false);
                        timing();//开始计时
                    } else {
                        if (ropResult.needToast()) {
                            rlProgrss.setVisibility(View.GONE);
                            sendCodeText.setText("获取验证码");
                            sendCodeText.setVisibility(View.VISIBLE);
                            sendCodeText.setTextColor(Color.parseColor("#ff1cc466"));
                            sendCodeText.setEnabled(true);
                            toastInfo(ropResult.getErrorMsg());
                        }
                    }
                } catch (JsonSyntaxException e) {
                    rlProgrss.setVisibility(View.GONE);
                    sendCodeText.setText("获取验证码");
                    sendCodeText.setVisibility(View.VISIBLE);
                    sendCodeText.setTextColor(Color.parseColor("#ff1cc466"));
                    sendCodeText.setEnabled(true);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(VolleyError error) {
                // Stops any countdown still running from an earlier send so the restored button
                // label is not overwritten by later ticks.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                rlProgrss.setVisibility(View.GONE);
                sendCodeText.setText("获取验证码");
                sendCodeText.setVisibility(View.VISIBLE);
                sendCodeText.setTextColor(Color.parseColor("#ff1cc466"));
                sendCodeText.setEnabled(true);
                if (MyApp.isDevelop) {
                    toastInfo(error.toString());
                } else {
                    toastInfo("网络状态不佳，请稍后重试");
                }
            }
        });
        pwdRequest.fetchDataByNetwork();
    }

    //计时
    public void timing() {
        myHandler = new MyHandler();
        if (timer == null) {
            timer = new Timer();
        } else {
            return;
        }

        // The delay of 0 makes the first tick fire immediately, so "60秒" is replaced by "59秒" at
        // once; later ticks come every 1000 ms.
        timer.schedule(new TimerTask() {

            // Counts ticks for this task only and is sent as msg.arg1, so each new countdown
            // restarts from 1.
            int pathSecond = 0;

            @Override
            public void run() {
                pathSecond++;
                distanceTime++;
                Message msg = Message.obtain();

                msg.arg1 = pathSecond;
                myHandler.sendMessage(msg);
            }
        }, 0l, 1000l);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        isCanClickRegister();
    }

    /**
     * Runs tick updates on its looper thread rather than the Timer thread, because views can only
     * be changed there.
     */
    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getView() == null) return; // a tick queued before the views were gone
            // Example: arg1 = 1 shows "59秒", and arg1 = 60 gives 0, which falls into the reset
            // branch below.
            sendCodeText.setText((60 - msg.arg1) + "秒");
            if ((60 - msg.arg1) <= 0) {
                if (timer != null) {
                    timer.cancel();
                }
                distanceTime = 0;
                timer = null;
                // Cancels queued Volley requests whose tag is this fragment before the button is
                // made clickable again.
                BaseVolley.getRequestQueue(getActivity()).cancelAll(RegisterFrg.this);
                sendCodeText.setText("获取验证码");
                sendCodeText.setVisibility(View.VISIBLE);
                sendCodeText.setTextColor(Color.parseColor("#ff1cc466"));
                sendCodeText.setEnabled(true);
            }
        }

    }

    /**
     * Cancels the countdown so no further ticks are posted after the views are released; ticks
     * already queued are caught by the getView() check in MyHandler.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void tologin() {
        startActivity(LoginActivity.intentBuilder(getActivity()));
    }

    RegisterParams registerParams;

    /**
     * Checks run in order: phone format, company name of at most 32 characters, then a password of
     * 6–16 characters, all after trimming. The SMS code is only required to be non-empty by the
     * button state.
     */
    public void login() {
        String phoneStr = phoneEdit.getText().toString().trim();
        if(!CommonUtils.isChinaPhoneLegal(phoneStr)){
            Toast.makeText(getSafeActivity(), "手机号格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        String code = codeEdit.getText().toString().trim();
        cmyName = cmyNameText.getText().toString().trim();
        if(cmyName.length()>32){
            Toast.makeText(getSafeActivity(), "企业名称最多32个字", Toast.LENGTH_SHORT).show();
            return;
        }
        pwd = pwdText.getText().toString().trim();
        if(pwd.length()<6 || pwd.length()>16){
            Toast.makeText(getSafeActivity(), "密码为6-16位字母，数字，普通字符", Toast.LENGTH_SHORT).show();
            return;
        }

        // The password is encrypted with the public key returned by this request, and the
        // accompanying token is passed to RegisterRequest, so registration can only be sent from
        // inside this callback.
        secureComponent.postSecureKeyReq((pwdToken, publicKey) -> {
            String pwdCode = secureComponent.getEncodePassword(pwd, publicKey);
            registerRequest = new RegisterRequest(getBaseActivity(),pwdCode,pwdToken);
            registerParams = new RegisterParams();
            registerParams.mobilenumber = phoneStr;
            registerParams.validatecode = code;
            registerParams.companyname = cmyName;
            registerParams.devicecode = ((MyApp) getActivity().getApplication()).getDeviceCode();
            registerParams.platformtype = 1;
            loadingDialog.show();
            registerRequest.setListener(new BaseEngine.OnNetworkReqFinish() {
                @Override
                public void onSuccess(String result, Request<String> request) {
                    // Returns before touching any views if isNull() reports the fragment unusable,
                    // which leaves the loading dialog as it is.
                    if (isNull())
                        return;
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    try {
                        RegisterResult registerResult = new Gson().fromJson(result, RegisterResult.class);
                        if (registerResult.isSuccess()) {
                            // The session id and the entered password are copied onto the returned
                            // employee before updateUser saves it.
                            registerResult.employee.setSessionid(registerResult.sessionid);
                            registerResult.employee.setPwd(pwd);
                            UserInfoDB.getDaoSession(getContext()).getUserInfoDao()
                                    .updateUser(registerResult.employee);
                            Intent intent = CertifyActivity.newIntent(getActivity());
                            intent.putExtra("phone",phoneEdit.getText().toString());
                            intent.putExtra("cmyName",cmyName);
                            intent.putExtra("isFromLogin",true);
                            startActivity(intent);
                            // Closes every activity tracked by BaseActivity after starting
                            // certification, so pressing back does not return to registration.
                            BaseActivity.finishAll();
                        } else {
                            if (registerResult.needToast())
                                toastInfo(registerResult.getErrorMsg());
                        }
                    } catch (JsonSyntaxException e) {
                        Log.e("register", "注册json解析失败");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(VolleyError error) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (MyApp.isDevelop) {
                        toastInfo(error.toString());
                    } else {
                        toastInfo("网络状态不佳，请稍后重试");
                    }
                }
            });
            registerRequest.setReqParams(registerParams);
            registerRequest.fetchDataByNetwork();
            // The callback returns null because it has no value to pass back.
            return null;
        });
    }

    /**
     * Gson model of the register response, adding the session id, employee and company fields to
     * the RopResult status.
     */
    public class RegisterResult extends RopResult {
        String sessionid;
        UserInfo employee;
        Company company;
    }


}
