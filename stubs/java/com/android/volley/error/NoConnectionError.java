/*
 * Stands in for the in-house Volley fork (a small working replacement).
 */
package com.android.volley.error;

/** No connection could be made, or it broke before a reply came. */
public class NoConnectionError extends NetworkError {
    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
