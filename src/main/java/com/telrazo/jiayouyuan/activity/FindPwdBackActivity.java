/*
 * Drives the first step of password recovery: the user enters a phone number, requests an SMS
 * code, then submits the number and code for validation before moving on to the new-password
 * screen. senCode sends the SMS request through a lazily built engine, whose listener either
 * starts a countdown on the send button or restores the button. The countdown is a Timer that
 * posts ticks to mHandler, which makes every countdown change to the button on the main thread;
 * mCountdownTimer marks which timer is current. goNextPage fills mParams and sends the validation
 * request behind a modal loading dialog, and onDestroy stops the timer and any pending ticks.
 */
package com.telrazo.jiayouyuan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.VolleyErrorHelper;
import com.telrazo.jiayouyuan.request.GetFrogetPwdSmsRequest;
import com.telrazo.jiayouyuan.request.ValidateForgetPwdSmsRequest;
import com.telrazo.jiayouyuan.util.LoadingDialog;
import com.telrazo.jiayouyuan.view.SomeMonitorEditText;
import com.telrazo.net.RopStatusResult;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

import java.util.Timer;
import java.util.TimerTask;

@EActivity(R.layout.activity_find_pwd_back)
public class FindPwdBackActivity extends BaseActivity {

    @ViewById
    EditText etPhoneNum;
    @ViewById
    EditText etCode;
    @ViewById
    TextView tvSendCode;
    @ViewById
    TextView tv_next_step;
    @ViewById
    RelativeLayout rlProgress;
    /**
     * Filled from color resources when the views are injected; gray marks the button during the
     * countdown and theme marks it ready again.
     */
    @ColorInt
    @ColorRes(R.color.gray)
    int colorGray;
    @ColorInt
    @ColorRes(R.color.theme)
    int colorTheme;

    /**
     * Length of the resend countdown in ticks; each tick is 1000 ms, so the button stays locked
     * for about 60 seconds.
     */
    private static final int WAITING_SECONDS = 60;
    /**
     * Counts down on the main thread in mHandler and is reset to WAITING_SECONDS when the
     * countdown ends, so the next request starts from 60 again.
     */
    private int remainTime = WAITING_SECONDS;
    private GetFrogetPwdSmsRequest mEngine;
    private ValidateForgetPwdSmsRequest mInputSmsCodeEngine;
    private LoadingDialog mLoadingDialog;
    /**
     * The timer whose ticks mHandler accepts; null when no countdown runs. A tick carrying any
     * other timer is dropped.
     */
    private Timer mCountdownTimer;


    public static Intent build(Context context){
        return new FindPwdBackActivity_.IntentBuilder_(context).get();
    }

    /**
     * Creates the dialog once and reuses it; it cannot be cancelled by touch or back, so it stays
     * up until a validation listener dismisses it.
     */
    protected void showLoadingDialog(){
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.show();
    }

    protected void dismissLoadingDialog(){
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the main thread for each timer tick. Starting from 60 it shows 60, 59, ...
            // 1. On the tick that sees 0 it cancels the timer and restores the button text, color
            // and enabled state. Ticks from a timer that is no longer current are ignored.
            if (msg.what == 0 && msg.obj != null && msg.obj == mCountdownTimer) {
                if (remainTime == 0) {
                    mCountdownTimer.cancel();
                    mCountdownTimer = null;
                    remainTime = WAITING_SECONDS;
                    // Countdown finished: only this branch re-enables the button that senCode
                    // disabled, so a repeat request waits out the full countdown.
                    tvSendCode.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
                    tvSendCode.setEnabled(true);
                    tvSendCode.setTextColor(colorTheme);
                } else {
                    tvSendCode.setText(remainTime + "\u79d2");
                    tvSendCode.setTextColor(colorGray);
                    remainTime--;
                }

            }
        }
    };

    /**
     * Called from the SMS listener on success; swaps the progress view back to the send button,
     * which stays disabled and now shows the countdown text.
     */
    private void getSmsSuccess(){
        rlProgress.setVisibility(View.GONE);
        tvSendCode.setText(WAITING_SECONDS + "\u79d2");
        tvSendCode.setVisibility(View.VISIBLE);
        // Fires at once and then every 1000 ms. The handler cancels it on the tick that sees
        // remainTime at 0 and restores the button.
        final Timer mTimer = new Timer();
        mCountdownTimer = mTimer;
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Runs on the timer's background thread, so it only posts a message; the timer
                // itself is the message object so the handler can tell a stale timer's ticks
                // apart.
                mHandler.obtainMessage(0, mTimer).sendToTarget();
            }
        }, 0, 1000);
    }

    /**
     * Returns the send button to a clickable state after an SMS failure, so the user can retry at
     * once without a countdown.
     */
    private void getSmsFailure(){
        rlProgress.setVisibility(View.GONE);
        tvSendCode.setVisibility(View.VISIBLE);
        tvSendCode.setEnabled(true);
    }

    /**
     * Built on first use and reused, so the listener is registered once; each later senCode call
     * reuses this engine with the current phone number.
     */
    private GetFrogetPwdSmsRequest getFindPwdBackEngine() {
        if (mEngine == null) {
            mEngine = new GetFrogetPwdSmsRequest(this);
            mEngine.setListener(new BaseEngine.OnNetworkReqFinish() {
                @Override
                public void onSuccess(String response, Request<String> request) {
                    try {
                        Gson gson = new Gson();
                        RopStatusResult ropStatusResult = gson.fromJson(response, RopStatusResult.class);
                        // A null parse result counts as success and starts the countdown. An error
                        // result always restores the button, and shows a toast only when it is not
                        // a session-validation result and is marked for a toast.
                        if (ropStatusResult != null && !ropStatusResult.isSuccess() ) {
                            if (!ropStatusResult.isValidateSession() && ropStatusResult.needToast()) {
                                Toast.makeText(FindPwdBackActivity.this, ropStatusResult.getErrorMsg(), Toast.LENGTH_SHORT).show();
                            }
                            getSmsFailure();
                        } else {
                            getSmsSuccess();
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        getSmsFailure();
                    }


                }

                @Override
                public void onFail(VolleyError error) {
                    // Network or HTTP error: shows the message VolleyErrorHelper derives and
                    // restores the button.
                    Toast.makeText(FindPwdBackActivity.this, VolleyErrorHelper.getMessage(error, FindPwdBackActivity.this), Toast.LENGTH_SHORT).show();
                    getSmsFailure();

                }
            });
        }
        return mEngine;
    }

    @AfterViews
    public void afterViews(){
        SomeMonitorEditText someMonitorEditText = new SomeMonitorEditText();
        someMonitorEditText.SetMonitorEditText(tv_next_step, etPhoneNum, etCode);
        // Caps input at 11 characters; typing or pasting beyond that is cut off.
        etPhoneNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

    @Click
    public void cancel(){
        finish();
    }

    @Click
    public void goNextPage(){
        String phoneNum = etPhoneNum.getText().toString();
        String code = etCode.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            Toast.makeText(this, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801", Toast.LENGTH_SHORT).show();
            return;
        }
        // mParams is the request object handed to the validation engine when it was created, so
        // its fields are set before each fetch.
        mParams.mobilenumber = phoneNum;
        mParams.validatecode = code;
        getInputSmsCodeEngine().fetchDataByNetwork();
        // Shown after the request is queued; the dismiss calls in the listener close it.
        showLoadingDialog();
    }

    @Click
    public void senCode(final View v){
        if (TextUtils.isEmpty(etPhoneNum.getText().toString())) {
            Toast.makeText(this, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button is hidden and disabled while the progress view shows, so a second tap cannot
        // start a parallel request.
        rlProgress.setVisibility(View.VISIBLE);
        v.setVisibility(View.GONE);
        v.setEnabled(false);
        // The request goes out 600 ms later and reads the phone field at that moment, so an edit
        // made during the delay is what gets sent.
        rlProgress.postDelayed(new Runnable() {
            @Override
            public void run() {
                getFindPwdBackEngine().setMobileNum(etPhoneNum.getText().toString()).fetchDataByNetwork();
            }
        }, 600);

    }

    private ValidateForgetPwdSmsRequest.Req mParams = new ValidateForgetPwdSmsRequest.Req();

    private ValidateForgetPwdSmsRequest getInputSmsCodeEngine() {
        if (mInputSmsCodeEngine == null) {
            mInputSmsCodeEngine = new ValidateForgetPwdSmsRequest(this);
            mInputSmsCodeEngine.setReqParams(mParams);
            mInputSmsCodeEngine.setListener(new BaseEngine.OnNetworkReqFinish() {
                @Override
                public void onSuccess(String response, Request<String> request) {
                    // Dismissed first so the dialog closes on every success response, even one
                    // that fails to parse.
                    dismissLoadingDialog();
                    try {
                        Gson gson = new Gson();
                        RopStatusResult ropStatusResult = gson.fromJson(response, RopStatusResult.class);
                        if (ropStatusResult != null && !ropStatusResult.isSuccess() ) {
                            if (!ropStatusResult.isValidateSession() && ropStatusResult.needToast()) {
                                Toast.makeText(FindPwdBackActivity.this, ropStatusResult.getErrorMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A null parse result or a success result both open SetNewPwdActivity
                            // with the entered number and code; 999 is the request code
                            // onActivityResult checks.
                            startActivityForResult(SetNewPwdActivity.build(FindPwdBackActivity.this, etPhoneNum.getText().toString(), etCode.getText().toString()), 999);
                            finish();
                        }
                    } catch (JsonSyntaxException e) {
                        // Parse errors are only logged; the user stays on this screen with no
                        // message.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(VolleyError error) {
                    Toast.makeText(FindPwdBackActivity.this, VolleyErrorHelper.getMessage(error, FindPwdBackActivity.this), Toast.LENGTH_SHORT).show();
                    dismissLoadingDialog();

                }
            });
        }
        return mInputSmsCodeEngine;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen when the step started with request code 999 reports back, whatever
        // its result code.
        if(requestCode == 999) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the tick source and drops queued ticks so mHandler never updates the views of a
        // destroyed activity.
        if (mCountdownTimer != null) {
            mCountdownTimer.cancel();
            mCountdownTimer = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
