/*
 * Lets the user set the current on-sale, market and with-tax prices for one fuel category at a
 * station and submit them. The category is either picked from a list fetched from the server or
 * taken from an existing record passed in the intent as "goodPrice". afterView reads the intent,
 * prefills the fields and loads the category list. priceNameRow shows that list in a bottom popup,
 * and the choice comes back through the Otto handler selectName. nextRow opens a second screen for
 * a future price, and onActivityResult stores or clears it in nextPrice; submit validates the
 * three fields, merges any future price into a PriceParam and sends it, finishing the activity on
 * success.
 */
package com.telrazo.jiayouyuan.frg.site;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.site.PriceAddNextActivity;
import com.telrazo.jiayouyuan.bean.GoodPrice;
import com.telrazo.jiayouyuan.bean.GoodsDesc;
import com.telrazo.jiayouyuan.bean.Price;
import com.telrazo.jiayouyuan.bean.PriceParam;
import com.telrazo.jiayouyuan.frg.BaseFragment;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.SessionHelper;
import com.telrazo.jiayouyuan.net.core.VolleyErrorHelper;
import com.telrazo.jiayouyuan.request.GoodsAddListRequest;
import com.telrazo.jiayouyuan.request.GoodsDescListRequest;
import com.telrazo.jiayouyuan.util.LoadingDialog;
import com.telrazo.jiayouyuan.view.ChoicePriceListView;
import com.telrazo.net.RopResult;
import com.telrazo.net.RopStatusResult;

import java.util.List;

public class PriceAddFrg extends BaseFragment {
    /**
     * Station id from the intent extra "id"; both the category-list request and the submit request
     * carry it.
     */
    public String id;
    TextView priceNameText, nextTimeText;
    View nextdetailRow;
    EditText priceEdit, price1Edit, price2Edit;
    TextView price1_nextText, price_nextText, price2_nextText; //未来快照
    /**
     * Chosen category, set from the edited record or from selectName; nextRow and submit refuse to
     * proceed while it is null.
     */
    public GoodsDesc goodsDesc;
    /**
     * Record being edited, or null when adding; while it is non-null the category is fixed and
     * priceNameRow does nothing.
     */
    public GoodPrice goodPrice;
    /**
     * Future price returned by the second screen; when set it overrides goodPrice.futureprice in
     * submit.
     */
    public Price nextPrice;
    LoadingDialog loadingDialog;
    /**
     * Categories from the server, left null unless the response succeeds with a count above zero.
     */
    public List<GoodsDesc> list;

    /**
     * Returns the subclass PriceAddFrg_, which binds the view fields and click handlers before
     * afterView runs.
     */
    public static PriceAddFrg build() {
        return new PriceAddFrg_();
    }

    public void afterView() {
        goodPrice = getActivity().getIntent().getParcelableExtra("goodPrice");

        priceEdit.setFilters(getFilter());
        price1Edit.setFilters(getFilter());
        price2Edit.setFilters(getFilter());

        // Editing an existing record: the category comes from the record, so nextRow and submit
        // work without a popup choice.
        if (goodPrice != null) {
            goodsDesc = goodPrice.goodsdesc;
            setData(goodPrice);
        }
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage("提交数据中...");
        id = getActivity().getIntent().getStringExtra("id");

        // The category list is requested even when editing, although priceNameRow ignores it in
        // that case.
        GoodsDescListRequest request = new GoodsDescListRequest(getBaseActivity(), id);
        request.setListener(new BaseEngine.OnNetworkReqFinish() {
            @Override
            public void onSuccess(String responseInfo, Request<String> request) {
                Log.i("GoodsDescListRequest", responseInfo);
                if (responseInfo != null) {
                    Gson gson = new Gson();
                    Data data = gson.fromJson(responseInfo, Data.class);
                    if (data.isSuccess()) {
                        // A successful response with count 0 keeps list null, so priceNameRow
                        // later reports that no category is available.
                        if (data.count > 0) {
                            list = data.list;
                        }
                    } else if (data.needToast()) {
                        toastInfo(data.getErrorMsg());
                    } else if (data.isValidateSession()) {
                        SessionHelper.init(getActivity()).updateSession(request);
                    } else {
                        toastInfo(data.getErrorMsg());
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

    /**
     * Both price fields share this rule. A "." typed into an empty field becomes "0.". Once the
     * text holds a dot followed by exactly two characters, every further insertion after the dot
     * is dropped. Deletions still pass because their source is already empty.
     * Example: "12.5" accepts "0" to become "12.50", then refuses more input.
     */
    public InputFilter[] getFilter() {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    String str2 = dest.toString().substring(index);
                    if (str2.length() == 3 && dstart > index) {
                        return "";
                    }
                }
                return null;
            }
        };
        return new InputFilter[]{filter};

    }

    /**
     * Only futureprice is checked for null here; goodsdesc and currentprice are read directly.
     */
    public void setData(GoodPrice goodPrice) {
        priceNameText.setText(goodPrice.goodsdesc.goodsdescname);
        priceEdit.setText(goodPrice.currentprice.onsaleprice);
        price1Edit.setText(goodPrice.currentprice.marketprice);
        price2Edit.setText(goodPrice.currentprice.withtaxprice);
        if (goodPrice.futureprice != null) {
            shownext(goodPrice.futureprice, goodPrice.futureprice.getTimeStr());
        }
    }

    @Override
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Built once on first use and reused, so the list view keeps the categories it was given at
     * that first call.
     */
    PopupWindow popupWindow;

    public void priceNameRow() {
        if (goodPrice != null) {
            return;
        }
        if (list == null || list.size() == 0) {
            toastInfo("没有可以用的品类");
            return;
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getBaseActivity());

            ChoicePriceListView view = ChoicePriceListView.newInstance(getActivity(), 0);
            view.init(list);

            popupWindow.setContentView(view);
            popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            popupWindow.setBackgroundDrawable(dw);
            backgroundAlpha(0.5f);
            popupWindow.setFocusable(true);

            // The dismiss listener restores full brightness whichever way the popup closes,
            // including the dismiss in selectName.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });
            popupWindow.setAnimationStyle(R.style.pop_translate_top_buttom);

            popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
        } else {
            backgroundAlpha(0.5f);
            popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
        }

    }

    @Subscribe
    public void selectName(ChoicePriceListView.PriceNameEvent event) {
        if (event != null) {
            goodsDesc = event.goodsDesc;
            priceNameText.setText(goodsDesc.goodsdescname);
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    public void nextRow(View view) {
        // A category is required; when editing, the stored future price and SKU id are passed
        // along so the next screen can prefill from them.
        if (goodsDesc != null) {
            Intent intent = PriceAddNextActivity.newIntent(getActivity());
            if (goodPrice != null) {
                intent.putExtra("futureprice", goodPrice.futureprice);
                intent.putExtra("skuid", goodPrice.goodsskuid);
            }
            intent.putExtra("typeName", goodsDesc.goodsdescname);
            // Request code 100 is the one matched in onActivityResult.
            startActivityForResult(intent, 100);
        } else {
            toastInfo("请选择油气品类");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 100 carries a new future price, which is kept only if the "time" extra is
        // present.
        if (requestCode == 100 && resultCode == 100) {
            String timeStr = data.getStringExtra("time");
            if (timeStr != null) {
                nextPrice = data.getParcelableExtra("selectprice");
                shownext(nextPrice, timeStr);
            }
        }

        // Result 101 removes the future price; goodPrice.futureprice is cleared too so submit does
        // not fall back to the old one.
        if (requestCode == 100 && resultCode == 101) {
            nextPrice = null;
            if (goodPrice != null) {
                goodPrice.futureprice = null;
            }
            hidenext();
        }
    }

    public void shownext(Price nextPrice, String timeStr) {
        // With a null price only the time text changes, but the row is still made visible.
        if (nextPrice != null) {
            price_nextText.setText("优惠价：" + nextPrice.onsaleprice);
            price1_nextText.setText("市场价：" + nextPrice.marketprice);
            price2_nextText.setText("含税价：" + nextPrice.withtaxprice);
        }
        nextTimeText.setText(timeStr);
        nextdetailRow.setVisibility(View.VISIBLE);
    }

    public void hidenext() {
        nextdetailRow.setVisibility(View.GONE);
    }

    public void submit(View view) {

        String priceStr = priceEdit.getText().toString().trim();
        String price1Str = price1Edit.getText().toString().trim();
        String price2Str = price2Edit.getText().toString().trim();
        // Empty checks run in the order market, on-sale, with-tax, so the toast names the first
        // missing field in that order.
        if (TextUtils.isEmpty(price1Str)) {
            toastInfo("请输入市场价");
            return;
        }
        if (TextUtils.isEmpty(priceStr)) {
            toastInfo("请输入优惠价");
            return;
        }
        if (TextUtils.isEmpty(price2Str)) {
            toastInfo("请输入含税价");
            return;
        }
        double s1, s2, s3;
        try {
            s1 = Double.parseDouble(priceStr);
        } catch (NumberFormatException e) {
            toastInfo("优惠价金额格式错误，必须是数字");
            return;
        }

        try {
            s2 = Double.parseDouble(price1Str);
        } catch (NumberFormatException e) {
            toastInfo("市场价金额格式错误，必须是数字");
            return;
        }
        try {
            s3 = Double.parseDouble(price2Str);
        } catch (NumberFormatException e) {
            toastInfo("含税价金额格式错误，必须是数字");
            return;
        }
        // Only the market price must be positive; zero or negative on-sale and with-tax values
        // pass. Example: market 0 is refused, while on-sale 0 is accepted.
        if (s2 <= 0) {
            toastInfo("市场价金额必须大于0");
            return;
        }
        if (goodsDesc == null) {
            toastInfo("必须选择油品类型");
            return;
        }
        PriceParam param = new PriceParam();

        // The trimmed strings, not the parsed doubles, are sent, so "7.50" goes out exactly as
        // typed.
        param.marketprice = price1Str;
        param.onsaleprice = priceStr;
        param.withtaxprice = price2Str;
        String skuid = null;
        // skuid stays null when adding a new category and is taken from the record when editing.
        if (goodPrice != null) {
            skuid = goodPrice.goodsskuid;
            if (goodPrice.futureprice != null) {
                param.futuremarketprice = goodPrice.futureprice.marketprice;
                param.futureonsaleprice = goodPrice.futureprice.onsaleprice;
                param.futurewithtaxprice = goodPrice.futureprice.withtaxprice;
                param.futurevalidtime = goodPrice.futureprice.startvalidtime;
            }
        }
        // Applied second so a future price picked on this screen replaces the one loaded with
        // goodPrice; e.g. a stored future market price of 7.10 and a newly chosen 7.30 sends 7.30.
        if (nextPrice != null) {
            param.futuremarketprice = nextPrice.marketprice;
            param.futureonsaleprice = nextPrice.onsaleprice;
            param.futurewithtaxprice = nextPrice.withtaxprice;
            param.futurevalidtime = nextPrice.startvalidtime;

        }
        // The dialog is dismissed in both callbacks; success also closes the activity.
        loadingDialog.show();

        GoodsAddListRequest request = new GoodsAddListRequest(getBaseActivity(), id, goodsDesc, skuid);
        request.setReqParams(param);

        request.setListener(new BaseEngine.OnNetworkReqFinish() {
            @Override
            public void onSuccess(String responseInfo, Request<String> request) {
                Log.i("GoodsAddListRequest", responseInfo);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (responseInfo != null) {
                    Gson gson = new Gson();
                    RopStatusResult result = gson.fromJson(responseInfo, RopStatusResult.class);
                    if (result.isSuccess()) {
                        toastInfo("添加成功");
                        getActivity().finish();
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
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                toastInfo(VolleyErrorHelper.getMessage(error, getBaseActivity()));
            }
        });
        request.fetchDataByNetwork();
    }


    /**
     * Response body of the category list: the RopResult status plus the categories and their
     * count.
     */
    public class Data extends RopResult {
        List<GoodsDesc> list;
        int count;
    }
}
