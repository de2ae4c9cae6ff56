/*
 * Loads images from local file paths into ImageViews on the calling thread, using an ImageCache
 * held in memory. getBitmap looks up a key made from the size bounds plus the path. On a miss it
 * decodes the existing file with BitmapUtil and caches any non-null result. Each get overload goes
 * through getBitmap and clears the view when no bitmap comes back.
 */
package com.telrazo.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageCache;
import com.telrazo.ixlebex.utl.BitmapUtil;

import java.io.File;

/**
 * 本地图片加载器，带内存缓存
 */
public class SDImageLoader {
    /**
     * Supplied by the caller and may be shared. Its entries are keyed by getKey.
     */
    ImageCache mCache;

    public SDImageLoader(ImageCache imageCache) {
        mCache = imageCache;
    }

    public void get(Context context, String path, ImageView view, int maxWidth, int maxHeight) {
        Bitmap bitmap = getBitmap(context, path, maxWidth, maxHeight);
        if (null != bitmap) {
            view.setImageBitmap(bitmap);
        } else {
            // A missing file or failed decode clears the view instead of leaving its previous
            // bitmap.
            view.setImageBitmap(null);
        }
    }

    public void get(Context context, String path, ImageView view, int maxWidth, int maxHeight, SDImageLoaderListener listener) {
        Bitmap bitmap = getBitmap(context, path, maxWidth, maxHeight);
        if (null != bitmap) {

            view.setImageBitmap(bitmap);
            // The listener is called only on success; a failure never notifies it.
            if (null != listener) {
                listener.onResponse(bitmap);
            }
        } else {
            view.setImageBitmap(null);
        }
    }

    /**
     * Bounds of 0 and 0 give the key "#W0#H0" followed by the path.
     */
    public void get(Context context, String path, ImageView view) {
        get(context, path, view, 0, 0);
    }

    public Bitmap getBitmap(Context context, String path, int maxWidth, int maxHeight) {
        String cacheKey = getKey(path, maxWidth, maxHeight);
        // A cache hit returns without checking the file, even if it has since changed or been
        // deleted.
        Bitmap cacheBitmap = mCache.getBitmap(cacheKey);

        if (null != cacheBitmap) {
            return cacheBitmap;
        } else {
            // The bitmap did not exist in the cache, fetch it!
            boolean flag = new File(path).exists();
            Bitmap bitmap = null;
            // A missing file returns null and caches nothing, so the next call checks the disk
            // again.
            if (flag) {
                bitmap = BitmapUtil.getBestBitmap(context, path, maxWidth, maxHeight);
                if (null != bitmap) {
                    // Only non-null decodes are cached.
                    mCache.putBitmap(cacheKey, bitmap);
                    return bitmap;
                }
            }
        }

        return null;
    }


    public interface SDImageLoaderListener {
        void onResponse(Bitmap bitmap);
    }

    public String getKey(String path, int maxWidth, int maxHeight) {
        // For example, path "/sdcard/a.jpg" with bounds 100 and 200 gives
        // "#W100#H200/sdcard/a.jpg". The same file requested at different bounds therefore gets
        // separate entries, and the +12 only sizes the builder.
        return new StringBuilder(path.length() + 12).append("#W").append(maxWidth)
                .append("#H").append(maxHeight).append(path).toString();
    }
}
