/*
 * A Glide data fetcher that reads the filter asset named by a CacheKey and returns it as a stream.
 * The key string passes through FileUtils.toAssetName and becomes "filters/<name>.wf". The whole
 * file is read into memory first, so cleanup and cancel have nothing to release.
 */
package com.belribex.anycam;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class FilterDataFetcher implements DataFetcher<InputStream> {
    private final CacheKey cacheKey;
    private final Context context;

    public FilterDataFetcher(Context context, CacheKey cacheKey) {
        // Keeps the application context, so the fetcher holds no shorter-lived context.
        this.context = context.getApplicationContext();
        this.cacheKey = cacheKey;
    }

    @Override
    public final InputStream loadData(Priority priority) throws Exception {
        String path = "filters/" + FileUtils.toAssetName(this.cacheKey.key) + ".wf";
        byte[] bytes = AssetReader.readAssetBytes(this.context, path);
        InputStream inputStream = new ByteArrayInputStream(bytes);
        return inputStream;
    }

    @Override
    public final void cleanup() {
    }

    @Override
    public final String getId() {
        return this.cacheKey.key;
    }

    @Override
    public final void cancel() {
    }
}
