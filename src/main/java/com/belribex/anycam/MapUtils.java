/*
 * Chooses ArrayMap for at most 256 expected entries, HashMap above that.
 */
package com.belribex.anycam;

import android.support.v4.util.ArrayMap;

import java.util.HashMap;
import java.util.Map;

public final class MapUtils {

    public static <K, V> Map<K, V> createMap(int i) {
        if (i <= 256) {
            return new ArrayMap<>(i);
        }
        // With load factor 1.0, i entries fit before any rehash.
        return new HashMap<K, V>(i, 1.0f);
    }

}
