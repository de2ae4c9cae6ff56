/*
 * Shows one fuel-station record and lets the user switch it between open and closed. The
 * activity's intent supplies the site, the audit level and the id. afterView paints the intent
 * copy at once, and each onResume refetches the detail so writeSite can refill the name, address,
 * images, price rows and staff rows. The id field, taken from the site, keys both the detail
 * request and the status update, and each successful fetch replaces the site field. The two status
 * panels call setstatus only when the tap would flip the current state, and a confirmed change
 * repaints through setStatus and writes the new status back into site.
 */
package com.telrazo.jiayouyuan.frg.site;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.site.ErweimaActivity;
import com.telrazo.jiayouyuan.activity.site.SiteAccountListActivity;
import com.telrazo.jiayouyuan.activity.site.SiteAddActivity;
import com.telrazo.jiayouyuan.activity.site.SitePriceActivity;
import com.telrazo.jiayouyuan.bean.GoodPrice;
import com.telrazo.jiayouyuan.bean.Site;
import com.telrazo.jiayouyuan.bean.UserInfo;
import com.telrazo.jiayouyuan.frg.BaseFragment;
import com.telrazo.jiayouyuan.item.AccountItem;
import com.telrazo.jiayouyuan.item.SiteDetailPriceItem;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.SessionHelper;
import com.telrazo.jiayouyuan.net.core.VolleyErrorHelper;
import com.telrazo.jiayouyuan.request.SiteDetailRequest;
import com.telrazo.jiayouyuan.request.SiteStatusUpdateRequest;
import com.telrazo.jiayouyuan.util.LoadingDialog;
import com.telrazo.jiayouyuan.util.TwoBtnDialog;
import com.telrazo.net.RopResult;
import com.telrazo.net.RopStatusResult;
import com.telrazo.volley.BaseVolley;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.List;

@EFragment(R.layout.frg_site_detail)
public class SiteDetailFrg extends BaseFragment {
    @ViewById
    ImageView icon;
    @ViewById
    ImageView erweima;
    @ViewById
    LinearLayout accountList;
    @ViewById
    TextView siteName;
    @ViewById
    TextView siteAddress;
    @ViewById
    TextView statusText;
    @ViewById
    TextView statusText2;
    @ViewById
    TextView statustip;
    @ViewById
    TextView statustip2;
    @ViewById
    LinearLayout priceLayout;
    @ViewById
    View priceHead;
    @ViewById
    View setBtn;
    @ViewById
    View accountSetBtn;
    @ViewById
    TextView priceSetBtn;
    @ViewById
    View accountTip;
    @ViewById
    TextView priceTip;
    /**
     * Store id sent with every request; when it is empty, getDetail returns without fetching.
     */
    String id;
    /**
     * Current site: it starts as the intent copy and each successful detail fetch replaces it, so
     * clicks see the latest role and status.
     */
    Site site;

    public static SiteDetailFrg build() {
        return new SiteDetailFrg_();
    }

    LoadingDialog loadingDialog;

    /**
     * Audit level from the intent; it is 0 when the extra is absent, which counts as not yet
     * audited below.
     */
    int authstatus;

    @AfterViews
    public void afterView() {
        id = getActivity().getIntent().getStringExtra("id");

        // The site extra must be present, because its storeid is read straight away and isopen
        // drives the first status paint.
        site = getActivity().getIntent().getParcelableExtra("site");
        id = site.storeid;

        authstatus = getActivity().getIntent().getIntExtra("authstatus",0);

        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage("加载中...");
        // Levels 0 and 1 grey out and disable the price button, and the tip text is kept for
        // writeSite to show when the price list is empty.
        if (authstatus < 2) {
            priceTip.setText("企业未审核，审核后可设置油气价");
            priceSetBtn.setTextColor(0xff888888);
            priceSetBtn.setEnabled(false);
        }
        // Only managers keep the button that edits the site itself.
        if (!getUserInfo().getManager()) {
            setBtn.setVisibility(View.GONE);
        }
        // Empties the price area until writeSite refills it from the fetched list.
        priceLayout.removeAllViews();
        setStatus(site.isopen());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refetching on every resume picks up changes made in the price, account and edit screens
        // opened from here.
        getDetail();
    }

    /**
     * 获取站点详情
     */
    public void getDetail() {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        SiteDetailRequest request = new SiteDetailRequest(getBaseActivity(), id);
        request.setListener(new BaseEngine.OnNetworkReqFinish() {
            @Override
            public void onSuccess(String s, Request<String> request) {
                Log.i("SiteDetailRequest", s);
                if (s != null) {
                    // The body decodes into SiteData, whose success and error accessors come from
                    // RopResult.
                    SiteData result = new Gson().fromJson(s, SiteData.class);
                    if (result.isSuccess()) {
                        site = result.storecore;
                        writeSite(result);
                    } else {
                        // A failure is toasted, except a session check, in which case
                        // SessionHelper is handed this request.
                        if (result.needToast()) {
                            toastInfo(result.getErrorMsg());
                        } else if (result.isValidateSession()) {
                            SessionHelper.init(getActivity()).updateSession(request);
                        } else {
                            toastInfo(result.getErrorMsg());
                        }
                    }
                }
            }

            @Override
            public void onFail(VolleyError volleyError) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                toastInfo(VolleyErrorHelper.getMessage(volleyError, getBaseActivity()));
            }
        });
        request.fetchDataByNetwork();
    }

    /**
     * Repaints from the site field, which the caller has already set from result.storecore, plus
     * the two lists in result; nothing is drawn when isNull() reports true.
     */
    private void writeSite(SiteData result) {
        if (isNull()) {
            return;
        }
        siteName.setText(site.storename);
        siteAddress.setText(site.storeaddress);
        // Role 3 gets neither the price nor the account setting button. Any other role gets both
        // back, since a later fetch may change the role.
        if(site.role == 3){
            priceSetBtn.setVisibility(View.GONE);
            accountSetBtn.setVisibility(View.GONE);
        }else{
            priceSetBtn.setVisibility(View.VISIBLE);
            accountSetBtn.setVisibility(View.VISIBLE);
        }
        // Status 1 means open; any other value paints the closed state.
        setStatus(site.status == 1);
        // With an empty URL the default picture is shown. Otherwise the loader fetches the image
        // and uses the same default while loading and on error.
        if (TextUtils.isEmpty(site.storefronturl)) {
            icon.setImageResource(R.drawable.pic_youzhan);
        } else {
            BaseVolley.getImageLoader(getContext()).get(site.storefronturl,
                    ImageLoader.getImageListener(icon, R.drawable.pic_youzhan,
                            R.drawable.pic_youzhan));
        }

        // Same rule for the QR code image.
        if (TextUtils.isEmpty(site.qrcode)) {
            erweima.setImageResource(R.drawable.pic_youzhan);
        } else {
            BaseVolley.getImageLoader(getContext()).get(site.qrcode,
                    ImageLoader.getImageListener(erweima, R.drawable.pic_youzhan,
                            R.drawable.pic_youzhan));
        }
        // The price area is rebuilt from scratch on each fetch, so repeated resumes do not stack
        // rows.
        priceLayout.removeAllViews();
        // A non-empty list gets the header followed by one SiteDetailPriceItem per GoodPrice, in
        // list order; for example, two goods give three children. An empty or missing list shows
        // priceTip instead.
        if (result.goodslist != null && result.goodslist.size() > 0) {
            priceLayout.addView(priceHead);
            for (int i = 0; i < result.goodslist.size(); i++) {
                SiteDetailPriceItem item = SiteDetailPriceItem.builder(getBaseActivity());
                item.update(result.goodslist.get(i));
                priceLayout.addView(item);
            }
        } else {
            priceLayout.addView(priceTip);
        }

        // Employees fill accountList through setEmploylayout; with none, the list is emptied and
        // the account tip is shown instead.
        if (result.employeelist!= null && result.employeelist.size() > 0) {
            accountList.removeAllViews();
            setEmploylayout(result.employeelist);
            accountTip.setVisibility(View.GONE);
        }else {
            accountList.removeAllViews();
            accountTip.setVisibility(View.VISIBLE);
        }
    }



    /**
     * 站点员工信息
     */
    public String setEmploylayout(List<UserInfo> employList) {
        StringBuilder strBuilder = new StringBuilder();
        for(int i =0 ; i< employList.size(); i++){
            final AccountItem accountItem = AccountItem.builder(getBaseActivity());
            // The final per-iteration copy lets each click listener keep its own employee.
            final UserInfo userInfo = employList.get(i);
                accountItem.update(userInfo);
            accountItem.erweimaText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(ErweimaActivity.newIntent(getActivity(), userInfo.qrCode,userInfo.getEmployeename()));
                }
            });
            accountList.addView(accountItem);
        }
        return strBuilder.toString();
    }


    /**
     * This panel reacts only while the site is open, so a tap here asks to close it; role 3 is
     * refused with a toast.
     */
    @Click(R.id.statuslayout2)
    public void statusBtn2(View clickView) {
        if (site == null) {
            return;
        }
        if (!site.isopen()) {
            return;
        }
        if (site.role == 3) {
            toastInfo("没有权限操作");
        } else {
            setstatus(clickView, site.isopen());
        }
    }

    /**
     * This panel reacts only while the site is closed, so a tap here asks to open it; role 3 is
     * refused the same way.
     */
    @Click(R.id.statuslayout)
    public void statusBtn(View clickView) {
        if (site == null) {
            return;
        }
        if (site.isopen()) {
            return;
        }
        if (site.role == 3) {
            toastInfo("没有权限操作");
        } else {
            setstatus(clickView, site.isopen());
        }
    }

    /**
     * Asks for confirmation, then sends the opposite state: open true sends 0, false sends 1. On
     * success it repaints with !open and stores the same value in site.status, so the panel guards
     * match the new state. For example, an open site (status 1) confirmed here sends 0, is painted
     * closed and keeps status 0.
     */
    public void setstatus(View clickView, final boolean open) {
        TwoBtnDialog dialog = new TwoBtnDialog(getActivity());
        dialog.setMessage("是否设置为" + (open ? "歇业" : "营业"));
        dialog.setPositiveBtn("确定", new TwoBtnDialog.OnBtnClickLisenner() {
                    @Override
                    public void OnBtnClick(DialogInterface dialog) {
                        SiteStatusUpdateRequest request = new SiteStatusUpdateRequest(getBaseActivity(), id, open ? 0 : 1);
                        request.setListener(new BaseEngine.OnNetworkReqFinish() {
                            @Override
                            public void onSuccess(String s, Request<String> request) {
                                Log.i("SiteStatusUpdateRequest", s);
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                if (s != null) {
                                    RopStatusResult result = new Gson().fromJson(s, RopStatusResult.class);
                                    if (result.isSuccess()) {
                                        setStatus(!open);
                                        site.status = open ? 0 : 1;
                                        toastInfo("设置成功");
                                    } else {
                                        if (result.needToast()) {
                                            toastInfo(result.getErrorMsg());
                                        } else if (result.isValidateSession()) {
                                            SessionHelper.init(getActivity()).updateSession(request);
                                        } else {
                                            toastInfo(result.getErrorMsg());
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFail(VolleyError volleyError) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                toastInfo(VolleyErrorHelper.getMessage(volleyError, getActivity()));
                            }
                        });
                        request.fetchDataByNetwork();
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

    /**
     * Highlights one of the two panels. True gives statusText the accent color and statustip the
     * darker tip color while greying statusText2 and statustip2; false does the reverse. Only text
     * colors change.
     */
    public void setStatus(boolean status) {
        if (!status){//歇业
            statusText.setTextColor(0xffd4d4d4);
            statusText2.setTextColor(0xff1cc466);
            statustip.setTextColor(0xffd4d4d4);
            statustip2.setTextColor(0xff686868);
        }else {
            statusText2.setTextColor(0xffd4d4d4);
            statusText.setTextColor(0xff1cc466);
            statustip2.setTextColor(0xffd4d4d4);
            statustip.setTextColor(0xff686868);
        }
    }

    @Click
    public void priceSetBtn() {
        // Opens price editing for the current id; afterView has already disabled this button for
        // unaudited companies.
        startActivity(SitePriceActivity.newIntent(getBaseActivity(), id));
    }

    @Click
    public void setBtn() {
        // Passes the whole current site so the edit screen can prefill it; when the user comes
        // back, onResume refetches.
        Intent intent = SiteAddActivity.newIntent(getBaseActivity());
        intent.putExtra("site",site);
        startActivity(intent);
    }

    @Click
    public void accountSetBtn() {
        // The site's name is needed for the account screen, so without a site a waiting message is
        // shown instead.
        if (site != null) {
            startActivity(SiteAccountListActivity.newIntent(getBaseActivity(), id,site.storename));
        }else {
            toastInfo("正在获取站点信息");
        }
    }
    /**
     * Shape of the detail response, holding the site plus its prices and staff; Gson fills these
     * fields by name.
     */
    public class SiteData extends RopResult{
        public Site storecore;
        public List<GoodPrice> goodslist;
        public List<UserInfo> employeelist;
    }

    @Click
    public void submit(View clickView) {
        getActivity().finish();
    }
}
