/*
 * Configures Glide to prefer RGB_565 decoding, which uses 2 bytes per pixel instead of ARGB_8888's
 * 4, and to load CacheKey models as InputStreams through FilterModelLoader's StreamFactory.
 */
package com.belribex.anycam.glide;

import android.content.Context;

import com.belribex.anycam.CacheKey;
import com.belribex.anycam.FilterModelLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

public class CustomByteArrayGlideModule implements GlideModule {

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
    }

    @Override
    public final void registerComponents(Context context, Glide imageLoader) {
        // Glide calls this during setup, so any load given a CacheKey goes through this factory.
        imageLoader.register(CacheKey.class, InputStream.class, new FilterModelLoader.StreamFactory());
    }
}
