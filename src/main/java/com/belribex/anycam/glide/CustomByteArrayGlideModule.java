package com.belribex.anycam.glide;

import com.belribex.anycam.BitmapDecodeFormat;
import com.belribex.anycam.CacheKey;
import com.belribex.anycam.FilterModelLoader;
import com.belribex.anycam.ImageLoader;
import com.belribex.anycam.ImageLoaderBuilder;
import com.belribex.anycam.ImageLoaderModule;
import com.belribex.anycam.ImageLoaderUtils;

import java.io.InputStream;

public class CustomByteArrayGlideModule implements ImageLoaderModule {

    @Override
    public final void applyOptions(ImageLoaderBuilder builder) {
        ImageLoaderUtils.init();
        builder.decodeFormat = BitmapDecodeFormat.PREFER_RGB_565;
    }

    @Override
    public final void registerComponents(ImageLoader imageLoader) {
        imageLoader.register(CacheKey.class, InputStream.class, new FilterModelLoader.StreamFactory());
    }
}
