/*
 * Stands in for the in-house Volley fork (a small working replacement).
 */
package com.android.volley;

import java.util.Map;

/**
 * Holder of a cache entry. The replacement keeps no cache; the entry only records what a reply said.
 */
public interface Cache {
    class Entry {
        public byte[] data;
        public Map<String, String> responseHeaders;
        /** Wall-clock ms after which the entry should be refreshed. */
        public long softTtl;
        /** Wall-clock ms after which the entry is expired. */
        public long ttl;
    }
}
