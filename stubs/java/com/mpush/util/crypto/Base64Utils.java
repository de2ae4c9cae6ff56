// Stand-in for the MPush client SDK's com.mpush.util.crypto.Base64Utils: real Base64.
package com.mpush.util.crypto;

import android.util.Base64;

public final class Base64Utils {
    private Base64Utils() {
    }

    /** Standard Base64, padded, without line breaks. */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
