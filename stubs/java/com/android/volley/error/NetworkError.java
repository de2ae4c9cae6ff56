/*
 * Stands in for the in-house Volley fork (a small working replacement).
 */
package com.android.volley.error;

/** The exchange failed on the network. */
public class NetworkError extends VolleyError {
    public NetworkError(Throwable cause) {
        super(cause);
    }
}
