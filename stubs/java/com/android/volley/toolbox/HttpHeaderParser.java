/*
 * Stands in for the in-house Volley fork (a small working replacement).
 */
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.util.Map;

public class HttpHeaderParser {

    /** Entry for the reply, fresh for the Cache-Control max-age (0 when none). */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        // Volley returns null for no-cache or no-store and also reads Expires, ETag and
        // stale-while-revalidate; this always builds an entry from max-age alone.
        long maxAgeSeconds = 0;
        String cacheControl = response.headers == null ? null : response.headers.get("Cache-Control");
        if (cacheControl != null) {
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                if (token.startsWith("max-age=")) {
                    try {
                        maxAgeSeconds = Long.parseLong(token.substring("max-age=".length()));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.responseHeaders = response.headers;
        entry.softTtl = entry.ttl = System.currentTimeMillis() + maxAgeSeconds * 1000;
        return entry;
    }

    /** The charset named in Content-Type, else ISO-8859-1. */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    return pair[1].trim().replace("\"", "");
                }
            }
        }
        return "ISO-8859-1";
    }
}
