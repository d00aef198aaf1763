package com.belribex.anycam;

import java.util.concurrent.Callable;

final class AdContentLoader implements Callable<ContentResult> {
    /** The AdWebView that owns the request to load content. */
    private AdWebView owner;
    
    AdContentLoader(final AdWebView owner) {
        this.owner = owner;
    }
    
    /**
     * Creates the content result for the owning AdWebView.
     */
    @Override
    public final ContentResult call() throws Exception {
        ContentResponse crs = ContentResponse.create(this.owner.config.url, 
                this.owner.baseUrl, false);
        return new ContentResult(crs);
    }
}
