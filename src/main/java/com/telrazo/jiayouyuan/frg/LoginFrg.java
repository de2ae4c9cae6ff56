/*
 * Signs a user in with a phone number and password, and moves the form out of the soft keyboard's
 * way. afterView runs once the views are bound: it creates the login helper and dialog, fixes the
 * form's two vertical positions, starts watching layout changes and pre-fills the saved user.
 * login validates the input, posts it through SecureComponent and saves the returned user. It then
 * opens certification, bank-account setup or the main screen, depending on which steps the
 * response reports as submitted. Changes in keyboard height call startAnimation, which slides the
 * form and fades the logo.
 */
package com.telrazo.jiayouyuan.frg;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.jiayouyuan.activity.AccountSetActivity;
import com.telrazo.jiayouyuan.activity.CertifyActivity;
import com.telrazo.jiayouyuan.activity.FindPwdBackActivity;
import com.telrazo.jiayouyuan.activity.MainActivity;
import com.telrazo.jiayouyuan.activity.RegisterActivity;
import com.telrazo.jiayouyuan.bean.Company;
import com.telrazo.jiayouyuan.bean.UserInfo;
import com.telrazo.jiayouyuan.component.SecureComponent;
import com.telrazo.jiayouyuan.db.UserInfoDB;
import com.telrazo.jiayouyuan.util.CommonUtils;
import com.telrazo.jiayouyuan.util.LoadingDialog;
import com.telrazo.jiayouyuan.util.MyApp;
import com.telrazo.net.RopResult;
import com.telrazo.ixlebex.utl.DimenTool;

/**
 * 用户登录
 */
public class LoginFrg extends BaseFragment {

    /**
     * Returns the LoginFrg_ subclass, because only that subclass binds the view fields and click
     * handlers; a plain LoginFrg would leave them null.
     */
    public static LoginFrg build() {
        return new LoginFrg_();
    }

    EditText phoneEdit;
    EditText codeEdit;
    LinearLayout root; // 根布局
    LinearLayout ll_other;
    TextView tvLogin; // 登录
    ImageView ivLogin;
    LinearLayout contentLl;

    /**
     * Visible-frame bottom at the last layout pass that caused a reaction; it stays 0 until the
     * first keyboard change.
     */
    int lastRectB2;
    /**
     * Baseline bottom of the visible frame, taken from the first two layout passes while the
     * keyboard is closed.
     */
    int rectB;
    /**
     * Visible-frame bottom from each layout pass after the baseline passes.
     */
    int rectB2;
    /**
     * Form y positions in pixels: 80dp with the keyboard open, and iniLocation 160dp with it
     * closed.
     */
    int topLocation;
    int iniLocation;
    int changeCount;
    /**
     * Password of the current attempt, kept so the success callback can store it with the user.
     */
    String pwd;

    LoadingDialog loadingDialog;
    SecureComponent secureComponent;

    public void afterView() {
        secureComponent = new SecureComponent(getActivity());
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage("登录中...");
        iniLocation = DimenTool.dip2px(getActivity(), 160);
        topLocation = DimenTool.dip2px(getActivity(), 80);

        controlKeyboardLayout(root, tvLogin);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the format only at exactly 11 characters. Longer text is cut to 11 below,
                // and that setText fires this watcher again at 11, so a pasted 13-digit string is
                // trimmed and then checked.
                if (!TextUtils.isEmpty(s) && s.length() == 11) {
                    if(!CommonUtils.isChinaPhoneLegal(s.toString())) {
                        Toast.makeText(getSafeActivity(), "手机号格式不正确", Toast.LENGTH_SHORT).show();
                    }
                } else if (!TextUtils.isEmpty(s) && s.length() > 11) {
                    phoneEdit.setText(s.toString().substring(0, 11));
                    phoneEdit.setSelection(11);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        UserInfo info = getUserInfo();
        if (info != null) {
            if(!TextUtils.isEmpty(info.getEmployeemobile()))
                phoneEdit.setText(info.getEmployeemobile());
            // The saved password is restored as it is; the phone is filled only when a non-empty
            // one is stored.
            codeEdit.setText(info.getPwd());
        }
    }

    /**
     * 监听软键盘弹出/收起，并执行相应动画
     *
     * @param root        最外层布局
     * @param scrollToView 未使用
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> {
                    // Layout passes that arrive while the fragment has no activity are ignored.
                    if(getActivity() == null)
                        return;
                    Rect rect = new Rect();
                    if (root != null) {
                        root.getWindowVisibleDisplayFrame(rect);
                    }
                    // 计算出可视化高度（主要就两个值 一个固定为未弹出键盘时候的大小一个为当前状态下的大小）
                    if (changeCount <= 1) {
                        rectB = rect.bottom;
                        changeCount++;
                    } else {
                        rectB2 = rect.bottom;
                    }
                    // Reacts only when the bottom edge has changed, and skips the first pass that
                    // still equals the baseline, so no slide-down plays at start. Example: with
                    // baseline 1920, the keyboard opens at 1100, which differs from last value 0,
                    // so lastRectB2 becomes 1100 and 1920>1100 slides the form up. When the
                    // keyboard closes, 1920 differs from 1100 and equals the baseline, so the form
                    // slides down.
                    if (rectB2 != lastRectB2 && !(rectB == rectB2 && lastRectB2 == 0)) {
                        lastRectB2 = rect.bottom;
                        if (rectB > rectB2 && rectB2 != 0) {
                            startAnimation(true);
                        } else if (rectB == rectB2) {
                            startAnimation(false);
                        }
                    }
                });
    }

    ObjectAnimator objectAnimator;
    ObjectAnimator alphAnimator;

    public void startAnimation(final boolean isUp) {
        // Both animators run together for 300 ms. Opening moves contentLl from the closed y to the
        // open y and fades ivLogin out; closing reverses both. Each call replaces the stored
        // animators.
        if (isUp) {
            objectAnimator = ObjectAnimator.ofFloat(contentLl, "y", iniLocation, topLocation);
            alphAnimator = ObjectAnimator.ofFloat(ivLogin, "alpha", 1F, 0);
        } else {
            objectAnimator = ObjectAnimator.ofFloat(contentLl, "y", topLocation, iniLocation);
            alphAnimator = ObjectAnimator.ofFloat(ivLogin, "alpha", 0, 1.0F);
        }
        objectAnimator.setDuration(300);
        objectAnimator.start();
        alphAnimator.setDuration(300);
        alphAnimator.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden when the screen is paused or this fragment is hidden, so it does
        // not stay over the next screen.
        hideSoftKeyboard();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden)
            hideSoftKeyboard();
    }

    private void hideSoftKeyboard() {
        InputMethodManager im = (InputMethodManager)getSafeActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses phoneEdit's window token, so phoneEdit must still be bound.
        im.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
    }

    public void login() {
        String phone = phoneEdit.getText().toString().trim();
        // The checks run in order: phone empty, phone format, password empty, password length
        // 6–16. The first failure only shows a toast and sends nothing, so a 5-character password
        // stops at the length check.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getSafeActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (!CommonUtils.isChinaPhoneLegal(phone)) {
            Toast.makeText(getSafeActivity(), "手机号格式不正确", Toast.LENGTH_SHORT).show();
        } else {
            pwd = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(getSafeActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
            } else if (pwd.length() < 6 || pwd.length() > 16) {
                Toast.makeText(getSafeActivity(), "密码为6-16位字母，数字，普通字符", Toast.LENGTH_SHORT).show();
            } else {
                secureComponent.postLogin(pwd, phone, (response, request) -> {
                        // Returns early when isNull() reports true, before the dialog, the
                        // database or the activity is touched.
                        if(isNull())
                            return null;
                        if(loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        try {
                            LoginResult data = new Gson().fromJson(response, LoginResult.class);
                            if (data.isSuccess()) {
                                // The session id and the password typed here are copied onto the
                                // returned employee before it is written, so the stored user
                                // carries both.
                                data.employee.setSessionid(data.sessionid);
                                data.employee.setPwd(pwd);
                                UserInfoDB.getDaoSession(getContext()).getUserInfoDao().updateUser(data.employee);
                                // If certification is not submitted, CertifyActivity opens with
                                // isFromLogin set. Otherwise, a missing bank account opens
                                // AccountSetActivity, and anything else opens MainActivity. Each
                                // branch finishes the host activity.
                                if(!data.certificationhassubmit) {
                                    Intent intent = CertifyActivity.newIntent(getActivity());
                                    intent.putExtra("isFromLogin", true);
                                    startActivity(intent);
                                    getActivity().finish();
                                } else if(!data.bankaccounthassubmit) {
                                    startActivity(AccountSetActivity.newIntent(getActivity()));
                                    getActivity().finish();
                                } else {
                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            } else {
                                // A failed result is shown only when it asks for a toast.
                                if(data.needToast())
                                    toastInfo(data.getErrorMsg());
                            }
                        }catch (JsonSyntaxException e) {
                            // A body Gson cannot parse is only logged, and the user sees no
                            // message.
                            Log.e("loginRequest", e.toString());
                            e.printStackTrace();
                        }
                    return null;
                }, error -> {
                    if(loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    // Development builds show the raw error, and other builds show a generic
                    // network message.
                    if (MyApp.isDevelop)
                        toastInfo(error.toString());
                    else
                        toastInfo("网络状态不佳，请稍后重试");
                    return null;
                });
            }
        }

    }

    public void register() {
        startActivity(RegisterActivity.intentBuilder(getActivity()));
    }

    public void forgetPwd() {
        startActivity(FindPwdBackActivity.build(getActivity()));
    }

    /**
     * Gson fills these fields by name from the login response, so the names must match its keys.
     */
    public class LoginResult extends RopResult {
        UserInfo employee;
        public String sessionid;
        public boolean certificationhassubmit;
        public boolean bankaccounthassubmit;
        Company company;
    }

}
