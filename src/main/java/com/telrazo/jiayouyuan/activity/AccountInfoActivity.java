/*
 * Shows the company and login details for the current account, lets a manager edit the company
 * contact name and phone, and refreshes the certification status each time the screen resumes.
 * afterViews fills the screen from the cached "company_detail" object and the user record, and
 * enables the edit and certification rows only for managers. Edits go through EditActivity under
 * request code 998, and onActivityResult writes the returned text into the same companyDetail
 * instance and caches it again. getCertifyRequest fetches certification data and hands a
 * successful result to stateEvent, which updates the in-memory detail and the two status labels.
 */
package com.telrazo.jiayouyuan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.bean.Company;
import com.telrazo.jiayouyuan.bean.UserInfo;
import com.telrazo.jiayouyuan.db.UserInfoDB;
import com.telrazo.jiayouyuan.db.UserInfoDao;
import com.telrazo.jiayouyuan.net.core.ACache;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.SessionHelper;
import com.telrazo.jiayouyuan.request.CertifyQueryRequest;
import com.telrazo.jiayouyuan.request.QueryComDetailRequest;
import com.telrazo.jiayouyuan.util.MyApp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@SuppressLint("NonConstantResourceId")
@EActivity(R.layout.activity_account_info)
public class AccountInfoActivity extends BaseActivity {

    @ViewById
    TextView tvCurrLoginPhone,tvComName, tvLinkerName, tvLinkerPhone, tvCertifyState, tv_certify_change;
    @ViewById
    LinearLayout llEditName, llEditPhone;

    @ViewById
    RelativeLayout rlCertifyState;

    /**
     * Loaded from ACache in afterViews and null when no entry exists; while null, edit results and
     * certification results are not applied.
     */
    private QueryComDetailRequest.CompanyDetail companyDetail;

    /**
     * Contact phone and name handed to EditActivity for both edit rows; they stay null when no
     * company detail is cached.
     */
    private String phone, name;

    public static Intent buildIntent(Context context) {
        return new AccountInfoActivity_.IntentBuilder_(context).get();
    }

    @AfterViews
    public void afterViews() {
        UserInfo userInfo = getUserInfo();
        companyDetail = (QueryComDetailRequest.CompanyDetail) ACache.get(this).getAsObject("company_detail");
        if (companyDetail == null) {
            tvComName.setText("——");
            tvLinkerName.setText("——");
            tvLinkerPhone.setText("——");
        } else {
            phone = companyDetail.companyPhone;
            name = companyDetail.companyLinker;
            tvComName.setText(companyDetail.getComName());
            tvLinkerName.setText(companyDetail.getComLinker());
            tvLinkerPhone.setText(companyDetail.getComPhone());
        }
        // With no user record or a non-manager user, the edit icons are removed and the three rows
        // are disabled, so their click handlers never fire.
        if (userInfo == null || !userInfo.getManager()) {
            tvLinkerName.setCompoundDrawables(null, null, null, null);
            tvLinkerPhone.setCompoundDrawables(null, null, null, null);
            llEditName.setEnabled(false);
            llEditPhone.setEnabled(false);
            rlCertifyState.setEnabled(false);
        } else {
            llEditName.setEnabled(true);
            llEditPhone.setEnabled(true);
            rlCertifyState.setEnabled(true);
        }
        // Falls back to the dash placeholder when there is no user or the mobile number is empty.
        String userPhone = "——";
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getEmployeemobile())) {
            userPhone = userInfo.getEmployeemobile();
        }
        tvCurrLoginPhone.setText(userPhone);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than once in afterViews, so the status is fetched again
        // after returning from the certification screen.
        getCertifyRequest();
    }

    @Click(R.id.ivBack)
    public void back() {
        finish();
    }

    @Click(R.id.llEditName)
    public void editName() {
        // The boolean picks the field, true for name and false for phone; onActivityResult reads
        // it back as "whichOne" and treats a missing value as the name.
        startActivityForResult(EditActivity.buildIntent(this, true, phone, name), 998);
    }

    @Click(R.id.llEditPhone)
    public void editPhone() {
        startActivityForResult(EditActivity.buildIntent(this, false, phone, name), 998);
    }

    @Override
    public UserInfo getUserInfo() {
        // Prefers the static in-memory UserInfoDao.userInfo and reads the database only when that
        // is null.
        return UserInfoDao.userInfo == null ? UserInfoDB.getDaoSession(getActivity()).getUserInfoDao().getUserInfo() : UserInfoDao.userInfo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return on 998 that carries an Intent is applied.
        if (requestCode == 998 && data != null) {
            String info = data.getStringExtra("content");
            boolean which = data.getBooleanExtra("whichOne", true);
            if (companyDetail != null) {
                if (which) {
                    tvLinkerName.setText(info);
                    companyDetail.companyLinker = info;
                    name = info;
                } else {
                    tvLinkerPhone.setText(info);
                    companyDetail.companyPhone = info;
                    phone = info;
                }
                // Stores the edited object again so the next afterViews shows the new name or
                // phone.
                ACache.get(this).put("company_detail", companyDetail);
            }
        }
    }

    @Click(R.id.rlCertifyState)
    public void geCertifyPage() {
        Intent intent = CertifyActivity.newIntent(getActivity());
        startActivity(intent);
        // Marks certifyState as 1 in the "Certify" preferences; startActivity returns at once, so
        // this write happens while the certification screen opens.
        SharedPreferences sp = getActivity().getSharedPreferences("Certify", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("certifyState", 1);
        edit.apply();
    }

    @Click(R.id.llEditPwd)
    public void editPwd() {
        Intent intent = EditPwdActivity.build(getActivity());
        startActivity(intent);
    }

    public void getCertifyRequest() {
        CertifyQueryRequest request = new CertifyQueryRequest(getActivity());
        request.setListener(new BaseEngine.OnNetworkReqFinish() {
            @Override
            public void onSuccess(String responseStr, Request<String> request) {
                if (MyApp.isDevelop) {
                    Log.i("companyCertify", responseStr);
                }
                try {
                    Company companyEntity = new Gson().fromJson(responseStr, Company.class);
                    if (companyEntity.isSuccess()) {
                        stateEvent(companyEntity);
                    } else {
                        // A session-validation failure hands the original request to
                        // SessionHelper.updateSession; other failures show the server message only
                        // when needToast allows it.
                        if (companyEntity.isValidateSession()) {
                            SessionHelper.init(getActivity()).updateSession(request);
                        } else {
                            if (companyEntity.needToast()) {
                                toastInfo(companyEntity.getErrorMsg());
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // Parse errors are logged always but toasted only in develop mode.
                    if (MyApp.isDevelop) {
                        toastInfo(e.toString());
                    }
                }
            }

            @Override
            public void onFail(VolleyError volleyError) {
                if (MyApp.isDevelop) {
                    toastInfo(volleyError.toString());
                } else {
                    // Outside develop mode a fixed "poor network, try again later" message
                    // replaces the Volley error text.
                    toastInfo("网络状态不佳，请稍后重试");
                }
            }
        });
        request.fetchDataByNetwork();
    }

    /**
     * Copies authstatus and its description from the response into companyDetail, then sets
     * tv_certify_change from isCertified() (green text with an icon, or grey with none) and
     * tvCertifyState from the numeric code. When companyDetail is null nothing changes, so both
     * labels keep their layout text.
     */
    public void stateEvent(Company companyEntity) {
        if (companyDetail != null) {
            companyDetail.authstatus = companyEntity.authstatus;
            companyDetail.authStatusDesc = companyEntity.authstatusdesc;
            if (companyDetail != null) {
                if (companyDetail.isCertified()) {
                    tv_certify_change.setTextColor(Color.parseColor("#1cc466"));
                    Drawable drawable = getResources().getDrawable(R.drawable.bnt_zhanghu_renzheng);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
                    tv_certify_change.setCompoundDrawables(drawable, null, null, null);
                    tv_certify_change.setCompoundDrawablePadding(6);
                    tv_certify_change.setText("已认证");
                } else {
                    tv_certify_change.setTextColor(Color.parseColor("#aaaaaa"));
                    tv_certify_change.setCompoundDrawables(null, null, null, null);
                    tv_certify_change.setText("未认证");
                }
                // Codes 0 to 5 map to not certified, pending review, certified, failed, update
                // pending and update failed; for example 3 shows the failure text, and any other
                // value clears the label.
                switch (companyDetail.authstatus) {
                    case 0:
                        tvCertifyState.setText("未认证");
                        break;
                    case 1:
                        tvCertifyState.setText("待审核");
                        break;
                    case 2:
                        tvCertifyState.setText("已认证");
                        break;
                    case 3:
                        tvCertifyState.setText("认证失败");
                        break;
                    case 4:
                        tvCertifyState.setText("更新待审核");
                        break;
                    case 5:
                        tvCertifyState.setText("更新认证失败");
                        break;
                    default:
                        tvCertifyState.setText("");
                        break;
                }
            }
        }
    }

}
