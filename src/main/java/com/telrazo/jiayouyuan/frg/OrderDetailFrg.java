/*
 * Shows the details of one fuel order. afterView reads either a parcelled OrderListResult or a
 * bare order number from the hosting activity's intent. When an order number is known, it requests
 * the detail from the network. A parcelled order is also drawn at once, so the network result
 * fills the same fields again when it arrives. setData copies each order and driver field into its
 * TextView, and most fields are blanked when their value is missing. Both callbacks stop early
 * when isNull() is true and dismiss the loading dialog before handling the result.
 */
package com.telrazo.jiayouyuan.frg;

import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.jiayouyuan.bean.Order;
import com.telrazo.jiayouyuan.bean.OrderDriver;
import com.telrazo.jiayouyuan.bean.OrderListResult;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.SessionHelper;
import com.telrazo.jiayouyuan.request.OrderDetailRequest;
import com.telrazo.jiayouyuan.util.LoadingDialog;
import com.telrazo.jiayouyuan.util.MyApp;
import com.telrazo.ixlebex.utl.TimeStamp;

public class OrderDetailFrg extends BaseFragment {

	TextView payTimeText, plateNumberText, payAccountText, payNameText, orderNumberText, payTime, payTypeText, payAccount, payName, orderNumber,
			frozenMoneyText, moneyHeadText, moneyText, oilTypeHeadText, oilTypeText, unitPriceHeadText, unitPriceText, countHeadText, countText,
			actualIncomeText, actualIncomeHeadText, addressText;
	LinearLayout parentLayout;
	OrderDetailRequest orderDetailRequest;
	LoadingDialog loadingDialog;
	OrderListResult oilOrder;
	boolean isSum;
	String orderno;

	public static OrderDetailFrg build() {
		return new OrderDetailFrg_();
	}

	public void afterView() {
		oilOrder = getActivity().getIntent().getParcelableExtra("oilOrder");
		orderno = getActivity().getIntent().getStringExtra("orderno");
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.setMessage("加载中...");
		// The parcelled order's number takes precedence over the separate orderno extra.
		if (oilOrder != null && oilOrder.order != null)
			orderno = oilOrder.order.orderno;
		// With no order number there is no request and no loading dialog; only a parcelled order,
		// if present, is shown.
		if (!TextUtils.isEmpty(orderno)) {
			loadingDialog.show();
			orderDetailRequest = new OrderDetailRequest(getActivity(), orderno);
			orderDetailRequest.setListener(new BaseEngine.OnNetworkReqFinish() {

				@Override
				public void onSuccess(String responseJson, Request<String> requestEntity) {
					if (isNull())
						return;
					if (loadingDialog != null && loadingDialog.isShowing())
						loadingDialog.dismiss();
					Log.e("order.mobile.detail", responseJson);
					try {
						OrderListResult orderListResult = new Gson().fromJson(responseJson, OrderListResult.class);
						if (orderListResult.isSuccess()) {
							setData(orderListResult);
						} else if (orderListResult.isValidateSession()) {// session过期
							// On an expired session, the request entity is passed to
							// SessionHelper.updateSession instead of showing data.
							SessionHelper.init(getActivity()).updateSession(requestEntity);
						} else if (orderListResult.needToast()) {
							toastInfo(orderListResult.getErrorMsg());
						}
					} catch (JsonSyntaxException e) {
						// A malformed response shows the exception text in develop builds and a
						// generic failure message otherwise.
						e.printStackTrace();
						if (MyApp.isDevelop) {
							toastInfo(e.toString());
						} else {
							toastInfo("获取订单信息失败");
						}
					}
				}

				@Override
				public void onFail(VolleyError volleyError) {
					if (isNull())
						return;
					if (loadingDialog != null && loadingDialog.isShowing())
						loadingDialog.dismiss();
					if (MyApp.isDevelop) {
						toastInfo(volleyError.toString());
					} else {
						toastInfo("网络状态不佳，请稍后重试！");
					}
				}
			});
			orderDetailRequest.fetchDataByNetwork();
		}
		if (oilOrder != null) {
			setData(oilOrder);
		}
	}

	/**
	 * Only the result itself is null-checked, so its order and driver must be present.
	 */
	public void setData(OrderListResult orderListResult) {
		if (orderListResult == null) {
			return;
		}
		Order order = orderListResult.order;
		OrderDriver orderDriver = orderListResult.driver;
		if (!TextUtils.isEmpty(order.storename)) {
			addressText.setText(order.storename);
		} else {
			addressText.setText("");
		}
		if (!TextUtils.isEmpty(order.buyerpaymoney)) {
			moneyText.setText(order.buyerpaymoney + "元");
		} else {
			moneyText.setText("");
		}
		if (!TextUtils.isEmpty(order.plateNumber)) {
			plateNumberText.setText(order.plateNumber);
		} else {
			plateNumberText.setText("");
		}
		if (!TextUtils.isEmpty(order.sellerincomemoney)) {
			actualIncomeText.setText(order.sellerincomemoney + "元");
		} else {
			actualIncomeText.setText("");
		}
		if (!TextUtils.isEmpty(order.goodsskuname)) {
			oilTypeText.setText(order.goodsskuname);
		} else {
			oilTypeText.setText("");
		}
		if (!TextUtils.isEmpty(order.sellerunitprice)) {
			unitPriceText.setText(order.sellerunitprice + "元");
		} else {
			unitPriceText.setText("");
		}
		if (!TextUtils.isEmpty(order.unit)) {
			// Number and unit are joined with no space; for example, 30 with unit L shows as 30L.
			countText.setText(order.number + order.unit);
		} else {
			countText.setText(order.number + "");
		}
		// createtime is divided by 1000 before it reaches TimeStamp. A value of 0 skips the field
		// and leaves any earlier text.
		if (order.createtime != 0) {
			TimeStamp timeStamp = new TimeStamp(order.createtime / 1000);
			payTimeText.setText(timeStamp.toStringByChinese());
		}
		// An empty mobile leaves the field's earlier text in place instead of clearing it.
		if (!TextUtils.isEmpty(orderDriver.drivermobile)) {
			// mask the middle digits of a full-length mobile number
			if (orderDriver.drivermobile.length() >= 11) {
				// Keeps the first three and characters 7 to 10, so 13812345678 becomes
				// 138****5678; characters past the eleventh are dropped.
				payAccountText.setText(orderDriver.drivermobile.substring(0, 3) + "****" + orderDriver.drivermobile.substring(7, 11));
			} else {
				payAccountText.setText(orderDriver.drivermobile);
			}
		}
		if (!TextUtils.isEmpty(orderDriver.drivername)) {
			if (orderDriver.drivername.length() > 0) {
				payNameText.setText(orderDriver.drivername);
			} else {
				payNameText.setText("");
			}
		}
		if (!TextUtils.isEmpty(order.orderno)) {
			orderNumberText.setText(order.orderno);
		}
		if (!TextUtils.isEmpty(order.payTypeText)) {
			payTypeText.setText(order.payTypeText);
		}
		// A missing frozen amount is shown as 0元, not left blank.
		if (!TextUtils.isEmpty(order.freezePrice)) {
			if (order.freezePrice.length() > 0) {
				frozenMoneyText.setText(order.freezePrice + "元");
			} else {
				frozenMoneyText.setText("0元");
			}
		} else {
			frozenMoneyText.setText("0元");
		}
	}
}
