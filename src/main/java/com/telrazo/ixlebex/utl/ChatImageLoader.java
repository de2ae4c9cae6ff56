/*
 * Extends Volley's ImageLoader with a factory for listeners that show a loaded, default or error
 * image in a ChatImageView2 and resize the view to fit it. All three paths work the same way: they
 * read the image's width and height and pass them to view.setWH. They then pass them, or the
 * view's current size where one is zero, with a 100dp value to CacluteWidthHeight.caluteWH, write
 * the two returned sizes into the view's layout params, and show the image centred without
 * scaling.
 */
package com.telrazo.ixlebex.utl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.ImageCache;
import com.android.volley.toolbox.ImageLoader;

import me.grantland.widget.ChatImageView2;

public class ChatImageLoader extends ImageLoader {

    public ChatImageLoader(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
    }

    /**
     * The view must already have layout params, because each path writes straight into them. A
     * resource id of 0 means "none", and that path then leaves the view unchanged.
     */
    public static ImageListener getChatImageListener(final ChatImageView2 view,
                                                 final int defaultImageResId, final int errorImageResId, final Context context) {
        return new ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImageResId != 0) {
                    Drawable errorDrawable = context.getResources()
                            .getDrawable(errorImageResId);
                    int width = errorDrawable.getIntrinsicWidth();
                    int height = errorDrawable.getIntrinsicHeight();
                    view.setWH(width, height);
                    // A zero size falls back to the view's current width or height; wh[0] becomes
                    // the layout width and wh[1] the height.
                    int[] wh = CacluteWidthHeight.caluteWH(
                            width == 0 ? view.getWidth() : width,
                            height == 0 ? view.getHeight() : height,
                            DimenTool.dip2px(context, 100),
                            context);
                    view.getLayoutParams().width = wh[0];
                    view.getLayoutParams().height = wh[1];
                    // CENTER draws the image at its own size in the middle of the resized box,
                    // without scaling.
                    view.setScaleType(ImageView.ScaleType.CENTER);
                    view.setImageResource(errorImageResId);
                }
            }

            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                // Volley can call this first with no bitmap while the request is still running and
                // again when the image arrives, so the default image stays visible until the real
                // one replaces it.
                if (response.getBitmap() != null) {
                    Bitmap bp = response.getBitmap();
                    int width = bp.getWidth();
                    int height = bp.getHeight();
                    view.setWH(width, height);
                    int[] wh = CacluteWidthHeight.caluteWH(
                            width == 0 ? view.getWidth() : width,
                            height == 0 ? view.getHeight() : height,
                            DimenTool.dip2px(context, 100),
                            context);
                    view.getLayoutParams().width = wh[0];
                    view.getLayoutParams().height = wh[1];
                    view.setScaleType(ImageView.ScaleType.CENTER);
                    view.setImageBitmap(response.getBitmap());
                } else if (defaultImageResId != 0) {
                    Drawable defaultDrawable = context.getResources()
                            .getDrawable(defaultImageResId);
                    int width = defaultDrawable.getIntrinsicWidth();
                    int height = defaultDrawable.getIntrinsicHeight();
                    view.setWH(width, height);
                    int[] wh = CacluteWidthHeight.caluteWH(
                            width == 0 ? view.getWidth() : width,
                            height == 0 ? view.getHeight() : height,
                            DimenTool.dip2px(context, 100),
                            context);
                    view.getLayoutParams().width = wh[0];
                    view.getLayoutParams().height = wh[1];
                    view.setScaleType(ImageView.ScaleType.CENTER);
                    view.setImageResource(defaultImageResId);
                }
            }
        };
    }
}
