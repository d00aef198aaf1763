/*
 * Supplies animation frames as Bitmaps decoded on demand, acting as an ImageSource with a fixed
 * frame count and per-frame durations. The constructor sets Android resource ids as the source and
 * builds shared decode options. getWidth and getHeight lazily read the first frame's bounds into
 * cached fields. getFrame decodes the requested index and, through reuseBitmap, tries to decode
 * into the previously returned bitmap instead of allocating a new one. The cached size, the
 * reusable bitmap and the decode options are instance state shared across calls and are not
 * synchronized.
 */
package com.belribex.anycam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import java.io.InputStream;

public final class FrameAnimationData
        implements ImageSource {
    private static final String TAG = FrameAnimationDrawable.class.getSimpleName();

    /**
     * Only one of the four sources below is used, checked in the order frames, file paths,
     * resource ids, then byte arrays, in both ensureBounds and getFrame.
     */
    private Bitmap[] frames;
    private byte[][] byteArrays;
    private String[] filePaths;
    private int[] resourceIds;
    /**
     * Display time of each frame, handed to its BitmapFrame; initialDuration is the sum of the
     * first twelve entries.
     */
    private int[] frameDurations;
    private int initialDuration;
    private BitmapFactory.Options decodeOptions;
    private Resources resources;
    /**
     * Bitmap from the last decode, offered as inBitmap to the next one, so a BitmapFrame already
     * handed out can have its pixels overwritten by a later getFrame call.
     */
    private Bitmap reusableBitmap;
    /**
     * -1 marks the size as unknown; ensureBounds or the first successful decode fills in both
     * values.
     */
    private int width = -1;
    private int height = -1;
    private int frameCount;
    private String sourceName;
    private int startIndex = 0;

    /**
     * frameDurations must hold at least twelve entries, or the summing loop throws
     * ArrayIndexOutOfBoundsException, and resIds must cover the twelve indexes that getFrame can
     * reach.
     */
    public FrameAnimationData(Context context, int[] resIds, int[] frameDurations) {
        this.resources = context.getResources();
        this.resourceIds = resIds;
        this.frameDurations = frameDurations;
        for (int i = 0; i < 12; i++) {
            this.initialDuration += this.frameDurations[i];
        }
        this.frameCount = 12;
        this.decodeOptions = null;

        if (this.decodeOptions == null) {
            this.decodeOptions = new BitmapFactory.Options();
            // ALPHA_8 is only a preferred config; the decoder can pick another, which reuseBitmap
            // handles by reading the actual config of the bitmap.
            this.decodeOptions.inPreferredConfig = Bitmap.Config.ALPHA_8;
        }

        if (this.decodeOptions.inTempStorage == null) {
            // A 16 KB scratch buffer kept in the shared options, so each decode reuses it instead
            // of allocating its own.
            this.decodeOptions.inTempStorage = new byte[16384];
        }

        this.sourceName = "SequenceImage#int[]";
    }

    @Override
    public final String getSourceName() {
        return this.sourceName;
    }

    @Override
    public final int getWidth() {
        ensureBounds();
        return this.width;
    }

    @Override
    public final int getHeight() {
        ensureBounds();
        return this.height;
    }

    private void ensureBounds() {
        if ((this.width != -1) && (this.height != -1)) {
            return;
        }

        if (this.frames != null) {
            Bitmap bitmap = this.frames[0];
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
        } else {
            BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels; those
            // values ignore density scaling, hence the manual scaling below.
            bitmapFactoryOptions.inJustDecodeBounds = true;

            if (this.filePaths != null) {
                BitmapFactory.decodeFile(this.filePaths[0], bitmapFactoryOptions);
            } else if (this.resourceIds != null) {
                Resources resources = this.resources;
                int resourceId = this.resourceIds[0];
                TypedValue value = new TypedValue();
                InputStream inputStream = null;
                int targetDensity = resources.getDisplayMetrics().densityDpi;
                // Falls back to the display density when the resource cannot be opened
                int resourceDensity = targetDensity;
                try {
                    inputStream = resources.openRawResource(resourceId, value);
                    resourceDensity = value.density;
                } catch (Exception e) {
                    resourceDensity = targetDensity;
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
                    }
                }
                BitmapFactory.decodeResource(resources, resourceId, bitmapFactoryOptions);
                // Scale the bounds from the resource density to the display density
                if (targetDensity != resourceDensity) {
                    // Example: a 160 dpi resource on a 480 dpi display gives scale 3.0, so
                    // outWidth 100 becomes (int)(300 + 0.5) = 300; the added 0.5 rounds to nearest
                    // instead of truncating.
                    float scale = (float) targetDensity / resourceDensity;
                    bitmapFactoryOptions.outWidth = ((int) (bitmapFactoryOptions.outWidth * scale + 0.5D));
                    bitmapFactoryOptions.outHeight = ((int) (bitmapFactoryOptions.outHeight * scale + 0.5D));
                }
            } else {
                byte[] bytes = this.byteArrays[0];
                int length = bytes.length;
                BitmapFactory.decodeByteArray(bytes, 0, length, bitmapFactoryOptions);
            }
            // On a decode error BitmapFactory reports -1 here, so the size stays unknown and the
            // next call tries again.
            this.width = bitmapFactoryOptions.outWidth;
            this.height = bitmapFactoryOptions.outHeight;
        }
    }

    @Override
    public final int getStartIndex() {
        return this.startIndex;
    }

    @Override
    public final int getFrameCount() {
        return this.frameCount;
    }

    @Override
    public final Frame getFrame(int index) {
        Bitmap bitmap;
        // Indexes past the end are logged and clamped to the last frame, so index 15 with 12
        // frames reads frame 11; negative indexes are not clamped and fail on the array access.
        if (index >= this.frameCount) {
            Log.e(TAG, "SequenceImage getFrame out of bounds: " + index + ", max: " + this.frameCount);

            index = this.frameCount - 1;
        }

        if (this.frames != null) {
            if (this.frames[index] == null) {
                throw new IllegalArgumentException("Invalid bitmap: null");
            }
            if (this.frames[index].isRecycled()) {
                throw new IllegalArgumentException("Invalid bitmap: recycled");
            }
            bitmap = this.frames[index];
        } else if (this.filePaths != null) {
            if (TextUtils.isEmpty(this.filePaths[index])) {
                throw new IllegalArgumentException("Invalid file path: " + this.filePaths[index]);
            }
            // reuseBitmap sizes its check from the outWidth and outHeight that the previous decode
            // left in decodeOptions, so reuse assumes each frame has the same size as the one
            // before.
            reuseBitmap(this.reusableBitmap, this.decodeOptions);
            try {
                bitmap = BitmapFactory.decodeFile(this.filePaths[index], this.decodeOptions);
                // A null result is turned into an exception so that the catch below retries once
                // without inBitmap, the same path a rejected reuse takes.
                if (bitmap == null) {
                    throw new IllegalArgumentException("Problem decoding into existing bitmap");
                }
            } catch (IllegalArgumentException e) {
                // Clearing inBitmap makes the retry allocate a new bitmap.
                this.decodeOptions.inBitmap = null;
                bitmap = BitmapFactory.decodeFile(this.filePaths[index], this.decodeOptions);
            }
            this.reusableBitmap = bitmap;
        } else if (this.resourceIds != null) {
            // Resource ids of zero or less are rejected before any decode.
            if (this.resourceIds[index] <= 0) {
                throw new IllegalArgumentException("Invalid res id: " + this.resourceIds[index]);
            }
            reuseBitmap(this.reusableBitmap, this.decodeOptions);
            try {
                bitmap = BitmapFactory.decodeResource(this.resources, this.resourceIds[index], this.decodeOptions);
            } catch (IllegalArgumentException e) {
                this.decodeOptions.inBitmap = null;
                bitmap = BitmapFactory.decodeResource(this.resources, this.resourceIds[index], this.decodeOptions);
            }
            this.reusableBitmap = bitmap;
        } else {
            byte[] bytes = this.byteArrays[index];
            if ((bytes == null) || (bytes.length == 0)) {
                throw new IllegalArgumentException("Invalid bytes[" + index + "][0]");
            }
            reuseBitmap(this.reusableBitmap, this.decodeOptions);
            try {
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, this.decodeOptions);
            } catch (IllegalArgumentException e) {
                this.decodeOptions.inBitmap = null;
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, this.decodeOptions);
            }
            this.reusableBitmap = bitmap;
        }

        int width;
        int height;
        // A failed decode still yields a frame, carrying a null bitmap and the cached size.
        if (bitmap == null) {
            Log.e(TAG, "SequenceImage getFrame(" + index + "): null");

            width = this.width;
            height = this.height;
        } else {
            if ((this.width == -1) || (this.height == -1)) {
                this.width = bitmap.getWidth();
                this.height = bitmap.getHeight();
                Log.e(TAG, "SequenceImage getFrame(" + index + "): " + this.width + " x " + this.height);
            } else if ((Math.abs(this.width - bitmap.getWidth()) > 1) || (Math.abs(this.height - bitmap.getHeight()) > 1)) {
                Log.e(TAG, "SequenceImage#2: " + bitmap.getWidth() + " x " + bitmap.getHeight() + " vs " + this.width + " x " + this.height);
            }
            width = this.width;
            height = this.height;
        }
        return new BitmapFrame(index, width, height, this.frameDurations[index], bitmap);
    }

    @SuppressLint({"ObsoleteSdkInt"})
    private static void reuseBitmap(Bitmap bitmap, BitmapFactory.Options options) {
        if ((Build.VERSION.SDK_INT < 11) || (options == null)) {
            return;
        }

        options.inBitmap = null;
        options.inMutable = true;
        // inSampleSize is used as a divisor below, so zero or negative values are set to 1 to
        // avoid dividing by zero.
        if (options.inSampleSize <= 0) {
            options.inSampleSize = 1;
        }

        if ((bitmap != null) && (bitmap.isMutable()) && (options.outWidth > 0) && (options.outHeight > 0)) {
            // From API 19 a reused bitmap only needs enough allocated bytes; for example, a 100 x
            // 50 target in ARGB_8888 needs 4 * 5000 = 20000 bytes.
            if (Build.VERSION.SDK_INT >= 19) {
                int width = options.outWidth / options.inSampleSize;
                int height = options.outHeight / options.inSampleSize;

                int bytes;

                Bitmap.Config config = bitmap.getConfig();
                if (config == Bitmap.Config.ARGB_8888) {
                    bytes = 4;
                } else if ((config == Bitmap.Config.RGB_565) || (config == Bitmap.Config.ARGB_4444)) {
                    bytes = 2;
                } else {
                    // ALPHA_8 and any other config count as one byte per pixel.
                    bytes = 1;
                }

                if (bytes * (width * height) > bitmap.getAllocationByteCount()) {
                    return;
                }
            } else if ((bitmap.getWidth() != options.outWidth) || (bitmap.getHeight() != options.outHeight) || (options.inSampleSize != 1)) {
                return;
            }
            options.inBitmap = bitmap;
        }
    }
}
