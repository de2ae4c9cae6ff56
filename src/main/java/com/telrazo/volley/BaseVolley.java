package com.telrazo.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageCache;
import com.android.volley.toolbox.ImageLoader;

/**
 * 全局唯一的请求队列和图片加载器；网络图片和本地图片共用一个内存缓存。
 */
public class BaseVolley {
    private static RequestQueue mRequestQueue;
    private static ImageCache mImageCache;
    private static ImageLoader mImageLoader;
    private static SDImageLoader mSDImageLoader;

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (mRequestQueue == null) {
            mRequestQueue = new RequestQueue(4);
        }
        return mRequestQueue;
    }

    public static synchronized ImageLoader getImageLoader(Context context) {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(getRequestQueue(context), getImageCache());
        }
        return mImageLoader;
    }

    public static synchronized SDImageLoader getSDImageLoader(Context context) {
        if (mSDImageLoader == null) {
            mSDImageLoader = new SDImageLoader(getImageCache());
        }
        return mSDImageLoader;
    }

    /**
     * 内存缓存，上限为可用内存的 1/8。
     */
    private static ImageCache getImageCache() {
        if (mImageCache == null) {
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };
            mImageCache = new ImageCache() {
                @Override
                public Bitmap getBitmap(String key) {
                    return cache.get(key);
                }

                @Override
                public void putBitmap(String key, Bitmap bitmap) {
                    cache.put(key, bitmap);
                }
            };
        }
        return mImageCache;
    }
}
