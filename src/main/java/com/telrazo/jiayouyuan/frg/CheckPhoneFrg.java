/*
 * Verification-code screen. It reads "phone" and "mode" from the host intent, requests a code on
 * open and starts a once-a-second countdown on tvGetCode. next sends the typed code for checking
 * and, on success, opens SetPwdActivity with the same mode and step 1, then closes the host. The
 * Timer thread ticks and hands each tick to MyHandler on the main thread, which updates the label
 * and resets everything at zero. dialog is shared by both requests, so afterView must run before
 * getPwd or verifyCode.
 */
package com.telrazo.jiayouyuan.frg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.SetPwdActivity;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.SessionHelper;
import com.telrazo.jiayouyuan.request.CheckCodeRequest;
import com.telrazo.jiayouyuan.request.GetVertifyCodeRequest;
import com.telrazo.jiayouyuan.util.LoadingDialog;
import com.telrazo.jiayouyuan.util.MyApp;
import com.telrazo.jiayouyuan.view.SomeMonitorEditText;
import com.telrazo.net.RopStatusResult;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.Timer;
import java.util.TimerTask;

@EFragment(R.layout.frg_checkphone)
public class CheckPhoneFrg extends BaseFragment {

    /**
     * Countdown length in seconds. The label shows TIME_LIMIT minus the tick count.
     */
    public static int TIME_LIMIT = 59;

    public static CheckPhoneFrg build() {
        return new CheckPhoneFrg_();
    }

    @ViewById
    EditText codeText;

    @ViewById
    TextView phoneText, next, tvGetCode;

    GetVertifyCodeRequest codeRequest;

    CheckCodeRequest checkCodeRequest;

    String phone;

    int distanceTime = 0;
    int mode;

    @AfterViews
    public void afterView() {
        phone = getActivity().getIntent().getStringExtra("phone");
        // -1 when the intent has no "mode". It is passed on unchanged to SetPwdActivity.
        mode = getActivity().getIntent().getIntExtra("mode", -1);
        if (!TextUtils.isEmpty(phone)) {
            phoneText.setText(phone);
        }
        // Created before getPwd runs below, since both request methods show and dismiss it.
        dialog = new LoadingDialog(getActivity());
        dialog.setMessage("验证中...");

        new SomeMonitorEditText().SetMonitorEditText(next, codeText);
        codeText.setFocusable(true);
        codeText.setFocusableInTouchMode(true);
        codeText.requestFocus();
        //显示软键盘
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) codeText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(codeText, 0);
            }
        }, 200);
        // Opening the screen starts the countdown and sends the first code request.
        timing();
        getPwd();
    }

    LoadingDialog dialog;

    @Click
    public void clear() {
        codeText.setText("");
    }

    @Click
    public void next() {
        String num = codeText.getText().toString().trim();
        // Input is trimmed first, so a blank code of only spaces is also rejected.
        if (num.equals("")) {
            toastInfo("验证码不能为空");
            return;
        }
        verifyCode(num);
    }

    public void verifyCode(final String num) {
        dialog.setMessage("验证中...");
        dialog.show();
        checkCodeRequest = new CheckCodeRequest(getActivity(), num);
        checkCodeRequest.setListener(new BaseEngine.OnNetworkReqFinish() {
            @Override
            public void onSuccess(String result, Request<String> request) {
                dialog.dismiss();
                try {
                    Gson gson = new Gson();
                    RopStatusResult ropStatusResult = gson.fromJson(result, RopStatusResult.class);
                    if (ropStatusResult.isSuccess()) {
                        // isSuccess covers the call itself and state covers the code check; both
                        // must be true to move on.
                        if (ropStatusResult.state) {
                            Intent intent = SetPwdActivity.intentBuilder(getActivity());
                            intent.putExtra("mode", mode);
                            intent.putExtra("step", 1);
                            // The host activity finishes right after launching, so this screen
                            // does not stay behind SetPwdActivity.
                            startActivityForResult(intent, 100);
                            getActivity().finish();
                        } else {
                            toastInfo("验证失败");
                        }
                    } else {
                        // Errors are handled in order: a server message marked for toast, then
                        // session renewal for this request through SessionHelper, then raw
                        // messages in develop builds only.
                        if (ropStatusResult.needToast()) {
                            toastInfo(ropStatusResult.getErrorMsg());
                        } else if (ropStatusResult.isValidateSession()) {
                            SessionHelper.init(getBaseActivity()).updateSession(request);
                        } else if (MyApp.isDevelop) {
                            toastInfo(ropStatusResult.getErrorMsg());
                        }
                    }
                } catch (JsonSyntaxException e) {
                    if (MyApp.isDevelop) toastInfo("验证验证码json解析有误");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(VolleyError error) {
                dialog.dismiss();
                if (MyApp.isDevelop) toastInfo(error.toString());
                else toastInfo("网络状态不佳请稍后重试");
            }
        });
        checkCodeRequest.fetchDataByNetwork();
    }

    @Click
    void countDownTime() {
        // If the timer is still running, timing does not restart it, and the countdown continues
        // from its current tick.
        timing();
        getPwd();
    }

    Timer timer;

    public void timing() {
        // A new handler is made on each call. The running task reads myHandler on every tick, so
        // ticks go to the newest one, created on the calling (main) thread.
        myHandler = new MyHandler();
        if (timer == null) {
            timer = new Timer();
            // Fires at once and then every 1000 ms. pathSecond belongs to this task, so each new
            // timer counts from 1 again.
            timer.schedule(new TimerTask() {
                int pathSecond = 0;
                @Override
                public void run() {
                    pathSecond++;
                    distanceTime++;
                    Message message = Message.obtain();
                    message.arg1 = pathSecond;
                    // Views are touched only from the handler, since run executes on the Timer's
                    // own thread.
                    myHandler.sendMessage(message);
                }
            }, 0, 1000);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticks once the fragment's views are gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    MyHandler myHandler;

    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getView() == null) return; // a tick queued before the views were gone
            // The first tick, at 0 ms, has arg1 = 1, so the label reads "58s". Tick 59, about 58 s
            // later, shows "0s" and triggers the reset.
            tvGetCode.setText(TIME_LIMIT - msg.arg1 + "s");
            if (TIME_LIMIT - msg.arg1 <= 0) {
                clickSend();
                if (timer != null) timer.cancel();
                distanceTime = 0;
                // Nulling timer lets the next timing call start a fresh countdown.
                timer = null;
            }
        }
    }

    public void getPwd() {
        dialog.setMessage("发送中...");
        dialog.show();
        // The button stays disabled until the countdown ends or a send fails. A network failure
        // leaves it disabled until the countdown runs out.
        tvGetCode.setClickable(false);
        codeRequest = new GetVertifyCodeRequest(getActivity());
        codeRequest.setListener(new BaseEngine.OnNetworkReqFinish() {
            @Override
            public void onSuccess(String result, Request<String> request) {
                if (MyApp.isDevelop) Log.i("getCode", result);
                dialog.dismiss();
                try {
                    Gson gson = new Gson();
                    RopStatusResult ropStatusResult = gson.fromJson(result, RopStatusResult.class);
                    if (ropStatusResult.isSuccess()) {
                        if (ropStatusResult.state) {
                            toastInfo("验证码已发送请注意查收");
                        } else {
                            // On a refused send the button is enabled at once, but the running
                            // countdown keeps updating the label.
                            clickSend();
                            toastInfo("验证码发送失败,请稍后重试");
                        }
                    } else {
                        if (ropStatusResult.needToast()) {
                            toastInfo(ropStatusResult.getErrorMsg());
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(VolleyError error) {
                dialog.dismiss();
                if (MyApp.isDevelop) toastInfo(error.toString());
                else toastInfo("网络状态不佳，请稍后重试");
            }
        });
        codeRequest.fetchDataByNetwork();
    }

    /**************************倒计时*****************************/
    public void clickSend() {
        // Restores the label, its green color and clickability. It is called at countdown end and
        // after a refused send.
        tvGetCode.setText("获取验证码");
        tvGetCode.setTextColor(Color.parseColor("#1CC466"));
        tvGetCode.setClickable(true);
    }
}
