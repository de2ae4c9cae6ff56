/*
 * Shows the QR code image of one selected fuel gun above a collapsible list of gun rows. The
 * response callback parses the JSON with Gson and, on success, fills oilGunList and the label list
 * and then calls setData(List), which loads the first gun's QR image and builds one TextView per
 * gun with only the first visible. Tapping a row loads that gun's QR image, stores its index in
 * currentGun and collapses the list to that row. arow() toggles between showing every row and
 * showing only currentGun, keeping isOpen and the arrow icon in step. afterView must run before
 * any response arrives, because the callback clears the label list it creates.
 */
package com.telrazo.jiayouyuan.frg;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.BaseActivity;
import com.telrazo.jiayouyuan.activity.LoginActivity;
import com.telrazo.jiayouyuan.request.OilGunRequest;
import com.telrazo.jiayouyuan.request.OilGunRequest.OilGun;
import com.telrazo.jiayouyuan.request.OilGunRequest.OilGunResponseListener;
import com.telrazo.jiayouyuan.request.OilGunRequest.OilGunResult;
import com.telrazo.jiayouyuan.util.MyApp;
import com.telrazo.net.Rop;
import com.telrazo.ixlebex.utl.DimenTool;
import com.telrazo.volley.BaseVolley;

import java.util.ArrayList;
import java.util.List;

public class OilQRcodeFrg extends BaseFragment implements OilGunResponseListener {

	/**
	 * Holds one TextView per gun, in the same order as oilGunList.
	 */
	LinearLayout youqiangListLayout;
	ImageView qrCodeImageView, arrowImage;
	/**
	 * True while every row is shown; row clicks and arow() both reset it when collapsing.
	 */
	boolean isOpen;
	OilGunRequest request;
	List<String> oilGunCodeList;
	List<OilGun> oilGunList;
	/**
	 * Index of the selected row; set to 0 on each rebuild and to the tapped row's tag on click.
	 */
	int currentGun;

	public static OilQRcodeFrg build() {
		return new OilQRcodeFrg_();
	}

	public void afterView() {
		if (request == null)
			request = new OilGunRequest(getActivity()).setmListener(this);

		oilGunCodeList = new ArrayList<String>();
	}

	@Override
	public void onOilGunResponseListener(boolean isSuccess, String response) {
		if (isSuccess) {
			try {
				OilGunResult result = new Gson().fromJson(response, OilGunResult.class);
				if (result.isSuccess()) {
					oilGunList = result.guns;
					if (oilGunList != null) {
						oilGunCodeList.clear();
						for (int i = 0; i < oilGunList.size(); i++) {
							oilGunCodeList.add("油枪编号 " + oilGunList.get(i).guncode);
						}
						// An empty gun list leaves the existing rows and QR image unchanged.
						if (oilGunList.size() > 0) {
							setData(oilGunList);
						}
					}
				} else if (result.isValidateSession()) {// session过期,重新登录
					// An expired session closes every activity and opens the login screen.
					BaseActivity.finishAll();
					startActivity(LoginActivity.newIntent(getActivity()));
				} else if (result.needToast()) {
					toastInfo(result.getErrorMsg());
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}

		} else {
			if (MyApp.isDevelop) {
				toastInfo("查询油枪信息：" + response);
			} else {
				toastInfo("网络状态不佳，请稍后重试");
			}
		}
	}

	/**
	 * Updates only the QR image for one gun; the row list is not touched. A gun with no QR code
	 * clears the image.
	 */
	public void setData(OilGun oilGun) {
		if (oilGun == null)
			return;

		if (!TextUtils.isEmpty(oilGun.gunqrcode)) {
			String url = Rop.getUrl(getActivity(), oilGun.gunqrcode);
			// Passing 0 for both resource ids sets no placeholder or error drawable, so the old
			// image stays until the new one loads.
			BaseVolley.getImageLoader(getActivity()).get(url, ImageLoader.getImageListener(qrCodeImageView, 0, 0));
		} else {
			qrCodeImageView.setImageDrawable(null);
		}
	}

	public void setData(List<OilGun> oilGunList) {
		if (oilGunList == null || oilGunList.size() <= 0)
			return;

		if (!TextUtils.isEmpty(oilGunList.get(0).gunqrcode)) {
			String url = Rop.getUrl(getActivity(), oilGunList.get(0).gunqrcode);
			BaseVolley.getImageLoader(getActivity()).get(url, ImageLoader.getImageListener(qrCodeImageView, 0, 0));
		} else {
			qrCodeImageView.setImageDrawable(null);
		}
		// Clearing first stops repeated responses from stacking duplicate rows, and resetting
		// currentGun matches the first row being the only visible one.
		youqiangListLayout.removeAllViews();
		currentGun = 0;
		for (int i = 0; i < oilGunList.size(); i++) {

			// Copied into a final local so each row's click listener keeps its own gun's code.
			final String gunqrcode = oilGunList.get(i).gunqrcode;
			final TextView textView = new TextView(getActivity());
			textView.setText("油枪编号\t" + oilGunList.get(i).guncode + "（" + oilGunList.get(i).oilcharacter + "）");
			textView.setTextColor(getResources().getColor(R.color.secondary_txt_color));
			textView.setPadding(DimenTool.dip2px(getActivity(), 10), 0, DimenTool.dip2px(getActivity(), 10), DimenTool.dip2px(getActivity(), 10));
			// The tag carries the row index back to the click handler. For example, with three
			// guns, tapping the row tagged 2 sets currentGun to 2 and hides children 0 and 1.
			textView.setTag(i);
			textView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap always collapses the list, so the state and icon are reset to match
					// before the image loads.
					isOpen = false;
					arrowImage.setImageResource(R.drawable.btn_nav_xiala);
					if (!TextUtils.isEmpty(gunqrcode)) {
						String url = Rop.getUrl(getActivity(), gunqrcode);
						BaseVolley.getImageLoader(getActivity()).get(url, ImageLoader.getImageListener(qrCodeImageView, 0, 0));
					} else {
						qrCodeImageView.setImageDrawable(null);
					}

					try {
						currentGun = Integer.parseInt(textView.getTag().toString());
						for (int i = 0; i < youqiangListLayout.getChildCount(); i++) {
							if (i != currentGun) {
								youqiangListLayout.getChildAt(i).setVisibility(View.GONE);
							} else {
								youqiangListLayout.getChildAt(i).setVisibility(View.VISIBLE);
							}
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			});
			textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// Rows start collapsed, with only the first gun shown.
			if (i == 0)
				textView.setVisibility(View.VISIBLE);
			else
				textView.setVisibility(View.GONE);
			youqiangListLayout.addView(textView);
		}
	}

	public void arow() {
		if (isOpen)// 如果是打开的需要关闭
		{
			// Collapsing leaves only the child at currentGun visible. The QR image is
			// left as it is.
			for (int i = 0; i < youqiangListLayout.getChildCount(); i++) {
				if (i == currentGun)
					youqiangListLayout.getChildAt(i).setVisibility(View.VISIBLE);
				else
					youqiangListLayout.getChildAt(i).setVisibility(View.GONE);
			}
			isOpen = false;
			arrowImage.setImageResource(R.drawable.btn_nav_xiala);
		} else// 如果是关闭的需要打开
		{
			// Expanding shows every row but leaves currentGun unchanged, so the next collapse
			// returns to the same row.
			for (int i = 0; i < youqiangListLayout.getChildCount(); i++) {
				youqiangListLayout.getChildAt(i).setVisibility(View.VISIBLE);
			}
			isOpen = true;
			arrowImage.setImageResource(R.drawable.btn_nav_xiala2);
		}

	}
}
