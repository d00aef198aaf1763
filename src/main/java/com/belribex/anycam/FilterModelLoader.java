/*
 * Glide stream model loader for CacheKey models that passes each request to a FilterDataFetcher.
 * StreamFactory owns one LruCache of up to 500 entries and hands it to every loader it builds, so
 * all those loaders intern keys in the same cache.
 */
package com.belribex.anycam;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.util.LruCache;

import java.io.InputStream;

public final class FilterModelLoader implements StreamModelLoader<CacheKey> {
    private final LruCache<CacheKey, CacheKey> cache;
    private final Context context;

    public FilterModelLoader(Context context, LruCache<CacheKey, CacheKey> cache) {
        this.context = context;
        this.cache = cache;
    }

    /**
     * Width and height are ignored. If the cache already holds an equal key, the stored instance
     * replaces the given one, so repeated requests share one object. A new key is stored as its
     * own value, and with a null cache the key is used as given.
     */
    @Override
    public final DataFetcher<InputStream> getResourceFetcher(CacheKey cacheKey, int width, int height) {
        if (this.cache != null) {
            CacheKey result = this.cache.get(cacheKey);
            if (result == null) {
                this.cache.put(cacheKey, cacheKey);
            } else {
                cacheKey = result;
            }
        }
        return new FilterDataFetcher(this.context, cacheKey);
    }

    public static final class StreamFactory implements ModelLoaderFactory<CacheKey, InputStream> {
        private final LruCache<CacheKey, CacheKey> cache = new LruCache<>(500);

        @Override
        public final ModelLoader<CacheKey, InputStream> build(Context context, GenericLoaderFactory loader) {
            return new FilterModelLoader(context, this.cache);
        }

        @Override
        public final void teardown() {
        }
    }
}
