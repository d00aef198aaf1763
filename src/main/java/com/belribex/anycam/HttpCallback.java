package com.belribex.anycam;

public abstract class HttpCallback {

    public void onStart() {
    }

    public abstract void onSuccess(Object data, int code);

    public void onFailure() {
    }
}
