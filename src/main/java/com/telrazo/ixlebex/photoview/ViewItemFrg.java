/*
 * Shows one image with optional caption lines beneath it: newInstance stores a url and an optional
 * string array in the arguments. onCreateView adds one TextView per string to the content layout
 * and asks the shared Volley image loader to fill the PhotoView. An empty url gets a failure image
 * instead of a fetched one.
 */
package com.telrazo.ixlebex.photoview;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.telrazo.volley.BaseVolley;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

@Deprecated
public class ViewItemFrg extends Fragment{

    /**
     * Set from the arguments in onCreateView and used both for the image request and for the
     * empty-url check.
     */
    private String url;

    /**
     * The strings become caption lines in array order; the one-argument form leaves the caption
     * area empty.
     */
    public static ViewItemFrg newInstance(String url, String[] strings){
        ViewItemFrg frg = new ViewItemFrg();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putStringArray("content", strings);
        frg.setArguments(bundle);
        return frg;
    }

    public static ViewItemFrg newInstance(String url){
        ViewItemFrg frg = new ViewItemFrg();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.com_telrazo_ixlebex_photoview_frg_view_item,null);
        final PhotoView photoView = (PhotoView)view.findViewById(R.id.image);
        final LinearLayout contentLayout = (LinearLayout)view.findViewById(R.id.content);
        // One layout params object is reused for every caption line, each spanning the full width
        // at its natural height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        url = getArguments().getString("url");
        String[] contentArray = getArguments().getStringArray("content");
        if(contentArray!=null) {
            for (int i = 0; i < contentArray.length; i++) {
                TextView textView = new TextView(container.getContext());
                textView.setText(contentArray[i]);
                textView.setGravity(Gravity.CLIP_VERTICAL);
                // The first string is styled as a heading at 25 sp in opaque white; every later
                // string is 16 sp in light grey.
                if (i == 0) {
                    textView.setTextSize(25);
                    textView.setTextColor(0xffffffff);
                } else {
                    textView.setTextSize(16);
                    textView.setTextColor(0xffc0c0c0);
                }
                contentLayout.addView(textView, layoutParams);
            }
        }

        // The listener shows the load drawable while fetching; an error resource of 0 means this
        // listener sets no separate failure image.
        BaseVolley.getImageLoader(getActivity()).get(url, ImageLoader.getImageListener(photoView,R.drawable.com_telrazo_ixlebex_photoview_load,0));
        // An empty url shows the large failure image; any other url switches the view to
        // center-crop scaling so the fetched bitmap fills it.
        if (url.equals(""))
            photoView.setImageDrawable(getResources().getDrawable(R.drawable.com_telrazo_ixlebex_photoview_image_fail_big));
        else
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * 回调
     */
    private class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {
        @Override
        public void onMatrixChanged(RectF rect) {
        }
    }

    private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

        @Override
        public void onPhotoTap(View view, float x, float y) {

        }
    }

}
