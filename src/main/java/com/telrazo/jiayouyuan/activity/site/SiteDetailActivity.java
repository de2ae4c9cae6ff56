/*
 * Shows one site's details and lets managers delete the site. afterView reads the Site passed as
 * the "site" extra and adds a "删除" title button only when getUserInfo reports a manager. That
 * button reaches delete through the Otto bus, and delete asks for confirmation in a two-button
 * dialog. Confirming calls deleteSite with the site's storeid, and a successful server reply
 * closes the screen.
 */
package com.telrazo.jiayouyuan.activity.site;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.BaseActivity;
import com.telrazo.jiayouyuan.bean.Site;
import com.telrazo.jiayouyuan.frg.TitleFragment;
import com.telrazo.jiayouyuan.frg.site.SiteDetailFrg;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.SessionHelper;
import com.telrazo.jiayouyuan.net.core.VolleyErrorHelper;
import com.telrazo.jiayouyuan.request.SiteDeleteRequest;
import com.telrazo.jiayouyuan.util.TwoBtnDialog;
import com.telrazo.net.RopStatusResult;

public class SiteDetailActivity extends BaseActivity {
    /**
     * afterView reads the Site from the "site" extra, which this method does not add, so the
     * caller must put it on the intent before starting the screen.
     */
    static public Intent newIntent(Context cn) {
        Intent intent = new SiteDetailActivity_.IntentBuilder_(cn).get();
        return intent;
    }

    public void afterView() {
        site = getIntent().getParcelableExtra("site");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Non-managers get a title without the delete button.
        if(getUserInfo().getManager()) {
            transaction.replace(R.id.title, TitleFragment.build("站点详情", true,new TitleFragment.TitleButton("删除")));
        }else{
            transaction.replace(R.id.title, TitleFragment.build("站点详情", true));
        }
        transaction.replace(R.id.content, SiteDetailFrg.build());
        transaction.commit();
    }

    @Subscribe
    public void delete(TitleFragment.TitleButton btn) {
        if (btn.name.equals("删除")) {
            // The delete request is sent only from the positive button, so cancelling leaves the
            // site as it is.
            TwoBtnDialog dialog = new TwoBtnDialog(getActivity());
            dialog.setMessage("是否删除站点");
            dialog.setPositiveBtn("确定", new TwoBtnDialog.OnBtnClickLisenner() {
                @Override
                public void OnBtnClick(DialogInterface dialog) {
                    deleteSite(site.storeid);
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
    }
    /**
     * Set in afterView; its storeid is the key sent to the server when deleting.
     */
    Site site;
    void deleteSite(String id) {
        SiteDeleteRequest request = new SiteDeleteRequest(getBaseContext(), id);
        request.setListener(new BaseEngine.OnNetworkReqFinish() {

            @Override
            public void onSuccess(String resp, Request<String> request) {
                Log.i("SiteDeleteRequest", resp);
                if (null != resp) {
                    Gson gson = new Gson();
                    RopStatusResult result = gson.fromJson(resp, RopStatusResult.class);
                    // On success the screen finishes without setting a result code. The other
                    // outcomes keep the user on the screen and either show the server's message or
                    // ask SessionHelper to refresh the session for this request.
                    if (result.isSuccess()) {
                        toastInfo("删除成功");
                         finish();

                    } else if (result.needToast()) {
                        toastInfo(result.getErrorMsg());
                    } else if (result.isValidateSession()) {
                        SessionHelper.init(getActivity()).updateSession(request);
                    } else {
                        toastInfo(result.getErrorMsg());
                    }
                }

            }

            @Override
            public void onFail(VolleyError error) {
                // A network failure becomes a readable message through VolleyErrorHelper, and the
                // screen stays open.
                toastInfo(VolleyErrorHelper.getMessage(error, getActivity()));
            }
        });
        request.fetchDataByNetwork();
    }

}
