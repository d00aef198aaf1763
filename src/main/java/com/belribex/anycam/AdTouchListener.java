/*
 * Forwards each touch event on the view to the owner's content handler when content is set, and
 * always returns false, so the touch is never consumed and the view's normal handling still runs.
 */
package com.belribex.anycam;

import android.view.MotionEvent;
import android.view.View;

final class AdTouchListener implements View.OnTouchListener {
    /** The WebView that the OnTouchListener is associated with. */
    private AdWebView owner;

    AdTouchListener(final AdWebView container) {
        this.owner = container;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (this.owner.content != null) {
            this.owner.content.handle(event);
        }
        return false;
    }
}
