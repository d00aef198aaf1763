/*
 * Holds a key, an initially empty name-to-value map, and two mutable string fields that start
 * null.
 */
package com.belribex.anycam;

import java.util.Map;
import java.util.TreeMap;

final class UrlParams {

    final String key;

    /**
     * The parameters, kept sorted by name.
     */
    final Map<String, String> values;

    String text;

    String label;

    public UrlParams(final String urlKey) {
        this.key = urlKey;
        this.values = new TreeMap<>();
    };
}
