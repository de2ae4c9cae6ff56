/*
 * Stands in for the in-house Volley fork (a small working replacement).
 */
package com.android.volley.error;

import com.android.volley.NetworkResponse;

/** The server answered with a status outside 2xx (other than 401/403). */
public class ServerError extends VolleyError {
    public ServerError(NetworkResponse response) {
        super(response);
    }
}
