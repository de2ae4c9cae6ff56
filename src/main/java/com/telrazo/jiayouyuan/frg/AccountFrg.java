/*
 * Shows the account screen and refreshes the company's certification state on every resume. After
 * AccountFrg_ binds the views, afterView decides whether the wallet row is visible from the
 * current user's manager flag. It also restores three notification switches from the "switches"
 * preferences and fills in the app version. onResume reuses one lazily built
 * QueryComDetailRequest. Its success callback stores the parsed response in result, updates the
 * certification label and company name, posts the detail on the bus and caches it under
 * "company_detail". Click handlers cover logout, about, company info, wallet, password and update
 * check, and only AccountFrg_ attaches them.
 */
package com.telrazo.jiayouyuan.frg;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.android.pusher.service.PusherService;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.kyleduo.switchbutton.SwitchButton;
import com.tencent.bugly.beta.Beta;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.AboutUsAct;
import com.telrazo.jiayouyuan.activity.AccountInfoActivity;
import com.telrazo.jiayouyuan.activity.EditPwdActivity;
import com.telrazo.jiayouyuan.activity.LoginActivity;
import com.telrazo.jiayouyuan.activity.WalletActivity;
import com.telrazo.jiayouyuan.bean.UserInfo;
import com.telrazo.jiayouyuan.db.UserInfoDB;
import com.telrazo.jiayouyuan.db.UserInfoDao;
import com.telrazo.jiayouyuan.net.core.ACache;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.SessionHelper;
import com.telrazo.jiayouyuan.net.core.VolleyErrorHelper;
import com.telrazo.jiayouyuan.request.LogoutRequest;
import com.telrazo.jiayouyuan.request.QueryComDetailRequest;
import com.telrazo.jiayouyuan.service.CheckedService;
import com.telrazo.jiayouyuan.util.AlarmManagerUtil;
import com.telrazo.jiayouyuan.util.PrefUtil;
import com.telrazo.jiayouyuan.util.TwoBtnDialog;

/**
 * A simple {@link Fragment} subclass.
 */
public class AccountFrg extends BaseFragment {
    /**
     * Returns the AccountFrg_ subclass because only that subclass assigns the view fields below; a
     * plain AccountFrg would reach afterView with null views.
     */
    public static AccountFrg build() {
        return new AccountFrg_();
    }

    /**
     * These are set in AccountFrg_.onViewChanged and set back to null in its onDestroyView, so
     * they are usable only while the fragment has a view.
     */
    TextView tvCompanyName;
    LinearLayout llOrderFullscreenRemind;
    LinearLayout llGetMoneyVoiceRemind;
    TextView tvVersionName;
    SwitchButton switchOrderFullscreenRemind;
    SwitchButton switchGetMoneyVoiceRemind;
    SwitchButton switchMsgVoiceRemind;
    RelativeLayout rl_wallet;
    TextView tv_certify_state;

    /**
     * Holds the last parsed company detail, whether the server reported success or failure. It is
     * null until the first response parses to a non-null object.
     */
    private QueryComDetailRequest.CompanyDetail result;
    /**
     * Built once and reused on every resume, so a single listener handles all company-detail
     * fetches.
     */
    private QueryComDetailRequest mQueryComDetailReq;

    /**
     * Prefers the in-memory UserInfoDao.userInfo and reads the database only when that is null.
     * The wallet row is shown only for a non-null user whose getManager() is true; otherwise it is
     * hidden.
     */
    public void afterView() {
        UserInfo userInfo = null;
        if (null == UserInfoDao.userInfo) {
            userInfo = UserInfoDB.getDaoSession(getActivity()).getUserInfoDao().getUserInfo();
        } else {
            userInfo = UserInfoDao.userInfo;
        }

        if (userInfo != null && userInfo.getManager()) {
            rl_wallet.setVisibility(View.VISIBLE);
        } else {
            rl_wallet.setVisibility(View.GONE);
        }

        initSwitches();
        tvVersionName.setText(getVersionNum());
    }

    /**
     * Lazy getter: the first call creates the request and its listener, and later calls return the
     * same instance.
     */
    private QueryComDetailRequest buildQueryComDetailReq() {
        if (mQueryComDetailReq == null) {
            mQueryComDetailReq = new QueryComDetailRequest(getActivity());
            mQueryComDetailReq.setListener(new BaseEngine.OnNetworkReqFinish() {
                @Override
                public void onSuccess(String response, Request<String> originalRequest) {
                    Log.i("QueryComDetail", response);

                    // Returns before touching any view or parsing when isNull() reports true.
                    if (isNull()) {
                        return;
                    }

                    Gson gson = new Gson();
                    try {
                        // The field is overwritten before the success check, so a failed response
                        // also replaces the previous detail that viewWallet passes on.
                        result = gson.fromJson(response, QueryComDetailRequest.CompanyDetail.class);
                        // Gson returns null for an empty body; in that case nothing is updated and
                        // no toast is shown.
                        if (result == null) {
                            return;
                        }
                        if (result.isSuccess()) {
                            if (result != null && result.isCertified()) {
                                tv_certify_state.setTextColor(Color.parseColor("#1cc466"));
                                final Drawable drawable = getResources().getDrawable(R.drawable.bnt_zhanghu_renzheng);
                                // setCompoundDrawables draws using the drawable's own bounds, so
                                // the bounds are set to its minimum size first or the icon would
                                // not show.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tv_certify_state.setCompoundDrawables(drawable, null, null, null);
                                tv_certify_state.setCompoundDrawablePadding(6);
                                tv_certify_state.setText("已认证");
                            } else {
                                // The unverified branch removes the icon explicitly, because an
                                // earlier response may have set the certified icon on this same
                                // view.
                                tv_certify_state.setTextColor(Color.parseColor("#aaaaaa"));
                                tv_certify_state.setCompoundDrawables(null, null, null, null);
                                tv_certify_state.setText("未认证");
                            }

                            tvCompanyName.setText(result.getComName());

                            // Subscribers receive the same object that is then cached, and the
                            // post happens only on a successful response.
                            getBus().post(result);

                            //缓存到本地
                            ACache.get(getActivity()).put("company_detail", result);
                        } else {
                            // Session-validation failures are passed to SessionHelper together
                            // with the original request, with no toast. Other failures show the
                            // server message only when needToast() is true.
                            if (result.isValidateSession()) {
                                SessionHelper.init(getActivity()).updateSession(originalRequest);
                            } else if (result.needToast()) {
                                Toast.makeText(getActivity(), result.getErrorMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (JsonSyntaxException e) {
                        // On a parse failure the error is only logged, and the views keep whatever
                        // they showed before.
                        Log.e("register", "json解析失败");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(VolleyError error) {
                    // The failure path checks only for a null activity before showing the Volley
                    // error text.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), VolleyErrorHelper.getMessage(error, getActivity()), Toast.LENGTH_SHORT).show();
                }
            });
        }

        return mQueryComDetailReq;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetching on every resume refreshes the certification state and name after returning from
        // screens such as AccountInfoActivity.
        buildQueryComDetailReq().fetchDataByNetwork();
    }

    /**
     * Shows a confirmation dialog first. Only the positive button performs the logout, and the
     * negative button just closes the dialog.
     */
    public void logout() {
        final TwoBtnDialog dialog = new TwoBtnDialog(getActivity());
        dialog.setMessage("是否退出登录？");
        dialog.setPositiveBtn("确定", new TwoBtnDialog.OnBtnClickLisenner() {
            @Override
            public void OnBtnClick(DialogInterface dialog) {
                // The logout request is sent without a listener, so its outcome is neither awaited
                // nor reported.
                new LogoutRequest(getActivity()).fetchDataByNetwork();
                // Sets result 999 on the host activity for whichever screen started it, before
                // finishing it.
                getActivity().setResult(999);

                startActivity(LoginActivity.intentBuilder(getActivity()));
                getActivity().finish();
                // 取消定时器
                AlarmManagerUtil alarmManagerUtil = new AlarmManagerUtil(getActivity());
                alarmManagerUtil.cancelAllAlarm();

                // The explicit component (PusherService) picks the service to stop; the action
                // string is carried along in the same Intent.
                getActivity().stopService(
                        new Intent("cc.zuv.android.messager.action.message", null,
                                getActivity(), PusherService.class));

                getActivity().stopService(new Intent(getActivity(), CheckedService.class));
            }
        });
        dialog.setNegativeBtn("取消", new TwoBtnDialog.OnBtnClickLisenner() {
            @Override
            public void OnBtnClick(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void about() {
        Intent data = new Intent(getActivity(), AboutUsAct.class);
        startActivity(data);
    }

    /**
     * Listeners are attached before the stored values are applied, so any applied value that
     * changes a switch fires its listener, which writes the same value back. The dependent rows'
     * visibility is also set directly at the end, in case no change fires.
     */
    private void initSwitches() {
        switchGetMoneyVoiceRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefUtil.putBoolean(getActivity(), "switches", "GetMoneyVoiceRemind", isChecked);
            }
        });
        switchOrderFullscreenRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefUtil.putBoolean(getActivity(), "switches", "FullscreenRemind", isChecked);
            }
        });
        switchMsgVoiceRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefUtil.putBoolean(getActivity(), "switches", "MsgRemind", isChecked);
                // Turning the message switch off hides the two dependent rows but leaves their
                // stored preferences unchanged.
                llGetMoneyVoiceRemind.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                llOrderFullscreenRemind.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        // Every key defaults to true, so on a fresh install all three switches start on and both
        // dependent rows are visible.
        boolean getMoneyV = PrefUtil.getBoolean(getActivity(), "switches", "GetMoneyVoiceRemind", true);
        boolean orderFullM = PrefUtil.getBoolean(getActivity(), "switches", "FullscreenRemind", true);
        boolean msgV = PrefUtil.getBoolean(getActivity(), "switches", "MsgRemind", true);

        switchGetMoneyVoiceRemind.setChecked(getMoneyV, false);
        switchOrderFullscreenRemind.setChecked(orderFullM, false);
        switchMsgVoiceRemind.setChecked(msgV);
        llGetMoneyVoiceRemind.setVisibility(msgV ? View.VISIBLE : View.GONE);
        llOrderFullscreenRemind.setVisibility(msgV ? View.VISIBLE : View.GONE);
    }

    public void viewCompanyInfo() {
        // Request code 999 is matched in onActivityResult.
        startActivityForResult(AccountInfoActivity.buildIntent(getActivity()), 999);
    }

    public void viewWallet() {
        // Passes result, which is null before any fetch succeeds and may be an unsuccessful
        // response.
        startActivity(WalletActivity.buildIntent(getActivity(), result));
    }

    private String getVersionNum() {
        // This text is kept when the package lookup throws, because the catch block is empty.
        String result = "无法检测";
        try {
            PackageInfo info = getSafeActivity().getPackageManager().getPackageInfo(getSafeActivity().getPackageName(), 0);
            result = info.versionName;
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes the host only when both the request code and the result code are 999, that is,
        // when AccountInfoActivity returned result 999.
        if (requestCode == 999 && resultCode == 999) {
            getActivity().finish();
        }
    }

    public void editPwd() {
        startActivity(EditPwdActivity.build(getActivity()));
    }

    public void checkUpdate(){
        // Delegates the whole update check, including any prompt, to the Beta upgrade library.
        Beta.checkUpgrade();
    }
}
