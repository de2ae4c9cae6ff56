// Stand-in for the MPush push-server client SDK (com.mpush.api.Client): a connection to the push replacement.
package com.mpush.api;

/** A push connection; start() opens it. */
public interface Client {
    void start();
}
