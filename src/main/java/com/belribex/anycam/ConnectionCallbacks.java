/*
 * Pair of no-argument callbacks for a connection starting or ending.
 */
package com.belribex.anycam;

public interface ConnectionCallbacks {
    void onConnected();

    void onDisconnected();
}
