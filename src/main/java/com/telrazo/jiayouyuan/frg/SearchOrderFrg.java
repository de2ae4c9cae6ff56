/*
 * Searches orders by the text typed into the search field, lists the matches and opens a detail
 * screen when a row is tapped. The keyboard's search action goes through onEditorAction, then
 * search(), then searchOrder(). searchOrder() shows a loading dialog and sends a
 * SearchOrderRequest with the trimmed text. Its success callback parses the reply into a
 * SearchResult, replaces oilOrderList and refreshes the Myadpter adapter, which reads that same
 * shared field. afterView() must run before any search because it creates both the dialog and the
 * adapter that the search path uses.
 */
package com.telrazo.jiayouyuan.frg;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.jiayouyuan.activity.OrderDetailActivity;
import com.telrazo.jiayouyuan.bean.OrderListResult;
import com.telrazo.jiayouyuan.item.OrderItem;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.SessionHelper;
import com.telrazo.jiayouyuan.request.SearchOrderRequest;
import com.telrazo.jiayouyuan.util.LoadingDialog;
import com.telrazo.jiayouyuan.util.MyApp;
import com.telrazo.net.RopResult;

import java.util.List;

public class SearchOrderFrg extends BaseFragment implements TextView.OnEditorActionListener{
    ListView listView;
    EditText searchEdit;
    LinearLayout emptyLayout;

    String keyword;
    int start;
    Myadpter myadpter;
    /**
     * Shared by the network callback, which replaces it wholesale, and by the adapter and the row
     * click listener. It stays null until the first successful search, and the adapter counts null
     * as zero rows.
     */
    List<OrderListResult> oilOrderList;
    LoadingDialog loadingDialog;

    public static SearchOrderFrg build() {
        // Returns an instance of the SearchOrderFrg_ subclass, not of this class itself.
        return new SearchOrderFrg_();
    }

    /**
     * Wires the keyboard listener, row clicks and adapter, and creates the loading dialog.
     * searchOrder() calls loadingDialog.show() and onSuccess calls
     * myadpter.notifyDataSetChanged(), so this must run first.
     */
    public void afterView(){
        searchEdit.setOnEditorActionListener(this);
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage("搜索中...");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = OrderDetailActivity.newIntent(getActivity());
                // The click position indexes oilOrderList directly, which matches the rows because
                // getView binds from the same list. putExtra with this object compiles only if
                // OrderListResult is Serializable or Parcelable.
                intent.putExtra("oilOrder", oilOrderList.get(position));
                startActivityForResult(intent, 110);
            }
        });
        myadpter = new Myadpter();
        listView.setAdapter(myadpter);
    }

    public void cancel(){
        // Closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    public void search(){
        keyword = searchEdit.getText().toString().trim();
        if (keyword == null){
            toastInfo("请输入关键字");
            return;
        }
        searchOrder();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(v.getText().toString())){
                toastInfo("请输入搜索条件");
            }else{
                start = 0;
                keyword = v.getText().toString().trim();
                closeSoftKey();
                search();
            }
        }
        return true;
    }

    SearchOrderRequest searchOrderRequest ;
    public void searchOrder(){
        // The empty view is attached only once a search is attempted, so the empty layout does not
        // show before the first query.
        listView.setEmptyView(emptyLayout);
        // The text is re-read and trimmed from the field here instead of using keyword, so this
        // check sees exactly what gets sent.
        String key = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(key)){
            toastInfo("请输入搜索内容！");
            return;
        }
        loadingDialog.show();
        searchOrderRequest = new SearchOrderRequest(getActivity(), key);
        searchOrderRequest.setListener(new BaseEngine.OnNetworkReqFinish() {
            @Override
            public void onSuccess(String result, Request<String> stringRequest) {
                // Returns early when isNull() is true, before any dialog or view is touched.
                if (isNull()) return;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Log.i("order.mobile.search",result);
                try {
                    SearchResult searchResult = new Gson().fromJson(result, SearchResult.class);
                    if (searchResult.isSuccess()) {
                        // The whole list is replaced, not appended. A successful reply with no
                        // list field sets null, which gives zero rows and shows the empty layout.
                        oilOrderList = searchResult.list;
                        myadpter.notifyDataSetChanged();
                    } else {
                        if (searchResult.isValidateSession()) {
                            // The failed request is handed to SessionHelper along with the
                            // activity. Neither the list nor the adapter changes.
                            SessionHelper.init(getActivity()).updateSession(stringRequest);
                        } else if (searchResult.needToast()) {
                            toastInfo(searchResult.getErrorMsg());
                        }
                    }
                }catch (JsonSyntaxException e){
                    // The dialog is already dismissed by this point, and the previous results stay
                    // on screen.
                    e.printStackTrace();
                    if (MyApp.isDevelop) toastInfo(e.toString());
                }
            }

            @Override
            public void onFail(VolleyError volleyError) {
                if (isNull()) return;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Development builds show the raw Volley error. Other builds show a generic
                // network message.
                if (MyApp.isDevelop) {
                    toastInfo(volleyError.toString());
                } else {
                    toastInfo("网络状态不佳，请稍后重试！");
                }
            }
        });
        searchOrderRequest.fetchDataByNetwork();
    }

    /**
     * Builds rows from oilOrderList. getCount() returns 0 while the list is null, so getView is
     * never asked for a row in that state.
     */
    public class Myadpter extends BaseAdapter{

        @Override
        public int getCount() {
            return oilOrderList == null ? 0 : oilOrderList.size();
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
            OrderItem item;
            // Each new OrderItem stores itself as its own tag, so a recycled convertView gives
            // back the same item through getTag(). update() then rebinds it to the order at this
            // position.
            if (convertView == null){
                item = OrderItem.build(getActivity());
                item.setTag(item);
            }else{
                item = (OrderItem) convertView.getTag();
            }
            item.update(oilOrderList.get(position));
            return item;
        }
    }



    /**
     * Gson fills list from the reply's "list" field. Success, session and error-message checks
     * come from RopResult.
     */
    public class SearchResult extends RopResult{
        List<OrderListResult> list;
    }

}
