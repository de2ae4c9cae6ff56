// Stand-in for the MPush push-server client SDK (com.mpush.client.ClientConfig): keeps the settings
// the app gives; the stand-in client reaches the push replacement at the allot server's address.
package com.mpush.client;

import com.mpush.api.ClientListener;

public class ClientConfig {
    /**
     * Public key, client version, user id and proxy flag are kept but never read here, so the stub
     * does no encryption, unlike the library's client.
     */
    private String publicKey;
    private String allotServer;
    private String deviceId;
    private String clientVersion;
    private String userId;
    private boolean enableHttpProxy;
    private ClientListener clientListener;

    public static ClientConfig build() {
        return new ClientConfig();
    }

    public ClientConfig setPublicKey(String publicKey) {
        this.publicKey = publicKey;
        return this;
    }

    public ClientConfig setAllotServer(String allotServer) {
        this.allotServer = allotServer;
        return this;
    }

    public ClientConfig setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public ClientConfig setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
        return this;
    }

    public ClientConfig setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public ClientConfig setEnableHttpProxy(boolean enableHttpProxy) {
        this.enableHttpProxy = enableHttpProxy;
        return this;
    }

    public ClientConfig setClientListener(ClientListener clientListener) {
        this.clientListener = clientListener;
        return this;
    }

    public String getAllotServer() {
        return allotServer;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public ClientListener getClientListener() {
        return clientListener;
    }
}
