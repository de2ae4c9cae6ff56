// Part of the back-end replacement (stand-in for the app's own servers): the two other places the app uploads
// files to. (1) The socket upload (api.md §3.2): a TCP listener that reads the request frame the client's
// CloadFileReqEncoder writes and answers in the layout its CloadFileResDecoder reads, with the file's URL.
// (2) The H5 upload host the web view's code names (upload.example, upload-test.example): an HTTPS server with
// its own certificate for those names, serving the upload URL, reached through a CONNECT proxy on 127.0.0.1 that
// the client's JVM is pointed at (https.proxyHost/https.proxyPort) and trusting that certificate.
package merchantserver;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

class UploadHosts {
    /** The hosts the web view's upload code names. */
    static final List<String> H5_HOSTS = Arrays.asList("upload.example", "upload-test.example");
    static final String H5_PATH = "/common/api/file/upload";
    private static final char[] STORE_PASSWORD = "merchant-local".toCharArray();

    private final MerchantServer server;
    private ServerSocket fileSocket, proxy;
    private HttpsServer https;
    private File keyStore;

    UploadHosts(MerchantServer server) {
        this.server = server;
    }

    // ---- socket upload (CloadFile frames) ---------------------------------------------------------

    int startFileSocket(int port) throws IOException {
        fileSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        accept(fileSocket, "file-upload", this::fileUpload);
        return fileSocket.getLocalPort();
    }

    /** One request frame in, one reply frame out; a frame that is not an upload request gets no reply. */
    private void fileUpload(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        byte seg = in.readByte(), ver = in.readByte();
        short tag = in.readShort();
        in.readInt(); // len
        in.readInt(); // ret
        byte[] seq = new byte[32];
        in.readFully(seq);
        in.readShort(); // from
        in.readShort(); // fromType
        if (seg != 121 || ver != 1 || tag != 4098) return;
        String userCode = new String(field(in), StandardCharsets.UTF_8);
        in.readByte(); // fileType
        in.readByte(); // fileZip
        String fileName = new String(field(in), StandardCharsets.UTF_8);
        field(in); // filePath
        byte[] data = field(in);
        String url = server.keep(fileName, null, data);
        server.log("socket upload " + fileName + " by " + userCode + " (" + data.length + " bytes) -> " + url);
        byte[] para = new byte[0], uri = url.getBytes(StandardCharsets.UTF_8);
        DataOutputStream out = new DataOutputStream(s.getOutputStream());
        out.writeByte(121);
        out.writeByte(1);
        out.writeShort(4098);
        out.writeInt(48 + 4 + para.length + 4 + uri.length);
        out.writeInt(0); // ret
        out.write(seq);
        out.writeShort(0); // from
        out.writeShort(0); // fromType
        out.writeInt(uri.length);
        out.write(uri);
        out.writeInt(para.length);
        out.write(para);
        out.flush();
        in.read(); // the client closes when it has read the reply
    }

    private static byte[] field(DataInputStream in) throws IOException {
        int n = in.readInt();
        byte[] b = new byte[Math.max(n, 0)];
        in.readFully(b);
        return b;
    }

    // ---- H5 upload host (HTTPS behind a CONNECT proxy) ---------------------------------------------

    /** Starts the HTTPS upload host and the proxy in front of it (once); returns the proxy's port. */
    synchronized int startH5(HttpHandler upload, int proxyPort) throws Exception {
        if (proxy != null) return proxy.getLocalPort();
        KeyStore ks = keyStore();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext(H5_PATH, upload);
        https.start();
        proxy = new ServerSocket(proxyPort, 50, InetAddress.getByName("127.0.0.1"));
        accept(proxy, "upload-proxy", this::tunnel);
        server.log("H5 upload host " + H5_HOSTS + " (https, proxy 127.0.0.1:" + proxy.getLocalPort() + ")");
        return proxy.getLocalPort();
    }

    /** A client socket factory that trusts the upload host's certificate. */
    SSLSocketFactory trust() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore());
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(null, tmf.getTrustManagers(), null);
        return tls.getSocketFactory();
    }

    /** The host's key and certificate (PKCS12, made with the JDK's keytool on first use). */
    synchronized KeyStore keyStore() throws Exception {
        if (keyStore == null) {
            File f = File.createTempFile("upload-host", ".p12");
            f.delete();
            f.deleteOnExit();
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "upload", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + H5_HOSTS.get(0),
                    "-ext", "SAN=dns:" + String.join(",dns:", H5_HOSTS), "-storetype", "PKCS12",
                    "-keystore", f.getPath(), "-storepass", new String(STORE_PASSWORD),
                    "-keypass", new String(STORE_PASSWORD)).redirectErrorStream(true).start();
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            copy(p.getInputStream(), log);
            if (p.waitFor() != 0) throw new IOException("keytool: " + log);
            keyStore = f;
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, STORE_PASSWORD);
        }
        return ks;
    }

    /** CONNECT to one of the upload hosts is tunnelled to the HTTPS server; anything else is refused. */
    private void tunnel(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        StringBuilder head = new StringBuilder();
        while (!head.toString().endsWith("\r\n\r\n")) {
            int c = in.read();
            if (c < 0) return;
            head.append((char) c);
        }
        String[] line = head.toString().split("\r\n")[0].split(" ");
        String target = line.length > 1 ? line[1] : "";
        OutputStream out = client.getOutputStream();
        if (!line[0].equals("CONNECT") || !H5_HOSTS.contains(target.replaceFirst(":443$", ""))) {
            out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        try (Socket host = new Socket("127.0.0.1", https.getAddress().getPort())) {
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            Thread up = new Thread(() -> {
                try {
                    copy(in, host.getOutputStream());
                    host.shutdownOutput();
                } catch (IOException ignored) {
                }
            }, "upload-proxy");
            up.setDaemon(true);
            up.start();
            copy(host.getInputStream(), out);
        }
    }

    // ---- common ------------------------------------------------------------------------------------

    interface Connection {
        void serve(Socket s) throws IOException;
    }

    static void accept(ServerSocket listener, String name, Connection c) {
        Thread t = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket s = listener.accept();
                    Thread worker = new Thread(() -> {
                        try (Socket socket = s) {
                            c.serve(socket);
                        } catch (IOException ignored) {
                        }
                    }, name);
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, name);
        t.setDaemon(true);
        t.start();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
            out.flush();
        }
    }

    void stop() {
        try {
            if (fileSocket != null) fileSocket.close();
            if (proxy != null) proxy.close();
        } catch (IOException ignored) {
        }
        if (https != null) https.stop(0);
    }
}
