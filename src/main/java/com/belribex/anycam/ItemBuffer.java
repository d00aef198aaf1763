/*
 * A thin wrapper around a public list. size reports zero and clear does nothing when the list is
 * null, since callers can replace items directly.
 */
package com.belribex.anycam;

import java.util.ArrayList;
import java.util.List;

public final class ItemBuffer<T> {

    public List<T> items;

    public ItemBuffer() {
        this.items = new ArrayList();
    }

    public final void clear() {
        if (this.items != null) {
            this.items.clear();
        }
    }

    public final boolean isEmpty() {
        return this.items.size() == 0;
    }

    public final int size() {
        return this.items != null ? this.items.size() : 0;
    }
}
