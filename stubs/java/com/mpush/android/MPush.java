// Stand-in for the MPush Android SDK entry point (com.mpush.android.MPush): a client of the push replacement
// in stubs/server (merchantserver.PushHost), over that replacement's own line protocol, at the allot server the
// config names. start() connects and handshakes on the client's thread; bindAccount/unbindAccount bind the
// account; pushes and kicks that arrive go to the configured listener, every callback on the main thread.
package com.mpush.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mpush.api.Client;
import com.mpush.api.ClientListener;
import com.mpush.api.Constants;
import com.mpush.client.ClientConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

public final class MPush {
    public static final MPush I = new MPush();

    public Client client;

    private Context context;
    private ClientConfig config;
    private volatile String account;

    private MPush() {
    }

    public static MPush I() {
        return I;
    }

    public MPush checkInit(Context context) {
        if (this.context != context.getApplicationContext()) {
            // another application (under a test host each test runs a new one): its client is not started yet
            client = null;
            account = null;
        }
        this.context = context.getApplicationContext();
        return this;
    }

    public void setClientConfig(ClientConfig config) {
        this.config = config;
    }

    /** Creates the client from the config set before. */
    public void create(Context context) {
        checkInit(context);
        if (config != null) {
            client = new SocketClient();
        }
    }

    public boolean hasStarted() {
        return client != null;
    }

    public void bindAccount(String userId, String tags) {
        account = userId;
        if (client != null) {
            ((SocketClient) client).send("BIND " + userId);
        }
    }

    public void unbindAccount() {
        if (account != null && client != null) {
            ((SocketClient) client).send("UNBIND " + account);
            account = null;
        }
    }

    public void destroy() {
        if (client != null) {
            SocketClient old = (SocketClient) client;
            client = null;
            if (old.close()) {
                listener().onDisConnected(old);
            }
        }
    }

    private ClientListener listener() {
        return config.getClientListener();
    }

    private class SocketClient implements Client, Runnable {
        private final Handler main = new Handler(Looper.getMainLooper());
        private Socket socket;
        private PrintWriter out;

        @Override
        public synchronized void start() {
            if (socket == null || socket.isClosed()) {
                socket = new Socket();
                Thread t = new Thread(this, "mpush-client");
                t.setDaemon(true);
                t.start();
            }
        }

        @Override
        public void run() {
            Socket s = socket;
            try {
                URI allot = URI.create(config.getAllotServer());
                // Connects straight to the allot server's host and port; the library instead asks
                // that address over HTTP for push server addresses and connects to one of them.
                s.connect(new InetSocketAddress(allot.getHost(), allot.getPort()), 10000);
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), Constants.UTF_8));
                synchronized (this) {
                    out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), Constants.UTF_8), true);
                }
                main.post(() -> listener().onConnected(this));
                send("HANDSHAKE " + config.getDeviceId());
                if (account != null) {
                    send("BIND " + account);
                }
                for (String line; (line = in.readLine()) != null; ) {
                    String[] f = line.split(" ", 3);
                    switch (f[0]) {
                        case "HANDSHAKE": main.post(() -> listener().onHandshakeOk(this, Integer.parseInt(f[1]))); break;
                        case "BIND": main.post(() -> listener().onBind(true, f[1])); break;
                        case "UNBIND": main.post(() -> listener().onUnbind(true, f[1])); break;
                        case "PUSH": main.post(() -> listener().onReceivePush(this, f[2].getBytes(Constants.UTF_8), Integer.parseInt(f[1]))); break;
                        case "KICK": main.post(() -> listener().onKickUser(f[1], f[2])); break;
                    }
                }
            } catch (IOException ignored) {
                // the connection failed or broke; start() connects again
            }
            if (close()) {
                main.post(() -> listener().onDisConnected(this));
            }
        }

        synchronized void send(String line) {
            if (out != null) {
                out.println(line);
            }
        }

        /** Closes the connection; false if it was closed before. */
        synchronized boolean close() {
            if (socket == null) {
                return false;
            }
            boolean was = out != null && !socket.isClosed();
            out = null;
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            return was;
        }

        @Override
        public String toString() {
            return "MPush client (" + config.getAllotServer() + ", " + context.getPackageName() + ")";
        }
    }
}
