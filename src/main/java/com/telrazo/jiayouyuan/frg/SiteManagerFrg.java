/*
 * Lists the user's sites and shows the company's certification status. Each onResume fetches the
 * site list, which either fills the list or shows tipText when the count is zero. It also queries
 * certification, whose result sets authstatus and the certifyText label. authstatus starts at -1,
 * and a tap on an item opens the site detail screen only once the query has set it to zero or
 * more, passing along the tapped site and that status. Non-manager users do not see the add entry,
 * and certify opens the certification screen only for managers.
 */
package com.telrazo.jiayouyuan.frg;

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
import com.google.gson.JsonSyntaxException;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.CertifyActivity;
import com.telrazo.jiayouyuan.activity.site.SiteAddActivity;
import com.telrazo.jiayouyuan.activity.site.SiteNewDetailActivity;
import com.telrazo.jiayouyuan.bean.Company;
import com.telrazo.jiayouyuan.bean.Site;
import com.telrazo.jiayouyuan.item.SiteItem;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.SessionHelper;
import com.telrazo.jiayouyuan.request.CertifyQueryRequest;
import com.telrazo.jiayouyuan.request.SiteListRequest;
import com.telrazo.jiayouyuan.util.MyApp;
import com.telrazo.net.RopResult;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.List;

@EFragment(R.layout.frg_site_manager)
public class SiteManagerFrg
        extends BaseFragment {
    @ViewById
    ListView listView;
    @ViewById
    TextView tipText;
    @ViewById
    TextView certifyText;
    @ViewById
    TextView addText;
    List<Site> siteList;
    public static SiteManagerFrg build() {
        return new SiteManagerFrg_();
    }

    @Click
    public void addClick() {
        startActivity(SiteAddActivity.newIntent(getBaseActivity()));
    }

    @Click
    public void tipTextClick() {
        startActivity(SiteAddActivity.newIntent(getBaseActivity()));
    }

    @AfterViews
    public void afterView() {
        // Non-managers never see the add entry, though tipText still opens the add screen through
        // tipTextClick when the list is empty.
        if(!getUserInfo().getManager()){
            addText.setVisibility(View.GONE);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 认证状态查询到之后才能进入详情页面
                if(authstatus>=0)
                {
                    // position indexes siteList directly because this ListView has no header rows,
                    // and the status passed along is the one the certification query set.
                    Intent  intent = SiteNewDetailActivity.newIntent(getBaseActivity());
                    intent.putExtra("site",siteList.get(position));
                    intent.putExtra("authstatus",authstatus);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * -1 means the certification query has not answered yet; renzhengData overwrites it with the
     * server value, and the tap handler treats anything below zero as not ready.
     */
    int authstatus=-1;



    public class Data extends RopResult {
        public int count;
        public List<Site> list;
    }

    public void getListData() {
        SiteListRequest request = new SiteListRequest(getBaseActivity());
        request.setListener(new BaseEngine.OnNetworkReqFinish() {
            @Override
            public void onSuccess(String result, Request<String> req) {
                Log.i("SiteListRequest", result);
                // A JSON syntax error only prints the stack trace and leaves the previous list on
                // screen; an unsuccessful response or a network failure changes nothing either.
                if (result != null) {
                    Gson g = new Gson();
                    Data data;
                    try {
                        data = g.fromJson(result, SiteManagerFrg.Data.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        return;
                    }
                    if (data != null && data.isSuccess()) {
                        // Visibility follows count, not the size of list: count 3 shows the list
                        // with a fresh adapter over siteList, while count 0 hides the list and
                        // shows tipText.
                        siteList = data.list;
                        if (data.count > 0) {
                            listView.setVisibility(View.VISIBLE);
                            tipText.setVisibility(View.GONE);
                            listView.setAdapter(new SiteAdapter());
                        } else {
                            listView.setVisibility(View.GONE);
                            tipText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFail(VolleyError error) {
            }

        });
        request.fetchDataByNetwork();
    }

    /**
     * Both requests run again on every resume, so the list and the certification label reflect
     * changes made while another screen was in front.
     */
    public void onResume(){
        super.onResume();
        getListData();
        //检查是否已提交认证
        getCertifyRequest();
    }
    @Click
    public void certify(){
        //仅管理员可进入认证页面
        if( getUserInfo().getManager()) {
            startActivity(CertifyActivity.newIntent(getActivity()));
        }
    }

    //是否已认证

    public void getCertifyRequest() {
        CertifyQueryRequest request = new CertifyQueryRequest(getActivity());
        request.setListener(new BaseEngine.OnNetworkReqFinish() {
            @Override
            public void onSuccess(String result, Request<String> req) {
                if (MyApp.isDevelop) {
                    Log.i("companyCertify", result);
                }

                // On failure, a session problem refreshes the session for this request; otherwise
                // the error message is toasted only when the response asks for it, and parse
                // errors are toasted only in develop mode.
                try {
                    Gson g = new Gson();
                    Company data = g.fromJson(result, Company.class);
                    if (data.isSuccess()) {
                        renzhengData(data);
                    } else {
                        if (data.isValidateSession()) {
                            SessionHelper.init(getActivity()).updateSession(req);
                        } else {
                            if (data.needToast()) {
                                toastInfo(data.getErrorMsg());
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    if (MyApp.isDevelop) {
                        toastInfo(e.toString());
                    }
                }
            }

            @Override
            public void onFail(VolleyError error) {
                if (MyApp.isDevelop) {
                    toastInfo(error.toString());
                } else {
                    // Outside develop mode a fixed user-facing message replaces the raw error
                    // text.
                    toastInfo("网络状态不佳，请稍后重试");
                }
            }
        });
        request.fetchDataByNetwork();
    }

    //认证信息
    public void renzhengData(Company info){
        // A null info changes nothing. Status 2 hides certifyText; any other value shows it with
        // the text for codes 0 to 5, where codes 3 and 5 append authstatusdesc, and a code outside
        // that range shows an empty label.
        if(info!=null){
            authstatus=info.authstatus;
            if(info.authstatus!=2){
                certifyText.setVisibility(View.VISIBLE);
                String strForamtContent = "";
                switch (info.authstatus) {
                    case 0:
                        strForamtContent = "未认证";
                        break;
                    case 1:
                        strForamtContent = "待审核,预计1个工作日内完成";
                        break;
                    case 2:
                        strForamtContent = "已认证";
                        break;
                    case 3:
                        strForamtContent = "认证失败:" + info.authstatusdesc;
                        break;
                    case 4:
                        strForamtContent = "更新待审核";
                        break;
                    case 5:
                        strForamtContent = "更新认证失败:" + info.authstatusdesc;
                        break;
                }
                certifyText.setText(strForamtContent);
            }else{
                certifyText.setVisibility(View.GONE);
            }

        }
    }

    public class SiteAdapter
            extends BaseAdapter {
        @Override
        public int getCount() {
            // A null siteList, as before the first successful load, gives an empty list.
            return siteList == null ? 0 : siteList.size();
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
            SiteItem item;
            // A new row stores itself as its own tag, so a recycled convertView's tag is that same
            // SiteItem and the cast back is direct.
            if (convertView == null) {
                item = SiteItem.builder(getActivity());
                item.setTag(item);
            } else {
                item = (SiteItem) convertView.getTag();
            }
            item.update(siteList.get(position));
            return item;
        }
    }

}
