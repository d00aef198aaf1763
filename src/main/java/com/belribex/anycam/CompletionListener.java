/*
 * Single no-argument callback; ResultCallbackHandler calls it for non-zero status.
 */
package com.belribex.anycam;

public interface CompletionListener {
    void onComplete();
}
