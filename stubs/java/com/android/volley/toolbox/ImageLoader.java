/*
 * Stands in for the in-house Volley fork (a small working replacement).
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;

/**
 * Fetches bitmaps over HTTP through the queue and keeps them in the ImageCache. Call on the main
 * thread: the listener is called at once (with the cached bitmap, or null), then again with the
 * fetched bitmap or with an error.
 */
public class ImageLoader {

    public interface ImageListener extends Response.ErrorListener {
        void onResponse(ImageContainer response, boolean isImmediate);
    }

    public static class ImageContainer {
        private Bitmap mBitmap;
        private Request<Bitmap> mRequest;

        ImageContainer(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        /** The fetch still under way delivers nothing more. */
        public void cancelRequest() {
            if (mRequest != null) {
                // Cancels the request outright; Volley's container instead detaches only its own
                // listener and cancels the fetch once no other container is waiting on it.
                mRequest.cancel();
            }
        }
    }

    private final RequestQueue mRequestQueue;
    private final ImageCache mCache;

    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        mRequestQueue = queue;
        mCache = imageCache;
    }

    /** Shows the bitmap when it comes; the default image meanwhile, the error image on failure (0 = none). */
    public static ImageListener getImageListener(final ImageView view, final int defaultImageResId,
                                                 final int errorImageResId) {
        return new ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImageResId != 0) {
                    view.setImageResource(errorImageResId);
                }
            }

            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    view.setImageBitmap(response.getBitmap());
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }
        };
    }

    public boolean isCached(String requestUrl, int maxWidth, int maxHeight) {
        return mCache.getBitmap(getCacheKey(requestUrl, maxWidth, maxHeight)) != null;
    }

    public ImageContainer get(String requestUrl, ImageListener listener) {
        return get(requestUrl, listener, 0, 0);
    }

    /** maxWidth/maxHeight 0 means full size; otherwise the decode is sampled down towards them. */
    public ImageContainer get(String requestUrl, final ImageListener listener, int maxWidth, int maxHeight) {
        // Unlike Volley, this stub does not check for the main thread and does not merge
        // concurrent fetches of the same key, so each cache miss adds its own request.
        final String cacheKey = getCacheKey(requestUrl, maxWidth, maxHeight);
        Bitmap cached = mCache.getBitmap(cacheKey);
        final ImageContainer container = new ImageContainer(cached);
        listener.onResponse(container, true);
        if (cached != null) {
            return container;
        }
        container.mRequest = mRequestQueue.add(new ImageRequest(requestUrl, maxWidth, maxHeight, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                mCache.putBitmap(cacheKey, bitmap);
                container.mBitmap = bitmap;
                listener.onResponse(container, false);
            }
        }, listener));
        return container;
    }

    private static String getCacheKey(String url, int maxWidth, int maxHeight) {
        return "#W" + maxWidth + "#H" + maxHeight + url;
    }

    private static class ImageRequest extends Request<Bitmap> {
        private final int mMaxWidth;
        private final int mMaxHeight;
        private final Response.Listener<Bitmap> mListener;

        ImageRequest(String url, int maxWidth, int maxHeight, Response.Listener<Bitmap> listener,
                     Response.ErrorListener errorListener) {
            super(Method.GET, url, errorListener);
            mMaxWidth = maxWidth;
            mMaxHeight = maxHeight;
            mListener = listener;
        }

        @Override
        protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
            byte[] data = response.data;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // Halves while the result still covers each limit that is set (0 = no limit).
            int sample = 1;
            while ((mMaxWidth > 0 || mMaxHeight > 0)
                    && (mMaxWidth <= 0 || options.outWidth / (sample * 2) >= mMaxWidth)
                    && (mMaxHeight <= 0 || options.outHeight / (sample * 2) >= mMaxHeight)) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            // Only power-of-two sampling is applied here, whereas Volley's ImageRequest also
            // scales the decoded bitmap to the exact requested size, keeping the aspect ratio.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap == null) {
                return Response.error(new VolleyError("Image could not be decoded"));
            }
            return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(Bitmap response) {
            mListener.onResponse(response);
        }
    }
}
