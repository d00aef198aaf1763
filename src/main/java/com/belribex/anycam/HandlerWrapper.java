package com.belribex.anycam;

import android.os.Handler;

public final class HandlerWrapper {
    final Handler handler;

    /**
     * Instantiates a HandlerWrapper.
     * 
     * @param handler
     *            the Handler to wrap.
     */
    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }

    /**
     * Cancels the given Runnable.
     * 
     * @param r
     *            the Runnable to cancel.
     */
    public final void cancel(Runnable r) {
        this.handler.removeCallbacks(r);
    }
}
