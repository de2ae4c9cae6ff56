/*
 * Shows a form for adding an employee account to a station or editing an existing one, then sends
 * the matching network request. afterView reads the station id, an optional existing UserInfo and
 * the station name from the host activity's intent, and a present UserInfo puts the form in edit
 * mode. submit builds either an update or an add parameter object from the form and hands it to
 * update or add. Those two methods share the loadingDialog field with submit and dismiss it in
 * every callback. A successful server status finishes the host activity; otherwise an error is
 * toasted or the session is renewed.
 */
package com.telrazo.jiayouyuan.frg.site;

import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.telrazo.jiayouyuan.bean.UserInfo;
import com.telrazo.jiayouyuan.frg.BaseFragment;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.SessionHelper;
import com.telrazo.jiayouyuan.net.core.VolleyErrorHelper;
import com.telrazo.jiayouyuan.request.SiteAccountAddRequest;
import com.telrazo.jiayouyuan.request.SiteAccountUpdateRequest;
import com.telrazo.jiayouyuan.util.LoadingDialog;
import com.telrazo.net.RopStatusResult;

/**
 * 账号添加
 */
public class AccountAddFrg extends BaseFragment {
    /**
     * Form widgets assigned by the AccountAddFrg_ subclass when the view is bound and set back to
     * null when the view is destroyed, so they are usable only between those two points.
     */
    EditText nameEdit;
    EditText mobileEdit;
    SwitchButton zhanzhangSwitchButton;
    TextView submitText;
    TextView statusText;

    /**
     * Sent as storeid in both the add and the update request.
     */
    public String id;//油站id
    /**
     * Being non-null is what selects edit mode, both in afterView and in submit.
     */
    public UserInfo userInfo;//编辑传过来的数据
    public String siteName;
    /**
     * Created anew on each submit; the callbacks of add and update dismiss whichever instance the
     * field holds when they run.
     */
    LoadingDialog loadingDialog;

    /**
     * Returns the subclass, because only it binds the views and wires the submit button.
     */
    public static AccountAddFrg build() {
        return new AccountAddFrg_();
    }

    /**
     * Runs after the views are bound. A station name, when given, replaces the status text, and
     * the length filters cap the name at 10 characters and the mobile number at 11.
     */
    public void afterView() {
        id=getActivity().getIntent().getStringExtra("id");
        userInfo=getActivity().getIntent().getParcelableExtra("userInfo");
        siteName=getActivity().getIntent().getStringExtra("siteName");
        if(siteName!=null){
            statusText.setText(siteName);
        }

        if (userInfo != null)
            setData(userInfo);
        // Only a manager may change the station-master switch; for anyone else it keeps its loaded
        // or default state and is submitted as it is.
        if (!getUserInfo().getManager()) {
            zhanzhangSwitchButton.setEnabled(false);
        }
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        mobileEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }


    /**
     * Fills the form from an existing account. The mobile field is locked because the update
     * request sends no mobile number, only employeeid, and the button text switches to 更新.
     */
    public void setData(UserInfo userInfo) {
        nameEdit.setText(userInfo.getEmployeename());
        mobileEdit.setText(userInfo.getEmployeemobile());
        // A role of 2 turns the switch on; any other value, 3 included, leaves it off.
        zhanzhangSwitchButton.setChecked(this.userInfo.employeeroler == 2);//站长角色值为2，员工为3
        mobileEdit.setEnabled(false);
        submitText.setText("更新");
    }

    /**
     * Collects the trimmed form values and maps the switch to the same role codes setData reads
     * back: checked gives 2, unchecked gives 3.
     */
    public void submit(View v) {
        String name = nameEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();
        int role = zhanzhangSwitchButton.isChecked() ? 2 : 3;
        loadingDialog = new LoadingDialog(getActivity());

        /****
         * userInfo==null :添加账号
         * userInfo!=null，修改账号
         */
        if (userInfo != null) {
            // Edit mode identifies the account by employeeid; the mobile number shown in the
            // disabled field is not sent.
            loadingDialog.setMessage("修改账号中...");
            SiteAccountUpdateRequest.AccountUpdateParm parm = new SiteAccountUpdateRequest.AccountUpdateParm();
            parm.storeid = id;
            parm.employeeid = userInfo.getEmployeeid();
            parm.employeerole = role;
            parm.employeename = name;
            update(parm);
        } else {
            // Add mode sends the mobile number instead of an employee id.
            loadingDialog.setMessage("添加账号中...");
            SiteAccountAddRequest.AccountAddParm parm = new SiteAccountAddRequest.AccountAddParm();
            parm.storeid = id;
            parm.employeemobile = mobile;
            parm.employeerole = role;
            parm.employeename = name;
            add(parm);
        }
        // The dialog is shown after the request is dispatched and is closed only by the success or
        // failure callback.
        loadingDialog.show();
    }

    /**
     * Sends the add request with the given parameters; the outcome reaches the user only through
     * the listener below.
     */
    public void add(SiteAccountAddRequest.AccountAddParm parm) {
        SiteAccountAddRequest request = new SiteAccountAddRequest(getActivity());
        request.setReqParams(parm);
        request.setListener(new BaseEngine.OnNetworkReqFinish() {
            @Override
            public void onSuccess(String result, Request<String> request) {
                Log.i("SiteAddRequest", result);
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                // A null body only closes the dialog and shows no message.
                if (result != null) {
                    Gson gson = new Gson();
                    RopStatusResult ropStatusResult = gson.fromJson(result, RopStatusResult.class);
                    // On success the host activity is finished, which leaves this screen; the null
                    // check covers a fragment that is no longer attached.
                    if (ropStatusResult.isSuccess()) {
                        toastInfo("添加成功");
                        if (getActivity() != null)
                            getActivity().finish();
                    } else {
                        //需要提示错误信息
                        if (ropStatusResult.needToast()) {
                            //弹出错误信息
                            toastInfo(ropStatusResult.getErrorMsg());
                        } else if (ropStatusResult.isValidateSession()) {
                            //需要重建session
                            SessionHelper.init(getActivity()).updateSession(request);
                        } else {
                            //提示默认的错误信息
                            toastInfo(ropStatusResult.getErrorMsg());
                        }
                    }
                }
            }

            @Override
            public void onFail(VolleyError error) {
                // Network and HTTP failures end here; VolleyErrorHelper turns the error into the
                // text shown to the user.
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                toastInfo(VolleyErrorHelper.getMessage(error, getBaseActivity()));
            }
        });
        request.fetchDataByNetwork();
    }

    /**
     * Same flow as add, with the update request and a different success message, so any change to
     * result handling has to be made in both methods.
     */
    public void update(SiteAccountUpdateRequest.AccountUpdateParm parm) {
        SiteAccountUpdateRequest request = new SiteAccountUpdateRequest(getActivity());
        request.setReqParams(parm);
        request.setListener(new BaseEngine.OnNetworkReqFinish() {
            @Override
            public void onSuccess(String result, Request<String> request) {
                Log.i("SiteAddRequest", result);
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                if (result != null) {
                    Gson gson = new Gson();
                    RopStatusResult ropStatusResult = gson.fromJson(result, RopStatusResult.class);
                    // As in add, success finishes the host activity and any other status goes
                    // through the same three error branches.
                    if (ropStatusResult.isSuccess()) {
                        toastInfo("修改成功");
                        if (getActivity() != null)
                            getActivity().finish();
                    } else {
                        //需要提示错误信息
                        if (ropStatusResult.needToast()) {
                            //弹出错误信息
                            toastInfo(ropStatusResult.getErrorMsg());
                        } else if (ropStatusResult.isValidateSession()) {
                            //需要重建session
                            SessionHelper.init(getActivity()).updateSession(request);
                        } else {
                            //提示默认的错误信息
                            toastInfo(ropStatusResult.getErrorMsg());
                        }
                    }
                }
            }

            @Override
            public void onFail(VolleyError error) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                toastInfo(VolleyErrorHelper.getMessage(error, getBaseActivity()));
            }
        });
        request.fetchDataByNetwork();
    }
}
