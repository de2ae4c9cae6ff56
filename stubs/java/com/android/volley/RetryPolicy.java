/*
 * Stands in for the in-house Volley fork (a small working replacement).
 */
package com.android.volley;

/** Timeout and retries for one request; only timeouts are retried. */
public interface RetryPolicy {
    int getTimeoutMs();

    int getMaxRetries();

    /** Each retry adds timeout * multiplier to the timeout. */
    float getBackoffMultiplier();
}
