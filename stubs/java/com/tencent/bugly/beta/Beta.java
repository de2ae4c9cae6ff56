// Stand-in for Tencent Bugly's upgrade module (com.tencent.bugly.beta.Beta): a check asks the
// upgrade service's replacement (Bugly.upgradeUrl, on the back-end replacement) for the latest
// version of the app id, and offers it when its version code is above the app's.
package com.tencent.bugly.beta;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tencent.bugly.Bugly;

import org.json.JSONException;
import org.json.JSONObject;

public final class Beta {
    private static final RequestQueue queue = new RequestQueue(1);

    private Beta() {
    }

    public static void checkUpgrade() {
        queue.add(new StringRequest(Request.Method.GET, Bugly.upgradeUrl + "?appId=" + Uri.encode(Bugly.appId),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String reply) {
                        try {
                            offer(new JSONObject(reply));
                        } catch (JSONException | PackageManager.NameNotFoundException e) {
                            toast("检查更新失败");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        toast("检查更新失败");
                    }
                }, null));
    }

    private static void offer(final JSONObject latest) throws JSONException, PackageManager.NameNotFoundException {
        int versionCode = Bugly.applicationContext.getPackageManager()
                .getPackageInfo(Bugly.applicationContext.getPackageName(), 0).versionCode;
        if (latest.getInt("versionCode") <= versionCode) {
            toast("你已经是最新版了");
            return;
        }
        final Activity activity = Bugly.resumedActivity;
        final Uri url = Uri.parse(latest.getString("url"));
        new AlertDialog.Builder(activity)
                .setTitle("新版本 " + latest.getString("versionName"))
                .setMessage(latest.getString("notes"))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only hands the address to an app that views it, such as a browser;
                        // Bugly's own upgrade dialog downloads and installs the package itself.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, url));
                    }
                })
                .setNegativeButton("下次再说", null)
                .show();
    }

    private static void toast(String text) {
        Toast.makeText(Bugly.applicationContext, text, Toast.LENGTH_SHORT).show();
    }
}
