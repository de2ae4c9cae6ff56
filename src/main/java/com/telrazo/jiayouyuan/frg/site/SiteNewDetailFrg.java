/*
 * Shows one fuel station site's details and lets the user change it. afterView reads the site id,
 * an optional Site and an auth status from the host activity's intent, and it sets up the controls
 * that depend on permissions. onResume then calls getDetail on every resume; the parsed reply
 * replaces the shared site field, and writeSite draws it into the name, address, photo, price rows
 * and employee rows. The open/closed toggle, deletion and the buttons that open the edit, price,
 * account and QR code screens all read the same site and id fields. afterView needs the view
 * fields already bound, and writeSite needs a reply from getDetail.
 */
package com.telrazo.jiayouyuan.frg.site;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.telrazo.jiayouyuan.activity.site.SiteErweimaActivity;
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
import com.telrazo.jiayouyuan.request.SiteDeleteRequest;
import com.telrazo.jiayouyuan.request.SiteDetailRequest;
import com.telrazo.jiayouyuan.request.SiteStatusUpdateRequest;
import com.telrazo.jiayouyuan.util.LoadingDialog;
import com.telrazo.jiayouyuan.util.TwoBtnDialog;
import com.telrazo.net.RopResult;
import com.telrazo.net.RopStatusResult;
import com.telrazo.volley.BaseVolley;

import java.util.List;

/**
 * The view fields are bound by the subclass before afterView runs, and they are cleared again when
 * the view is destroyed.
 */
public class SiteNewDetailFrg extends BaseFragment {
    ImageView iconImg;
    LinearLayout accountListLayout;
    TextView siteNameText;

    TextView siteAddressText;
    TextView statusText;
    TextView statusText2;
    LinearLayout priceLayout;
    View priceHeadView;
    View setBtn;
    View accountSetBtn;
    TextView priceSetBtn;
    View accountTip;
    TextView priceTip;

    /**
     * Store id sent with the detail, status update and price requests; it stays fixed after
     * afterView even when getDetail replaces site.
     */
    String id;
    /**
     * Read from the intent with a default of 0, so a missing extra counts as not reviewed and
     * disables price setting.
     */
    int authstatus;
    /**
     * Starts as the intent's Site, which may be null, and is replaced by each successful detail
     * reply; the status and account buttons check it for null before use.
     */
    Site site;
    LoadingDialog loadingDialog;


    /**
     * Returns the subclass that binds views and clicks; no arguments are set, since the fragment
     * reads its inputs from the activity's intent instead.
     */
    public static SiteNewDetailFrg build() {
        return new SiteNewDetailFrg_();
    }

    public void afterView() {
        id = getActivity().getIntent().getStringExtra("id");
        site = getActivity().getIntent().getParcelableExtra("site");
        // When a site is passed, id becomes its store id; the detail, status and price requests all
        // use it.
        if (site != null) {
            id = site.storeid;
        }
        authstatus = getActivity().getIntent().getIntExtra("authstatus", 0);
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage("加载中...");
        // A status below 2 is treated as not reviewed: the price button is greyed and disabled,
        // and priceTip says fuel prices can be set only after review.
        if (authstatus < 2) {
            priceTip.setText("企业未审核，审核后可设置油气价");
            priceSetBtn.setTextColor(Color.GRAY);
            priceSetBtn.setEnabled(false);
        }
        // Users who are not managers lose the site edit button.
        if (!getUserInfo().getManager()) {
            setBtn.setVisibility(View.GONE);
        }

        // Empties the price area so nothing shows until writeSite fills it; this also detaches
        // priceHeadView and priceTip if they start inside it, which writeSite relies on before
        // adding them back.
        priceLayout.removeAllViews();
        // With a Site from the intent, the toggle reflects its open state at once, before the
        // detail reply arrives.
        if (site != null) {
            setStatus(site.isopen());
        }
    }

    public void back() {
        getActivity().finish();
    }

    /**
     * Hands the current site to the edit screen; when the user comes back, onResume reloads the
     * detail, so the edits show up.
     */
    public void setBtn() {
        Intent intent = SiteAddActivity.newIntent(getBaseActivity());
        intent.putExtra("site", site);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, not only the first, so changes made in the edit, price or
        // account screens appear after returning.
        getDetail();
    }

    /**
     * Does nothing when id is empty. A successful reply is parsed into SiteData, its storecore
     * becomes site, and the whole reply goes to writeSite. A failed reply shows its error message,
     * except one that reports an invalid session, where SessionHelper is given this request to
     * renew the session.
     */
    public void getDetail() {
        if (!TextUtils.isEmpty(id)) {
            SiteDetailRequest request = new SiteDetailRequest(getBaseActivity(), id);
            request.setListener(new BaseEngine.OnNetworkReqFinish() {
                @Override
                public void onSuccess(String result, Request<String> request) {
                    Log.i("SiteDetailRequest", result);
                    // A null body is ignored without any message.
                    if (result != null) {

                        SiteData data = (new Gson()).fromJson(result, SiteData.class);
                        if (data.isSuccess()) {
                            site = data.storecore;
                            writeSite(data);
                        } else {
                            if (data.needToast()) {
                                toastInfo(data.getErrorMsg());
                            } else if (data.isValidateSession()) {
                                SessionHelper.init(getActivity()).updateSession(request);
                            } else {
                                toastInfo(data.getErrorMsg());
                            }
                        }
                    }
                }

                @Override
                public void onFail(final VolleyError error) {
                    // Hides the loading dialog if one exists, then shows a readable message built
                    // from the Volley error.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    toastInfo(VolleyErrorHelper.getMessage(error, getBaseActivity()));
                }
            });
            request.fetchDataByNetwork();
        }
    }

    /**
     * Shape of the detail reply: the result status inherited from RopResult plus the store, its
     * employees and its goods with prices; Gson fills these fields by their names.
     */
    public class SiteData extends RopResult {
        public Site storecore;
        public List<UserInfo> employeelist;
        public List<GoodPrice> goodslist;
    }

    /**
     * Redraws the whole screen from one reply, so a second call after another getDetail replaces
     * the content rather than appending to it. Returns early when isNull() reports true.
     */
    private void writeSite(SiteData siteData) {
        if (isNull()) {
            return;
        }
        siteNameText.setText(site.storename);
        siteAddressText.setText(site.storeaddress);
        // Role 3 hides the price and account buttons; any other role shows them again, so a reply
        // with a changed role is reflected.
        if (site.role == 3) {
            priceSetBtn.setVisibility(View.GONE);
            accountSetBtn.setVisibility(View.GONE);
        } else {
            priceSetBtn.setVisibility(View.VISIBLE);
            accountSetBtn.setVisibility(View.VISIBLE);
        }
        // A status of 1 means open; any other value, such as 0, shows the site as closed.
        setStatus(site.status == 1);
        // An empty front photo URL shows the default picture; otherwise the loader uses that same
        // picture as the placeholder and on error.
        if (TextUtils.isEmpty(site.storefronturl)) {
            iconImg.setImageResource(R.drawable.pic_youzhan);
        } else {
            ImageLoader imageLoader = BaseVolley.getImageLoader(getContext());
            imageLoader.get(site.storefronturl, ImageLoader.getImageListener(iconImg,
                    R.drawable.pic_youzhan,
                    R.drawable.pic_youzhan));
        }
        // addView throws when a child already has a parent, so the area is cleared before
        // priceHeadView or priceTip is added again. With three goods the area ends up as the
        // header followed by three price rows; with none, or a null list, it holds only priceTip.
        priceLayout.removeAllViews();
        if (siteData.goodslist != null && siteData.goodslist.size() > 0) {
            priceLayout.addView(priceHeadView);
            for (int i = 0; i < siteData.goodslist.size(); i++) {
                SiteDetailPriceItem item = SiteDetailPriceItem.builder(getBaseActivity());
                item.update(siteData.goodslist.get(i));
                priceLayout.addView(item);
            }
        } else {
            priceLayout.addView(priceTip);
        }

        // Two employees give two AccountItem rows and hide accountTip; an empty or null list shows
        // accountTip and no rows.
        if (siteData.employeelist != null && siteData.employeelist.size() > 0) {
            accountListLayout.removeAllViews();
            setEmploylayout(siteData.employeelist);
            accountTip.setVisibility(View.GONE);
        } else {
            accountListLayout.removeAllViews();
            accountTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends one AccountItem per employee to accountListLayout without clearing it first, so
     * callers clear it. Each row's QR code text opens that employee's own code and name, because
     * info is a fresh final variable in every pass.
     */
    public String setEmploylayout(List<UserInfo> userInfos) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < userInfos.size(); i++) {
            AccountItem item = AccountItem.builder(getBaseActivity());
            final UserInfo info = userInfos.get(i);
            item.update(info);
            item.erweimaText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(ErweimaActivity.newIntent(getActivity(), info.qrCode, info.getEmployeename()));
                }
            });
            accountListLayout.addView(item);
        }
        return builder.toString();
    }


    /**
     * Opens the store-level QR code screen with site.qrinfo, so it reads whichever site was set
     * last.
     */
    public void rlErweima() {
        startActivity(SiteErweimaActivity.newIntent(getActivity(), site.qrinfo));
    }

    /**
     * Asks for confirmation first; only the confirm button sends the delete request, for the
     * storeid of the current site.
     */
    public void deleteSite() {
        final TwoBtnDialog dialog = new TwoBtnDialog(getActivity());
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

    /**
     * On success it shows a toast and finishes the host activity, closing the screen of a site
     * that no longer exists; error replies are handled as in getDetail.
     */
    public void deleteSite(String storeId) {
        SiteDeleteRequest request = new SiteDeleteRequest(getActivity(), storeId);
        request.setListener(new BaseEngine.OnNetworkReqFinish() {
            @Override
            public void onSuccess(String result, Request<String> request) {
                Log.i("SiteDeleteRequest", result);
                if (result != null) {

                    RopStatusResult data = (new Gson()).fromJson(result, RopStatusResult.class);
                    if (data.isSuccess()) {
                        toastInfo("删除成功");
                        getActivity().finish();

                    } else {
                        if (data.needToast()) {
                            toastInfo(data.getErrorMsg());
                        } else if (data.isValidateSession()) {
                            SessionHelper.init(getActivity()).updateSession(request);
                        } else {
                            toastInfo(data.getErrorMsg());
                        }
                    }
                }
            }

            @Override
            public void onFail(final VolleyError error) {
                toastInfo(VolleyErrorHelper.getMessage(error, getActivity()));
            }
        });
        request.fetchDataByNetwork();
    }

    // Only acts while the site is open (switches it to closed)
    public void statusBtn2(View v) {
        if (site == null) {
            return;
        }
        if (!site.isopen()) {
            return;
        }
        // Role 3 may view the status but not change it, and gets a no-permission toast instead.
        if (site.role == 3) {
            toastInfo("没有权限操作");
            return;
        }
        // Passes the current state, here true, so setstatus asks about closing the site and sends
        // 0.
        setstatus(v, site.isopen());
    }

    // Only acts while the site is closed (switches it to open)
    public void statusBtn(View v) {
        if (site == null) {
            return;
        }
        if (site.isopen()) {
            return;
        }
        if (site.role == 3) {
            toastInfo("没有权限操作");
            return;
        }
        setstatus(v, site.isopen());
    }


    /**
     * status is the current open state, not the target, and the request sends the opposite, status
     * ? 0 : 1. For an open site, status is true: the dialog asks to set it to closed (歇业), the
     * request sends 0, and on success the toggle is redrawn as closed and site.status becomes 0.
     * Nothing is sent unless the user confirms.
     */
    public void setstatus(View v, final boolean status) {
        final TwoBtnDialog dialog = new TwoBtnDialog(getActivity());
        dialog.setMessage("是否设置为" + (status ? "歇业" : "营业"));
        dialog.setPositiveBtn("确定", new TwoBtnDialog.OnBtnClickLisenner() {
            @Override
            public void OnBtnClick(DialogInterface dialog) {
                // Uses id, which matches site.storeid when a Site came in the intent.
                SiteStatusUpdateRequest request = new SiteStatusUpdateRequest(getBaseActivity(), id, status ? 0 : 1);
                request.setListener(new BaseEngine.OnNetworkReqFinish() {
                    @Override
                    public void onSuccess(String result, Request<String> request) {
                        Log.i("SiteStatusUpdateRequest", result);
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (result != null) {

                            RopStatusResult data = (new Gson()).fromJson(result, RopStatusResult.class);
                            if (data.isSuccess()) {

                                // Redraws the toggle and stores the new status in site (0 closed,
                                // 1 open, as writeSite reads it) instead of refetching the detail.
                                setStatus(!status);
                                site.status = status ? 0 : 1;
                                toastInfo("设置成功");

                            } else {
                                if (data.needToast()) {
                                    toastInfo(data.getErrorMsg());
                                } else if (data.isValidateSession()) {
                                    SessionHelper.init(getActivity()).updateSession(request);
                                } else {
                                    toastInfo(data.getErrorMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(final VolleyError error) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        toastInfo(VolleyErrorHelper.getMessage(error, getActivity()));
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
     * true draws the site as open: statusText, whose tap opens the site, gets white text on the
     * selected background, and statusText2 gets green text on the normal one; false swaps the two.
     */
    public void setStatus(boolean b) {
        if (!b) {
            statusText2.setTextColor(Color.WHITE);
            statusText.setBackgroundResource(R.drawable.btn_zhandian_select_nor);
            statusText.setTextColor(0xff1CC466);
            statusText2.setBackgroundResource(R.drawable.btn_zhandian_select_pre);
        } else {
            statusText.setTextColor(Color.WHITE);
            statusText2.setTextColor(0xff1CC466);
            statusText.setBackgroundResource(R.drawable.btn_zhandian_select_pre);
            statusText2.setBackgroundResource(R.drawable.btn_zhandian_select_nor);
        }
    }

    /**
     * Opens the price editor for id; the button stays disabled while authstatus is below 2.
     */
    public void priceSetBtn() {
        startActivity(SitePriceActivity.newIntent(getBaseActivity(), id));
    }

    /**
     * Needs site for the store name, so before the first reply it only shows a please-wait toast.
     */
    public void accountSetBtn() {
        if (site != null) {
            startActivity(SiteAccountListActivity.newIntent(getBaseActivity(), id, site.storename));
        } else {
            toastInfo("正在获取站点信息");
        }
    }

    /**
     * Only closes the host activity; nothing is saved here.
     */
    public void submit(View v) {
        getActivity().finish();
    }
}
