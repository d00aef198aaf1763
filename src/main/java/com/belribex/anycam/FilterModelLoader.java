package com.belribex.anycam;

import android.content.Context;

import java.io.InputStream;

public final class FilterModelLoader implements ModelLoader {
    private final LruCache<CacheKey, CacheKey> cache;
    private final Context context;

    public FilterModelLoader(Context context, LruCache<CacheKey, CacheKey> cache) {
        this.context = context;
        this.cache = cache;
    }

    @Override
    public final DataFetcher buildLoadData(Object o, int width, int height) {
        CacheKey cacheKey = (CacheKey) o;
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
        public final ModelLoaderInstance<CacheKey, InputStream> build(Context context, LoadOptions loader) {
            return new FilterModelLoader(context, this.cache);
        }
    }
}
