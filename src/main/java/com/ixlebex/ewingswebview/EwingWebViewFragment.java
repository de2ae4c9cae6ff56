/*
 * Hosts a Tencent X5 WebView in a fragment and gives the page a JavaScript bridge for toasts,
 * loading dialogs, HTTP POSTs, key/value storage, image picking and upload, image preview and
 * share events. Most bridge commands carry an id from the page, and native code answers by calling
 * sdk.globalRecive on the page with that id, usually first with a success or fail payload and then
 * with a complete payload. Image picking runs through a popup, an Otto bus event, a started
 * activity, onActivityResult, background compression, zipping and upload. The shared tag field
 * carries the page's id through all of those steps. Arguments set by the newInstance factories are
 * read in onViewCreated, and a bound location service hands its binder to the location script once
 * it connects.
 */
package com.ixlebex.ewingswebview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.telrazo.jiayouyuan.net.core.VolleyErrorHelper;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.ixlebex.amap.LocationBindService;
import com.ixlebex.ewingswebview.bean.Data;
import com.ixlebex.ewingswebview.bean.FileData;
import com.ixlebex.ewingswebview.bean.ImgeShowParm;
import com.ixlebex.ewingswebview.bean.ShowParm;
import com.ixlebex.ewingswebview.script.ChoiceCarNumberScript;
import com.ixlebex.ewingswebview.script.DateTimeScript;
import com.ixlebex.ewingswebview.script.LocationScript;
import com.ixlebex.ewingswebview.script.MapViewScript;
import com.ixlebex.ewingswebview.script.TakePhotoScript;
import com.squareup.otto.Subscribe;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.telrazo.net.FileUpload;
import com.telrazo.net.RopResult;
import com.telrazo.ixlebex.photoview.ImageBean;
import com.telrazo.ixlebex.utl.BitmapUtil;
import com.telrazo.ixlebex.utl.BusProvider;
import com.telrazo.ixlebex.utl.ClientInfo;
import com.telrazo.ixlebex.utl.ZipUtil;
import com.telrazo.volley.BaseVolley;
import com.telrazo.volley.RopStringRequest;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The fragment must be created through a newInstance factory, because onViewCreated reads every
 * setting from getArguments() and would fail on a fragment with no arguments.
 */
public class EwingWebViewFragment extends Fragment {

    /**
     * Created when the fragment is constructed, normally on the main thread, so the runnables that
     * postDataToScript and postDataToScript2 queue here touch the WebView on that thread.
     */
    private Handler handler = new Handler();

    public WebView webView;

    /**
     * The URL first loaded, taken from the arguments. Its host is also the reference that sjb
     * requests are checked against.
     */
    private String url;

    /**
     * Written in onPageStarted and in onViewCreated, and read by sendCommond when the page asks
     * for an sjb request. It is volatile so the bridge call sees the latest page start.
     */
    private volatile String pageUrl;  //当前显示的页面

    /**
     * Replaced with a new Message on every progress callback before it is sent to proHandler.
     */
    private Message msg;

    private ProgressBar bar;

    /**
     * 3 selects the production upload endpoint in uploadFile and is the default when the argument
     * is absent. Any other value selects the test endpoint. The value is also passed to FileData
     * for base URLs.
     */
    private int networkEnvironment;  //网络环境

    private PopupWindow photoPop;

    private boolean noCache;  //是否不使用缓存

    /**
     * Callback id of the latest chooseImage, previewImage, share or topButtonSet command. The
     * whole image pick and upload chain reports to whatever id is stored here, so a newer command
     * replaces the target of an earlier one.
     */
    public String tag; //图片选择完后,返回标识ID

    /**
     * Sent as the "session" parameter of sjb requests. Null when the fragment was built by a
     * factory that does not take a session.
     */
    private String session;

    private String usercode;

    /**
     * appCode and appSecret are used only when building and signing sjb request parameters.
     */
    private String appCode;

    private String appSecret;

    public LoadingDialog loadingDialog;

    /**
     * Rebuilt by processImagePath's worker thread and then zipped by uploadFile, so it holds only
     * the images of the current upload.
     */
    ArrayList<File> fileList;

    /**
     * Kept as a field so the service connection can hand it the binder after the asynchronous bind
     * completes.
     */
    private LocationScript locationScript;

    private LocationBindService.LocationBiner binder;

    /**
     * Delivers the location binder to locationScript. Until onServiceConnected runs,
     * locationScript has no binder set by this fragment.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (LocationBindService.LocationBiner) service;
            locationScript.setBinder(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The service is bound each time the view is created, and onDestroyView unbinds it, so the
        // bind and unbind calls stay paired.
        Intent intent = new Intent(getActivity(), LocationBindService.class);
        getActivity().bindService(intent, connection, Context.BIND_AUTO_CREATE);

        // Inflated with a null parent, so layout params declared on the root of the layout are not
        // applied against the container.
        return inflater.inflate(R.layout.frg_ewing_web_view, null);
    }

    @Override
    public void onDestroyView() {
        if (connection != null) {
            // Unbinds the same connection object that onCreateView bound.
            getActivity().unbindService(connection);
        }
        if (webView != null){
            // Releases the WebView with the view. After this point the fragment must not call into
            // the WebView.
            webView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        // Registered only while resumed, so popOprateEvent receives popup choices only between
        // onResume and onPause.
        BusProvider.getInstance().register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chooser popup is dismissed first, whatever the result, because the picker activity
        // has finished by now.
        if (photoPop!=null&&photoPop.isShowing()){
            photoPop.dismiss();
        }
        // Album result: the request code and the result code must both be 110. The camera branch
        // below accepts any result code as long as the intent carries data. Every other
        // combination is treated as a cancel.
        if (requestCode == 110 && resultCode == 110 && data != null) {
            List<String> pathList = data.getStringArrayListExtra("pathList");
            List<ImageBean> list = new ArrayList<ImageBean>();
            // Null or empty paths are skipped. For example, a pathList of ["a.jpg", ""] yields one
            // ImageBean.
            for (int i = 0; i < pathList.size(); i++) {
                String path = pathList.get(i);
                if (path != null && !path.equals("")){
                    ImageBean bean = new ImageBean();
                    bean.path = path;
                    bean.isLocal = true;
                    list.add(bean);
                }
            }
            processImagePath(list);
        } else if (requestCode == 111 && data != null) {
            ImageBean bean = new ImageBean();
            bean.path  = data.getStringExtra("url");
            bean.isLocal = true;
            List<ImageBean> list = new ArrayList();
            list.add(bean);
            processImagePath(list);
        }else{
            // Status 1 in the complete payload marks a cancel or failure, matching uploadFailed
            // and the other failure paths of the image flow.
            JsonObject status = new JsonObject();
            status.addProperty("status",1);
            postDataToScript2(tag, Data.failInstance("用户取消").toString());
            postDataToScript2(tag, Data.completeInstance(status).toString());
        }
    }

    /**
     * Shows the loading dialog and must therefore be called on the main thread, as it is from
     * onActivityResult. The compression and upload then run on a new thread. Local images are
     * rewritten through BitmapUtil.getFileByName and remote ones keep their path. An IOException
     * from uploadFile ends the flow through uploadFailed.
     */
    public void processImagePath(final List<ImageBean> imageBeanList) {
        loadingDialog.setMessage("准备上传");
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (fileList == null) {
                    fileList = new ArrayList<File>();
                }
                // Clears the list so that files from a previous upload are not zipped again.
                fileList.clear();
                for (int i = 0; i < imageBeanList.size(); i++) {
                    String path;
                    if (imageBeanList.get(i).isLocal) {
                        path = BitmapUtil.getFileByName(getActivity(), imageBeanList.get(i).path, 80);
                    } else {
                        path = imageBeanList.get(i).path;
                    }
                    fileList.add(new File(path));
                }
                try {
                    uploadFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    uploadFailed();
                }
            }
        }).start();
    }

    /**
     * Uses production environment 3 and turns caching off. No session, user code or app
     * credentials are stored.
     */
    public static EwingWebViewFragment newInstance(String url) {
        return newInstance(url, 3);
    }

    /**
     * This is the only factory that stores networkEnvironment. The other factories leave it out,
     * so onViewCreated falls back to 3.
     */
    public static EwingWebViewFragment newInstance(String url, int networkEnvironment) {
        EwingWebViewFragment fragment = new EwingWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("networkEnvironment", networkEnvironment);
        bundle.putBoolean("noCache", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Keeps caching on (noCache false) and has no app credentials.
     */
    public static EwingWebViewFragment newInstance(String url, String session, String usercode) {
        return newInstance(url, session, usercode, false, null, null);
    }

    public static EwingWebViewFragment newInstance(String url, String session, String usercode, boolean noCache) {
        return newInstance(url, session, usercode, noCache, null, null);
    }

    public static EwingWebViewFragment newInstance(String url, String session, String usercode, boolean noCache, String appCode, String appSecret) {
        EwingWebViewFragment fragment = new EwingWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("session", session);
        bundle.putString("usercode", usercode);
        bundle.putBoolean("noCache", noCache);
        // A null appCode or appSecret is simply not stored. getString then returns null, which
        // gives the same field value as storing null.
        if (appCode != null) {
            bundle.putString("appCode", appCode);
        }
        if (appSecret != null) {
            bundle.putString("appSecret", appSecret);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The arguments are copied into fields before anything uses them, because the clients and
        // scripts set up below depend on these values.
        url = getArguments().getString("url");
        // Defaults to 3 when the argument is absent, which is the case for every factory except
        // newInstance(url, networkEnvironment).
        networkEnvironment = getArguments().getInt("networkEnvironment", 3);
        session = getArguments().getString("session");
        usercode = getArguments().getString("usercode");
        noCache = getArguments().getBoolean("noCache");
        appCode = getArguments().getString("appCode");
        appSecret = getArguments().getString("appSecret");
        bar = (ProgressBar) view.findViewById(R.id.progress);
        webView = (WebView) view.findViewById(R.id.webView);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);// 设置支持javascript脚本
        webSetting.setSupportZoom(true); // 支持放大缩小
        // Created here, on the main thread, before any bridge command or upload can use it.
        loadingDialog = new LoadingDialog(getActivity());
        // When noCache is set, every load goes to the network and the application cache is turned
        // off. Otherwise the WebView's default cache mode stays.
        if (noCache) {
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSetting.setAppCacheEnabled(false);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress goes through proHandler as message 200, with the percentage boxed in
                // obj.
                msg = new Message();
                msg.what = 200;
                msg.obj = newProgress;
                proHandler.sendMessage(msg);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Page titles are posted on the bus as TitleReceiveEvent for any subscriber to
                // show.
                BusProvider.getInstance().post(new TitleReceiveEvent(title));
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Only mailto:, geo: and tel: links go to the system through ACTION_VIEW, and
                // returning true keeps the WebView from loading them. Every other URL returns
                // false and loads in place.
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records each started page so the sjb host check compares against the page
                // actually shown.
                pageUrl = url;
            }
        });
        // Set before loadUrl so that an sjb request arriving before onPageStarted still has a page
        // URL to compare.
        pageUrl = url;
        webView.loadUrl(url);
        // 调用携带参数的方法需要js开启
        webView.addJavascriptInterface(new Script(), "android");
        // The JavaScript names are android, loc, datepicker, choiceCarNumber, mapView and
        // takephoto. The page calls the scripts through these names, so renaming one breaks the
        // page's calls.
        locationScript = new LocationScript(this, webView);
        webView.addJavascriptInterface(locationScript, "loc");
        webView.addJavascriptInterface(new DateTimeScript(this, webView), "datepicker");
        webView.addJavascriptInterface(new ChoiceCarNumberScript(this, webView), "choiceCarNumber");
        webView.addJavascriptInterface(new MapViewScript(this, webView), "mapView");
        webView.addJavascriptInterface(new TakePhotoScript(this,webView),"takephoto");
    }

    @SuppressLint("HandlerLeak")
    private Handler proHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    int pro = (Integer) msg.obj;
                    bar.setProgress(pro);
                    if (pro == 100) {
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                bar.setVisibility(View.GONE);
                            }
                        }, 500);
                    } else {
                        bar.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The toast is shown on the main looper and is skipped when parm is null, for example when
     * params failed to parse. Success and complete are queued right away in either case, without
     * waiting for the toast.
     */
    public void showToast(String id, final ShowParm parm) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (parm != null) {
                    Toast.makeText(getActivity(), parm.title, parm.duration).show();
                }
            }
        });
        postDataToScript2(id, Data.successInstance().toString());
        postDataToScript2(id, Data.completeInstance().toString());
    }

    /**
     * With a null parm the dialog keeps its previous message. The replies are queued without
     * waiting for the dialog to appear.
     */
    public void showLoading(String id, final ShowParm parm) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (parm != null) {
                    loadingDialog.setMessage(parm.title);
                }
                loadingDialog.show();
            }
        });
        postDataToScript2(id, Data.successInstance().toString());
        postDataToScript2(id, Data.completeInstance().toString());
    }

    /**
     * Uses hide rather than dismiss, so the same dialog can be shown again by a later showLoading.
     * The page gets success and complete even when there is no dialog.
     */
    public void hideLoading(String id) {
        if (loadingDialog != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.hide();
                }
            });
        }
        postDataToScript2(id, Data.successInstance().toString());
        postDataToScript2(id, Data.completeInstance().toString());
    }

    /**
     * Type 1 opens the camera with request code 111. Type 2 opens the album limited to one image
     * with request code 110. Any other type is a cancel, reported to the stored tag with status 1.
     * The results come back in onActivityResult.
     */
    @Subscribe
    public void popOprateEvent(PublishThemePop.PopOprateEvent event) {
        if (event.type == 1) {
            startActivityForResult(TakePhotoActivity.intentBuilder(getActivity()), 111);
        } else if (event.type == 2) {
            Intent intent = AlbumActivity.intentBuilder(getActivity());
            intent.putExtra("maxCount", 1);
            startActivityForResult(intent, 110);
        } else {
            if (photoPop!=null&&photoPop.isShowing()){
                photoPop.dismiss();
            }
            JsonObject status = new JsonObject();
            status.addProperty("status",1);
            postDataToScript2(tag, Data.failInstance("用户取消").toString());
            postDataToScript2(tag, Data.completeInstance(status).toString());
        }
    }

    class Script {

        @JavascriptInterface
        public void callPhone(final String tel) {
            // An empty or null number does nothing. Otherwise the dialer opens with the number
            // filled in, and no call is placed.
            if (TextUtils.isEmpty(tel)) {
                return;
            }
            Uri uri = Uri.parse("tel:" + tel);
            Intent mIntent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(mIntent);
        }

        @SuppressLint("NewApi")
        @JavascriptInterface
        public void sendMsg(String tel, String content) {
            try {
                // Used only as a check: the number must parse as a long. For example, "123-456"
                // throws NumberFormatException, no SMS screen opens and only the stack trace is
                // printed. A null content is sent as an empty body.
                Long.parseLong(tel);
                if (content == null) {
                    content = "";
                }
                Uri uri = Uri.parse("smsto:" + tel);
                Intent mIntent = new Intent(Intent.ACTION_SENDTO, uri);
                mIntent.putExtra("sms_body", content);
                startActivity(mIntent);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void sendCommond(String cmd, final String id, final String params) {
            // Every command is dispatched on its exact cmd string. An unknown cmd matches no
            // branch and gets no reply.
            Log.i("cmd",cmd);
            Log.i("id",id);
            Log.i("params",params);
            if (cmd.equals("showLoading")) {
                ShowParm parm = null;
                try {
                    parm = new Gson().fromJson(params, ShowParm.class);
                } catch (Exception e) {
                }
                showLoading(id, parm);
            } else if (cmd.equals("hideLoading")) {
                hideLoading(id);
            } else if (cmd.equals("showToast")) {
                ShowParm parm = null;
                try {
                    parm = new Gson().fromJson(params, ShowParm.class);
                } catch (Exception e) {
                }
                showToast(id, parm);
            } else if (cmd.equals("http")) {
                // The literal "undefined" is what arrives when the page passes undefined, and it
                // is dropped without a reply.
                if (params.equals("undefined")){
                    return;
                }
                // params must be a JSON object with type, url and an object under params. headers
                // is optional.
                HashMap<String, JsonElement> map = toMap(params);
                if (params!=null) {
                    Log.i("paramsMap", toMap(params).toString());
                }
                // The type "sjb" selects the signed form request. Any other type sends the params
                // as a JSON body.
                if (map.get("type").getAsString().equals("sjb")){
                    // The session and the app's signature go only with calls from a page on the host the app opened.
                    if (!TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(url).getHost())) {
                        // A mismatch answers fail and complete and returns before any request is
                        // built. For example, if the fragment opened a page on host A and the page
                        // has since moved to host B, the request is refused.
                        postDataToScript2(id, Data.failInstance("当前页面不能发起该请求").toString());
                        postDataToScript2(id, Data.completeInstance().toString());
                        return;
                    }
                    new Script().httpPostSJB(map.get("url").getAsString(), id, map.get("params").getAsJsonObject(), map.get("headers"));
                }else{
                    // The JSON-body request carries no session or signature, so the host check is
                    // not applied to it.
                    new Script().httpPost(map.get("url").getAsString(), id, map.get("params").getAsJsonObject(), map.get("headers"));
                }
            } else if (cmd.equals("setStorage")){
                // The three storage commands share the "webSave" preferences file, and the page's
                // "key" selects the entry.
                save(id, params);
            }else if (cmd.equals("getStorage")){
                getSave(id, params);
            }else if (cmd.equals("removeStorage")){
                delete(id, params);
            }else if (cmd.equals("chooseImage")){
                // The id is saved before the popup is shown because the result arrives much later,
                // through the bus event or onActivityResult.
                tag = id;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        show();
                    }
                });
            }else if (cmd.equals("previewImage")){
                // The id is saved in tag because showImage reports to tag, not to a parameter.
                tag = id;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showImage(params);
                    }
                });
            }else if (cmd.equals("share")){
                // Needs params.params to be an object with title, des, image and url strings. When
                // params.params is absent the method returns without answering the page.
                tag = id;
                HashMap<String, JsonElement> map = toMap(params);
                JsonElement jsonElement = map.get("params");
                if (jsonElement==null) return;
                JsonObject parmJson = jsonElement.getAsJsonObject();

                final String  title = parmJson.get("title").getAsString();
                final String des = parmJson.get("des").getAsString();
                final String image = parmJson.get("image").getAsString();
                final String url = parmJson.get("url").getAsString();
                // The event is posted from the main looper, so bus subscribers receive it on the
                // main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        BusProvider.getInstance().post(new ShareEvent(title, des, image, url, tag));
                    }
                });
            }else if (cmd.equals("topButtonSet")){
                // show, action and name are required. Without a params object, no TopShareEvent is
                // posted and the page gets no reply.
                tag = id;
                HashMap<String, JsonElement> map = toMap(params);
                final int show = map.get("show").getAsInt();
                final String action = map.get("action").getAsString();
                final String name = map.get("name").getAsString();
                Log.i("show", show+"");
                Log.i("action", action);
                Log.i("name", name);
                JsonElement jsonElement = map.get("params");
                if (jsonElement!=null) {
                    JsonObject parmJson = jsonElement.getAsJsonObject();
                    final  String title = parmJson.get("title").getAsString();
                    final String des = parmJson.get("des").getAsString();
                    final String image = parmJson.get("image").getAsString();
                    final String url = parmJson.get("url").getAsString();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            BusProvider.getInstance().post(new TopShareEvent(show, name, action, new ShareEvent(title, des, image, url, tag)));
                        }
                    });
                }
            }
        }

        /**
         * Opens the photo viewer with a single remote image from the parsed url, then reports
         * success and complete to tag. Malformed JSON reports a parse failure instead, and no
         * viewer is started.
         */
        public void showImage(String parm){
            Intent intent = PhotoViewActivity.intentBuilder(getActivity());
            try {
                ImgeShowParm parm1 = new Gson().fromJson(parm, ImgeShowParm.class);
                List<ImageBean> list = new ArrayList<ImageBean>();
                ImageBean imageBean = new ImageBean();
                imageBean.isLocal = false;
                imageBean.url = parm1.url;
                list.add(imageBean);
                intent.putParcelableArrayListExtra("imageBean", (ArrayList<? extends Parcelable>) list);
                startActivity(intent);
                postDataToScript2(tag, Data.successInstance().toString());
                postDataToScript2(tag, Data.completeInstance().toString());
            }catch (JsonSyntaxException e){
                postDataToScript2(tag, Data.failInstance("参数解析错误").toString());
                postDataToScript2(tag,Data.completeInstance().toString());

            }
        }


        /**
         * The first call builds the popup, its transparent background and a dismiss listener that
         * restores the window alpha. Later calls reuse it and only dim the window and show it
         * again.
         */
        public void show() {
            //设置contentView
            if (photoPop == null) {
                photoPop = new PopupWindow(new PublishThemePop(getActivity()), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                backgroundAlpha(0.5f);
                photoPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1.0f);
                    }
                });
                // A transparent background drawable is set on the popup together with focus.
                ColorDrawable dw = new ColorDrawable(0);
                //设置弹出窗体的背景
                photoPop.setBackgroundDrawable(dw);
                //设置弹出窗体可获取焦点
                photoPop.setFocusable(true);
                photoPop.showAtLocation(getView(), Gravity.CENTER, 0, 0);
            } else {
                backgroundAlpha(0.5f);
                photoPop.showAtLocation(getView(), Gravity.CENTER, 0, 0);
            }
        }

        /**
         * 设置添加屏幕的背景透明度
         *
         * @param bgAlpha
         */
        public void backgroundAlpha(final float bgAlpha) {
            // Animates the activity window's alpha over 200 ms. A target below 1 animates from 1.0
            // down to the target, exactly 1 animates from the current alpha up to 1, and values
            // above 1 do nothing. For example, 0.5 fades from 1.0 to 0.5, and the dismiss
            // listener's 1.0 fades from 0.5 back.
            final WindowManager.LayoutParams lp = getActivity().getWindow()
                    .getAttributes();

            ValueAnimator anim = null;
            if (bgAlpha < 1) {
                anim = ValueAnimator.ofFloat(1.0f, bgAlpha);
            } else if (bgAlpha == 1) {
                anim = ValueAnimator.ofFloat(lp.alpha, 1.0f);
            }
            if (anim != null) {
                anim.setDuration(200);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // 0.0-1.0
                        lp.alpha = (float) animation.getAnimatedValue();
                        // The window only applies the new alpha when the attributes are set again
                        // on each frame.
                        getActivity().getWindow().setAttributes(lp);
                    }
                });
                anim.start();
            }

        }

        /**
         * Copies the top-level entries of a JSON object text into a map and keeps each nested
         * value as its JsonElement. Text that is not a JSON object cannot be turned into a map
         * here.
         */
        public HashMap<String, JsonElement> toMap(String json) {
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(json, JsonObject.class);
            Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
            HashMap<String, JsonElement> map = new HashMap<String, JsonElement>();
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                map.put(entry.getKey(), entry.getValue());
            }
            return map;
        }

        /**
         * Keeps only the entries that are neither objects nor arrays, converted to strings. For
         * example, {"a":1,"b":{"c":2},"d":[3]} becomes {"a":"1"}.
         */
        public HashMap<String, String> toMap(JsonObject jsonObject) {
            Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
            HashMap<String, String> map = new HashMap<String, String>();
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                if (!entry.getValue().isJsonObject() && !entry.getValue().isJsonArray()) {
                    map.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
            return map;
        }

        /**
         * Sends a form-encoded RopStringRequest whose parameters are built in getParams at send
         * time. The result goes to the SJB listeners under the page's id. The timeout is 10
         * seconds with no retries.
         */
        public void httpPostSJB(String url, final String tag, final JsonObject parm, final JsonElement header){
            Log.i("httpPost url", url);
            String strParm = new Gson().toJson(parm);
            Log.i("httpPost parm", strParm);
            Log.i("httpPost header", header + "");
            RequestQueue requestQueue = BaseVolley.getRequestQueue(getActivity());
            RopStringRequest mStringRequest = new RopStringRequest(Request.Method.POST,
                    url, RequestOkListenerSJB(tag),
                    RequestErrorListenerSJB(tag), ClientInfo.build(getContext())) {

                @Override
                protected Map<String, String> getParams()
                        throws AuthFailureError {
                    // System parameters for version "1.0" and the fragment's appCode go in first.
                    // The page's flat params are added next and can replace a system key with the
                    // same name.
                    Map<String, String> map = getSysParams("", "1.0", EwingWebViewFragment.this.appCode);
                    Map<String,String> paramsMap = Script.this.toMap(parm);
                    map.putAll(paramsMap);
                    // The session goes in after the page params, so a page-supplied "session" key
                    // is replaced by the fragment's own session.
                    map.put("session", EwingWebViewFragment.this.session);
                    // sign is called last, after every entry is in the map.
                    sign(map, EwingWebViewFragment.this.appSecret);
                    return map;
                }
            };
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
            mStringRequest.setTag(this);
            requestQueue.add(mStringRequest);
        }

        /**
         * A success reply wraps the whole response under data with status 0. A failure reply
         * carries RopResult's error message. Complete is sent in both cases with the whole
         * response object.
         */
        public StringRequest.MyListener<String> RequestOkListenerSJB(final String tag) {
            return new StringRequest.MyListener<String>() {

                @Override
                public void onResponse(String response, Request<String> request) {
                    Log.i("httpPostResult", response);
                    JsonParser parser = new JsonParser();
                    JsonObject jsonObject = parser.parse(response).getAsJsonObject();
                    Gson gson = new Gson();
                    RopResult result = gson.fromJson(response, RopResult.class);
                    if (result.isSuccess()){
                        JsonObject status = new JsonObject();
                        status.addProperty("status",0);
                        status.add("data",jsonObject);
                        postDataToScript2(tag, Data.successInstance(status).toString());
                    }else{
                        postDataToScript2(tag, Data.failInstance(result.getErrorMsg()).toString());
                    }
                    // This log line only shows the success wrapping and sends nothing to the page.
                    Log.i("returnData", Data.successInstance(jsonObject).toString());
                    postDataToScript2(tag, Data.completeInstance(jsonObject).toString());
                }
            };
        }

        /**
         * Network and HTTP errors become a fail message from VolleyErrorHelper, followed by a
         * complete with no payload.
         */
        public Response.ErrorListener RequestErrorListenerSJB(final String tag) {
            return new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    postDataToScript2(tag, Data.failInstance(VolleyErrorHelper.getMessage(error, getContext())).toString());
                    postDataToScript2(tag, Data.completeInstance().toString());
                }
            };
        }

        /**
         * Sends the page's params object as a UTF-8 JSON body. The page's header object is merged
         * into the request headers, keeping only its primitive values.
         */
        public void httpPost(String url, String tag, final JsonObject parm, final JsonElement header) {
            Log.i("httpPost url", url);
            final String strParm = new Gson().toJson(parm);
            Log.i("httpPost parm", strParm);
            Log.i("httpPost header", header + "");
            StringRequest mStringRequest = new StringRequest(Request.Method.POST,
                    url, RequestOkListener(tag),
                    RequestErrorListener(tag), ClientInfo.build(getContext())) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    // 定义并且传递参数
                    byte[] body = null;
                    try {
                        // body stays null only if UTF-8 were unsupported, in which case the
                        // request is sent without a body.
                        body = strParm.getBytes("utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    return body;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The request's own headers are taken first, so a page header with the same
                    // name replaces them.
                    Map<String, String> map = super.getHeaders();
                    if (header != null && header.isJsonObject()) {
                        JsonObject object = header.getAsJsonObject();
                        map.putAll(Script.this.toMap(object));
                    }
                    return map;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json";
                }
            };
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
            BaseVolley.getRequestQueue(getContext()).add(mStringRequest);
        }

        /**
         * A top-level "status" of 0 means success. A missing or other status means failure, and
         * the fail message is read from "message". For example, {"status":0,...} succeeds, while
         * {"status":2,"message":"x"} fails with "x". Complete always carries the whole response.
         */
        public StringRequest.MyListener<String> RequestOkListener(final String tag) {
            return new StringRequest.MyListener<String>() {

                @Override
                public void onResponse(String response, Request<String> request) {
                    Log.i("httpPostResult", response);
                    JsonParser parser = new JsonParser();
                    JsonObject jsonObject = parser.parse(response).getAsJsonObject();
                    Log.i("returnData", Data.successInstance(jsonObject).toString());
                    JsonElement statusJson = jsonObject.get("status");
                    if(statusJson != null && statusJson.getAsInt() == 0){
                        postDataToScript2(tag, Data.successInstance(jsonObject).toString());
                    }else{
                        postDataToScript2(tag, Data.failInstance(jsonObject.get("message").getAsString()).toString());
                    }
                    postDataToScript2(tag, Data.completeInstance(jsonObject).toString());
                }
            };
        }

        public Response.ErrorListener RequestErrorListener(final String tag) {
            return new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    postDataToScript2(tag, Data.failInstance(VolleyErrorHelper.getMessage(error, getContext())).toString());
                    postDataToScript2(tag, Data.completeInstance().toString());
                }
            };
        }

        /**
         * An object or array under data is stored as its JSON text. A primitive is stored as its
         * string value, so {"key":"k","data":5} stores "5". MODE_PRIVATE (0) and commit write the
         * value synchronously before success is sent.
         */
        public void save(String id, String params){
            HashMap<String, JsonElement> map = toMap(params);
            String key = map.get("key").getAsString();
            JsonElement jsonElement = map.get("data");
            String data;
            if (jsonElement.isJsonObject()||jsonElement.isJsonArray()){
                data = new Gson().toJson(jsonElement);
            }else{
                data = map.get("data").getAsString();
            }
            Log.i("key", key);
            Log.i("data", data);
            getActivity().getSharedPreferences("webSave", 0).edit().putString(key, data).commit();
            success(id);
        }

        /**
         * Removes the key and reports success whether or not the key existed.
         */
        public void delete(String id, String params){
            HashMap<String, JsonElement> map = toMap(params);
            String key = map.get("key").getAsString();
            Log.i("key", key);
            getActivity().getSharedPreferences("webSave", 0).edit().remove(key).commit();
            success(id);
        }

        /**
         * Only values that parse as a JSON object come back as success. A stored "5" or an array
         * is caught and reported as a parse failure, and a missing key reports that no data was
         * found. This path uses the successInstance2 and completeInstance2 payloads.
         */
        public void getSave(String id, String params){
            HashMap<String, JsonElement> map = toMap(params);
            String key = map.get("key").getAsString();
            Log.i("key", key);
            String data = getActivity().getSharedPreferences("webSave", 0).getString(key, null);
            if (data==null){
                postDataToScript2(id, Data.failInstance("没有查询到数据").toString());
                postDataToScript2(id, Data.completeInstance().toString());
            }else{
                try{
                    JsonParser parser = new JsonParser();
                    JsonObject jsonObject = parser.parse(data).getAsJsonObject();
                    postDataToScript2(id, Data.successInstance2(jsonObject).toString());
                    postDataToScript2(id, Data.completeInstance2(jsonObject).toString());
                }catch (Exception e){
                    postDataToScript2(id, Data.failInstance("解析数据异常").toString());
                    postDataToScript2(id, Data.completeInstance().toString());
                }

            }
        }
    }

    // 转义后放入 JS 单引号字符串字面量中
    private static String escapeJs(String value) {
        // Backslashes are escaped first so the backslashes added for quotes and line breaks are
        // not doubled. For example, it's becomes it\'s and a\b becomes a\\b. Null passes through
        // and is then concatenated as the text null.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Calls the page's receive(json, tag, code) with all three as string literals. API 19 and
     * above use evaluateJavascript, while older versions load a javascript: URL. Both run on the
     * handler's thread.
     */
    @SuppressLint("NewApi")
    public void postDataToScript(final String json, final String tag, final int code) {
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    webView.evaluateJavascript("javascript:receive('" + escapeJs(json) + "','" + escapeJs(tag) + "','" + code + "')", null);
                }
            });

        } else {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    webView.loadUrl("javascript:receive('" + escapeJs(json) + "','" + escapeJs(tag) + "','" + code + "')");
                }
            });
        }
    }

    /**
     * Calls sdk.globalRecive(tag, json), in the reverse argument order of postDataToScript. When
     * the WebView is not created yet, the message is dropped.
     */
    public void postDataToScript2(final String tag, final String json) {
        if (webView==null){
            return;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript("javascript:sdk.globalRecive('" + escapeJs(tag) + "','" + escapeJs(json) + "')", null);
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:sdk.globalRecive('" + escapeJs(tag) + "','" + escapeJs(json) + "')");
                }
            });
        }
    }

    /**
     * Uses code 0.
     */
    public void postDataToScript(final String json, final String tag) {
        postDataToScript(json, tag, 0);
    }

    /** Ends the loading and tells the page that the upload failed: a fail, then complete with status 1. */
    private void uploadFailed() {
        // Runs on the main looper because it is called from the upload worker thread and from the
        // upload callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                JsonObject status = new JsonObject();
                status.addProperty("status",1);
                postDataToScript2(tag, Data.failInstance("图片上传失败").toString());
                postDataToScript2(tag, Data.completeInstance(status).toString());
            }
        });
    }

    //上传文件方法
    public void uploadFile() throws IOException {
        // Zips every file in fileList into a new archive in a folder under external storage,
        // uploads the archive and reports the returned URLs to the stored tag. The folder is
        // created if it is missing. An IOException from creating the file escapes to
        // processImagePath.
        String webViewPath = Environment.getExternalStorageDirectory() + "/sjbordertool/";
        File file1 = new File(webViewPath);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        // A millisecond timestamp names each archive, for example <millis>.zip, so successive
        // uploads get separate files.
        webViewPath = webViewPath + System.currentTimeMillis() + ".zip";
        final File file = new File(webViewPath);
        if (!file.exists()) {
            file.createNewFile();
        }
        ZipUtil.zipFiles(fileList, file);
        String urlDomainName;
        // Environment 3 uploads to the production endpoint, and any other value to the test
        // endpoint.
        if (networkEnvironment == 3) {
            urlDomainName = "https://upload.example/common/api/file/upload";
        } else {
            urlDomainName = "http://upload-test.example/common/api/file/upload";
        }
        FileUpload fileUpdtool = new FileUpload("13000000000", "jpg", urlDomainName);
        fileUpdtool.uploadhttp(getActivity(), file, true, new FileUpload.FileUploadListener2() {
            @Override
            public void success(final String urlstr) {
                Log.i("url", urlstr);
                // An empty reply from the server is reported as a server error with status 1.
                if (!TextUtils.isEmpty(urlstr)) {
                    String strurl;
                    // A single trailing comma is removed. For example, "a,b," becomes "a,b".
                    if (urlstr.charAt(urlstr.length()-1)==','){
                        strurl = urlstr.substring(0,urlstr.length()-1);
                    }else{
                        strurl = urlstr;
                    }
                    final String urlNew = urlAddBase(strurl);
                    // urlNew is non-null for any non-empty input, so this branch runs whenever the
                    // trimmed reply has text.
                    if (urlNew != null) {
                        Log.i("urlNew", urlNew);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // The page receives the raw comma list split by urlToArry, wrapped
                                // in FileData with the environment, under data with status 0.
                                // Empty pieces are dropped, so the trailing comma of urlstr does
                                // not matter.
                                String strjson = new Gson().toJson(new FileData(urlToArry(urlstr), networkEnvironment));
                                Log.i("strjson", strjson);
                                JsonElement jsonElement = new JsonParser().parse(strjson);
                                JsonObject status = new JsonObject();
                                status.addProperty("status",0);
                                status.add("data",jsonElement);
                                postDataToScript2(tag, Data.successInstance(status).toString());
                                postDataToScript2(tag, Data.completeInstance(status).toString());
                            }
                        });
                    }
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            JsonObject status = new JsonObject();
                            status.addProperty("status",1);
                            postDataToScript2(tag, Data.failInstance("服务器返回错误").toString());
                            postDataToScript2(tag, Data.completeInstance(status).toString());
                        }
                    });
                    Log.i("test", "图片上传失败");
                }
                // The loading dialog is dismissed at the end of both branches.
                loadingDialog.dismiss();
            }

            @Override
            public void fail(String err) {
                uploadFailed();
            }

            @Override
            public void progress(final int count) {
                // count is shown as a percentage in the loading dialog.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.setMessage("文件上传" + count + "%");
                    }
                });
            }
        });
    }

    /**
     * Splits on commas and drops empty pieces. For example, "a,,b" gives [a, b]. Empty or null
     * input returns null.
     */
    public ArrayList<String> urlToArry(String urls) {
        if (TextUtils.isEmpty(urls)) {
            return null;
        }
        ArrayList<String> urlList = new ArrayList<String>();
        String[] arryStr = urls.split(",");
        for (int i = 0; i < arryStr.length; i++) {
            String str = arryStr[i];
            if (!TextUtils.isEmpty(str)) {
                urlList.add(str);
            }
        }
        return urlList;
    }

    /**
     * Prefixes each non-empty piece with the base URL for networkEnvironment. For example, "a,,b"
     * gives base+"a", then the empty piece is skipped, then base+"b", joined as "base a,base b". A
     * comma follows a piece only when that piece is non-empty and is not the last one. Empty input
     * returns null.
     */
    public String urlAddBase(String urls) {
        if (TextUtils.isEmpty(urls)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        String[] arrystr = urls.split(",");
        for (int i = 0; i < arrystr.length; i++) {
            String str = arrystr[i];
            if (!TextUtils.isEmpty(str)) {
                sb.append(FileData.getBaseUrl(networkEnvironment));
                sb.append(str);
                if (i != arrystr.length - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Goes back in the WebView history when possible, and otherwise finishes the host activity.
     */
    public void fanhui() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Reloads the current page, which still follows the cache mode chosen in onViewCreated.
     */
    public void refresh() {
        webView.reload();
    }

    public boolean canGoback() {
        return webView.canGoBack();
    }

    /**
     * Sends a bare success and then a bare complete to the page's id. save and delete reply this
     * way.
     */
    public void success(String id){
        postDataToScript2(id, Data.successInstance().toString());
        postDataToScript2(id, Data.completeInstance().toString());
    }

    /**
     * id carries the page's callback id, so the subscriber that shares can report back to the
     * right caller.
     */
    public static class ShareEvent{
        public String title;
        public String des;
        public String image;
        public String url;
        public String id;
        public ShareEvent(String title, String des, String image, String url, String id) {
            this.title = title;
            this.des = des;
            this.image = image;
            this.url = url;
            this.id = id;
        }
    }


    /**
     * Posted on every title the WebView receives.
     */
    public static class TitleReceiveEvent{
        public String title;

        public TitleReceiveEvent(String title) {
            this.title = title;
        }
    }

    /**
     * show, name and action come straight from the topButtonSet command. shareEvent holds the
     * share content for that top-bar button.
     */
    public static class TopShareEvent{
        public int show;
        public String name;
        public String action;
        public ShareEvent shareEvent;


        public TopShareEvent(int show, String name, String action, ShareEvent shareEvent) {
            this.show = show;
            this.name = name;
            this.action = action;
            this.shareEvent = shareEvent;
        }
    }
}
