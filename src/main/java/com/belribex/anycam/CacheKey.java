/*
 * Wraps a string so it can key maps and caches, with equality and hash taken from the string
 * alone.
 */
package com.belribex.anycam;

public class CacheKey {
    String key;

    public CacheKey(String key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (this != obj) {
            if (obj != null && getClass() == obj.getClass()) {
                if (!this.key.equals(((CacheKey) obj).key)) {
                    z = false;
                }
            } else {
                z = false;
            }
        }
        return z;
    }

    @Override
    public int hashCode() {
        // The key must not be null, since both equals and hashCode call methods on it.
        return this.key.hashCode();
    }
}
