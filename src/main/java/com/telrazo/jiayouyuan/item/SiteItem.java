/*
 * Shows one site row with its name, address and a status image chosen by status. A storefront icon
 * is fetched through the Volley ImageLoader from BaseVolley, with a placeholder drawable when
 * there is no URL.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.bean.Site;
import com.telrazo.volley.BaseVolley;

public class SiteItem extends LinearLayout {

    TextView siteNameText;
    TextView siteAddressText;
    ImageView iconImage;
    ImageView statusImg;

    public static SiteItem builder(Context context) {
        return SiteItem_.build(context);
    }

    public SiteItem(Context context) {
        super(context);
    }

    public void afterView() {

    }

    public void update(Site site) {

        siteNameText.setText(site.storename);
        siteAddressText.setText(site.storeaddress);
        // Only status 1 selects pic_zdgl_yyz; any other value gets pic_zdgl_xyz.
        if(site.status==1)
            statusImg.setImageResource(R.drawable.pic_zdgl_yyz);
        else
            statusImg.setImageResource(R.drawable.pic_zdgl_xyz);
        // With no storefronturl the placeholder is set directly; with one, the listener uses the
        // same drawable as default and error image, so a failed load still shows it.
        if(TextUtils.isEmpty(site.storefronturl)){
            iconImage.setImageResource(R.drawable.pic_youzhan);
        }else{
            ImageLoader mImageLoader = BaseVolley.getImageLoader(getContext());
            // The listener writes into iconImage when the request completes, not during this call.
            mImageLoader.get(site.storefronturl, ImageLoader.getImageListener(iconImage, R.drawable.pic_youzhan, R.drawable.pic_youzhan));
        }
    }
}
