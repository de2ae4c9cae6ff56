package com.telrazo.volley;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

/**
 * 缓存信息解析：不看服务器的缓存头，按调用方给的时间生成缓存条目。
 */
public class HttpParser {

    /**
     * @param refreshed 多少毫秒后需要刷新
     * @param expired   多少毫秒后失效
     */
    public static Cache.Entry parseIgnoreCacheHeaders(NetworkResponse response, int refreshed, int expired) {
        long now = System.currentTimeMillis();
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.responseHeaders = response.headers;
        entry.softTtl = now + refreshed;
        entry.ttl = now + expired;
        return entry;
    }
}
