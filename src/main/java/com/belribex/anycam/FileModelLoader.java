/*
 * A Glide stream model loader that turns a FilePathKey into a FileDataFetcher; the requested width
 * and height are ignored.
 */
package com.belribex.anycam;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.util.LruCache;

import java.io.InputStream;

public final class FileModelLoader implements StreamModelLoader<FilePathKey> {
    private final LruCache<FilePathKey, FilePathKey> cache;

    public FileModelLoader() {
        // The byte argument only selects the private constructor, which leaves the cache null.
        this((byte) 0);
    }

    private FileModelLoader(byte extra) {
        this.cache = null;
    }

    @Override
    public final DataFetcher<InputStream> getResourceFetcher(FilePathKey key, int width, int height) {
        // When a cache exists, an equal key that is already stored is reused in place of the new
        // one; otherwise the new key is stored.
        if (this.cache != null) {
            FilePathKey result = this.cache.get(key);
            if (result == null) {
                this.cache.put(key, key);
            } else {
                key = result;
            }
        }
        return new FileDataFetcher(key);
    }
}
