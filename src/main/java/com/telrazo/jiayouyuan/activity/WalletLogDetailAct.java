/*
 * Shows one wallet transaction's detail screen. onCreate reads the trade id and time from the
 * launching intent, and getDetail posts a signed query for them. The success listener parses the
 * reply into Data and builds its two key/value lists as code-made rows in layout1 and layout2,
 * each row followed by a divider. Both listeners return early once the activity is marked
 * destroyed, so late replies touch no views.
 */
package com.telrazo.jiayouyuan.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.telrazo.jiayouyuan.net.core.VolleyErrorHelper;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.bean.UserInfo;
import com.telrazo.jiayouyuan.db.UserInfoDB;
import com.telrazo.jiayouyuan.db.UserInfoDao;
import com.telrazo.jiayouyuan.frg.TitleFragment;
import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.SessionHelper;
import com.telrazo.jiayouyuan.util.LoadingDialog;
import com.telrazo.net.RopResult;
import com.telrazo.ixlebex.utl.ClientInfo;
import com.telrazo.ixlebex.utl.DimenTool;
import com.telrazo.volley.BaseVolley;
import com.telrazo.volley.RopStringRequest;

import java.util.List;
import java.util.Map;

/**
 * @desc 流水详情
 */
public class WalletLogDetailAct extends BaseActivity {
    private LoadingDialog prodialog;
    private String tradeid, tradetime;
    LinearLayout layout1, layout2;
    /**
     * Last parsed reply; it holds the lists that initView draws.
     */
    Data data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wallet_log_detail);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.titleFl,
                        TitleFragment.build("明细详情", true))
                .commit();
        // Null when the caller omitted it; it is then sent as the tradeId parameter as it is.
        tradeid = getActivity().getIntent().getStringExtra("tradeid");

        tradetime = getActivity().getIntent().getStringExtra("tradetime");
        // Every dash is removed, so a value like 1-2-3 is sent as 123 in queryDate.
        if (tradetime != null) {
            tradetime = tradetime.replace("-", "");
        }
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout2 = (LinearLayout) findViewById(R.id.layout2);

        getDetail();
    }

    /**
     * An empty or missing list hides its container; otherwise old rows are removed first so a
     * repeated call does not duplicate them. A divider follows every row, including the last.
     */
    void initView(Data data) {
        if (data.fixedList == null || data.fixedList.size() <= 0) {
            layout1.setVisibility(View.GONE);
        } else {
            layout1.removeAllViews();
            for (int index = 0; index < data.fixedList.size(); index++) {
                layout1.addView(getRow(data.fixedList.get(index)));
                layout1.addView(getLine());
            }
        }
        if (data.dynamicList == null || data.dynamicList.size() <= 0) {
            layout2.setVisibility(View.GONE);
        } else {
            layout2.removeAllViews();
            for (int index = 0; index < data.dynamicList.size(); index++) {
                layout2.addView(getRow(data.dynamicList.get(index)));
                layout2.addView(getLine());
            }
        }
    }

    public void getDetail() {
        // Each call creates a new dialog and a new POST request.
        prodialog = new LoadingDialog(getActivity());
        prodialog.setMessage("加载数据中...");
        prodialog.show();
        RequestQueue mQueue = BaseVolley.getRequestQueue(getActivity());
        String url = AppConfig.getBaseUrl();

        RopStringRequest postRequest = new RopStringRequest(Request.Method.POST, url, requestOrderDetailOkListener(), RequestErrorListener(), ClientInfo.build(getActivity())) {
            @Override
            protected Map<String, String> getParams() {

                // getParams runs when the request is sent, so tradeid, the session and tradetime
                // are read then; sign is called after every put so the signature covers all the
                // parameters.
                Map<String, String> params = getSysParams(
                        "finance.moneyChange.detail.query", "1.0",
                        AppConfig.getAppCode());

                params.put("tradeId", tradeid);

                params.put("session", updateUserSession());


                params.put("queryDate", tradetime);
                sign(params, AppConfig.getAppSecret());
                return params;
            }

            @Override
            public String updateUserSession() {
                UserInfo user;
                if (UserInfoDao.userInfo == null) {
                    UserInfoDao uDao = UserInfoDB.getDaoSession(getActivity()).getUserInfoDao();
                    user = uDao.getUserInfo();
                } else {
                    user = UserInfoDao.userInfo;
                }
                if (user == null) {
                    return "";
                } else {
                    return user.getSessionid();
                }
            }
        };
        // 4000 ms timeout with zero retries and a 1.0 backoff multiplier, so a slow server fails
        // after one attempt of about 4 s.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(4000,
                0,
                1.0f));
        // The tag lets Volley cancel this request by the activity.
        postRequest.setTag(this);
        mQueue.add(postRequest);
    }

    public Response.ErrorListener RequestErrorListener() {
        // Returns a new listener on each call; after destruction it does nothing, otherwise it
        // dismisses the dialog and toasts the error message.
        return error -> {
            if (isDestory) {
                return;
            }
            if (prodialog != null) {
                prodialog.dismiss();
            }
            toastInfo(VolleyErrorHelper.getMessage(error, getActivity()));
        };
    }

    public Response.Listener requestOrderDetailOkListener() {
        return new StringRequest.MyListener<String>() {
            @Override
            public void onResponse(String order, Request request) {

                // The raw reply is logged before the destroy check, so it is logged even for a
                // destroyed screen.
                Log.i("LogDetail", order);
                if (isDestory) {
                    return;
                }
                if (prodialog != null) {
                    prodialog.dismiss();
                }

                try {
                    Gson gson = new Gson();
                    data = gson.fromJson(order, Data.class);
                    // Success builds the rows, an expired session goes to SessionHelper with the
                    // request, and any other error toasts; a syntax error is only printed.
                    if (data.isSuccess()) {
                        initView(data);
                    } else if (data.isValidateSession()) {
                        SessionHelper.init(getActivity()).updateSession(request);
                    } else {
                        toastInfo(data.getErrorMsg());
                    }
                } catch (JsonSyntaxException ex) {
                    ex.printStackTrace();
                }
            }
        };
    }


    /**
     * Puts the key on the left and the value right-aligned to its right in at most two lines, with
     * a minimum row height of 40 dp. The key view takes the row's hashCode as its id so the
     * RIGHT_OF rule can point at it.
     */
    private View getRow(Row v) {
        RelativeLayout layout1 = new RelativeLayout(getActivity());
        LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout1.setLayoutParams(l1);
        layout1.setMinimumHeight(DimenTool.dip2px(getActivity(), 40));
        TextView tv1 = new TextView(getActivity());
        tv1.setTextColor(0xff727272);
        tv1.setTextSize(16);
        tv1.setId(v.hashCode());
        tv1.setText(v.key);
        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p1.addRule(RelativeLayout.CENTER_VERTICAL);
        tv1.setLayoutParams(p1);

        TextView txt = new TextView(getActivity());
        txt.setTextColor(0xff727272);
        txt.setTextSize(16);
        txt.setText(v.value);
        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        p2.addRule(RelativeLayout.CENTER_VERTICAL);
        p2.setMargins(DimenTool.dip2px(getActivity(), 10), 0, 0, 0);
        txt.setGravity(Gravity.RIGHT);
        txt.setMaxLines(2);
        p2.addRule(RelativeLayout.RIGHT_OF, tv1.getId());
        txt.setLayoutParams(p2);
        layout1.addView(tv1);
        layout1.addView(txt);
        return layout1;
    }

    private View getLine() {
        View v = new View(getActivity());
        // Full-width and 1 pixel tall, measured in pixels rather than dp.
        LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        v.setBackgroundColor(0xffE9E9E9);
        v.setLayoutParams(l1);
        return v;
    }

    /**
     * Gson target for the detail reply; RopResult supplies the isSuccess, isValidateSession and
     * getErrorMsg checks used by the listener, and only the two lists are read on this screen.
     */
    public static class Data extends RopResult {
        public String tradeType;      //交易类型 0:开户 1:充值  4:提现
        public List<Row> fixedList;
        public List<Row> dynamicList;
        public String tradeNo;
        public String sjbStockOrderNumber;
        public String thirdCode;
        public String bankSign;
        public int payAgain;
    }

    /**
     * One label/value pair drawn by getRow; a null value shows empty text.
     */
    public static class Row {
        public String key;
        public String value;
    }

}
