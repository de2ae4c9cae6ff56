// Stand-in for the MPush push-server client SDK (com.mpush.api.Client): no push server exists here.
package com.mpush.api;

/** A push connection; start() opens it. */
public interface Client {
    void start();
}
