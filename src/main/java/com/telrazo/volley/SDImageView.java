package com.telrazo.volley;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

/**
 * 图片
 */
public class SDImageView extends ImageView {
    /**
     * The default image to display.
     */
    private int mDefaultImageId;

    /**
     * The path of the image that should be loaded into this view.
     */
    public String mPath;

    /**
     * Loader used for the image.
     */
    private SDImageLoader mImageLoader;

    public SDImageView(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor delegates here with null attributes.
     */
    public SDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Sets the path of the image and the loader for this view.
     *
     * @param path        用于异步加载图片来源
     * @param imageLoader SDImageLoader for the image.
     */
    public void setImagePath(String path, SDImageLoader imageLoader) {
        mPath = path;
        mImageLoader = imageLoader;

        // The path has potentially changed. See if we need to load it.
        loadImageIfNecessary(false);
    }

    /**
     * Checks the view's bounds before loading the image.
     *
     * @param isInLayoutPass True if this was invoked from a layout pass, false otherwise.
     */
    private void loadImageIfNecessary(final boolean isInLayoutPass) {
        // Both values are 0 until the view's first layout pass.
        int width = getWidth();
        int height = getHeight();

        // if the view's bounds aren't known yet, and this is not a wrap-content/wrap-content
        // view, hold off on loading the image.
        boolean isFullyWrapContent = getLayoutParams() != null
                && getLayoutParams().height == LayoutParams.WRAP_CONTENT
                && getLayoutParams().width == LayoutParams.WRAP_CONTENT;
        // A size of 0 by 0 means the view has not been laid out yet. A view that wraps its content
        // in both directions may stay that size until it has an image, so it is not held back.
        if (width == 0 && height == 0 && !isFullyWrapContent) {
            return;
        }

    }

    private void setDefaultImageOrNull() {
        // Resource id 0 means no default image was set, so the view is cleared instead.
        if (mDefaultImageId != 0) {
            setImageResource(mDefaultImageId);
        } else {
            setImageBitmap(null);
        }
    }

}
