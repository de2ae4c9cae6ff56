/*
 * Shows the company wallet screen and refreshes it on every resume with four separate network
 * calls: the wallet balance, the payment-password check, the automatic-withdrawal setting and the
 * legal-person bank info. Each reply only updates labels or fields here, and the click handlers
 * read those fields later. withdrawDeposit proceeds only after a successful password check. It
 * then either opens the withdrawal screen with the bank info and balance, or offers to set a
 * password first. The replies may finish in any order, so each flag holds only the outcome of its
 * own latest reply.
 */
package com.telrazo.jiayouyuan.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.bean.LegalPerson;
import com.telrazo.jiayouyuan.component.TransmaticComponent;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.SessionHelper;
import com.telrazo.jiayouyuan.net.core.VolleyErrorHelper;
import com.telrazo.jiayouyuan.request.CheckValidPwdRequest;
import com.telrazo.jiayouyuan.request.LegalPersonRequest;
import com.telrazo.jiayouyuan.request.QueryComDetailRequest;
import com.telrazo.jiayouyuan.request.QueryWalletRequest;
import com.telrazo.jiayouyuan.util.LoadingDialog;
import com.telrazo.jiayouyuan.util.MyApp;
import com.telrazo.jiayouyuan.util.OneBtnDialog;
import com.telrazo.jiayouyuan.util.TwoBtnDialog;
import com.telrazo.net.RopStatusResult;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * AndroidAnnotations generates the subclass WalletActivity_, which injects the annotated views and
 * wires the click handlers by method name; intents must target that subclass, which is why
 * buildIntent goes through it.
 */
@EActivity(R.layout.activity_wallet)
public class WalletActivity extends BaseActivity {
    /**
     * Bound by field name to the view with the same id in activity_wallet; it shows the available
     * balance, or a dash placeholder when unknown.
     */
    @ViewById
    TextView tvMoneyEnable;

    @ViewById
    TextView tvFrozenMoney;

    @ViewById
    TextView tvTransmaticSwitch;

    /**
     * Last parsed wallet reply, read by withdrawDeposit; a JSON syntax error leaves the previous
     * value in place, and it stays null until the first reply parses.
     */
    QueryWalletRequest.WalletDetail rsp;
    /**
     * True only after the latest password check returned a successful reply; every failure path
     * resets it, and while it is false withdrawDeposit returns with no feedback.
     */
    boolean isPwdRequestSuccess;
    /**
     * Consulted only when no password is set, to choose between the set-password dialog and an
     * error toast.
     */
    boolean isGetLegalSuccess;
    /**
     * Copied from the last successful password check; a later failed check leaves it unchanged.
     */
    boolean hasSetPwd;
    /**
     * Replaced only by a successful bank-info reply; passed to the security and withdrawal
     * screens, and its phone feeds the set-password flow.
     */
    LegalPerson legalPersonInfo;

    //存钱成功后回调
    public final static int INTENT_REQUEST_FOR_SAVE_SUCCESS = 100;

    private LoadingDialog mLoadingDialog;
    /**
     * Created once by getReq, with its listener attached at that moment; every later balance
     * refresh reuses the same instance.
     */
    private QueryWalletRequest mQueryWalletReq;
    private OneBtnDialog mFrozenMoneyDescDialog;
    /**
     * Created in afterViews, which runs before the first onResume that uses it.
     */
    TransmaticComponent transmaticComponent;

    /**
     * Stores the company detail under the key "data", which viewComPublicAccount reads back;
     * intents from the no-argument variant carry none, so null is passed on there.
     */
    public static Intent buildIntent(Context context,QueryComDetailRequest.CompanyDetail data){
        Intent intent = WalletActivity_.intent(context).get();
        intent.putExtra("data",data);
        return intent;
    }

    public static Intent buildIntent(Context context){
        return WalletActivity_.intent(context).get();
    }

    /**
     * Reuses one non-cancelable dialog, so repeated calls show the same instance instead of
     * stacking new ones, and the user cannot dismiss it while the balance loads.
     */
    private void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.show();
    }

    /**
     * Checks for a missing or hidden dialog because both the success and failure callbacks call
     * it.
     */
    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Shows the loading dialog on every call and returns the cached request; callers must still
     * call fetchDataByNetwork. Each listener path dismisses the dialog first.
     */
    private QueryWalletRequest getReq() {
        showLoadingDialog();
        if (mQueryWalletReq == null) {
            mQueryWalletReq = new QueryWalletRequest(this);
            mQueryWalletReq.setListener(new BaseEngine.OnNetworkReqFinish() {
                @Override
                public void onSuccess(String result, Request<String> request) {
                    dismissLoadingDialog();
                    Gson gson = new Gson();
                    try {
                        // A null result, as Gson gives for empty input, sets both labels to the
                        // placeholder; a syntax error jumps to the catch and leaves rsp as it was.
                        rsp = gson.fromJson(result, QueryWalletRequest.WalletDetail.class);
                        if (null == rsp) {
                            tvMoneyEnable.setText("——");
                            tvFrozenMoney.setText("冻结金额：" + "——");
                            return;
                        }
                        // On success, each empty field is replaced by the dash placeholder
                        // separately, so a balance with no frozen amount still shows the balance.
                        if (rsp.isSuccess()) {
                            String money = rsp.balance;//可用余额
                            if (TextUtils.isEmpty(money)) {
                                money = "——";
                            }
                            tvMoneyEnable.setText(money);

                            String forzen = rsp.frozenAmount;//冻结金额
                            if (TextUtils.isEmpty(forzen)) {
                                forzen = "——";
                            }
                            tvFrozenMoney.setText("冻结金额：" + forzen);
                        } else if (rsp.isValidateSession()) {
                            SessionHelper.init(getActivity()).updateSession(request);
                        } else {
                            // Other errors clear the labels only when the reply asks for a toast;
                            // otherwise the previous values stay visible.
                            if (rsp.needToast()) {
                                Toast.makeText(WalletActivity.this, rsp.getErrorMsg(),
                                        Toast.LENGTH_SHORT).show();
                                tvMoneyEnable.setText("——");
                                tvFrozenMoney.setText("冻结金额：" + "——");
                            }
                        }
                    } catch (JsonSyntaxException ex) {
                        ex.printStackTrace();
                        tvMoneyEnable.setText("——");
                        tvFrozenMoney.setText("冻结金额：" + "——");
                    }
                }

                @Override
                public void onFail(VolleyError error) {
                    // A network failure only toasts; rsp and the labels keep their previous state.
                    dismissLoadingDialog();
                    Toast.makeText(WalletActivity.this,
                            VolleyErrorHelper.getMessage(error, WalletActivity.this),
                            Toast.LENGTH_SHORT).show();
                }
            });
        }

        return mQueryWalletReq;
    }

    @AfterViews
    public void afterViews() {
        transmaticComponent = new TransmaticComponent(this);
    }

    /**
     * Runs every time the screen returns to the foreground, for example after setting a password
     * or coming back from a withdrawal, so all four results are fetched again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //校验支付&安全密码
        checkPwd();
        getReq().fetchDataByNetwork();
        //获取自动提现开关信息
        transmaticComponent.postTransferSetDetailReq(openAuto -> {
            // The callback may fire after the activity is gone, so the destroy check keeps it from
            // touching the label; on uses the theme color, off the secondary color.
            if(!isDestroyed()){
                tvTransmaticSwitch.setText(openAuto?"已开启":"未开启");
                int colorRes;
                if(openAuto){
                    colorRes = R.color.theme_color;
                }else{
                    colorRes = R.color.secondary_txt_color;
                }
                // getColor with a Theme argument exists only from API 23; older versions use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tvTransmaticSwitch.setTextColor(getResources().getColor(colorRes, null));
                } else {
                    tvTransmaticSwitch.setTextColor(getResources().getColor(colorRes));
                }
            }
            return null;
        });

        //获取法人信息
        getLegalInfo();
    }

    /**
     * 查看公对公账户
     */
    @Click
    public void viewComPublicAccount() {
        // Forwards whatever company detail this screen was started with, which is null when it was
        // built without one.
        startActivity(ComPublicAccountActivity.buildIntent(this,
                (QueryComDetailRequest.CompanyDetail) getIntent().getSerializableExtra("data")));
    }

    /**
     * 查看支付与安全
     */
    @Click
    public void viewPayAndSafty() {
        Intent i = AccountSecurityActivity.build(this);
        // May still be null if the bank query has not succeeded yet.
        i.putExtra("legalPersonInfo", legalPersonInfo);
        i.putExtra("hasSetPwd", hasSetPwd);
        startActivity(i);
    }

    /**
     * 查看余额明细
     */
    @Click
    public void viewDetail() {
        startActivity(ElectronicAccountDetailActivity.build(this));
    }

    /**
     * 自动提现
     */
    @Click
    public void autoTrans(){
        startActivity(new Intent(this,AutoTransAct.class));
    }

    /**
     * 提现
     */
    @Click
    public void withdrawDeposit() {
        if (!isPwdRequestSuccess) {
            return;
        }
        // With a password set, both the bank info and a successful balance reply are required; for
        // example, a failed balance reply gives the balance toast. Without a password, the dialog
        // opens only once bank info has loaded, because its button reads legalPersonInfo.phone.
        if (hasSetPwd) {
            if (null == legalPersonInfo) {
                this.toastInfo("获取银行账户失败");
                return;
            }

            if (null == rsp || !rsp.isSuccess()) {
                this.toastInfo("获取账户余额失败");
                return;
            }
            Intent i = WithdrawDepositActivity.build(this);
            i.putExtra("legalPersonInfo", legalPersonInfo);
            i.putExtra("balance", rsp.balance);
            // The current balance string travels with the intent; the child screen's result is
            // handled in onActivityResult.
            startActivityForResult(i, INTENT_REQUEST_FOR_SAVE_SUCCESS);
        } else {
            if (isGetLegalSuccess) {
                showInitPwdDialog();
            } else {
                this.toastInfo("获取银行账户失败");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Compares the result code with 100, the same value as the request constant; a match
        // refetches the balance, and onResume also runs again on return.
        if (resultCode == INTENT_REQUEST_FOR_SAVE_SUCCESS) {
            getReq().fetchDataByNetwork();
        }
    }

    /**
     * Builds a new dialog on each call. The confirm button stores this screen's class name in
     * MyApp.pwdCallbackClassName before opening phone verification in initial-password mode.
     */
    public void showInitPwdDialog() {
        TwoBtnDialog mDialog = new TwoBtnDialog(getActivity());
        mDialog.setMessage("你还未设置支付密码，不能进行下一步操作，现在去设置吧！");
        mDialog.setPositiveBtn("去设置", new TwoBtnDialog.OnBtnClickLisenner() {
            @Override
            public void OnBtnClick(DialogInterface dialog) {
                Intent i = new Intent(CheckPhoneActivity.intentBuilder(getActivity()));
                MyApp.pwdCallbackClassName = buildIntent(getActivity())
                        .getComponent().getClassName();
                i.putExtra("phone", legalPersonInfo.phone);
                i.putExtra("mode", SetPwdActivity.INIT_MODE);
                startActivity(i);
            }
        });
        mDialog.setNegativeBtn("下次再说", new TwoBtnDialog.OnBtnClickLisenner() {
            @Override
            public void OnBtnClick(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        mDialog.show();
    }

    @Click
    public void back(){
        finish();
    }

    @Click
    public void showFrozenMoneyDesc() {
        // Built once on first tap and shown again on later taps.
        if (null == mFrozenMoneyDescDialog) {
            mFrozenMoneyDescDialog = new OneBtnDialog(this, false, false);
            mFrozenMoneyDescDialog.setTitle("冻结金额");
            mFrozenMoneyDescDialog.setMessage("自动提现的资金未到银行账户时，该提现的额度处于冻结状态");
            mFrozenMoneyDescDialog.setPositiveBtn("我知道了", new OneBtnDialog.OnOneBtnClickLisenner() {
                @Override
                public void OnBtnClick(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }
        mFrozenMoneyDescDialog.show();
    }

    /**
     * Replaced by a new request on every checkPwd call.
     */
    CheckValidPwdRequest checkRequest;

    /**
     * 获取法人支付&安全密码信息
     */
    public void checkPwd() {
        // A success sets isPwdRequestSuccess and copies the reply's state into hasSetPwd. A null
        // reply, syntax error, error reply or network failure clears the flag, and only error
        // replies and failures toast. Development builds show the raw error; other builds show a
        // generic message.
        checkRequest = new CheckValidPwdRequest(getActivity());
        checkRequest.setListener(new BaseEngine.OnNetworkReqFinish() {
            @Override
            public void onSuccess(String result, Request<String> request) {
                if (MyApp.isDevelop) {
                    Log.i("checkpwd", result);
                }
                Gson gson = new Gson();
                try {
                    RopStatusResult vo = gson
                            .fromJson(result, RopStatusResult.class);
                    if (null == vo) {
                        isPwdRequestSuccess = false;
                        return;
                    }
                    if (vo.isSuccess()) {
                        isPwdRequestSuccess = true;
                        hasSetPwd = vo.state;
                    } else {
                        isPwdRequestSuccess = false;
                        toastInfo(vo.getErrorMsg());
                    }
                } catch (JsonSyntaxException e) {
                    isPwdRequestSuccess = false;
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(VolleyError error) {
                isPwdRequestSuccess = false;
                if (MyApp.isDevelop) {
                    toastInfo(error.toString());
                } else {
                    toastInfo("网络状态不佳，请稍后重试");
                }
            }
        });
        checkRequest.fetchDataByNetwork();
    }

    /**
     * Replaced by a new request on every getLegalInfo call.
     */
    LegalPersonRequest legalPersonRequest;

    /**
     * 获取企业绑定银行信息
     */
    public void getLegalInfo() {
        // legalPersonInfo changes only on success, so after a later failure it still holds the
        // earlier info while isGetLegalSuccess turns false; toasts follow the same development and
        // generic split as checkPwd.
        legalPersonRequest = new LegalPersonRequest(getActivity());
        legalPersonRequest.setListener(new BaseEngine.OnNetworkReqFinish() {
            @Override
            public void onSuccess(String result, Request<String> request) {
                if (MyApp.isDevelop) {
                    Log.i("getLegalInfo", result);
                }
                Gson gson = new Gson();
                try {
                    LegalPerson vo = gson.fromJson(result, LegalPerson.class);
                    if (null == vo) {
                        isGetLegalSuccess = false;
                        return;
                    }
                    if (vo.isSuccess()) {
                        isGetLegalSuccess = true;
                        legalPersonInfo = vo;
                    } else {
                        isGetLegalSuccess = false;
                        toastInfo(vo.getErrorMsg());
                    }
                } catch (JsonSyntaxException e) {
                    isGetLegalSuccess = false;
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(VolleyError error) {
                isGetLegalSuccess = false;
                if (MyApp.isDevelop) {
                    toastInfo(error.toString());
                } else {
                    toastInfo("网络状态不佳，请稍后重试");
                }
            }
        });
        legalPersonRequest.fetchDataByNetwork();
    }
}
