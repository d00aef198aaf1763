package com.belribex.anycam;

public final class DownloadResponse {

    public final String url;

    DownloadResponse(String url) {
        this.url = url;
    }
}
