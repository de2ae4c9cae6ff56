package com.telrazo.jiayouyuan.net.core;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.NetworkError;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.ServerError;
import com.android.volley.error.TimeoutError;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Turns a Volley error into the message shown to the user.
 */
public class VolleyErrorHelper {
    /**
     * Returns appropriate message which is to be displayed to the user against
     * the specified error object.
     *
     * @param error
     * @param context
     * @return
     */
    public static String getMessage(Object error, Context context) {
        // Checked first so a timeout always gets its own text.
        if (error instanceof TimeoutError) {
            return "请求网络超时，请稍后重试";
        } else if (isServerProblem(error)) {
            // Server and auth errors are checked before network errors.
            return handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
            return "当前网络不可用，请检查您的网络连接";
        }
        // Everything else, including null or non-Volley objects, gets the generic text.
        return "连接服务器异常，请稍后重试";
    }

    /**
     * Determines whether the error is related to network
     *
     * @param error
     * @return
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    /**
     * Determines whether the error is related to server
     *
     * @param error
     * @return
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * Handles the server error, tries to determine whether to show a stock
     * message or to show a message retrieved from the server.
     *
     * @param err
     * @param context
     * @return
     */
    private static String handleServerError(Object err, Context context) {
        // Reached only after isServerProblem, so err is a ServerError or AuthFailureError.
        VolleyError error = (VolleyError) err;
        NetworkResponse response = error.networkResponse;

        // Without a captured response the generic text is returned.
        if (response != null) {
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    // Only 401, 404 and 422 read the body, expected as a flat JSON object whose
                    // "error" string is shown; if parsing fails or the key is missing, the
                    // exception's own message is returned, which can be null.
                    try {
                        // server might return error like this { "error":
                        // "Some error occured" }
                        // Use "Gson" to parse the result
                        Map<String, String> result = new Gson().fromJson(
                                new String(response.data),
                                new TypeToken<Map<String, String>>() {
                                }.getType());

                        if (result != null && result.containsKey("error")) {
                            return result.get("error");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // invalid request
                    return error.getMessage();

                // Any other status, such as 500, gets the generic text.
                default:
                    return "连接服务器异常，请稍后重试";
            }
        }
        return "连接服务器异常，请稍后重试";
    }
}
