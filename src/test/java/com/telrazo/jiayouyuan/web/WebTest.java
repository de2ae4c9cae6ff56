package com.telrazo.jiayouyuan.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixlebex.ewingswebview.EwingWebViewFragment;
import com.ixlebex.ewingswebview.PhotoViewActivity;
import com.ixlebex.file.persist.EncCloadFileReq;
import com.ixlebex.file.persist.EncCloadFileRes;
import com.ixlebex.file.protocol.codec.CloadFileReqDecoder;
import com.ixlebex.file.protocol.codec.CloadFileReqEncoder;
import com.ixlebex.file.protocol.codec.CloadFileResDecoder;
import com.ixlebex.file.protocol.codec.CloadFileResEncoder;
import com.telrazo.jiayouyuan.AppHost;
import com.telrazo.jiayouyuan.AppTestBase;
import com.telrazo.jiayouyuan.Camera;
import com.telrazo.jiayouyuan.Media;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.AboutUsAct;
import com.telrazo.jiayouyuan.activity.AgreementActivity;
import com.telrazo.ixlebex.photoview.PhotoViewPagerFrg;
import com.telrazo.net.FileUpload;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.apache.mina.filter.codec.demux.MessageDecoder;
import org.apache.mina.filter.codec.demux.MessageDecoderResult;
import org.apache.mina.filter.codec.demux.MessageEncoder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class WebTest extends AppTestBase {
    EwingWebViewFragment page;
    WebView web;

    /** 关于我们 opens the agreement page; back goes back in the page's history; the bridges answer the page. */
    @Test
    public void agreementPageLoadsGoesBackAndAnswersBridges() throws Exception {
        openAgreement();
        assertEquals("示例货运商户平台服务协议", host.text("titleText"));
        assertEquals("https://static.freightapp.example/webServer/merchant.html", shadowOf(web).getLastLoadedUrl());

        js("android", "sendCommond", "showToast", "t1", "{\"title\":\"已复制\"}");
        assertTrue(answers("t1").contains("\"complete\"") && "已复制".equals(AppHost.toast()));
        js("android", "sendCommond", "setStorage", "s1", "{\"key\":\"car\",\"data\":{\"plate\":\"京A12345\"}}");
        answers("s1");
        js("android", "sendCommond", "getStorage", "s2", "{\"key\":\"car\"}");
        assertTrue(answers("s2").contains("京A12345"));
        js("android", "callPhone", "95588");
        assertEquals("tel:95588", last(Intent.ACTION_DIAL).getDataString());
        js("android", "sendMsg", "95588", "查询余额");
        assertEquals("查询余额", last(Intent.ACTION_SENDTO).getStringExtra("sms_body"));
        js("mapView", "drawPoint", "39.9", "116.4", "东站");
        assertEquals(39.9, last("com.telrazo.ixlebex.amap.DrawPoint").getDoubleExtra("lat", 0), 0);
        assertTrue(String.valueOf(js("loc", "getLocation")).contains("\"latitude\""));
        js("datepicker", "datepick", "d1", "2024-05-06");
        host.tap("done");
        assertTrue(answers("d1"), answers("d1").contains("receive('{\"year\":2024,\"month\":5,\"day\":6"));
        js("android", "sendCommond", "previewImage", "p1", "{\"url\":\"" + server.getBaseUrl() + "/files/x.jpg\"}");
        host.settle();
        assertTrue(host.top() instanceof PhotoViewActivity);
        // the viewer's pager built from a list of urls has a page for each
        FragmentActivity viewer = (FragmentActivity) host.top();
        viewer.getSupportFragmentManager().beginTransaction().replace(R.id.content, PhotoViewPagerFrg.build(0,
                new ArrayList<>(Arrays.asList(server.getBaseUrl() + "/files/x.jpg", server.getBaseUrl() + "/files/y.jpg")), true, null)).commitNow();
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.view_pager)).getAdapter().getCount());
        host.back();

        shadowOf(web).pushEntryToHistory("https://static.freightapp.example/webServer/merchant.html");
        shadowOf(web).pushEntryToHistory("https://static.freightapp.example/webServer/rules.html"); // a link the user followed
        host.back();
        assertTrue(host.top() instanceof AgreementActivity && shadowOf(web).getGoBackInvocations() == 1);
        host.back();
        assertTrue(host.top() instanceof AboutUsAct);
    }

    /** Commands the page gets wrong come back to it as failures (or are ignored), and the server's refusals too;
     *  a page from another host gets no signed call. */
    @Test
    public void wrongCommandsAnswerFailures() throws Exception {
        openAgreement();
        js("android", "sendCommond", "getStorage", "g1", "{\"key\":\"never-set\"}");
        assertTrue(answers("g1").contains("没有查询到数据"));
        js("android", "sendCommond", "previewImage", "p1", "[1,2]");
        assertTrue(answers("p1").contains("参数解析错误") && host.top() instanceof AgreementActivity);
        js("mapView", "selectPointBig", "m1", "站", "北纬", "东经", "", true);
        assertEquals("经纬度错误", AppHost.toast());
        int left = host.outside.size();
        js("android", "sendMsg", "not-a-number", "你好");
        assertEquals(left, host.outside.size());
        // the agreement page gets no app code, session or secret: the router refuses its signed call
        js("android", "sendCommond", "http", "h1", "{\"type\":\"sjb\",\"url\":\"" + server.getRouterUrl()
                + "\",\"params\":{\"method\":\"common.mobile.secure.key.create\"}}");
        assertTrue(answers("h1"), answers("h1").contains("appcode"));
        js("android", "sendCommond", "http", "h2", "{\"type\":\"json\",\"url\":\"" + server.getMessageUrl()
                + "check.json\",\"params\":{\"page\":1}}");
        assertTrue(answers("h2"), answers("h2").contains("请求格式错误"));
        // once the page has gone on to another host, the app refuses the signed call itself
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://elsewhere.example/page.html", null);
        js("android", "sendCommond", "http", "h3", "{\"type\":\"sjb\",\"url\":\"" + server.getRouterUrl()
                + "\",\"params\":{\"method\":\"common.mobile.secure.key.create\"}}");
        assertTrue(answers("h3"), answers("h3").contains("当前页面不能发起该请求"));
    }

    /**
     * The page's chooseImage, 拍照, the camera's photo, 确定: the photo is compressed, zipped and uploaded to
     * the H5 upload host the code names (this machine's, through the JVM's proxy setting), and the page gets the
     * file's URL. A user who cancels gets a failure; an upload that fails ends the loading and completes the call with status 1.
     */
    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's own TLS (Robolectric's Conscrypt breaks it on the JVM)
    public void chosenPhotoIsZippedAndUploadedToTheNamedHost() throws Exception {
        openAgreement();
        js("android", "sendCommond", "chooseImage", "c1", "{}");
        host.find("cancel").performClick();
        assertTrue(answers("c1"), answers("c1").contains("用户取消"));

        String proxyHost = System.getProperty("https.proxyHost"), proxyPort = System.getProperty("https.proxyPort");
        SSLSocketFactory tls = HttpsURLConnection.getDefaultSSLSocketFactory();
        try {
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(closedPort()));
            String failed = photo("c2");
            assertTrue(failed, failed.contains("'c2','{\"callbackType\":\"complete\",\"data\":{\"status\":1}}'")
                    && !page.loadingDialog.isShowing());

            System.setProperty("https.proxyPort", String.valueOf(server.startUploadHost(0)));
            HttpsURLConnection.setDefaultSSLSocketFactory(server.uploadHostTrust());
            String got = photo("c3");
            Matcher url = Pattern.compile("\"remoteFilePaths\":\\[\"([^\"]+)\"").matcher(got);
            assertTrue(got, url.find() && url.group(1).startsWith(server.getBaseUrl() + "/files/"));
            try (ZipInputStream zip = new ZipInputStream(new URL(url.group(1)).openStream())) {
                assertTrue(zip.getNextEntry().getName().endsWith(".jpg"));
            }
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(tls);
            restore("https.proxyHost", proxyHost);
            restore("https.proxyPort", proxyPort);
        }
    }

    /** The page asks for an image (tagged id); the user takes a photo with the camera and confirms it. */
    String photo(String id) throws Exception {
        Media.install();
        js("android", "sendCommond", "chooseImage", id, "{}");
        host.tap("takePhoto");
        Uri out = last(MediaStore.ACTION_IMAGE_CAPTURE).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            Camera.jpeg(file);
        }
        host.answer(Activity.RESULT_OK, null);
        host.tap("sure"); // uploading until the loading dialog goes
        for (int i = 0; i < 750 && page.loadingDialog.isShowing(); i++) collect(id, 20);
        collect(id, 300);
        return answered.toString();
    }

    /** FileUpload.upload sends a file over the socket protocol to the caller's ip and port, which answer its URL;
     *  each side of the protocol reads a frame, request or reply, as the other side writes it. */
    @Test
    public void socketUploadAnswersTheFileUrl() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), "PNG-DATA".getBytes(StandardCharsets.UTF_8));
        FileUpload upload = new FileUpload("13000000000", "png", null);
        upload.ip = "127.0.0.1";
        upload.port = server.getFileUploadPort();
        String url = uploaded(upload, photo);
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/files/"));
        try (InputStream in = new URL(url).openStream()) {
            assertEquals("PNG-DATA", new Scanner(in, "UTF-8").next());
        }
        upload.port = closedPort(); // nothing listens there: the listener gets no URL
        assertNull(uploaded(upload, photo));

        // each side of the protocol reads a frame as the other side writes it
        EncCloadFileReq req = new EncCloadFileReq();
        req.setUserCode("13000000000");
        req.setFileType((byte) 2);
        req.setFileZip(true);
        req.setFileName("photo.png");
        req.setFilePath("/sdcard/photo.png");
        req.setFileData("PNG-DATA".getBytes(StandardCharsets.UTF_8));
        EncCloadFileReq readReq = (EncCloadFileReq) readBack(new CloadFileReqEncoder(), req.capacity(), new CloadFileReqDecoder());
        assertEquals("13000000000 2 true photo.png /sdcard/photo.png PNG-DATA", readReq.getUserCode() + " " + readReq.getFileType()
                + " " + readReq.isFileZip() + " " + readReq.getFileName() + " " + readReq.getFilePath() + " "
                + new String(readReq.getFileData(), StandardCharsets.UTF_8));
        EncCloadFileRes res = new EncCloadFileRes();
        res.setFileURL("http://127.0.0.1/files/photo.png");
        res.setFilePara("w=640");
        EncCloadFileRes readRes = (EncCloadFileRes) readBack(new CloadFileResEncoder(), res.capacity(), new CloadFileResDecoder());
        assertEquals("http://127.0.0.1/files/photo.png w=640", readRes.getFileURL() + " " + readRes.getFilePara());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object readBack(MessageEncoder encoder, Object message, MessageDecoder decoder) throws Exception {
        ProtocolCodecSession session = new ProtocolCodecSession();
        encoder.encode(session, message, session.getEncoderOutput());
        IoBuffer frame = (IoBuffer) session.getEncoderOutputQueue().poll();
        assertEquals(MessageDecoderResult.OK, decoder.decodable(session, frame.duplicate()));
        decoder.decode(session, frame, session.getDecoderOutput());
        return session.getDecoderOutputQueue().poll();
    }

    String uploaded(FileUpload upload, File file) {
        String[] got = {"-"};
        upload.upload(RuntimeEnvironment.getApplication(), file, false, url -> got[0] = url);
        for (int i = 0; i < 1500 && "-".equals(got[0]); i++) {
            sleep();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got[0];
    }

    static int closedPort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    static void restore(String property, String value) {
        if (value == null) System.clearProperty(property);
        else System.setProperty(property, value);
    }

    /** From the main screen: 我的, 关于我们, 商户平台服务协议. */
    void openAgreement() {
        startSignedIn();
        host.tap("oilCode");
        host.tap("关于我们");
        host.tap("serviceTv");
        page = (EwingWebViewFragment) ((FragmentActivity) host.top()).getSupportFragmentManager()
                .findFragmentById(R.id.content);
        web = (WebView) page.webView.getView();
    }

    /** The page calls a bridge: the @JavascriptInterface method of that name on the object registered under bridge. */
    Object js(String bridge, String method, Object... args) throws Exception {
        answered = new StringBuilder();
        lastSeen = shadowOf(web).getLastEvaluatedJavascript();
        Object o = shadowOf(web).getJavascriptInterface(bridge);
        for (Method m : o.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length && m.isAnnotationPresent(JavascriptInterface.class)) {
                m.setAccessible(true);
                Object result = m.invoke(o, args);
                collect(null, 300);
                return result;
            }
        }
        throw new AssertionError("no bridge " + bridge + "." + method);
    }

    private StringBuilder answered = new StringBuilder();
    private String lastSeen;

    /** Every script the app handed the page (javascript:...) since the last call, once the call tagged id was answered. */
    String answers(String id) {
        collect(id, 15000);
        if (!answered.toString().contains("'" + id + "'")) throw new AssertionError("nothing for " + id + ": " + answered);
        return answered.toString();
    }

    /**
     * Runs the main looper task by task, keeping each script the app evaluates in the page, until the call tagged
     * id got its last callback (or 300 ms pass without one after an answer), or ms pass quietly.
     */
    private void collect(String id, long ms) {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < ms) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            if (!looper.isIdle()) looper.runOneTask();
            String js = shadowOf(web).getLastEvaluatedJavascript();
            if (js != null && js != lastSeen) {
                answered.append(js).append('\n');
                lastSeen = js;
                quietSince = System.currentTimeMillis();
            } else if (looper.isIdle()) {
                String all = answered.toString();
                if (id != null && (all.contains("('" + id + "','{\"callbackType\":\"complete\"")
                        || all.contains("'" + id + "'") && System.currentTimeMillis() - quietSince > 300)) return;
                sleep();
            }
        }
    }

    /** The last intent with this action that left the app. */
    Intent last(String action) {
        host.settle();
        for (int i = host.outside.size() - 1; i >= 0; i--) if (action.equals(host.outside.get(i).getAction())) return host.outside.get(i);
        throw new AssertionError("no " + action + " left the app");
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
