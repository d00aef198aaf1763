/*
 * Creates one Downloader for the given context and exposes it publicly.
 */
package com.belribex.anycam;

import android.content.Context;

public final class DownloaderHolder {
    public Downloader downloader;

    public DownloaderHolder(Context context) {
        this.downloader = new Downloader(context);
    }
}
