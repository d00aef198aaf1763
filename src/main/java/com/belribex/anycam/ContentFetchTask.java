/*
 * AsyncTask that, on a background thread, waits a bounded time for the owner's pending content,
 * stores it on the owner and builds the ad URL. Back on the UI thread, it loads that URL into the
 * owner's WebView.
 */
package com.belribex.anycam;

import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class ContentFetchTask extends 
        AsyncTask<Object, Void, String> {

    private AdWebView owner;
    
    private ContentFetchTask(final AdWebView owner) {
        this.owner = owner;
    }

    ContentFetchTask(final AdWebView owner, byte marker) {
        this(owner);
    }
    
    private final String fetchContent() {
        try {
            // Waits at most getValue(CONTENT_TIMEOUT) milliseconds. On interruption, failure or
            // timeout, content keeps its previous value and buildUrl still runs.
            this.owner.content = this.owner.contentFuture.get(
                AppComponents
                    .getGestureDetector()
                    .getValue(AdFlags.CONTENT_TIMEOUT),
                TimeUnit.MILLISECONDS);
        } catch (InterruptedException ex) {
            // Ignored; the URL is built without the content.
        } catch (ExecutionException ex) {
            // Ignored; the URL is built without the content.
        } catch (TimeoutException ex) {
            // Ignored; the URL is built without the content.
        }
        return this.owner.buildUrl();
    }

    @Override
    protected final String doInBackground(Object... params) {
        return fetchContent();
    }

    @Override
    protected final void onPostExecute(String url) {
        // Skips loading when the owner has no WebView or buildUrl returned null.
        if (this.owner.webView != null && url != null) {
            this.owner.webView.loadUrl(url);
        }
    }
}
