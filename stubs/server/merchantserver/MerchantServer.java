// Back-end replacement (stand-in for the app's own server, which can't be had): an HTTP server on
// 127.0.0.1 with the ROP-style router (appcode, sign and session checks, JSON envelope), the
// multipart upload URL and the files it serves back, the message check (check.json with its mac),
// QR code images of the oil guns, the upgrade check (stand-in for Bugly's upgrade service), the push
// replacement beside it (PushHost),
// a start command, and the handle tests use (free port, last SMS code, expiring sessions).
package merchantserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Settings (main arguments {@code key=value}, or the map given to the constructor): appcode (1001),
 * secret (merchant-local-secret), msgkey (merchant-local-msgkey), seed (stubs/server/seed.json),
 * router (/router), upload (/upload), msg (/msg/); main also reads port (18080).
 */
public class MerchantServer {

    public static final String DEFAULT_SEED = "stubs/server/seed.json";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final String appCode, appSecret, messageKey;
    private final String routerPath, uploadPath, msgPath;
    private final Api api;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> fileTypes = new ConcurrentHashMap<>();
    private HttpServer http;
    private UploadHosts uploadHosts;
    private int fileUploadPort;
    private final PushHost pushHost = new PushHost(this);
    private int pushPort;
    private ExecutorService executor;
    private volatile Model.Version latestVersion;

    public MerchantServer() {
        this(Collections.<String, String>emptyMap());
    }

    public MerchantServer(Map<String, String> settings) {
        appCode = setting(settings, "appcode", "1001");
        appSecret = setting(settings, "secret", "merchant-local-secret");
        messageKey = setting(settings, "msgkey", "merchant-local-msgkey");
        routerPath = setting(settings, "router", "/router");
        uploadPath = setting(settings, "upload", "/upload");
        msgPath = setting(settings, "msg", "/msg/");
        String seedFile = settings.get("seed");
        if (seedFile == null && new File(DEFAULT_SEED).isFile()) seedFile = DEFAULT_SEED;
        Model.Seed seed = new Model.Seed();
        if (seedFile != null && !seedFile.isEmpty()) {
            try (Reader r = new InputStreamReader(Files.newInputStream(new File(seedFile).toPath()), StandardCharsets.UTF_8)) {
                seed = GSON.fromJson(r, Model.Seed.class);
            } catch (IOException e) {
                throw new IllegalArgumentException("cannot read seed file " + seedFile, e);
            }
        }
        api = new Api(this, seed);
        latestVersion = seed.latestVersion;
    }

    private static String setting(Map<String, String> settings, String key, String def) {
        String v = settings.get(key);
        return v == null ? def : v;
    }

    /** Starts listening on 127.0.0.1:port; port 0 picks a free one. */
    public MerchantServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(routerPath, x -> handle(x, this::router));
        http.createContext(uploadPath, x -> handle(x, this::upload));
        http.createContext(msgPath, x -> handle(x, this::messageCheck));
        http.createContext("/files/", x -> handle(x, this::file));
        http.createContext("/contract/", x -> handle(x, this::contract));
        http.createContext("/qr", x -> handle(x, this::qr));
        http.createContext("/upgrade", x -> handle(x, this::upgrade));
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "merchant-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
        uploadHosts = new UploadHosts(this);
        fileUploadPort = uploadHosts.startFileSocket(port == 0 ? 0 : port + 2);
        pushPort = pushHost.start(port == 0 ? 0 : port + 1);
        log("listening on " + getRouterUrl() + " (upload " + getUploadUrl() + ", messages " + getMessageUrl()
                + "check.json, push 127.0.0.1:" + pushPort + ")");
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (uploadHosts != null) uploadHosts.stop();
        pushHost.stop();
        if (executor != null) executor.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port, prefix of every URL the server hands out. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The app's base_url. */
    public String getRouterUrl() {
        return getBaseUrl() + routerPath;
    }

    /** The app's file_upload_url. */
    public String getUploadUrl() {
        return getBaseUrl() + uploadPath;
    }

    /** The app's message_url (ends with "/"; the app appends check.json). */
    public String getMessageUrl() {
        return getBaseUrl() + msgPath;
    }

    /** The app's upgrade_url (Bugly's upgrade check). */
    public String getUpgradeUrl() {
        return getBaseUrl() + "/upgrade";
    }

    /** The socket upload's port (api.md §3.2): port + 2 of the HTTP port (18082 beside 18080), free with port 0. */
    public int getFileUploadPort() {
        return fileUploadPort;
    }

    /** The push replacement's port (the app's ROP_PUSHER_PORT): port + 1 of the HTTP port (18081), free with port 0. */
    public int getPushPort() {
        return pushPort;
    }

    /** Pushes a message (MsgPush) to the employee's bound connections; false if none is bound. */
    boolean push(String employeeId, Object msg) {
        return pushHost.push(employeeId, GSON.toJson(msg));
    }

    /**
     * Starts (once) the H5 upload host, the HTTPS host the web view's upload code names, behind a CONNECT proxy
     * on 127.0.0.1:proxyPort (0 picks a free one); returns the proxy's port. A client reaches it with the JVM's
     * https.proxyHost=127.0.0.1 and https.proxyPort, trusting {@link #uploadHostTrust()}.
     */
    public int startUploadHost(int proxyPort) throws Exception {
        return uploadHosts.startH5(x -> handle(x, this::upload), proxyPort);
    }

    /** A socket factory that trusts the H5 upload host's certificate (for HttpsURLConnection). */
    public javax.net.ssl.SSLSocketFactory uploadHostTrust() throws Exception {
        return uploadHosts.trust();
    }

    /** The SMS code last sent to a mobile number (the server's stand-in for the SMS gateway), or null. */
    public String getLastSmsCode(String mobile) {
        synchronized (api) {
            return api.lastSmsCode(mobile);
        }
    }

    /** Ends every session: the next call with an old session gets code 21 and the app logs in again. */
    public void expireSessions() {
        synchronized (api) {
            api.expireSessions();
        }
    }

    /** The platform's review of the certification submitted by the company of this mobile. */
    public void reviewCertification(String mobile, boolean pass, String reason) {
        synchronized (api) {
            api.review(mobile, pass, reason);
        }
    }

    /** Whether submitted certifications pass review at once (seed "autoApprove"). */
    public void setAutoApprove(boolean autoApprove) {
        synchronized (api) {
            api.autoApprove = autoApprove;
        }
    }

    /** Time passes for the messages waiting to be fetched (the app was away): each gets minutes older. */
    public void ageMessages(int minutes) {
        synchronized (api) {
            api.ageMessages(minutes * 60000L);
        }
    }

    /** A newer version of the app is published: the upgrade check hands it out from now on. */
    public void setLatestVersion(int versionCode, String versionName, String notes, String url) {
        Model.Version v = new Model.Version();
        v.appId = latestVersion.appId;
        v.versionCode = versionCode;
        v.versionName = versionName;
        v.notes = notes;
        v.url = url;
        latestVersion = v;
    }

    /** A driver buys at a site now: the seed's order template (0-based) placed at storeid; returns the order number. */
    public String placeOrder(String storeid, int template) {
        synchronized (api) {
            return api.placeOrder(storeid, template);
        }
    }

    /**
     * A company as its manager leaves it after registering, certification (passed) and the bank account, for tests
     * that start from a signed-up merchant; returns the manager's employee id.
     */
    public String addCompany(String mobile, String companyName, String password) {
        synchronized (api) {
            return api.addCompany(mobile, companyName, password);
        }
    }

    /** A company as its manager leaves it right after registering: not certified, no bank account. */
    public String addNewCompany(String mobile, String companyName, String password) {
        synchronized (api) {
            return api.addNewCompany(mobile, companyName, password);
        }
    }

    /** The payment password the manager of this mobile set on the wallet (tests that start past that step). */
    public void setPayPassword(String mobile, String pwd) {
        synchronized (api) {
            api.setPayPassword(mobile, pwd);
        }
    }

    /** Puts the company of this mobile in a certification state (0 none, 1 under review, 3 failed ...), as the platform left it. */
    public void setAuthStatus(String mobile, int authstatus, String desc) {
        synchronized (api) {
            api.setAuthStatus(mobile, authstatus, desc);
        }
    }

    /** A site the manager of this mobile added earlier (oil and gas, in Beijing); returns its storeid. */
    public String addSite(String mobile, String name) {
        synchronized (api) {
            return api.addSite(mobile, name);
        }
    }

    /** An employee added to the site (role 2 station master, 3 staff) who has set a password; returns the employee id. */
    public String addEmployee(String storeid, String mobile, String name, int role, String password) {
        synchronized (api) {
            return api.addEmployee(storeid, mobile, name, role, password);
        }
    }

    void log(String text) {
        System.out.println("[merchant-server] " + text);
    }

    // ---- HTTP -----------------------------------------------------------------------------

    private interface Handler {
        void handle(HttpExchange x) throws IOException;
    }

    private void handle(HttpExchange x, Handler h) throws IOException {
        try {
            h.handle(x);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(x, 500, "text/plain;charset=UTF-8", "internal error".getBytes(StandardCharsets.UTF_8));
        } finally {
            x.close();
        }
    }

    private void router(HttpExchange x) throws IOException {
        if (!"POST".equalsIgnoreCase(x.getRequestMethod())) {
            send(x, 405, "text/plain;charset=UTF-8", "POST only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> p = form(new String(body(x), StandardCharsets.UTF_8));
        Object reply;
        try {
            synchronized (api) {
                reply = route(p);
            }
        } catch (Api.Fail f) {
            reply = Api.m("code", f.code, "message", f.getMessage(),
                    "subErrors", Collections.singletonList(Api.m("code", "isv.error-" + f.code, "message", f.getMessage())));
        }
        String json = GSON.toJson(reply);
        log(p.get("method") + " -> " + (json.length() > 300 ? json.substring(0, 300) + "..." : json));
        sendJson(x, json);
    }

    private Object route(Map<String, String> p) {
        String method = p.get("method");
        if (empty(p.get("appcode"))) throw new Api.Fail("22", "缺少appcode参数");
        if (!appCode.equals(p.get("appcode"))) throw new Api.Fail("23", "无效的appcode");
        if (empty(method)) throw new Api.Fail("26", "缺少method参数");
        String[] m = Api.METHODS.get(method);
        if (m == null) throw new Api.Fail("27", "无效的方法: " + method);
        if (!m[1].equals(p.get("v"))) throw new Api.Fail(empty(p.get("v")) ? "28" : "30", "不支持的版本: " + p.get("v"));
        if (empty(p.get("sign"))) throw new Api.Fail("24", "缺少签名");
        Map<String, String> signed = new HashMap<>(p);
        signed.remove("sign");
        for (int i = 3; i < m.length; i++) signed.remove(m[i]);
        if (!p.get("sign").equalsIgnoreCase(sign(signed, appSecret))) throw new Api.Fail("25", "签名无效");
        Model.Employee user = null;
        if ("S".equals(m[2])) {
            if (empty(p.get("session"))) throw new Api.Fail("20", "缺少会话");
            user = api.sessionUser(p.get("session"));
            if (user == null) throw new Api.Fail("21", "会话已失效，请重新登录");
        }
        return api.call(method, p, user);
    }

    /** Uppercase hex SHA-1 of secret + sorted (name + value) of the non-null params + secret. */
    public static String sign(Map<String, String> params, String secret) {
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, String> e : params.entrySet()) if (e.getValue() != null) names.add(e.getKey());
        Collections.sort(names);
        StringBuilder text = new StringBuilder(secret);
        for (String n : names) text.append(n).append(params.get(n));
        return hex(digest("SHA-1", text.append(secret).toString()));
    }

    /** Uppercase hex MD5 of "k=v&" over the sorted fields + "key=" + message key (message check). */
    static String mac(Map<String, String> fields, String key) {
        List<String> names = new ArrayList<>(fields.keySet());
        Collections.sort(names);
        StringBuilder text = new StringBuilder();
        for (String n : names) text.append(n).append('=').append(fields.get(n)).append('&');
        return hex(digest("MD5", text.append("key=").append(key).toString()));
    }

    private void messageCheck(HttpExchange x) throws IOException {
        if (!x.getRequestURI().getPath().endsWith("check.json")) {
            send(x, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Object reply;
        try {
            JsonObject req = JsonParser.parseString(new String(body(x), StandardCharsets.UTF_8)).getAsJsonObject();
            Map<String, String> fields = new HashMap<>();
            for (String part : new String[]{"header", "body"})
                for (Map.Entry<String, JsonElement> e : req.getAsJsonObject(part).entrySet())
                    if (e.getValue().isJsonPrimitive()) fields.put(e.getKey(), e.getValue().getAsString());
            String mac = fields.remove("mac");
            if (mac == null || !mac.equalsIgnoreCase(mac(fields, messageKey))) {
                reply = Api.m("success", false, "message", "mac校验失败");
            } else if (!appCode.equals(fields.get("app_code"))) {
                reply = Api.m("success", false, "message", "无效的app_code");
            } else {
                int limit = fields.containsKey("limit") ? Integer.parseInt(fields.get("limit")) : 20;
                List<Map<String, Object>> list;
                synchronized (api) {
                    list = api.takeMessages(fields.get("uid"), limit);
                }
                reply = Api.m("success", true, "data", Api.m("list", list, "count", list.size()));
            }
        } catch (RuntimeException e) {
            reply = Api.m("success", false, "message", "请求格式错误");
        }
        String json = GSON.toJson(reply);
        log("check.json -> " + json);
        sendJson(x, json);
    }

    private void upload(HttpExchange x) throws IOException {
        String[] part = "POST".equalsIgnoreCase(x.getRequestMethod())
                ? filePart(x.getRequestHeaders().getFirst("Content-Type"), body(x)) : null;
        Object reply;
        if (part == null) {
            reply = Api.m("code", 1, "message", "未收到上传的文件");
        } else {
            String url = keep(part[0], part[1], part[2].getBytes(StandardCharsets.ISO_8859_1));
            reply = Api.m("code", 0, "message", "上传成功", "data", Api.m("fileUri", url));
            log("upload " + part[0] + " (" + part[2].length() + " bytes) -> " + url);
        }
        sendJson(x, GSON.toJson(reply));
    }

    /** Keeps an uploaded file under a new name (type null or octet-stream: guessed from the name); returns its URL. */
    String keep(String fileName, String type, byte[] data) {
        int dot = fileName.lastIndexOf('.');
        String name = UUID.randomUUID().toString().replace("-", "") + (dot >= 0 ? fileName.substring(dot).toLowerCase() : "");
        if (type == null || type.startsWith("application/octet-stream")) type = URLConnection.guessContentTypeFromName(name);
        files.put(name, data);
        fileTypes.put(name, type == null ? "application/octet-stream" : type);
        return getBaseUrl() + "/files/" + name;
    }

    /** The multipart part named "file": {file name, content type or null, bytes as ISO-8859-1 text}. */
    static String[] filePart(String contentType, byte[] body) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!b.find()) return null;
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            if (!Pattern.compile("(?i)content-disposition:[^\r\n]*[;\\s]name=\"file\"").matcher(head).find()) continue;
            String data = part.substring(end + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\r\n]+)").matcher(head);
            return new String[]{fn.find() ? fn.group(1) : "file", ct.find() ? ct.group(1).trim() : null, data};
        }
        return null;
    }

    private void file(HttpExchange x) throws IOException {
        String name = x.getRequestURI().getPath().substring("/files/".length());
        byte[] data = files.get(name);
        if (data == null) send(x, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        else send(x, 200, fileTypes.get(name), data);
    }

    /** URL of a QR code image of text (oil-gun codes are handed out as images). */
    String qrUrl(String text) {
        try {
            return getBaseUrl() + "/qr?text=" + java.net.URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The PNG of a QR code (ZXing) of the text in ?text=. */
    private void qr(HttpExchange x) throws IOException {
        String q = x.getRequestURI().getRawQuery();
        String text = q == null || !q.startsWith("text=") ? "" : URLDecoder.decode(q.substring(5), "UTF-8");
        com.google.zxing.common.BitMatrix bits;
        try {
            bits = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
        } catch (Exception e) { // no text, or too long
            send(x, 404, "text/plain;charset=UTF-8", "no QR code".getBytes(StandardCharsets.UTF_8));
            return;
        }
        java.awt.image.BufferedImage png = new java.awt.image.BufferedImage(bits.getWidth(), bits.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < bits.getWidth(); i++)
            for (int j = 0; j < bits.getHeight(); j++) png.setRGB(i, j, bits.get(i, j) ? 0 : 0xffffff);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(png, "png", out);
        send(x, 200, "image/png", out.toByteArray());
    }

    /** The latest version of the app id in ?appId= (404 for another app). */
    private void upgrade(HttpExchange x) throws IOException {
        String q = x.getRequestURI().getRawQuery();
        String appId = q == null || !q.startsWith("appId=") ? "" : URLDecoder.decode(q.substring(6), "UTF-8");
        Model.Version v = latestVersion;
        if (!appId.equals(v.appId)) {
            send(x, 404, "text/plain;charset=UTF-8", "unknown app".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String json = GSON.toJson(v);
        log("upgrade " + appId + " -> " + json);
        sendJson(x, json);
    }

    private void contract(HttpExchange x) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>自动提现服务协议</title></head><body>"
                + "<h3>自动提现服务协议</h3><p>开通自动提现后，系统将在您设置的时间点把账户可提现余额划转至您添加的收款账户，"
                + "单笔金额不超过该账户设置的限额。划转未到账期间，相应金额处于冻结状态。</p>"
                + "<p>您可随时在“自动提现”页面关闭该服务或修改提现时间与收款账户。</p></body></html>";
        send(x, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] body(HttpExchange x) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = x.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return p;
    }

    private static void sendJson(HttpExchange x, String json) throws IOException {
        send(x, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange x, int status, String type, byte[] data) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** Start command: java -cp <classes>:<gson jar> merchantserver.MerchantServer [port=18080] [seed=...] [appcode=...] ... */
    public static void main(String[] args) throws IOException {
        Map<String, String> settings = new HashMap<>();
        for (String a : args) {
            String t = a.startsWith("--") ? a.substring(2) : a;
            int eq = t.indexOf('=');
            if (eq < 0) {
                System.err.println("usage: MerchantServer [port=18080] [appcode=1001] [secret=...] [msgkey=...] [seed=file] [router=/router] [upload=/upload] [msg=/msg/]");
                System.exit(2);
            }
            settings.put(t.substring(0, eq), t.substring(eq + 1));
        }
        new MerchantServer(settings).start(Integer.parseInt(setting(settings, "port", "18080")));
    }
}
