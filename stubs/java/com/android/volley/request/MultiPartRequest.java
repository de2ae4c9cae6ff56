/*
 * Stands in for the in-house Volley fork (a small working replacement).
 */
package com.android.volley.request;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * multipart/form-data upload of the added files (octet-stream parts), streamed with progress reported
 * on the main thread. Subclasses parse the reply.
 */
public abstract class MultiPartRequest<T> extends Request<T> {
    private final Response.Listener<T> mListener;
    private final Map<String, String> mFiles = new LinkedHashMap<String, String>();
    private final String mBoundary = "----MultiPart" + System.currentTimeMillis();
    private Response.ProgressListener mProgressListener;

    public MultiPartRequest(int method, String url, Response.Listener<T> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    /** Adds the file at filePath as the part named name. */
    public void addFile(String name, String filePath) {
        mFiles.put(name, filePath);
    }

    public void setOnProgressListener(Response.ProgressListener listener) {
        mProgressListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public void writeBody(HttpURLConnection connection) throws IOException {
        byte[][] heads = new byte[mFiles.size()][];
        File[] files = new File[mFiles.size()];
        byte[] lineEnd = "\r\n".getBytes("UTF-8");
        byte[] footer = ("--" + mBoundary + "--\r\n").getBytes("UTF-8");
        long total = footer.length;
        int i = 0;
        for (Map.Entry<String, String> part : mFiles.entrySet()) {
            files[i] = new File(part.getValue());
            heads[i] = ("--" + mBoundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + part.getKey() + "\"; filename=\""
                    + files[i].getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8");
            total += heads[i].length + files[i].length() + lineEnd.length;
            i++;
        }

        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", getBodyContentType());
        connection.setFixedLengthStreamingMode(total);
        OutputStream out = connection.getOutputStream();
        long written = 0;
        byte[] buffer = new byte[8192];
        for (i = 0; i < files.length; i++) {
            out.write(heads[i]);
            written += heads[i].length;
            InputStream in = new FileInputStream(files[i]);
            try {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    written += n;
                    postProgress(written, total);
                }
            } finally {
                in.close();
            }
            out.write(lineEnd);
            written += lineEnd.length;
        }
        out.write(footer);
        out.close();
        postProgress(total, total);
    }

    private void postProgress(final long transferred, final long total) {
        final Response.ProgressListener listener = mProgressListener;
        if (listener == null || isCanceled()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(transferred, total);
            }
        });
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
