/*
 * Shows the goods prices of one site in a list and lets the user add, edit or delete them.
 * afterView reads the site id from the hosting activity's intent; that id goes both to
 * PriceAddActivity and to the list request. getPriceList runs on every onResume, and deletePrice
 * calls it again after a successful delete. goodPrices is the shared state: the list response
 * replaces it, and the adapter and both click handlers index into it by position.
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
import com.telrazo.jiayouyuan.activity.site.PriceAddActivity;
import com.telrazo.jiayouyuan.bean.GoodPrice;
import com.telrazo.jiayouyuan.frg.BaseFragment;
import com.telrazo.jiayouyuan.item.SitePriceItem;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.SessionHelper;
import com.telrazo.jiayouyuan.net.core.VolleyErrorHelper;
import com.telrazo.jiayouyuan.request.GoodPriceDeleteRequest;
import com.telrazo.jiayouyuan.request.GoodsPriceListRequest;
import com.telrazo.jiayouyuan.util.LoadingDialog;
import com.telrazo.jiayouyuan.util.TwoBtnDialog;
import com.telrazo.net.RopResult;
import com.telrazo.net.RopStatusResult;

import java.util.List;

public class SitePriceFrg extends BaseFragment {


    ListView listView;
    /**
     * Replaced whole by each successful list response. It stays null until the first response
     * arrives, and getCount treats that as an empty list.
     */
    public List<GoodPrice> goodPrices;

    LoadingDialog loadingDialog;
    /**
     * Site id taken from the activity intent extra "id". Both the list request and
     * PriceAddActivity receive it.
     */
    public String id;
    /**
     * Made visible only when the latest successful response held a null or empty list.
     */
    TextView tipText;


    public static SitePriceFrg build() {
        return new SitePriceFrg_();
    }

    /**
     * Opens PriceAddActivity with the site id only and no goodPrice extra, unlike the row click
     * set up in afterView.
     */
    public void addClick(){
        Intent intent = PriceAddActivity.newIntent(getActivity(), id);
        startActivity(intent);
    };

    public void afterView() {
        id =getActivity().getIntent().getStringExtra("id");
                loadingDialog = new LoadingDialog(getActivity());
                loadingDialog.setMessage("删除中...");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener's own id parameter shadows the field, so the site id has to be
                // reached through SitePriceFrg.this.id.
                Intent intent = PriceAddActivity.newIntent(getActivity(),SitePriceFrg.this.id);

                // Passes the tapped price as the goodPrice extra, in addition to the site id.
                intent.putExtra("goodPrice",goodPrices.get(position));
                startActivity(intent);

            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                TwoBtnDialog dialog = new TwoBtnDialog(getActivity());
                dialog.setMessage("是否删除");
                dialog.setPositiveBtn("确定", new TwoBtnDialog.OnBtnClickLisenner() {
                    @Override
                    public void OnBtnClick(DialogInterface dialog) {
                        // position is final so this callback can read it. The price is looked up
                        // only when the confirm button is pressed, so it indexes whichever
                        // goodPrices list is current at that moment. Deletion uses the row's
                        // goodsskuid.
                        deletePrice(goodPrices.get(position).goodsskuid);
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeBtn("取消", new TwoBtnDialog.OnBtnClickLisenner() {
                    @Override
                    public void OnBtnClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // Returning true consumes the long press, so the row click listener does not also
                // open the edit screen.
                return true;
            }
        });

    }


    /**
     * Here id is a goods SKU id and shadows the site id field. The loading dialog is shown first
     * and dismissed on both the success and failure callbacks.
     */
    public void deletePrice(String  id) {
        loadingDialog.show();
        GoodPriceDeleteRequest request = new GoodPriceDeleteRequest(getBaseActivity(),id);
        request.setListener(new BaseEngine.OnNetworkReqFinish() {
            @Override
            public void onSuccess(String content, Request<String> request) {
                Log.i("GoodPriceDeleteRequest", content);
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                if (content != null) {

                    Gson gson = new Gson();

                    // The status checks run in order: success, then needToast, then an invalid
                    // session. A result flagged for both toast and session is therefore only
                    // toasted.
                    RopStatusResult result = gson.fromJson(content, RopStatusResult.class);
                    if (result.isSuccess()) {
                        toastInfo("删除成功");
                        // Refetches the whole list instead of removing the row locally, so the
                        // screen shows what the server returns after the delete.
                        getPriceList();
                    } else if (result.needToast()) {
                        toastInfo(result.getErrorMsg());
                    } else if (result.isValidateSession()) {
                        // Hands the request this callback received to SessionHelper. No toast is
                        // shown on this path.
                        SessionHelper.init(getActivity()).updateSession(request);
                    } else {
                        toastInfo(result.getErrorMsg());
                    }

                }

            }

            @Override
            public void onFail(VolleyError error) {
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                toastInfo(VolleyErrorHelper.getMessage(error, getActivity()));
            }
        });
        request.fetchDataByNetwork();
    }
    /**
     * Fetches the site's prices without a loading dialog. On success it swaps goodPrices and
     * installs a fresh adapter; on failure it only shows a toast.
     */
    public void getPriceList() {
        GoodsPriceListRequest request = new GoodsPriceListRequest(getBaseActivity(),id);
        request.setListener(new BaseEngine.OnNetworkReqFinish() {
            @Override
            public void onSuccess(String content, Request<String> request) {
                Log.i("GoodsPriceListRequest", content);

                if (content != null) {

                    Gson gson = new Gson();

                    PriceListData result = gson.fromJson(content, PriceListData.class);
                    if (result.isSuccess()) {
                        goodPrices = result.list;
                        // A new adapter is created for each response. It reads the goodPrices
                        // field directly and holds no copy of the data.
                        SiteAdapter adapter = new SiteAdapter();
                        listView.setAdapter(adapter);

                        // Example: a list that is null or has zero entries shows tipText; a list
                        // with three entries hides it.
                        if(goodPrices==null ||goodPrices.size()==0){
                            tipText.setVisibility(View.VISIBLE);
                        }else{
                            tipText.setVisibility(View.GONE);
                        }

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
                toastInfo(VolleyErrorHelper.getMessage(error, getActivity()));
            }
        });
        request.fetchDataByNetwork();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and on every return to this fragment, such as after
        // PriceAddActivity closes.
        getPriceList();
    }



    public class SiteAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero rows, so getView is never asked to index into it.
            return goodPrices == null ? 0 : goodPrices.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row carries its SitePriceItem as its own tag, since the view and the tag
            // are the same object. The cast on reuse therefore gets back the row itself.
            SitePriceItem item;
            if (convertView == null) {
                item = SitePriceItem.builder(getActivity());
                convertView = item;
                convertView.setTag(item);
            } else {
                item = (SitePriceItem) convertView.getTag();
            }
            item.update(goodPrices.get(position));
            return convertView;
        }
    }
    public class PriceListData extends RopResult {

        public int count;
        public List<GoodPrice> list;
    }
}
