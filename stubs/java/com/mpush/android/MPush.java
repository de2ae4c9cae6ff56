// Stand-in for the MPush Android SDK entry point (com.mpush.android.MPush). There is no MPush server
// here, so the client connects to nothing: start() only marks it running and reports the connection
// and handshake to the configured listener; bindAccount/unbindAccount report onBind/onUnbind. No push
// ever arrives through it.
package com.mpush.android;

import android.content.Context;

import com.mpush.api.Client;
import com.mpush.api.ClientListener;
import com.mpush.client.ClientConfig;

public final class MPush {
    public static final MPush I = new MPush();

    /** Heartbeat reported at handshake, in milliseconds. */
    private static final int HEARTBEAT = 3 * 60 * 1000;

    public Client client;

    private Context context;
    private ClientConfig config;
    private String account;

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
            client = new LocalClient();
        }
    }

    public boolean hasStarted() {
        return client != null;
    }

    public void bindAccount(String userId, String tags) {
        account = userId;
        if (client != null && ((LocalClient) client).running) {
            listener().onBind(true, userId);
        }
    }

    public void unbindAccount() {
        if (account != null && client != null) {
            String old = account;
            account = null;
            listener().onUnbind(true, old);
        }
    }

    public void destroy() {
        if (client != null) {
            Client old = client;
            client = null;
            if (((LocalClient) old).running) {
                ((LocalClient) old).running = false;
                listener().onDisConnected(old);
            }
        }
    }

    private ClientListener listener() {
        return config.getClientListener();
    }

    private class LocalClient implements Client {
        boolean running;

        @Override
        public void start() {
            if (running) {
                return;
            }
            running = true;
            listener().onConnected(this);
            listener().onHandshakeOk(this, HEARTBEAT);
            if (account != null) {
                listener().onBind(true, account);
            }
        }

        @Override
        public String toString() {
            return "MPush client (local stand-in, " + context.getPackageName() + ")";
        }
    }
}
