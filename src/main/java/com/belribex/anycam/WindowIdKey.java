/*
 * Wraps a view's WindowId as a Marker whose equality and hash delegate to that WindowId, so views
 * in the same window give equal keys.
 */
package com.belribex.anycam;

import android.view.View;
import android.view.WindowId;

final class WindowIdKey implements Marker
{
    private final WindowId windowId;

    WindowIdKey(View view) {
        this.windowId = view.getWindowId();
    }

    @Override public boolean equals(Object o) {
        return (o instanceof WindowIdKey) && ((WindowIdKey) o).windowId.equals(this.windowId);
    }

    @Override public int hashCode() {
        return this.windowId.hashCode();
    }
}
