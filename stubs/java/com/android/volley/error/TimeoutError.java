/*
 * Stands in for the in-house Volley fork (a small working replacement).
 */
package com.android.volley.error;

/** Connecting or reading took longer than the retry policy's timeout. */
public class TimeoutError extends VolleyError {
}
