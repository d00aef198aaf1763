/*
 * Wraps a file path so that Glide requests and caches can compare keys by path. Two keys are equal
 * exactly when their path strings are equal, and the hash comes from the same string.
 */
package com.belribex.anycam;

public final class FilePathKey {
    String path;

    public FilePathKey(String str) {
        this.path = str;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (this != obj) {
            if (obj != null && getClass() == obj.getClass()) {
                if (!this.path.equals(((FilePathKey) obj).path)) {
                    z = false;
                }
            } else {
                z = false;
            }
        }
        return z;
    }

    @Override
    public final int hashCode() {
        return this.path.hashCode();
    }
}
