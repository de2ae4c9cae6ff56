/*
 * Popup with three text options that reports the tapped option's text and a type code to a
 * listener and then closes; tapping the blank area only closes it.
 */
package com.telrazo.jiayouyuan.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;

public class ChoosePayTypePop extends PopupWindow implements View.OnClickListener {
	private TextView tvAll;
	private TextView tvHasTax;
	private TextView tvHaNoTax;
	private OnPopItemClickListener mListener;

	public ChoosePayTypePop(Context context, OnPopItemClickListener listener) {
		super(context);
		mListener = listener;
		View view = LayoutInflater.from(context).inflate(R.layout.layout_choose_pay_type, null);
		tvAll = (TextView) view.findViewById(R.id.tv_all);
		tvHasTax = (TextView) view.findViewById(R.id.tv_has_tax);
		tvHaNoTax = (TextView) view.findViewById(R.id.tv_has_no_tax);
		View vBlank = view.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		tvAll.setOnClickListener(this);
		tvHasTax.setOnClickListener(this);
		tvHaNoTax.setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Color 0 is fully transparent, so only the inflated layout is visible.
		setBackgroundDrawable(new ColorDrawable(0x0000000));
		setFocusable(true);
	}

	@Override
	public void onClick(View v) {
		// tv_all and any other id keep type 0; tv_has_tax gives 1 and tv_has_no_tax gives 2.
		int type = 0;
		if (v.getId() == R.id.tv_has_tax) {
			type = 1;
		} else if (v.getId() == R.id.tv_has_no_tax) {
			type = 2;
		}
		// A null listener is allowed, and the popup still dismisses.
		if (mListener != null) {
			// The cast holds because only the three TextViews register this listener.
			mListener.onClick(((TextView) v).getText().toString(),type);
		}
		dismiss();
	}

	public interface OnPopItemClickListener {
		void onClick(String content, int type);
	}
}
