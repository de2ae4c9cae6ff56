/*
 * Uploads a file and hands the resulting file URI to a listener, by one of two routes. The
 * deprecated upload reads the file into memory and sends it through a block client on a background
 * thread, then posts the result to the main thread. uploadhttp sends a multipart POST through the
 * shared Volley queue, reports progress and parses the JSON reply into Result. Each route returns
 * at once, without calling the listener, unless its target is set: ip for upload, and a url
 * starting with http for uploadhttp.
 */
package com.telrazo.net;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.MultiPartRequest;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixlebex.file.client.FileUploadBlockClient;
import com.telrazo.ixlebex.utl.ClientInfo;
import com.telrazo.ixlebex.utl.FileIOUtils;
import com.telrazo.volley.BaseVolley;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public class FileUpload {
	public String ip;
	public int port;

	FileUploadBlockClient client;
	public String url;
	public String usercode;
	public String fileType;

	public interface FileUploadListener {
		void success(String fileuri);
	}

	public FileUpload(String user, String fileType, String url) {
		this.usercode = user;
		this.fileType = fileType;
		this.url = url;
	}

	@Deprecated
	public void upload(final Context context, final File file, final boolean isLarger, final FileUploadListener listener) {

		// 没有对应的服务器地址
		if (ip == null) return;

		new Thread(new Runnable() {
			@Override
			public void run() {
				FileUploadBlockClient client = new FileUploadBlockClient(ip, port);

				byte[] data = FileIOUtils.toBytes(file);
				// The object key is the user code, then the current time in milliseconds, then the
				// file type; for example, user u1 and type jpg give u1<millis>.jpg.
				String saveObjectKey = usercode + System.currentTimeMillis();
				saveObjectKey += "." + fileType;
				// 保存成功的地址
				String fileuri = null;
				// Any exception leaves fileuri null, so the listener still gets success, called
				// with null.
				try {
					fileuri = client.upload(data, usercode, "ixlebex", fileType, saveObjectKey, isLarger, null);
				} catch (Exception e) {
					String error = e.getMessage();
				}

				final String str = fileuri;
				// Posting through the context's main looper runs success on the UI thread.
				new Handler(context.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						listener.success(str);
					}
				});
			}
		}).start();

	}

	public interface FileUploadListener2 {
		void success(String fileuri);
        void fail(String message);

		void progress(int progress);
    }

	/**
	 * Reply shape read by Gson: code 0 means the upload was accepted, with the URI in
	 * data.fileUri.
	 */
	public class Result {
		public class Data {
			public String fileUri;
		}
		public int code;
		public String message;
		public Data data;
	}

	public void uploadhttp(final Context context, final File file, final boolean isLarger, final FileUploadListener2 listener) {
		if (url == null) return;
		if (!url.startsWith("http")) return;

		RequestQueue queue = BaseVolley.getRequestQueue(context);
		MultiPartRequest<String> request = new MultiPartRequest<String>(Request.Method.POST, url, RequestOkListener(listener), RequestErrorListener(listener)) {
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				String parsed;
				try {
					// The charset comes from the response headers; an unsupported charset name
					// falls back to the platform default.
					parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				} catch (UnsupportedEncodingException e) {
					parsed = new String(response.data);
				}
				return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return ClientInfo.build(context).getHeadMap();
			}
		};

		// When a real file is attached the request gets a 30 s timeout. With no file it is sent
		// without a file part and times out after 5 s. Neither case retries.
		if (file != null && file.exists()) {
			request.addFile("file", file.getAbsolutePath());
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
		} else {
			request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1.0f));
		}
		request.setTag(this);
		request.setOnProgressListener(new com.android.volley.Response.ProgressListener() {
			@Override
			public void onProgress(long transferredBytes, long totalSize) {
				// The percentage is capped at 99, so this callback never reports 100; for example,
				// 500 of 500 bytes gives 100, which is passed on as 99.
				int progress = (int) (transferredBytes * 100 / totalSize);
				int progressInt = progress > 99 ? 99 : progress;
				listener.progress(progressInt);
			}
		});
		queue.add(request);
	}

	private Response.Listener<String> RequestOkListener(final FileUploadListener2 listener) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i("FileUP", response);
				// An empty body, bad JSON, a nonzero code, or code 0 without data all go to fail;
				// only code 0 with data reaches success.
				if (TextUtils.isEmpty(response)) {
					listener.fail("");
				} else {
					try {
						Result result = new Gson().fromJson(response, Result.class);
						if (result.code == 0) {
							if (result.data != null) {
								listener.success(result.data.fileUri);
							} else {
								listener.fail(result.message);
							}
						} else {
							listener.fail(result.message);
						}
					} catch (JsonSyntaxException e) {
                        listener.fail("");
					}
				}
			}
		};
	}

	private Response.ErrorListener RequestErrorListener(final FileUploadListener2 listener) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors all give one fixed failure message, not the error's
                // detail.
                listener.fail("文件上传失败");
            }
		};
	}

}
