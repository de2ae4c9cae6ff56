/*
 * Runs one step of a multi-step payment-password flow, where each step is a new SetPwdActivity
 * started with "mode" and "step" extras. Passwords entered in earlier steps travel forward as
 * extras. The user types digits on a NoKeyboardPop, and six cells show an asterisk per digit. Once
 * six digits are entered, next() either launches the following step or, at the last step, encrypts
 * the passwords with a key from SecureComponent and sends a SetPwdRequest. SET_MODE takes three
 * steps (old, new, confirm); INIT_MODE and FIND_MODE take two (new, confirm). On success the flow
 * returns to the activity named by MyApp.pwdCallbackClassName.
 */
package com.telrazo.jiayouyuan.frg;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.otto.Subscribe;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.SetPwdActivity;
import com.telrazo.jiayouyuan.component.SecureComponent;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.SessionHelper;
import com.telrazo.jiayouyuan.pop.NoKeyboardPop;
import com.telrazo.jiayouyuan.request.SetPwdRequest;
import com.telrazo.jiayouyuan.service.CheckPayPwdService;
import com.telrazo.jiayouyuan.util.LoadingDialog;
import com.telrazo.jiayouyuan.util.MyApp;
import com.telrazo.net.RopStatusResult;

/**
 * Used in pwd set
 */
public class SetPwdFrg extends BaseFragment {
    /**
     * Six cells, matching the six-character length that showPwdPop treats as complete.
     */
    public int[] IDS = new int[]{R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6};
    TextView[] textViews;
    /**
     * Step number counted from 1, read from the intent; it is -1 when the extra is missing.
     */
    public int step;
    public String newPwd, oldPwd;
    NoKeyboardPop pop;
    View views;
    /**
     * The digits typed at this step. It is reset to null whenever the entry is cleared or the flow
     * moves on.
     */
    public String pwd;
    int mode;
    TextView tipText;
    TextView tvConfirm;
    public String newPwd2;
    SecureComponent secureComponent;
    LoadingDialog dialog;

    public static SetPwdFrg build() {
        // Returns an instance of the SetPwdFrg_ subclass.
        return new SetPwdFrg_();
    }

    /**
     * initData() must run before initTipText(), because the prompt is chosen from the mode and
     * step that initData() reads.
     */
    public void afterView() {
        textViews = new TextView[IDS.length];
        for (int i = 0; i < textViews.length; ++i) {
            textViews[i] = (TextView) getView().findViewById(IDS[i]);
        }
        secureComponent = new SecureComponent(getActivity());
        initData();
        initTipText();
        // Posting delays opening the keypad until the view is attached to a window, which
        // showAtLocation needs.
        getView().post(new Runnable() {
            @Override
            public void run() {
                showPwdPop(getView());
            }
        });

    }

    /**
     * Restores the passwords earlier steps passed along. For example, SET_MODE step 3 receives
     * both oldpwd and newpwd, while any step 1 receives nothing. An unknown mode shows an error
     * toast and finishes the activity.
     */
    private void initData() {
        mode = getActivity().getIntent().getIntExtra("mode", -1);
        step = getActivity().getIntent().getIntExtra("step", -1);
        if (mode == SetPwdActivity.SET_MODE) {
            if (step == 1) {

            } else if (step == 2) {
                oldPwd = getActivity().getIntent().getStringExtra("oldpwd");
            } else if (step == 3) {
                oldPwd = getActivity().getIntent().getStringExtra("oldpwd");
                newPwd = getActivity().getIntent().getStringExtra("newpwd");
            }
        } else if (mode == SetPwdActivity.INIT_MODE) {
            if (step == 1) {

            } else if (step == 2) {
                newPwd = getActivity().getIntent().getStringExtra("newpwd");
            }
        } else if (mode == SetPwdActivity.FIND_MODE) {
            if (step == 1) {

            } else if (step == 2) {
                newPwd = getActivity().getIntent().getStringExtra("newpwd");
            }
        } else {
            toastInfo("调用错误");
            getActivity().finish();
        }
    }

    /**
     * Chooses the prompt for the current mode and step. It is called again after a failed request
     * to restore the step's prompt.
     */
    final void initTipText() {
        if (mode == SetPwdActivity.SET_MODE) {
            if (step == 1) {
                tipText.setText("请输入原支付密码，以确定身份");
            } else if (step == 2) {
                tipText.setText("请输入新密码");
            } else if (step == 3) {
                tipText.setText("请再次输入确认");
            }
        } else if (mode == SetPwdActivity.INIT_MODE) {
            if (step == 1) {
                tipText.setText("请输入支付密码");
            } else if (step == 2) {
                tipText.setText("请再次输入确认");
            }
        } else if (mode == SetPwdActivity.FIND_MODE) {
            if (step == 1) {
                tipText.setText("请输入新密码");
            } else if (step == 2) {
                tipText.setText("请再次输入确认");
            }
        } else {
            toastInfo("调用错误");
            getActivity().finish();
        }
    }

    /**
     * Reopens the keypad, for example after the popup has been dismissed.
     */
    void views() {
        showPwdPop(getView());
    }

    /**
     * Resubmits the current entry through next(). tvConfirm is made visible for this after a
     * network failure.
     */
    void reConfirm() {
        next();
    }

    /**
     * Advances by mode and step. Before launching the next step it clears the cells and pwd, so
     * returning to this screen shows an empty entry.
     */
    private void next() {
        if (mode == SetPwdActivity.SET_MODE) {
            if (step == 1) {
                oldPwd = pwd;
                initEditPwd();
                pwd = null;
                Intent intent = SetPwdActivity.intentBuilder(getActivity());
                intent.putExtra("mode", mode);
                intent.putExtra("step", step + 1);
                intent.putExtra("oldpwd", oldPwd);
                startActivity(intent);
            } else if (step == 2) {
                newPwd = pwd;
                // Example: with old password 123456, entering 123456 again as the new one shows a
                // toast and stays on step 2.
                if (newPwd.equals(oldPwd)) {
                    toastInfo("新密码不能与旧密码一样");
                } else {
                    initEditPwd();
                    pwd = null;
                    Intent intent = SetPwdActivity.intentBuilder(getBaseActivity());
                    intent.putExtra("mode", mode);
                    intent.putExtra("step", step + 1);
                    intent.putExtra("newpwd", newPwd);
                    intent.putExtra("oldpwd", oldPwd);
                    startActivity(intent);
                }
            } else if (step == 3) {
                newPwd2 = pwd;
                // At the confirm step both entries must match. newPwd is sent as both the new and
                // the confirmation value.
                if (newPwd.equals(newPwd2)) {
                    setWalletPwdReq(oldPwd, newPwd, newPwd);
                } else {
                    toastInfo("确认密码错误");
                }
            }
        } else if (mode == SetPwdActivity.INIT_MODE) {
            if (step == 1) {
                newPwd = pwd;
                initEditPwd();
                pwd = null;
                Intent intent = SetPwdActivity.intentBuilder(getBaseActivity());
                intent.putExtra("mode", mode);
                intent.putExtra("step", step + 1);
                intent.putExtra("newpwd", newPwd);
                startActivity(intent);
            } else if (step == 2) {
                newPwd2 = pwd;
                if (newPwd.equals(newPwd2)) {
                    // INIT_MODE has no old password, so null is passed and setWalletPwdReq skips
                    // encrypting one.
                    setWalletPwdReq(null, newPwd, newPwd);
                } else {
                    toastInfo("确认密码错误");
                }
            }
        } else if (mode == SetPwdActivity.FIND_MODE) {
            if (step == 1) {
                newPwd = pwd;
                initEditPwd();
                pwd = null;
                Intent intent = SetPwdActivity.intentBuilder(getBaseActivity());
                intent.putExtra("mode", mode);
                intent.putExtra("step", step + 1);
                intent.putExtra("newpwd", newPwd);
                startActivity(intent);
            } else if (step == 2) {
                newPwd2 = pwd;
                if (newPwd.equals(newPwd2)) {
                    setWalletPwdReq(null, newPwd, newPwd2);
                } else {
                    toastInfo("确认密码错误");
                }
            }
        }
    }

    /**
     * Clears only the displayed cells. Callers reset pwd themselves.
     */
    void initEditPwd() {
        for (int i = 0; i < textViews.length; ++i) {
            textViews[i].setText("");
        }
    }

    private String getPwd() {
        return this.pwd;
    }

    /**
     * Example: "123" puts "*" in the first three cells and clears the other three. pwd must be
     * non-null because its length is read.
     */
    private void setPwd(String pwd) {
        this.pwd = pwd;
        for (int i = 0; i < textViews.length; ++i) {
            if (i < pwd.length()) textViews[i].setText("*");
            else textViews[i].setText("");
        }
    }

    void showPwdPop(View v) {
        // Each call creates a new popup seeded with the current entry, which is null right after a
        // reset.
        pop = new NoKeyboardPop(getActivity(), getPwd());
        ColorDrawable cd = new ColorDrawable(0);
        pop.setBackgroundDrawable(cd);
        pop.setFocusable(true);
        pop.setItemClickListener(new NoKeyboardPop.ItemClickListener() {
            @Override
            public void onNuberClick(String str, boolean isChange) {
                setPwd(str);
                // A complete six-character entry advances at once. A shorter one hides tvConfirm
                // again.
                if (str.length() == 6) {
                    next();
                } else {
                    tvConfirm.setVisibility(View.GONE);
                }
            }
        });
        pop.setAnimationStyle(R.style.pop_translate_top_buttom);
        pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    SetPwdRequest setPwdRequest;

    /**
     * 设置支付密码请求
     *
     * @param oldPwd   老密码
     * @param newPwd   新密码
     * @param confirmPwd 确认密码
     */
    void setWalletPwdReq(final String oldPwd, final String newPwd, final String confirmPwd) {
        // Asks SecureComponent for a key id and encryption key, then encrypts every password with
        // that key inside the callback. The request is sent only from that callback, with keyId
        // included alongside the encrypted values.
        secureComponent.postSecureKeyReq((keyId, encryptKey) -> {
            String pwd_encryptPasc = secureComponent.getEncodePassword(newPwd, encryptKey);
            String confirm_encryptPasc = secureComponent.getEncodePassword(confirmPwd, encryptKey);
            // The old password is encrypted only when one exists. In INIT_MODE and FIND_MODE it is
            // null and is sent as null.
            String odlPwd_encryptPasc = oldPwd != null ? secureComponent.getEncodePassword(oldPwd, encryptKey) : null;
            dialog = new LoadingDialog(getActivity());
            dialog.setMessage("正在设置密码，请稍后");
            dialog.show();
            setPwdRequest = new SetPwdRequest(getActivity(), pwd_encryptPasc, confirm_encryptPasc, odlPwd_encryptPasc, keyId);
            setPwdRequest.setListener(new BaseEngine.OnNetworkReqFinish() {
                @Override
                public void onSuccess(String result, Request<String> stringRequest) {

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    try {
                        RopStatusResult ropStatusResult = new Gson().fromJson(result, RopStatusResult.class);
                        // Success needs both a successful response and a true state flag. Any
                        // other outcome falls through to the branches below.
                        if (ropStatusResult.isSuccess() && ropStatusResult.state) {
                            if (SetPwdFrg.this.mode == SetPwdActivity.INIT_MODE || SetPwdFrg.this.mode == SetPwdActivity.FIND_MODE) {
                                SetPwdFrg.this.toastInfo("设置成功");
                            } else {
                                SetPwdFrg.this.toastInfo("修改成功");
                            }
                            Intent intent = new Intent();
                            // CLEAR_TOP with SINGLE_TOP finishes the step activities stacked above
                            // an existing instance of the target and delivers this intent to that
                            // instance rather than creating a new one.
                            intent.setClassName(getBaseActivity(), MyApp.pwdCallbackClassName);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        } else if (ropStatusResult.needToast()) {
                            initTipText();
                            initEditPwd();
                            pwd = null;
                            toastInfo(ropStatusResult.getErrorMsg());
                        } else if (ropStatusResult.isValidateSession()) {
                            // Only the session is refreshed here. The entered password is kept and
                            // no prompt changes.
                            SessionHelper.init(getBaseActivity()).updateSession(stringRequest);
                        } else {
                            initTipText();
                            initEditPwd();
                            pwd = null;
                            if (MyApp.isDevelop) toastInfo(ropStatusResult.getErrorMsg());
                        }
                    } catch (JsonSyntaxException e) {
                        // A reply that cannot be parsed also clears the entry so it can be typed
                        // again.
                        toastInfo("json解析错误");
                        initTipText();
                        initEditPwd();
                        pwd = null;
                    }
                }

                @Override
                public void onFail(VolleyError volleyError) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // After a failure the entered password is kept and tvConfirm is shown, so
                    // reConfirm() can resend it without retyping.
                    tvConfirm.setVisibility(View.VISIBLE);
                }
            });
            setPwdRequest.fetchDataByNetwork();
            return null;
        });
    }

    /**
     * 验证支付密码
     */
    private void verifyPayPwd(final String pwd) {
        // Starts CheckPayPwdService with the password and leaves the dialog showing. The outcome
        // arrives later as a CheckEvent in getResult.
        dialog = new LoadingDialog(getActivity());
        dialog.setMessage("验证中...");
        dialog.show();
        Intent intent = new Intent(getActivity(), CheckPayPwdService.class);
        intent.putExtra("payPassword", pwd);
        getActivity().startService(intent);
    }

    @Subscribe
    public void getResult(CheckPayPwdService.CheckEvent event) {
        if (dialog != null) dialog.dismiss();
        initEditPwd();
        pwd = null;
        if (event.isSuccess) {
            Intent intent = SetPwdActivity.intentBuilder(getActivity());
            intent.putExtra("mode", mode);
            intent.putExtra("step", step + 1);
            intent.putExtra("oldpwd", oldPwd);
            startActivity(intent);
        } else {
            toastInfo(event.msg);
        }
    }

}
