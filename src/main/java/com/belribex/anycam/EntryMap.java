/*
 * Cache subclass that holds entries in a HashMap keyed by K; hasKey reports whether a key is
 * present.
 */
package com.belribex.anycam;

import java.util.HashMap;

public final class EntryMap<K, V> extends BaseCache<K, V> {
    private HashMap<K, BaseCache.CacheEntry<K, V>> entries = new HashMap();

    public final boolean hasKey(K paramK) {
        return this.entries.containsKey(paramK);
    }
}
