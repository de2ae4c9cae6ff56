/*
 * Password-recovery step that checks the ID number typed by the user against the legal person
 * passed in the host activity's intent, then sends the user on to phone verification. afterView
 * reads the "mode" and "legalPersonInfo" extras. In init mode it forwards at once to
 * CheckPhoneActivity and finishes the host activity. Otherwise it limits input and shows the
 * stored name. next() requires an exact match with legalPerson.idcard before opening phone
 * verification in find mode with the stored phone number.
 */
package com.telrazo.jiayouyuan.frg;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.CheckPhoneActivity;
import com.telrazo.jiayouyuan.activity.SetPwdActivity;
import com.telrazo.jiayouyuan.bean.LegalPerson;
import com.telrazo.jiayouyuan.view.SomeMonitorEditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 功能：找回密码-身份证号
 */
@EFragment(R.layout.frg_identity)
public class IdentityFrg extends BaseFragment {
    @ViewById
    EditText etIDNo;

    @ViewById
    TextView tvName;

    @ViewById
    TextView tvNext;

    /**
     * Read from the "mode" extra; -1 when the extra is absent.
     */
    int mode;

    // 初始化设置支付密码时直接跳转手机验证，否则校验身份证号
    @AfterViews
    public void afterView() {
        mode = getActivity().getIntent().getIntExtra("mode",-1);
        legalPerson = (LegalPerson) getActivity().getIntent().getParcelableExtra("legalPersonInfo");
        SomeMonitorEditText editOnclick = new SomeMonitorEditText();
        editOnclick.SetMonitorEditText(tvNext,etIDNo);
        if (mode == SetPwdActivity.INIT_MODE) {
            Intent intent = CheckPhoneActivity.intentBuilder(getActivity());
            intent.putExtra("mode",mode);
            startActivity(intent);
            // Finishing removes the host activity, so pressing back from phone verification does
            // not return to this step; the return skips the field setup below.
            getActivity().finish();
            return;
        }

        // Only digits and the letters x/X can be typed.
        etIDNo.setKeyListener(DigitsKeyListener.getInstance("0123456789xX"));

        if (legalPerson != null) {
            name = legalPerson.name;
            tvName.setText(name);
        }
    }

    LegalPerson legalPerson;
    private String idNo;
    private String name;

    @Click(R.id.tvNext)
    void next() {
        idNo = etIDNo.getText().toString();
        if (TextUtils.isEmpty(idNo)) {
            toastInfo("身份证号不能为空");
            return;
        }
        // String.equals is exact and case-sensitive, so "…x" does not match a stored "…X". A
        // missing legalPerson always fails here.
        if (legalPerson == null || !idNo.equals(legalPerson.idcard)) {
            toastInfo("身份证号填写有误，请重新填写");
            return;
        }

        // 执行正常流程
        Intent intent = CheckPhoneActivity.intentBuilder(getActivity());
        intent.putExtra("mode",SetPwdActivity.FIND_MODE);
        // The phone sent on is the stored one, not anything the user entered.
        intent.putExtra("phone",legalPerson.phone);
        startActivity(intent);
    }

    /**
     * Returns the AndroidAnnotations subclass, which injects the views and runs afterView; a plain
     * IdentityFrg would do neither.
     */
    public static IdentityFrg build() {
        return new IdentityFrg_();
    }
}
