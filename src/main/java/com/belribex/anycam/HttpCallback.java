package com.belribex.anycam;

/**
 * Callback of {@link HttpApi#post}, called on the main thread.
 */
public abstract class HttpCallback {

    public void onStart() {
    }

    /**
     * @param data The response body (a String).
     * @param code The HTTP status code.
     */
    public abstract void onSuccess(Object data, int code);

    public void onFailure() {
    }
}
