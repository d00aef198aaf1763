/*
 * Single-method sink for a Result; ResultCallbackHandler implements it, and ServiceCallback feeds
 * the client's one.
 */
package com.belribex.anycam;

public interface ResultListener {
    void onResult(Result result);
}
