/*
 * Stands in for the in-house Volley fork (a small working replacement).
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.AuthFailureError;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.ServerError;
import com.android.volley.error.TimeoutError;
import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs requests over HttpURLConnection on a few worker threads and delivers replies and errors on the
 * main thread. A request may be added again after it has finished.
 */
public class RequestQueue {
    private static final String[] METHOD_NAMES = {"GET", "POST", "PUT", "DELETE"};

    private final Set<Request<?>> mCurrentRequests = new HashSet<Request<?>>();
    private final ExecutorService mWorkers;

    /**
     * Unlike Volley's RequestQueue, which takes a Cache and a Network and runs nothing until
     * start() is called, this queue has no cache layer, and its pool starts work on the first add.
     */
    public RequestQueue(int threadPoolSize) {
        mWorkers = Executors.newFixedThreadPool(threadPoolSize, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "volley-worker");
                t.setDaemon(true);
                return t;
            }
        });
    }

    public <T> Request<T> add(final Request<T> request) {
        // Every request goes straight to the worker pool, whereas Volley sends requests that
        // should be cached through its cache dispatcher first.
        synchronized (mCurrentRequests) {
            mCurrentRequests.add(request);
        }
        mWorkers.execute(new Runnable() {
            @Override
            public void run() {
                dispatch(request);
            }
        });
        return request;
    }

    /** Cancels every pending request whose tag is this very object. */
    public void cancelAll(Object tag) {
        // A null tag cancels nothing here; Volley's cancelAll(Object) throws
        // IllegalArgumentException for a null tag.
        synchronized (mCurrentRequests) {
            for (Request<?> request : mCurrentRequests) {
                if (tag != null && request.getTag() == tag) {
                    request.cancel();
                }
            }
        }
    }

    private <T> void dispatch(final Request<T> request) {
        if (request.isCanceled()) {
            finish(request);
            return;
        }
        Response<T> parsed;
        try {
            parsed = request.parseNetworkResponse(perform(request));
        } catch (VolleyError e) {
            parsed = Response.error(e);
        } catch (RuntimeException e) {
            parsed = Response.error(new VolleyError(e));
        }
        final Response<T> response = parsed;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                finish(request);
                if (request.isCanceled()) {
                    return;
                }
                if (response.isSuccess()) {
                    request.deliverResponse(response.result);
                } else {
                    request.deliverError(response.error);
                }
            }
        });
    }

    private void finish(Request<?> request) {
        synchronized (mCurrentRequests) {
            mCurrentRequests.remove(request);
        }
    }

    /** Tries once, then again after each timeout while the retry policy allows it. */
    private static NetworkResponse perform(Request<?> request) throws VolleyError {
        RetryPolicy policy = request.getRetryPolicy();
        int timeout = policy.getTimeoutMs();
        for (int attempt = 0; ; attempt++) {
            try {
                return performOnce(request, timeout);
            } catch (TimeoutError e) {
                // Only timeouts are retried here, whereas Volley's network layer also retries 401
                // and 403 replies under the retry policy.
                if (attempt >= policy.getMaxRetries() || request.isCanceled()) {
                    throw e;
                }
                timeout += (int) (timeout * policy.getBackoffMultiplier());
            }
        }
    }

    private static NetworkResponse performOnce(Request<?> request, int timeoutMs) throws VolleyError {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setRequestMethod(METHOD_NAMES[request.getMethod()]);
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    if (h.getKey() != null && h.getValue() != null) {
                        connection.setRequestProperty(h.getKey(), h.getValue());
                    }
                }
            }
            request.writeBody(connection);

            int status = connection.getResponseCode();
            if (status == -1) {
                throw new IOException("No valid HTTP response");
            }
            Map<String, String> replyHeaders = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> h : connection.getHeaderFields().entrySet()) {
                if (h.getKey() != null) {
                    replyHeaders.put(h.getKey(), connection.getHeaderField(h.getKey()));
                }
            }
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            NetworkResponse response = new NetworkResponse(status, readAll(in), replyHeaders);
            if (status >= 200 && status <= 299) {
                return response;
            }
            if (status == 401 || status == 403) {
                throw new AuthFailureError(response);
            }
            throw new ServerError(response);
        } catch (SocketTimeoutException e) {
            throw new TimeoutError();
        } catch (MalformedURLException e) {
            throw new VolleyError("Bad URL " + request.getUrl(), e);
        } catch (IOException e) {
            throw new NoConnectionError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return bytes.toByteArray();
    }
}
