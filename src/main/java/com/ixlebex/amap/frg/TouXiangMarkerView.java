/*
 * A rounded avatar view for a marker. The public constructor inflates the layout and asks the
 * shared Volley ImageLoader for the address that Rop.getSmallUrl returns for url. The same
 * drawable is shown as the placeholder and on error.
 */
package com.ixlebex.amap.frg;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.makeramen.RoundedImageView;
import com.ixlebex.amap.R;
import com.telrazo.net.Rop;
import com.telrazo.volley.BaseVolley;

public class TouXiangMarkerView extends LinearLayout {
	private RoundedImageView img;
	private String urll;

	/**
	 * Private, so every instance has to be built with a url and an inflated image.
	 */
	private TouXiangMarkerView(Context context) {
		super(context);
	}

	public TouXiangMarkerView(Context context, String url) {
		super(context);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		img = (RoundedImageView) layoutInflater.inflate(R.layout.amap_view_touxiang_info_window, this).findViewById(R.id.touxiang);
		ImageLoader imageLoader = BaseVolley.getImageLoader(getContext());
		imageLoader.get(Rop.getSmallUrl(getContext(), url),
				ImageLoader.getImageListener(img, R.drawable.amap_dispatch_logo, R.drawable.amap_dispatch_logo));
	}
}
