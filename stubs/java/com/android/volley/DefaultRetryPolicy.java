/*
 * Stands in for the in-house Volley fork (a small working replacement).
 */
package com.android.volley;

public class DefaultRetryPolicy implements RetryPolicy {
    private final int mTimeoutMs;
    private final int mMaxRetries;
    private final float mBackoffMultiplier;

    /** Used by requests that set no policy: 2500 ms, one retry, timeout doubled for it. */
    public DefaultRetryPolicy() {
        this(2500, 1, 1f);
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        mTimeoutMs = initialTimeoutMs;
        mMaxRetries = maxNumRetries;
        mBackoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getTimeoutMs() {
        return mTimeoutMs;
    }

    @Override
    public int getMaxRetries() {
        return mMaxRetries;
    }

    @Override
    public float getBackoffMultiplier() {
        return mBackoffMultiplier;
    }
}
