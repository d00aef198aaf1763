/*
 * Declares two no-argument callbacks, for load success and load failure.
 */
package com.belribex.anycam;

public interface AdListener2 {
    void onLoaded();

    void onFailed();
}
