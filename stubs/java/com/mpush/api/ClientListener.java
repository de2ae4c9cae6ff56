// Stand-in for the MPush push-server client SDK (com.mpush.api.ClientListener).
package com.mpush.api;

/** Callbacks of the push client, all implemented by PusherService. */
public interface ClientListener {
    void onConnected(Client client);

    void onDisConnected(Client client);

    void onHandshakeOk(Client client, int heartbeat);

    void onReceivePush(Client client, byte[] content, int messageId);

    void onKickUser(String deviceId, String userId);

    void onBind(boolean success, String userId);

    void onUnbind(boolean success, String userId);
}
