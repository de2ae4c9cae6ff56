/*
 * Stands in for the in-house Volley fork (a small working replacement).
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;

/** Memory cache of decoded bitmaps, keyed by url (or path) and requested size. */
public interface ImageCache {
    Bitmap getBitmap(String key);

    void putBitmap(String key, Bitmap bitmap);
}
