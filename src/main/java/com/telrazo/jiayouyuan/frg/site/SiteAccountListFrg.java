/*
 * Shows the accounts of one site and lets the user edit or delete them. The site id and name come
 * from the hosting activity's intent in afterView, and getAccountList sends that id, so afterView
 * must run before any fetch. The list is fetched on every onResume, and each success replaces
 * userInfoList and installs a fresh adapter. A tap opens AccountAddActivity in edit mode. A long
 * press asks for confirmation, sends a delete request and fetches the list again on success. Both
 * requests handle failures the same way: a toast, or a session update when the result asks for
 * one.
 */
package com.telrazo.jiayouyuan.frg.site;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.telrazo.jiayouyuan.activity.site.AccountAddActivity;
import com.telrazo.jiayouyuan.bean.UserInfo;
import com.telrazo.jiayouyuan.frg.BaseFragment;
import com.telrazo.jiayouyuan.item.SiteAccountItem;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.SessionHelper;
import com.telrazo.jiayouyuan.net.core.VolleyErrorHelper;
import com.telrazo.jiayouyuan.request.SiteAccountDeleteRequest;
import com.telrazo.jiayouyuan.request.SiteAccountListRequest;
import com.telrazo.jiayouyuan.util.LoadingDialog;
import com.telrazo.jiayouyuan.util.TwoBtnDialog;
import com.telrazo.net.RopResult;
import com.telrazo.net.RopStatusResult;

import java.util.List;

public class SiteAccountListFrg extends BaseFragment {
    ListView listView;
    TextView siteNameText;

    /**
     * Site id taken from the intent extra "id"; it is sent with both the list and delete requests
     * and stays null if the extra is missing.
     */
    public String id;
    /**
     * Null until the first successful fetch and replaced whole on each one; the adapter and both
     * click handlers index it by list position.
     */
    public List<UserInfo> userInfoList;
    public LoadingDialog loadingDialog;

    public static SiteAccountListFrg build()
    {
        // Returns the SiteAccountListFrg_ subclass, not this class.
        return new SiteAccountListFrg_();
    }

    public class SiteAccountAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list yields zero rows, so the adapter is harmless before data arrives.
            return userInfoList == null ? 0 : userInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId give nothing useful; the handlers read
            // userInfoList.get(position) directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SiteAccountItem siteAccountItem;
            if(convertView == null){
                siteAccountItem = SiteAccountItem.builder(getActivity());
                // The item is its own tag, so a recycled convertView resolves back to the same
                // SiteAccountItem.
                siteAccountItem.setTag(siteAccountItem);
            }else{
                siteAccountItem = (SiteAccountItem) convertView.getTag();
            }

            // Rebinds on every call because a recycled row still shows the previous row's data.
            siteAccountItem.update(userInfoList.get(position));
            return siteAccountItem;
        }
    }


    public void afterView(){
        id = getActivity().getIntent().getStringExtra("id");
        final String siteName = getActivity().getIntent().getStringExtra("siteName");
        siteNameText.setText(siteName);
        loadingDialog = new LoadingDialog(getBaseActivity());
        loadingDialog.setMessage("删除中");
        // The empty footer sits after all rows, so row positions still match userInfoList indices.
        listView.addFooterView(new View(getActivity()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click parameter named id shadows the field, so SiteAccountListFrg.this.id is
                // needed to pass the site id.
                Intent intent =
                        AccountAddActivity.newIntent(getActivity(), SiteAccountListFrg.this.id, siteName);
                // The edit flag and the selected UserInfo tell AccountAddActivity to open an
                // existing account.
                intent.putExtra("edit", true);
                intent.putExtra("userInfo", userInfoList.get(position));
                startActivity(intent);
            }
        });


        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                TwoBtnDialog twoBtnDialog = new TwoBtnDialog(getActivity());
                twoBtnDialog.setMessage("是否删除");
                twoBtnDialog.setPositiveBtn("确定", new TwoBtnDialog.OnBtnClickLisenner() {
                    @Override
                    public void OnBtnClick(final DialogInterface dialog) {
                        // Shown before the request is sent; both onSuccess and onFail dismiss it.
                        loadingDialog.show();
                        SiteAccountDeleteRequest siteAccountDeleteRequest = new SiteAccountDeleteRequest(getBaseActivity(),
                                userInfoList.get(position).getEmployeeid(), SiteAccountListFrg.this.id);
                        siteAccountDeleteRequest.setListener(new BaseEngine.OnNetworkReqFinish() {
                            @Override
                            public void onSuccess(String response, Request<String> request) {
                                Log.i("GoodPriceDeleteRequest", response);
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                if (response != null) {
                                    RopStatusResult ropStatusResult = new Gson().fromJson(response, RopStatusResult.class);
                                    // On success the list is fetched again so the deleted row
                                    // disappears; otherwise needToast is checked before
                                    // isValidateSession, and any other failure falls back to a
                                    // toast of the error message.
                                    if (ropStatusResult.isSuccess()) {
                                        toastInfo("删除成功");
                                        getAccountList();
                                    } else {
                                        if (ropStatusResult.needToast()) {
                                            toastInfo(ropStatusResult.getErrorMsg());
                                        } else if (ropStatusResult.isValidateSession()) {
                                            // An invalid session is refreshed through
                                            // SessionHelper with the failed request, and no
                                            // message is shown.
                                            SessionHelper.init(getActivity()).updateSession(request);
                                        } else {
                                            toastInfo(ropStatusResult.getErrorMsg());
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFail(VolleyError error) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                toastInfo(VolleyErrorHelper.getMessage(error, getActivity()));
                            }
                        });
                        siteAccountDeleteRequest.fetchDataByNetwork();
                    }
                });

                twoBtnDialog.setNegativeBtn("取消", new TwoBtnDialog.OnBtnClickLisenner() {
                    @Override
                    public void OnBtnClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });

                twoBtnDialog.show();


                // Returning true consumes the long press, so the item click handler does not also
                // open the edit screen.
                return true;
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume means changes made in AccountAddActivity show up when the user
        // returns.
        getAccountList();
    }

    public void getAccountList(){
        SiteAccountListRequest siteAccountListRequest = new SiteAccountListRequest(getBaseActivity(), id);
        siteAccountListRequest.setListener(new BaseEngine.OnNetworkReqFinish() {
            @Override
            public void onSuccess(String response, Request<String> request) {
                Log.i("GoodsPriceListRequest", response);
                if (response != null) {
                    // The response parses into AccountListData, which gets isSuccess and the error
                    // helpers from RopResult.
                    AccountListData listData = new Gson().fromJson(response, AccountListData.class);
                    if (listData.isSuccess()) {
                        userInfoList = listData.list;
                        // A new adapter is installed on each success rather than notifying the old
                        // one, so the whole list redraws.
                        listView.setAdapter(new SiteAccountAdapter());
                    } else {
                        if (listData.needToast()) {
                            toastInfo(listData.getErrorMsg());
                        } else if (listData.isValidateSession()) {
                            SessionHelper.init(getActivity()).updateSession(request);
                        } else {
                            toastInfo(listData.getErrorMsg());
                        }
                    }
                }
            }

            @Override
            public void onFail(VolleyError error) {
                // On a network failure the current list stays as it was and only a message is
                // shown.
                toastInfo(VolleyErrorHelper.getMessage(error, getActivity()));
            }
        });
        siteAccountListRequest.fetchDataByNetwork();
    }

    /**
     * Response body for the list request: the RopResult status fields plus the accounts list and a
     * count, which this class never reads.
     */
    public class AccountListData extends RopResult{
        public List<UserInfo> list;
        public int count;
    }
}
