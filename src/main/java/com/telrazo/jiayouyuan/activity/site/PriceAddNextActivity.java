/*
 * Shows the screen for a scheduled next-period price and can delete that price. afterView reads
 * the "skuid" and "futureprice" extras, then builds the title with a "删除" button only when a
 * future price was passed. Pressing that button reaches deleteBtn through the Otto bus, and
 * deleteBtn calls delete. delete shows a loading dialog and sends a delete request for skuid; on
 * success it returns result code 101 and closes the screen.
 */
package com.telrazo.jiayouyuan.activity.site;

import android.content.Context;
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
import com.telrazo.jiayouyuan.bean.Price;
import com.telrazo.jiayouyuan.frg.TitleFragment;
import com.telrazo.jiayouyuan.frg.site.PriceAddNextFrg;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.SessionHelper;
import com.telrazo.jiayouyuan.net.core.VolleyErrorHelper;
import com.telrazo.jiayouyuan.request.GoodFuturePriceDeleteRequest;
import com.telrazo.jiayouyuan.util.LoadingDialog;
import com.telrazo.net.RopStatusResult;

public class PriceAddNextActivity extends BaseActivity {
    /**
     * Null when the caller sent no "futureprice" extra. newIntent alone adds no extras, so callers
     * must add it themselves.
     */
    public Price futureprice;

    /**
     * Otto delivers every TitleButton event here, so the name check stops other title buttons from
     * starting a delete.
     */
    @Subscribe
    public void deleteBtn(TitleFragment.TitleButton btn) {
        if (btn.name.equals("删除")) {
            delete();
        }
    }
static public Intent newIntent(Context cn) {
    Intent intent = new PriceAddNextActivity_.IntentBuilder_(cn).get();
    return intent;
}

    /**
     * Set in afterView and sent as the delete request's key, so delete depends on afterView having
     * run first.
     */
    String skuid;

    public void afterView() {
        skuid = this.getIntent().getStringExtra("skuid");
        futureprice = getActivity().getIntent().getParcelableExtra("futureprice");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        TitleFragment.TitleButton delete = new TitleFragment.TitleButton("删除");
        // The delete button is offered only when a future price was passed in.
        if(futureprice != null) {
            transaction.replace(R.id.title, TitleFragment.build("预约下期价格", true,delete));
        }else{
            transaction.replace(R.id.title, TitleFragment.build("预约下期价格", true));
        }

        transaction.replace(R.id.content, PriceAddNextFrg.build());
        transaction.commit();
    }

    void delete() {
        LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.setMessage("正在删除...");
        dialog.show();
        GoodFuturePriceDeleteRequest request = new GoodFuturePriceDeleteRequest(getActivity(), skuid);
        request.setListener(new BaseEngine.OnNetworkReqFinish() {
            @Override
            public void onSuccess(String resp, Request<String> request) {
                Log.i("GoodFuturePriceDelete", resp);
                // The dialog is dismissed before the reply is parsed, so it closes whatever the
                // server answers.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (null != resp) {
                    Gson gson = new Gson();
                    // The parsed status picks the branch: success, an error that should be shown,
                    // an expired session that SessionHelper refreshes for this request, or any
                    // other error shown as text.
                    RopStatusResult result = gson.fromJson(resp, RopStatusResult.class);
                    if (result.isSuccess()) {
                        toastInfo("删除成功");
                        // Result code 101 tells the screen that launched this one that the future
                        // price was removed.
                        setResult(101);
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
                if (dialog != null) {
                    dialog.dismiss();
                }
                toastInfo(VolleyErrorHelper.getMessage(error, getActivity()));
            }
        });
        request.fetchDataByNetwork();
    }
}
