/*
 * Runs a chain of OpenGL ES shader effects over one bitmap offscreen and hands the result back as
 * a bitmap. FilterRenderer configures a GlRenderers helper with no view, a pbuffer the size of the
 * source bitmap, client version 3 and render mode 0, and installs a FilterPipeline as its render
 * listener. applyFilter reads LUT and blend image bytes on the caller's thread, queues a runnable
 * on the GL thread that uploads textures and sets program parameters, then requests a render and
 * returns pipeline.outputBitmap. The pipeline builds programs in onSurfaceCreated only for
 * keywords found in its filter name, allocates twelve framebuffer and texture pairs in
 * onSurfaceChanged, and in onDrawFrame runs each non-default stage in a fixed order, with each
 * stage reading the previous stage's texture and pixels read back from the last stage only.
 * onResume, onPause and release drive the GL thread's surface and lifetime, and applyFilter throws
 * unless that surface is valid.
 */
package com.belribex.anycam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.belribex.entity.AdjustmentData;
import com.belribex.entity.FilterData;
import com.belribex.entity.RainbowData;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class FilterRenderer {
    /**
     * Shared by every FilterRenderer in the process. LruCache counts entries by default, so up to
     * six bitmaps fit. It is read through getCachedBitmap with keys made of the filter name plus
     * "_lut" or "_blend".
     */
    private static LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(6) {
    };
    /**
     * Set true by onResume and false by onPause and release, separately from the helper's own
     * resumed flag.
     */
    public boolean resumed;
    /**
     * Created once in the constructor and installed as the GL renderer's listener; applyFilter's
     * queued work and onDrawFrame both act on it.
     */
    public FilterPipeline pipeline;

    /**
     * Owns the GL programs, textures and framebuffers, and receives onSurfaceCreated,
     * onSurfaceChanged, onDrawFrame and onDestroy from GlRenderers. Its fields are written both by
     * those callbacks and by runnables that applyFilter queues to the GL thread.
     */
    public static final class FilterPipeline implements GlRenderers.RenderListener {
        /**
         * Framebuffer handles indexed by stage number 0 to 11; a stage binds outputTextures[i] as
         * its target so that it renders into frameTextures[i].
         */
        private int[] outputTextures;
        private IntensityProgram brightnessProgram;
        private IntensityProgram contrastProgram;
        private IntensityProgram temperatureProgram;
        /**
         * Null unless the filter name contains "filter"; applyFilter and the intensity setters
         * check for that before touching it.
         */
        LutBlendProgram filterProgram;
        private FloatBuffer positionBuffer;
        /**
         * Textures attached to the stage framebuffers. Stage i writes frameTextures[i] and the
         * next active stage reads it; the blur stage uses slot 2 for its first pass and slot 0 for
         * its second.
         */
        private int[] frameTextures;
        private Context appContext;
        private IntensityProgram saturationProgram;
        private ShadowHighlightProgram shadowProgram;
        private SharpenProgram sharpenProgram;
        private BlurProgram blurProgram2;
        private HorizontalBlurFilter blurProgram1;
        private IntensityProgram vignetteProgram;
        /**
         * Destination for read-back pixels; it is recreated every frame unless reuseBitmap is
         * true.
         */
        private Bitmap reusableBitmap;
        /**
         * One texture per sticker slot, created only when the name contains "rainbow"; the array
         * length caps setRainbowLayers at five layers.
         */
        private int[] rainbowTextures = new int[5];
        /**
         * Holds the RGBA bytes of the last active stage; allocated on the first frame at viewWidth
         * * viewHeight * 4 bytes and rewound before each frame.
         */
        private ByteBuffer pixelBuffer;
        /**
         * Called on the render thread at the end of each onDrawFrame that has a source bitmap.
         */
        public OnFrameReadyListener listener;
        private StickerProgram rainbowProgram;
        /**
         * When true, every frame overwrites the same reusableBitmap, so a bitmap handed out
         * earlier changes with later frames.
         */
        private boolean reuseBitmap;
        private AberrationFilter aberrationProgram;
        private IntensityProgram beautifyProgram;
        /**
         * Surface size from onSurfaceChanged; it sizes the framebuffers, the readback buffer, the
         * viewport and the output bitmap, and it is the target size for the blend-image crop in
         * applyFilter.
         */
        int viewWidth;
        int viewHeight;
        /**
         * Starts as the source bitmap and is replaced at the end of each drawn frame; applyFilter
         * returns whatever it points to at that moment.
         */
        Bitmap outputBitmap;
        private FloatBuffer textureCoordBuffer;
        /**
         * Keywords matched with contains in onSurfaceCreated choose which programs exist.
         * FilterRenderer's constructor turns null into an empty string, and a name containing
         * "belribex" switches loadResourceBytes to packaged chunk reading.
         */
        String filterName;
        /**
         * Texture holding the unfiltered source bitmap; the first active stage reads it, and the
         * blur's second pass also gets it as extraTexture.
         */
        private int sourceTexture;
        /**
         * LUT texture shared with filterProgram.lutTexture; the runnable queued by applyFilter
         * uploads the LUT bitmap into it.
         */
        int filterTexture;
        /**
         * Texture made by genTexture2D and set as filterProgram.blendTexture; applyFilter uploads
         * the cropped blend image into it.
         */
        int filterFramebuffer;
        private Bitmap srcBitmap;

        /**
         * Stores state and builds the quad's vertex buffers; programs and textures are created
         * later, in onSurfaceCreated.
         */
        public FilterPipeline(Context context, Bitmap bitmap, boolean reuse) {
            this.appContext = context;
            this.srcBitmap = bitmap;
            // Until a frame has been drawn, applyFilter returns the source bitmap itself.
            this.outputBitmap = bitmap;
            this.reuseBitmap = reuse;
            // Full-screen quad positions and texture coordinates from GlGeometry, reused by every
            // stage.
            this.positionBuffer = GlUtil.createFloatBuffer(GlGeometry.POSITION_VERTICES);
            this.textureCoordBuffer = GlUtil.createFloatBuffer(GlGeometry.TEXTURE_COORDS);
        }

        /**
         * No effect before onSurfaceCreated or when the filter name lacks "filter", because
         * filterProgram is then null. Setting both intensities to zero makes onDrawFrame skip the
         * LUT stage.
         */
        public final void setLutIntensity(float intensity) {
            if (this.filterProgram != null) {
                this.filterProgram.lutIntensity = intensity;
            }
        }

        public final void setBlendIntensity(float intensity) {
            if (this.filterProgram != null) {
                this.filterProgram.blendIntensity = intensity;
            }
        }

        /**
         * Uploads up to five sticker bitmaps and sets each slot's placement, opacity and blend
         * mode, then turns the remaining slots off. Nothing happens when the program is missing,
         * rainbowData is null or the two lists differ in length; bitmaps must be non-null. Texture
         * uploads require the GL thread, which is where applyFilter's queued event calls this.
         */
        public final void setRainbowLayers(List<Bitmap> bitmaps, List<RainbowData> rainbowData) {
            if (this.rainbowProgram != null && rainbowData != null && bitmaps.size() == rainbowData.size()) {
                int activeCount = bitmaps.size();
                for (int index = 0; index < activeCount; index++) {
                    RainbowData data = rainbowData.get(index);
                    RectF area = data.getArea();
                    // A null bitmap from decodeFile in applyFilter reaches loadBitmapTexture as
                    // is.
                    GlUtil.loadBitmapTexture(this.rainbowTextures[index], bitmaps.get(index));
                    this.rainbowProgram.setStickerEnabled(true, index);
                    StickerProgram stickerProgram = this.rainbowProgram;
                    float intensity = data.getIntensity();
                    // Slot index maps to opacity fields as 0 to opacity3, 1 to opacity4, 2 to
                    // opacity0, 3 to opacity1 and 4 to opacity2, matching the uniforms onDrawFrame
                    // sends for slots 0 to 4. The second switch below writes the same values
                    // again.
                    switch (index) {
                        case 0:
                            stickerProgram.opacity3 = intensity;
                            break;
                        case 1:
                            stickerProgram.opacity4 = intensity;
                            break;
                        case 2:
                            stickerProgram.opacity0 = intensity;
                            break;
                        case 3:
                            stickerProgram.opacity1 = intensity;
                            break;
                        case 4:
                            stickerProgram.opacity2 = intensity;
                            break;
                        default:
                            break;
                    }
                    // Size and centre are fractions of the canvas. Example: area left 50, top 40,
                    // 200 by 100 on a 1000 by 500 canvas gives size (0.2, 0.2) and centre ((50 +
                    // 100) / 1000, (50 + 40) / 500) = (0.15, 0.18).
                    float stickerX = area.width() / data.getCanvasDimension().x;
                    float stickerY = area.height() / data.getCanvasDimension().y;
                    float centerX = (area.left + (area.width() / 2.0f)) / data.getCanvasDimension().x;
                    float centerY = (area.height() / 2.0f + area.top) / data.getCanvasDimension().y;
                    StickerProgram stickerProgram2 = this.rainbowProgram;
                    float opacity = data.getIntensity();
                    String blendMode = data.getBlendMode();
                    // Each case fills one slot's size, centre, opacity and parsed blend mode. Slot
                    // 0's blend mode goes into textureId4 and slots 1 to 4 into blendMode0 to
                    // blendMode3, which onDrawFrame uploads as stickerBlendModeUniform0 to
                    // stickerBlendModeUniform4.
                    switch (index) {
                        case 0:
                            stickerProgram2.stickerSize0[0] = stickerX;
                            stickerProgram2.stickerSize0[1] = stickerY;
                            stickerProgram2.stickerCenter0[0] = centerX;
                            stickerProgram2.stickerCenter0[1] = centerY;
                            stickerProgram2.opacity3 = opacity;
                            stickerProgram2.textureId4 = StickerProgram.parseBlendMode(blendMode);
                            break;
                        case 1:
                            stickerProgram2.stickerSize1[0] = stickerX;
                            stickerProgram2.stickerSize1[1] = stickerY;
                            stickerProgram2.stickerCenter1[0] = centerX;
                            stickerProgram2.stickerCenter1[1] = centerY;
                            stickerProgram2.opacity4 = opacity;
                            stickerProgram2.blendMode0 = StickerProgram.parseBlendMode(blendMode);
                            break;
                        case 2:
                            stickerProgram2.stickerSize2[0] = stickerX;
                            stickerProgram2.stickerSize2[1] = stickerY;
                            stickerProgram2.stickerCenter2[0] = centerX;
                            stickerProgram2.stickerCenter2[1] = centerY;
                            stickerProgram2.opacity0 = opacity;
                            stickerProgram2.blendMode1 = StickerProgram.parseBlendMode(blendMode);
                            break;
                        case 3:
                            stickerProgram2.stickerSize3[0] = stickerX;
                            stickerProgram2.stickerSize3[1] = stickerY;
                            stickerProgram2.stickerCenter3[0] = centerX;
                            stickerProgram2.stickerCenter3[1] = centerY;
                            stickerProgram2.opacity1 = opacity;
                            stickerProgram2.blendMode2 = StickerProgram.parseBlendMode(blendMode);
                            break;
                        case 4:
                            stickerProgram2.stickerSize4[0] = stickerX;
                            stickerProgram2.stickerSize4[1] = stickerY;
                            stickerProgram2.stickerCenter4[0] = centerX;
                            stickerProgram2.stickerCenter4[1] = centerY;
                            stickerProgram2.opacity2 = opacity;
                            stickerProgram2.blendMode3 = StickerProgram.parseBlendMode(blendMode);
                            break;
                        default:
                            break;
                    }
                }
                // Disable the remaining unused sticker slots.
                for (; activeCount < 5; activeCount++) {
                    // The counter continues from the number of layers, so three layers disable
                    // slots 3 and 4, and five layers disable none.
                    this.rainbowProgram.setStickerEnabled(false, activeCount);
                }
            }
        }

        /**
         * Converts slider values, nominally -100 to 100 with 0 as neutral, into each existing
         * program's own parameter range through mapIntensity. Programs absent for this filter name
         * are skipped. data must be non-null; applyFilter passes a fresh AdjustmentData when it
         * has none.
         */
        public final void applyAdjustments(AdjustmentData data) {
            if (this.brightnessProgram != null) {
                // Example: slider 50 gives 0 + (0.25 - 0) * 50 / 100 = 0.125; slider -100 gives
                // -0.25.
                this.brightnessProgram.intensity = mapIntensity(data.getBrightnessIntensity(), -0.25f, 0.25f, 0.0f);
            }
            if (this.contrastProgram != null) {
                // The range is uneven around 1.0: slider 100 gives 1.45, while slider -50 gives 1
                // + (1 - 0.7) * -50 / 100 = 0.85.
                this.contrastProgram.intensity = mapIntensity(data.getContrastIntensity(), 0.7f, 1.45f, 1.0f);
            }
            if (this.saturationProgram != null) {
                // Slider -100 maps to 0 and 100 maps to 2, with 1 as neutral.
                this.saturationProgram.intensity = mapIntensity(data.getSaturationIntensity(), 0.0f, 2.0f, 1.0f);
            }
            if (this.sharpenProgram != null) {
                // Minimum and default are both 0, so a negative slider also yields 0.
                this.sharpenProgram.intensity = mapIntensity(data.getSharpenIntensity(), 0.0f, 1.0f, 0.0f);
            }
            if (this.shadowProgram != null) {
                // Negative sliders give 0 because minimum and default match. Example: slider 40
                // gives highlights 0.2 and shadows 0.8; slider 0 gives 0 and 1.
                float highlights = mapIntensity(data.getShadowIntensity(), 0.0f, 0.5f, 0.0f);
                ShadowHighlightProgram shadowHighlightProgram = this.shadowProgram;
                shadowHighlightProgram.highlights = highlights;
                shadowHighlightProgram.shadows = 1.0f - highlights;
            }
            if (this.aberrationProgram != null) {
                this.aberrationProgram.intensity = mapIntensity(data.getAberrationIntensity(), -0.5f, 0.5f, 0.0f);
            }
            if (this.vignetteProgram != null) {
                this.vignetteProgram.intensity = mapIntensity(data.getVignetteIntensity(), -1.0f, 1.0f, 0.0f);
            }
            if (this.beautifyProgram != null) {
                // Not passed through mapIntensity and not clamped. Slider 0 stays 0, exactly 100
                // gives 0.01, and anything else gives 1 minus the fraction, so 30 gives 0.7 and
                // -20 gives 1.2.
                float beatifyIntensity = data.getBeatifyIntensity() / 100.0f;
                IntensityProgram intensityProgram = this.beautifyProgram;
                if (beatifyIntensity == 0.0f) {
                    beatifyIntensity = 0.0f;
                } else if (beatifyIntensity == 1.0f) {
                    beatifyIntensity = 0.01f;
                } else {
                    beatifyIntensity = 1.0f - beatifyIntensity;
                }
                intensityProgram.intensity = beatifyIntensity;
            }
            if (this.temperatureProgram != null) {
                this.temperatureProgram.intensity = mapIntensity(data.getTemperatureIntensity(), -1.0f, 1.0f, 0.0f);
            }
            if (!(this.blurProgram1 == null || this.blurProgram2 == null)) {
                // Only the second blur pass carries the strength; slider -40 gives -0.4 and slider
                // 60 gives 0.6.
                this.blurProgram2.blur = mapIntensity(data.getBlurIntensity(), -1.0f, 1.0f, 0.0f);
            }
        }

        /**
         * Piecewise linear around defaultValue: after clamping to [-100, 100], positive values
         * scale toward maxValue and negative ones toward minValue, so the ends land exactly on
         * maxValue and minValue. Zero returns defaultValue without arithmetic, so a slider at rest
         * yields the neutral value exactly.
         */
        private static float mapIntensity(float value, float minValue, float maxValue, float defaultValue) {
            if (value != 0.0f) {
                // Example with min 0.7, max 1.45 and default 1: input 250 is clamped to 100 and
                // returns 1.45.
                if (value < -100.0f) {
                    value = -100.0f;
                } else if (value > 100.0f) {
                    value = 100.0f;
                }
                if (value >= 0.0f) {
                    return defaultValue + (((maxValue - defaultValue) * value) / 100.0f);
                }
                return defaultValue + (((defaultValue - minValue) * value) / 100.0f);
            }
            return defaultValue;
        }

        /**
         * Reads the raw resource, decrypts it with decryptAes and decodes the bytes in the
         * platform's default charset. If decryption fails, decryptAes returns null and the String
         * constructor throws NullPointerException.
         */
        private String loadShaderSource(int resourceId) {
            byte[] decryptedSource = decryptAes(GlUtil.readRawResourceBytes(this.appContext, resourceId));
            return new String(decryptedSource);
        }

        /**
         * AES in ECB mode with PKCS5 padding and no IV, keyed by the default-charset bytes of a
         * constant string. Any exception during the transform is swallowed and reported as null.
         */
        public static byte[] decryptAes(byte[] encryptedData) {
            try {
                byte[] key = "AES_KEY_16_BYTES".getBytes();
                return AesUtil.transform("AES", "ECB", "PKCS5Padding", key, null, encryptedData);
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Runs once the GL context is current. Uploads the source bitmap, then creates a program
         * for each keyword found in filterName by substring match. Creation order here does not
         * decide draw order; onDrawFrame does. Every program shares the one decrypted vertex
         * shader except sharpen, which loads its own pair.
         */
        @Override
        public final void onSurfaceCreated() {
            Log.e("ImageFilter", "onSurfaceCreated: " + this.filterName);
            // Opaque black fills the clear done at the start of onDrawFrame.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            String vertSrc = loadShaderSource(EffectIds.Effects.vertex);
            this.sourceTexture = GlUtil.genTexture2D();
            GlUtil.loadBitmapTexture(this.sourceTexture, this.srcBitmap);
            // The LUT stage needs two extra textures, one for the lookup table and one for the
            // blend image; both stay empty until applyFilter uploads into them.
            if (this.filterName.contains("filter")) {
                this.filterProgram = new LutBlendProgram(vertSrc, loadShaderSource(EffectIds.Effects.lut_blend));
                this.filterTexture = GlUtil.genTexture2D();
                this.filterProgram.lutTexture = this.filterTexture;
                this.filterFramebuffer = GlUtil.genTexture2D();
                this.filterProgram.blendTexture = this.filterFramebuffer;
            }
            if (this.filterName.contains("contrast")) {
                this.contrastProgram = new IntensityProgram(vertSrc, loadShaderSource(EffectIds.Effects.contrast));
                // Contrast and saturation call reset right after construction; the other programs
                // are left as constructed.
                this.contrastProgram.reset();
            }
            if (this.filterName.contains("brightness")) {
                this.brightnessProgram = new IntensityProgram(vertSrc, loadShaderSource(EffectIds.Effects.brightness));
            }
            if (this.filterName.contains("saturation")) {
                this.saturationProgram = new IntensityProgram(vertSrc, loadShaderSource(EffectIds.Effects.saturation));
                this.saturationProgram.reset();
            }
            if (this.filterName.contains("sharpen")) {
                this.sharpenProgram = new SharpenProgram(loadShaderSource(EffectIds.Effects.sharpenv), loadShaderSource(EffectIds.Effects.sharpenf));
            }
            if (this.filterName.contains("shadow")) {
                this.shadowProgram = new ShadowHighlightProgram(vertSrc, loadShaderSource(EffectIds.Effects.shadow));
            }
            if (this.filterName.contains("beauty")) {
                this.beautifyProgram = new IntensityProgram(vertSrc, loadShaderSource(EffectIds.Effects.beautify));
            }
            if (this.filterName.contains("aberration")) {
                this.aberrationProgram = new AberrationFilter(vertSrc, loadShaderSource(EffectIds.Effects.aberration));
            }
            if (this.filterName.contains("vignette")) {
                this.vignetteProgram = new IntensityProgram(vertSrc, loadShaderSource(EffectIds.Effects.vignette));
            }
            if (this.filterName.contains("temperature")) {
                this.temperatureProgram = new IntensityProgram(vertSrc, loadShaderSource(EffectIds.Effects.temperature));
            }
            if (this.filterName.contains("rainbow")) {
                // Five textures, one per sticker slot, are stored in fields in the order 0 to
                // blendMode4, 1 to textureId1, 2 to textureId0, 3 to textureId3 and 4 to
                // textureId2. onDrawFrame binds those fields in the same order to texture units 1
                // to 5, so rainbowTextures[i] ends up on unit i + 1, matching slot i in
                // setRainbowLayers.
                this.rainbowProgram = new StickerProgram(vertSrc, loadShaderSource(EffectIds.Effects.overlay));
                this.rainbowTextures[0] = GlUtil.genTexture2D();
                this.rainbowTextures[1] = GlUtil.genTexture2D();
                this.rainbowTextures[2] = GlUtil.genTexture2D();
                this.rainbowTextures[3] = GlUtil.genTexture2D();
                this.rainbowTextures[4] = GlUtil.genTexture2D();
                this.rainbowProgram.blendMode4 = this.rainbowTextures[0];
                this.rainbowProgram.textureId1 = this.rainbowTextures[1];
                this.rainbowProgram.textureId0 = this.rainbowTextures[2];
                this.rainbowProgram.textureId3 = this.rainbowTextures[3];
                this.rainbowProgram.textureId2 = this.rainbowTextures[4];
            }
            if (this.filterName.contains("blur")) {
                // Blur needs both programs; every blur check elsewhere requires both to be
                // non-null.
                this.blurProgram1 = new HorizontalBlurFilter(vertSrc, loadShaderSource(EffectIds.Effects.blur1));
                this.blurProgram2 = new BlurProgram(vertSrc, loadShaderSource(EffectIds.Effects.blur2));
            }
        }

        /**
         * Sets the viewport and creates twelve framebuffer and texture pairs at the surface size,
         * one per stage index, then passes the size to the programs that sample neighbouring
         * pixels. Must run before onDrawFrame, since the draws index these arrays.
         */
        @Override
        public final void onSurfaceChanged(int width, int height) {
            GLES20.glViewport(0, 0, width, height);
            this.viewWidth = width;
            this.viewHeight = height;
            this.frameTextures = new int[12];
            this.outputTextures = new int[12];
            GlUtil.createFrameBufferTextures(this.frameTextures, this.outputTextures, this.viewWidth, this.viewHeight);
            if (this.sharpenProgram != null) {
                SharpenProgram sharpenProgram = this.sharpenProgram;
                // onDrawFrame turns these into the per-pixel steps 1 / width and 1 / height.
                sharpenProgram.imageWidth = width;
                sharpenProgram.imageHeight = height;
            }
            if (this.aberrationProgram != null) {
                this.aberrationProgram.setResolution(width, height);
            }
            if (!(this.blurProgram1 == null || this.blurProgram2 == null)) {
                this.blurProgram1.setResolution(width, height);
                this.blurProgram2.setResolution(width, height);
            }
        }

        /**
         * Applies stages in this order: beauty 0, temperature 1, blur 2, brightness 3, contrast 4,
         * saturation 5, shadow 6, sharpen 7, LUT filter 8, rainbow 9, aberration 10, vignette 11.
         * A stage runs only if its program exists and is off its neutral value; inputTexture
         * starts at the source and moves to each stage's output texture. The last stage's pixels
         * are copied into a bitmap and passed to the listener.
         */
        @Override
        public final void onDrawFrame() {
            // Returns before any GL work and before the listener is called, so outputBitmap keeps
            // its previous value.
            if (this.srcBitmap == null) {
                Log.e("GPUImage", "mSrcBitmap null");
                return;
            }
            // Clears the colour and depth buffers of the current target.
            GLES20.glClear(16640);
            int inputTexture = this.sourceTexture;
            if (this.pixelBuffer == null) {
                // Sized once at four bytes per pixel; for example 1080 by 1920 gives 8,294,400
                // bytes.
                this.pixelBuffer = ByteBuffer.allocate((this.viewWidth * this.viewHeight) * 4);
            }
            ((Buffer) this.pixelBuffer).rewind();
            // Index of the last active stage; only that stage reads its result back into pixelBuffer.
            int haveReadback;
            // The chain tests stages from last to first in draw order, so the first match is the
            // final stage to draw. Each condition copies the one guarding that stage's draw below,
            // so the two must change together. Example: only brightness and contrast active gives
            // 4. With no active stage the value is 12 and the source bitmap is returned unchanged.
            if (this.vignetteProgram != null && !this.vignetteProgram.isDefault()) {
                haveReadback = 11;
            } else if (this.aberrationProgram != null && !this.aberrationProgram.isAtDefaultIntensity()) {
                haveReadback = 10;
            } else if (this.rainbowProgram != null && this.rainbowProgram.hasStickers()) {
                haveReadback = 9;
            } else if (this.filterProgram != null && (this.filterProgram.lutIntensity != 0.0f || this.filterProgram.blendIntensity != 0.0f)) {
                haveReadback = 8;
            } else if (this.sharpenProgram != null && !this.sharpenProgram.isDefaultIntensity()) {
                haveReadback = 7;
            } else if (this.shadowProgram != null && !this.shadowProgram.isDefault()) {
                haveReadback = 6;
            } else if (this.saturationProgram != null && !this.saturationProgram.isDefault()) {
                haveReadback = 5;
            } else if (this.contrastProgram != null && !this.contrastProgram.isDefault()) {
                haveReadback = 4;
            } else if (this.brightnessProgram != null && !this.brightnessProgram.isDefault()) {
                haveReadback = 3;
            } else if (this.blurProgram1 != null && this.blurProgram2 != null && !this.blurProgram2.isDefaultBlur()) {
                haveReadback = 2;
            } else if (this.temperatureProgram != null && !this.temperatureProgram.isDefault()) {
                haveReadback = 1;
            } else if (this.beautifyProgram != null && !this.beautifyProgram.isDefault()) {
                haveReadback = 0;
            } else {
                haveReadback = 12;
            }
            // Reads sourceTexture, because this is the first stage.
            if (!(this.beautifyProgram == null || this.beautifyProgram.isDefault())) {
                this.beautifyProgram.draw(inputTexture, this.positionBuffer, this.textureCoordBuffer, this.viewWidth, this.viewHeight, this.frameTextures[0], this.outputTextures[0], haveReadback == 0 ? this.pixelBuffer : null);
                // Later stages read this result through inputTexture.
                inputTexture = this.frameTextures[0];
            }
            if (!(this.temperatureProgram == null || this.temperatureProgram.isDefault())) {
                this.temperatureProgram.draw(inputTexture, this.positionBuffer, this.textureCoordBuffer, this.viewWidth, this.viewHeight, this.frameTextures[1], this.outputTextures[1], haveReadback == 1 ? this.pixelBuffer : null);
                inputTexture = this.frameTextures[1];
            }
            if (!(this.blurProgram1 == null || this.blurProgram2 == null || this.blurProgram2.isDefaultBlur())) {
                // The first pass renders into slot 2 and takes no readback buffer. The second pass
                // reads that result and writes slot 0, which is free at this point because any
                // beauty output there has already been consumed by temperature or by the first
                // pass.
                this.blurProgram1.draw(inputTexture, this.positionBuffer, this.textureCoordBuffer, this.viewWidth, this.viewHeight, this.frameTextures[2], this.outputTextures[2]);
                int blurredTexture = this.frameTextures[2];
                // extraTexture is the unfiltered source, not the output of beauty or temperature.
                this.blurProgram2.extraTexture = this.sourceTexture;
                this.blurProgram2.draw(blurredTexture, this.positionBuffer, this.textureCoordBuffer, this.viewWidth, this.viewHeight, this.frameTextures[0], this.outputTextures[0], haveReadback == 2 ? this.pixelBuffer : null);
                inputTexture = this.frameTextures[0];
            }
            if (!(this.brightnessProgram == null || this.brightnessProgram.isDefault())) {
                this.brightnessProgram.draw(inputTexture, this.positionBuffer, this.textureCoordBuffer, this.viewWidth, this.viewHeight, this.frameTextures[3], this.outputTextures[3], haveReadback == 3 ? this.pixelBuffer : null);
                inputTexture = this.frameTextures[3];
            }
            if (!(this.contrastProgram == null || this.contrastProgram.isDefault())) {
                this.contrastProgram.draw(inputTexture, this.positionBuffer, this.textureCoordBuffer, this.viewWidth, this.viewHeight, this.frameTextures[4], this.outputTextures[4], haveReadback == 4 ? this.pixelBuffer : null);
                inputTexture = this.frameTextures[4];
            }
            if (!(this.saturationProgram == null || this.saturationProgram.isDefault())) {
                this.saturationProgram.draw(inputTexture, this.positionBuffer, this.textureCoordBuffer, this.viewWidth, this.viewHeight, this.frameTextures[5], this.outputTextures[5], haveReadback == 5 ? this.pixelBuffer : null);
                inputTexture = this.frameTextures[5];
            }
            // Shadow and highlight, sharpen and rainbow draws are written out inline; each follows
            // the same steps: argument checks, program and attributes, textures and uniforms,
            // target framebuffer, draw, optional readback, then unbinding.
            if (this.shadowProgram != null && !this.shadowProgram.isDefault()) {
                ShadowHighlightProgram shadowHighlightProgram = this.shadowProgram;
                FloatBuffer positions = this.positionBuffer;
                FloatBuffer texCoords = this.textureCoordBuffer;
                int width = this.viewWidth;
                int height = this.viewHeight;
                int outputTexture = this.frameTextures[6];
                int framebuffer = this.outputTextures[6];
                ByteBuffer readbackBuffer = haveReadback == 6 ? this.pixelBuffer : null;
                // A released program or a null vertex buffer stops the frame with an exception
                // before any GL state changes.
                if (shadowHighlightProgram.released) {
                    throw new IllegalStateException("GL program has been released.");
                }
                if (positions == null) {
                    throw new IllegalArgumentException("GL program position vertex buffer can not be null.");
                }
                if (texCoords == null) {
                    throw new IllegalArgumentException("GL program texture vertex buffer can not be null.");
                }
                // -1 in either id means the draw goes to whatever framebuffer is currently bound
                // instead of a stage target.
                boolean useFramebuffer = outputTexture != -1 && framebuffer != -1;
                GlUtil.checkGlError("draw(" + inputTexture + ")");
                GLES20.glUseProgram(shadowHighlightProgram.program);
                GlUtil.checkGlError("glUseProgram(" + shadowHighlightProgram.program + ")");
                ((Buffer) positions).position(0);
                // Two floats per vertex (5126 is GL_FLOAT), tightly packed; position(0) comes
                // first so the pointer starts at the beginning of the buffer.
                GLES20.glVertexAttribPointer(shadowHighlightProgram.positionAttribute, 2, 5126, false, 0, positions);
                GLES20.glEnableVertexAttribArray(shadowHighlightProgram.positionAttribute);
                ((Buffer) texCoords).position(0);
                GLES20.glVertexAttribPointer(shadowHighlightProgram.textureCoordAttribute, 2, 5126, false, 0, texCoords);
                GLES20.glEnableVertexAttribArray(shadowHighlightProgram.textureCoordAttribute);
                // 33984 is GL_TEXTURE0; the sampler uniform is set to unit 0 to match.
                GLES20.glActiveTexture(33984);
                GLES20.glBindTexture(shadowHighlightProgram.textureTarget, inputTexture);
                GLES20.glUniform1i(shadowHighlightProgram.inputTextureUniform, 0);
                GLES20.glUniform1f(shadowHighlightProgram.shadowsUniform, shadowHighlightProgram.shadows);
                GLES20.glUniform1f(shadowHighlightProgram.highlightsUniform, shadowHighlightProgram.highlights);
                if (useFramebuffer) {
                    // 36160 is GL_FRAMEBUFFER; binding it directs the draw into this stage's
                    // texture.
                    GLES20.glBindFramebuffer(36160, framebuffer);
                    GlUtil.checkGlError("glBindFramebuffer");
                }
                // A non-positive size leaves the viewport as it was.
                if (width > 0 && height > 0) {
                    GLES20.glViewport(0, 0, width, height);
                }
                // Four vertices drawn as a triangle strip (mode 5) cover the quad.
                GLES20.glDrawArrays(5, 0, 4);
                GlUtil.checkGlError("glDrawArrays");
                // Runs while the stage framebuffer is still bound, so it reads this stage's
                // output; readbackBuffer is null unless this is the last stage.
                GlUtil.readPixels(width, height, readbackBuffer);
                GLES20.glDisableVertexAttribArray(shadowHighlightProgram.positionAttribute);
                GLES20.glDisableVertexAttribArray(shadowHighlightProgram.textureCoordAttribute);
                // Unit 0 is unbound and the framebuffer reset to 0 so the next stage starts from
                // default bindings.
                GLES20.glActiveTexture(33984);
                GLES20.glBindTexture(shadowHighlightProgram.textureTarget, 0);
                if (useFramebuffer) {
                    GLES20.glBindFramebuffer(36160, 0);
                }
                GLES20.glUseProgram(0);
                inputTexture = this.frameTextures[6];
            }
            // Same steps as the shadow block, plus the intensity and the per-pixel step sizes the
            // sharpen shader samples with.
            if (this.sharpenProgram != null && !this.sharpenProgram.isDefaultIntensity()) {
                SharpenProgram sharpenProgram = this.sharpenProgram;
                FloatBuffer positions = this.positionBuffer;
                FloatBuffer texCoords = this.textureCoordBuffer;
                int width = this.viewWidth;
                int height = this.viewHeight;
                int outputTexture = this.frameTextures[7];
                int framebuffer = this.outputTextures[7];
                ByteBuffer readbackBuffer = haveReadback == 7 ? this.pixelBuffer : null;
                if (sharpenProgram.released) {
                    throw new IllegalStateException("GL program has been released.");
                }
                if (positions == null) {
                    throw new IllegalArgumentException("GL program position vertex buffer can not be null.");
                }
                if (texCoords == null) {
                    throw new IllegalArgumentException("GL program texture vertex buffer can not be null.");
                }
                boolean useFramebuffer = outputTexture != -1 && framebuffer != -1;
                GlUtil.checkGlError("draw(" + inputTexture + ")");
                GLES20.glUseProgram(sharpenProgram.program);
                GlUtil.checkGlError("glUseProgram(" + sharpenProgram.program + ")");
                ((Buffer) positions).position(0);
                GLES20.glVertexAttribPointer(sharpenProgram.positionAttribute, 2, 5126, false, 0, positions);
                GLES20.glEnableVertexAttribArray(sharpenProgram.positionAttribute);
                ((Buffer) texCoords).position(0);
                GLES20.glVertexAttribPointer(sharpenProgram.textureCoordAttribute, 2, 5126, false, 0, texCoords);
                GLES20.glEnableVertexAttribArray(sharpenProgram.textureCoordAttribute);
                GLES20.glActiveTexture(33984);
                GLES20.glBindTexture(sharpenProgram.textureTarget, inputTexture);
                GLES20.glUniform1i(sharpenProgram.inputTextureUniform, 0);
                GLES20.glUniform1f(sharpenProgram.intensityUniform, sharpenProgram.intensity);
                // Example: a 1080-pixel-wide surface gives a horizontal step of 1 / 1080, about
                // 0.000926 in texture coordinates; imageWidth and imageHeight come from
                // onSurfaceChanged.
                GLES20.glUniform1f(sharpenProgram.imageWidthFactorUniform, 1.0f / sharpenProgram.imageWidth);
                GLES20.glUniform1f(sharpenProgram.imageHeightFactorUniform, 1.0f / sharpenProgram.imageHeight);
                if (useFramebuffer) {
                    GLES20.glBindFramebuffer(36160, framebuffer);
                    GlUtil.checkGlError("glBindFramebuffer");
                }
                if (width > 0 && height > 0) {
                    GLES20.glViewport(0, 0, width, height);
                }
                GLES20.glDrawArrays(5, 0, 4);
                GlUtil.checkGlError("glDrawArrays");
                GlUtil.readPixels(width, height, readbackBuffer);
                GLES20.glDisableVertexAttribArray(sharpenProgram.positionAttribute);
                GLES20.glDisableVertexAttribArray(sharpenProgram.textureCoordAttribute);
                GLES20.glActiveTexture(33984);
                GLES20.glBindTexture(sharpenProgram.textureTarget, 0);
                if (useFramebuffer) {
                    GLES20.glBindFramebuffer(36160, 0);
                }
                GLES20.glUseProgram(0);
                inputTexture = this.frameTextures[7];
            }
            // Runs when either the LUT or the blend intensity is non-zero; lutEnabled and
            // blendEnabled, set by applyFilter, are handled inside the program.
            if (!(this.filterProgram == null || (this.filterProgram.lutIntensity == 0.0f && this.filterProgram.blendIntensity == 0.0f))) {
                this.filterProgram.draw(inputTexture, this.positionBuffer, this.textureCoordBuffer, this.viewWidth, this.viewHeight, this.frameTextures[8], this.outputTextures[8], haveReadback == 8 ? this.pixelBuffer : null);
                inputTexture = this.frameTextures[8];
            }
            // Samples six textures: unit 0 holds the previous stage's result and units 1 to 5 hold
            // the sticker slots, each with enabled flag, size, centre, opacity and blend mode
            // uniforms. hasStickers decides whether the stage runs.
            if (this.rainbowProgram != null && this.rainbowProgram.hasStickers()) {
                StickerProgram stickerProgram = this.rainbowProgram;
                FloatBuffer positions = this.positionBuffer;
                FloatBuffer texCoords = this.textureCoordBuffer;
                int width = this.viewWidth;
                int height = this.viewHeight;
                int outputTexture = this.frameTextures[9];
                int framebuffer = this.outputTextures[9];
                ByteBuffer readbackBuffer = haveReadback == 9 ? this.pixelBuffer : null;
                if (stickerProgram.released) {
                    throw new IllegalStateException("GL program has been released.");
                }
                if (positions == null) {
                    throw new IllegalArgumentException("GL program position vertex buffer can not be null.");
                }
                if (texCoords == null) {
                    throw new IllegalArgumentException("GL program texture vertex buffer can not be null.");
                }
                boolean useFramebuffer = outputTexture != -1 && framebuffer != -1;
                GlUtil.checkGlError("draw(" + inputTexture + ")");
                GLES20.glUseProgram(stickerProgram.program);
                GlUtil.checkGlError("glUseProgram(" + stickerProgram.program + ")");
                ((Buffer) positions).position(0);
                GLES20.glVertexAttribPointer(stickerProgram.positionAttribute, 2, 5126, false, 0, positions);
                GLES20.glEnableVertexAttribArray(stickerProgram.positionAttribute);
                ((Buffer) texCoords).position(0);
                GLES20.glVertexAttribPointer(stickerProgram.textureCoordAttribute, 2, 5126, false, 0, texCoords);
                GLES20.glEnableVertexAttribArray(stickerProgram.textureCoordAttribute);
                GLES20.glActiveTexture(33984);
                GLES20.glBindTexture(stickerProgram.textureTarget, inputTexture);
                GLES20.glUniform1i(stickerProgram.inputTextureUniform, 0);
                // 33985 to 33989 are units 1 to 5; each sampler uniform is set to the unit number
                // bound just before it.
                GLES20.glActiveTexture(33985);
                GLES20.glBindTexture(stickerProgram.textureTarget, stickerProgram.blendMode4);
                GLES20.glUniform1i(stickerProgram.inputTexture0Uniform, 1);
                GLES20.glActiveTexture(33986);
                GLES20.glBindTexture(stickerProgram.textureTarget, stickerProgram.textureId1);
                GLES20.glUniform1i(stickerProgram.inputTexture1Uniform, 2);
                GLES20.glActiveTexture(33987);
                GLES20.glBindTexture(stickerProgram.textureTarget, stickerProgram.textureId0);
                GLES20.glUniform1i(stickerProgram.inputTexture2Uniform, 3);
                GLES20.glActiveTexture(33988);
                GLES20.glBindTexture(stickerProgram.textureTarget, stickerProgram.textureId3);
                GLES20.glUniform1i(stickerProgram.inputTexture3Uniform, 4);
                GLES20.glActiveTexture(33989);
                GLES20.glBindTexture(stickerProgram.textureTarget, stickerProgram.textureId2);
                GLES20.glUniform1i(stickerProgram.inputTexture4Uniform, 5);
                // Uniform set n uses slot n's fields as written by setRainbowLayers, including
                // textureId4 as slot 0's blend mode.
                GLES20.glUniform1i(stickerProgram.stickerEnabledUniform0, stickerProgram.stickerEnabled0);
                GLES20.glUniform2fv(stickerProgram.stickerSizeUniform0, 1, stickerProgram.stickerSize0, 0);
                GLES20.glUniform2fv(stickerProgram.stickerCenterUniform0, 1, stickerProgram.stickerCenter0, 0);
                GLES20.glUniform1f(stickerProgram.stickerOpacityUniform0, stickerProgram.opacity3);
                GLES20.glUniform1i(stickerProgram.stickerBlendModeUniform0, stickerProgram.textureId4);
                GLES20.glUniform1i(stickerProgram.stickerEnabledUniform1, stickerProgram.stickerEnabled1);
                GLES20.glUniform2fv(stickerProgram.stickerSizeUniform1, 1, stickerProgram.stickerSize1, 0);
                GLES20.glUniform2fv(stickerProgram.stickerCenterUniform1, 1, stickerProgram.stickerCenter1, 0);
                GLES20.glUniform1f(stickerProgram.stickerOpacityUniform1, stickerProgram.opacity4);
                GLES20.glUniform1i(stickerProgram.stickerBlendModeUniform1, stickerProgram.blendMode0);
                GLES20.glUniform1i(stickerProgram.stickerEnabledUniform2, stickerProgram.stickerEnabled2);
                GLES20.glUniform2fv(stickerProgram.stickerSizeUniform2, 1, stickerProgram.stickerSize2, 0);
                GLES20.glUniform2fv(stickerProgram.stickerCenterUniform2, 1, stickerProgram.stickerCenter2, 0);
                GLES20.glUniform1f(stickerProgram.stickerOpacityUniform2, stickerProgram.opacity0);
                GLES20.glUniform1i(stickerProgram.stickerBlendModeUniform2, stickerProgram.blendMode1);
                GLES20.glUniform1i(stickerProgram.stickerEnabledUniform3, stickerProgram.stickerEnabled3);
                GLES20.glUniform2fv(stickerProgram.stickerSizeUniform3, 1, stickerProgram.stickerSize3, 0);
                GLES20.glUniform2fv(stickerProgram.stickerCenterUniform3, 1, stickerProgram.stickerCenter3, 0);
                GLES20.glUniform1f(stickerProgram.stickerOpacityUniform3, stickerProgram.opacity1);
                GLES20.glUniform1i(stickerProgram.stickerBlendModeUniform3, stickerProgram.blendMode2);
                GLES20.glUniform1i(stickerProgram.stickerEnabledUniform4, stickerProgram.stickerEnabled4);
                GLES20.glUniform2fv(stickerProgram.stickerSizeUniform4, 1, stickerProgram.stickerSize4, 0);
                GLES20.glUniform2fv(stickerProgram.stickerCenterUniform4, 1, stickerProgram.stickerCenter4, 0);
                GLES20.glUniform1f(stickerProgram.stickerOpacityUniform4, stickerProgram.opacity2);
                GLES20.glUniform1i(stickerProgram.stickerBlendModeUniform4, stickerProgram.blendMode3);
                if (useFramebuffer) {
                    GLES20.glBindFramebuffer(36160, framebuffer);
                    GlUtil.checkGlError("glBindFramebuffer");
                }
                if (width > 0 && height > 0) {
                    GLES20.glViewport(0, 0, width, height);
                }
                GLES20.glDrawArrays(5, 0, 4);
                GlUtil.checkGlError("glDrawArrays");
                GlUtil.readPixels(width, height, readbackBuffer);
                GLES20.glDisableVertexAttribArray(stickerProgram.positionAttribute);
                GLES20.glDisableVertexAttribArray(stickerProgram.textureCoordAttribute);
                // Only unit 0 is unbound afterwards; units 1 to 5 keep the sticker textures bound.
                GLES20.glActiveTexture(33984);
                GLES20.glBindTexture(stickerProgram.textureTarget, 0);
                if (useFramebuffer) {
                    GLES20.glBindFramebuffer(36160, 0);
                }
                GLES20.glUseProgram(0);
                inputTexture = this.frameTextures[9];
            }
            // This shader's resolution comes from onSurfaceChanged.
            if (!(this.aberrationProgram == null || this.aberrationProgram.isAtDefaultIntensity())) {
                this.aberrationProgram.draw(inputTexture, this.positionBuffer, this.textureCoordBuffer, this.viewWidth, this.viewHeight, this.frameTextures[10], this.outputTextures[10], haveReadback == 10 ? this.pixelBuffer : null);
                inputTexture = this.frameTextures[10];
            }
            // Last stage: it does not update inputTexture, and it reads back exactly when
            // haveReadback is 11, which holds whenever this block runs.
            if (this.vignetteProgram != null && !this.vignetteProgram.isDefault()) {
                ByteBuffer byteBuffer;
                IntensityProgram intensityProgram = this.vignetteProgram;
                FloatBuffer floatBuffer = this.positionBuffer;
                FloatBuffer floatBuffer2 = this.textureCoordBuffer;
                int width = this.viewWidth;
                int height = this.viewHeight;
                int outputTexture = this.frameTextures[11];
                int framebuffer = this.outputTextures[11];
                if (haveReadback == 11) {
                    byteBuffer = this.pixelBuffer;
                } else {
                    byteBuffer = null;
                }
                intensityProgram.draw(inputTexture, floatBuffer, floatBuffer2, width, height, outputTexture, framebuffer, byteBuffer);
            }
            // Any value below 12 means some stage filled pixelBuffer. ARGB_8888 uses four bytes
            // per pixel, matching the buffer's size.
            if (haveReadback < 12) {
                // A new bitmap is created each frame unless reuse was requested, so in that mode
                // bitmaps handed out earlier stay untouched.
                if (this.reusableBitmap == null || !this.reuseBitmap) {
                    this.reusableBitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.ARGB_8888);
                }
                this.reusableBitmap.copyPixelsFromBuffer(this.pixelBuffer);
                this.outputBitmap = this.reusableBitmap;
            } else {
                // Nothing was drawn, so the caller gets the same source Bitmap object.
                this.outputBitmap = this.srcBitmap;
            }
            // The listener runs on the render thread, inside onDrawFrame.
            OnFrameReadyListener onFrameReadyListener = this.listener;
            if (onFrameReadyListener != null) {
                onFrameReadyListener.onFrameReady(this.outputBitmap);
            }
        }

        /**
         * Deletes the source texture, every stage texture and framebuffer, and the LUT and blend
         * textures, then releases the LUT program.
         */
        @Override
        public final void onDestroy() {
            GlUtil.deleteTexture(this.sourceTexture);
            GlUtil.deleteTexturesAndFramebuffers(this.frameTextures, this.outputTextures);
            if (this.filterProgram != null) {
                GlUtil.deleteTexture(this.filterTexture);
                GlUtil.deleteTexture(this.filterFramebuffer);
                this.filterProgram.release();
            }
        }
    }

    /**
     * Receives outputBitmap at the end of each drawn frame; when reuse is on, the same Bitmap
     * object arrives every time.
     */
    public interface OnFrameReadyListener {
        void onFrameReady(Bitmap bitmap);
    }

    /**
     * One helper per renderer; the constructor configures it for offscreen drawing and the
     * lifecycle methods drive its GL thread.
     */
    public GlRenderers glHelper = new GlRenderers();
    private Context context;

    /**
     * Configures glHelper in sequence: size and null view, EGL context preservation, client
     * version 3, the pipeline as renderer with a started GL thread, and render mode 0. bitmap must
     * be non-null with positive dimensions, otherwise IllegalArgumentException is thrown.
     */
    public FilterRenderer(Context context, Bitmap bitmap, boolean reuse, String filterName) {
        // Offscreen rendering sized to the source bitmap, without a view.
        GlRenderers sizedRenderers = this.glHelper;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // prepare runs before the size check, so an invalid size throws only after it.
        sizedRenderers.prepare();
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("render pbuffer size is invalid: " + width + "x" + height);
        }
        sizedRenderers.surfaceWidth = width;
        sizedRenderers.surfaceHeight = height;
        // With no view, each later GLSurfaceView branch is skipped and the helper uses its own GL
        // thread.
        sizedRenderers.view = null;
        GlRenderers preservingRenderers = this.glHelper;
        preservingRenderers.checkReady();
        // Records the preference on the helper; the view call after it applies only when a
        // GLSurfaceView is attached.
        preservingRenderers.preserveEglContext = true;
        if (preservingRenderers.view instanceof GLSurfaceView) {
            ((GLSurfaceView) preservingRenderers.view).setPreserveEGLContextOnPause(true);
        }
        GlRenderers versionedRenderers = this.glHelper;
        versionedRenderers.checkReady();
        versionedRenderers.prepare();
        // Version 3 is also what the later branches would pass to a GLSurfaceView and to its
        // config factory.
        versionedRenderers.eglContextVersion = 3;
        if (versionedRenderers.view instanceof GLSurfaceView) {
            ((GLSurfaceView) versionedRenderers.view).setEGLContextClientVersion(3);
        }
        this.pipeline = new FilterPipeline(context, bitmap, reuse);
        FilterPipeline filterPipeline = this.pipeline;
        // An empty name matches no keyword, so onSurfaceCreated builds no programs and every frame
        // returns the source.
        if (filterName == null) {
            filterName = "";
        }
        filterPipeline.filterName = filterName;
        GlRenderers glRenderers = this.glHelper;
        FilterPipeline filterPipeline2 = this.pipeline;
        glRenderers.checkReady();
        glRenderers.prepare();
        // Wraps the pipeline so the GL callbacks reach onSurfaceCreated, onSurfaceChanged,
        // onDrawFrame and onDestroy.
        glRenderers.renderer = new GlRenderers.ListenerRenderer(filterPipeline2);
        if (glRenderers.view instanceof GLSurfaceView) {
            int glVersion;
            int configVersion;
            // A version of 0 falls back to 2 for the context and 3 for the config factory; here it
            // is already 3, so both use 3.
            if (glRenderers.eglContextVersion == 0) {
                glVersion = 2;
            } else {
                glVersion = glRenderers.eglContextVersion;
            }
            GLSurfaceView view = (GLSurfaceView) glRenderers.view;
            view.setEGLContextClientVersion(glVersion);
            // A custom config set earlier on the helper suppresses the built-in chooser, context
            // and window-surface factories.
            if (!glRenderers.customEglConfig) {
                if (glRenderers.eglContextVersion == 0) {
                    configVersion = 3;
                } else {
                    configVersion = glRenderers.eglContextVersion;
                }
                GlRenderers.EglConfigFactory factory = new GlRenderers.EglConfigFactory(configVersion);
                view.setEGLConfigChooser(factory);
                view.setEGLContextFactory(factory);
                view.setEGLWindowSurfaceFactory(factory);
            }
            view.setRenderer(new GlRenderers.ViewRenderer(glRenderers));
        } else {
            // Taken here because view is null: the helper starts its own thread.
            glRenderers.glThread = new GlRenderers.GLThread(glRenderers.renderListener);
            glRenderers.glThread.start();
        }
        GlRenderers glRenderers2 = this.glHelper;
        glRenderers2.checkReady();
        // For a GLSurfaceView, mode 0 is RENDERMODE_WHEN_DIRTY; applyFilter calls requestRender
        // after queueing its work.
        if (glRenderers2.view instanceof GLSurfaceView) {
            ((GLSurfaceView) glRenderers2.view).setRenderMode(0);
        } else {
            GlRenderers.GLThread glThread = glRenderers2.glThread;
            synchronized (GlRenderers.threadManager()) {
                // Under the thread manager lock; with renderMode just set to 0, the branch below
                // calls destroySurface, and onResume later creates a surface again.
                glThread.renderMode = 0;
                GlRenderers.threadManager().notifyAll();
                if (glThread.renderMode == 0) {
                    glThread.eglHelper.destroySurface();
                } else {
                    glThread.eglHelper.createSurface();
                }
            }
        }
        // Needed by loadResourceBytes for assets and packaged chunks.
        this.context = context;
    }

    /**
     * Loads image bytes here on the caller's thread, then hands the GL thread a runnable that
     * uploads the LUT and blend textures, queues sticker loading and applies adjustments, followed
     * by requestRender. Throws IllegalStateException with a GLSurfaceView, when called from the GL
     * thread, or when the thread's surface is not valid. Returns whatever outputBitmap holds when
     * the method returns.
     */
    public final Bitmap applyFilter(final FilterData filterData, final AdjustmentData adjustmentData) {
        if (filterData != null) {
            String lutImagePath = filterData.getLutImagePath();
            // Empty or null paths leave the image field as it was; resource index 1 selects the
            // LUT and 2 the blend image in loadResourceBytes.
            if (!TextUtils.isEmpty(lutImagePath)) {
                filterData.setLutImage(loadResourceBytes(lutImagePath, 1));
            }
            String blendImagePath = filterData.getBlendImagePath();
            if (!TextUtils.isEmpty(blendImagePath)) {
                filterData.setBlendImage(loadResourceBytes(blendImagePath, 2));
            }
        }
        try {
            GlRenderers glRenderers = this.glHelper;
            Runnable runnable = new Runnable() {
                @Override
                public final void run() {
                    // Runs on the GL thread, where texture uploads are possible; filterData and
                    // adjustmentData are captured final references.
                    if (filterData != null) {
                        FilterPipeline filterPipeline = FilterRenderer.this.pipeline;
                        // Cache keys combine the filter name with a suffix; a null name gives
                        // "null_lut".
                        String lutCacheKey = filterData.getName() + "_lut";
                        byte[] lutBytes = filterData.getLutImage();
                        float lutIntensity = filterData.getLutIntensity();
                        if (filterPipeline.filterProgram != null) {
                            // Null bytes only disable the LUT; lutIntensity keeps its previous
                            // value.
                            if (lutBytes == null) {
                                filterPipeline.filterProgram.lutEnabled = false;
                            } else {
                                // Decoded bitmaps are not stored back into the cache here, so each
                                // call without a cache hit decodes again.
                                Bitmap cachedLut = getCachedBitmap(lutCacheKey);
                                Bitmap lutBitmap = cachedLut;
                                if (cachedLut == null) {
                                    lutBitmap = BitmapFactory.decodeByteArray(lutBytes, 0, lutBytes.length);
                                }
                                // The LUT is uploaded at its own size; only the blend image is
                                // cropped.
                                GlUtil.loadBitmapTexture(filterPipeline.filterTexture, lutBitmap);
                                filterPipeline.filterProgram.lutIntensity = lutIntensity;
                                filterPipeline.filterProgram.lutEnabled = true;
                            }
                        }
                        FilterPipeline filterPipeline2 = FilterRenderer.this.pipeline;
                        String blendCacheKey = filterData.getName() + "_blend";
                        byte[] blendBytes = filterData.getBlendImage();
                        String blendMode = filterData.getBlendMode();
                        float blendIntensity = filterData.getBlendIntensity();
                        if (filterPipeline2.filterProgram != null) {
                            if (blendBytes == null) {
                                filterPipeline2.filterProgram.blendEnabled = false;
                            } else {
                                // A cached blend bitmap is uploaded without the crop below.
                                Bitmap blendBitmap = getCachedBitmap(blendCacheKey);
                                if (blendBitmap == null) {
                                    blendBitmap = BitmapFactory.decodeByteArray(blendBytes, 0, blendBytes.length);
                                    // Before onSurfaceChanged both are 0, both products in the
                                    // ratio test are 0, and the image is uploaded uncropped.
                                    int targetWidth = filterPipeline2.viewWidth;
                                    int targetHeight = filterPipeline2.viewHeight;
                                    int imageWidth = blendBitmap.getWidth();
                                    int imageHeight = blendBitmap.getHeight();
                                    // Center-crop the blend image to the output aspect ratio.
                                    if (imageWidth * targetHeight != imageHeight * targetWidth) {
                                        // The ratio test compares width times target height with
                                        // height times target width in integers, avoiding float
                                        // error. Example: a 1000 by 500 image for a 1080 by 1920
                                        // target gives ratios 0.926 and 0.260; cropWidth = 0.260 /
                                        // 0.926 * 1000 = 281, cropHeight = 500, cropX = 359 and
                                        // cropY = 0, close to the target's 0.5625 aspect.
                                        float scaleRatioX = (float) imageWidth / targetWidth;
                                        float scaleRatioY = (float) imageHeight / targetHeight;
                                        float scaleMin = Math.min(scaleRatioX, scaleRatioY);
                                        int cropWidth = (int) (scaleMin / scaleRatioX * imageWidth);
                                        int cropHeight = (int) (imageHeight * (scaleMin / scaleRatioY));
                                        int cropX = (imageWidth - cropWidth) / 2;
                                        int cropY = (imageHeight - cropHeight) / 2;
                                        // Keeps the rectangle inside the image if rounding pushes
                                        // it past the right edge: the crop is shifted left or
                                        // widened to the full width, and the case is logged.
                                        if (cropX + cropWidth > imageWidth) {
                                            Log.e("centerCropBitmap", "#1: " + imageWidth + "x" + imageHeight + " vs " + targetWidth + "x" + targetHeight);
                                            if (imageWidth > cropWidth) {
                                                cropX = imageWidth - cropWidth;
                                            } else {
                                                cropX = 0;
                                                cropWidth = imageWidth;
                                            }
                                        }
                                        // Same clamp for the bottom edge.
                                        if (cropY + cropHeight > imageHeight) {
                                            Log.e("centerCropBitmap", "#2: " + imageWidth + "x" + imageHeight + " vs " + targetWidth + "x" + targetHeight);
                                            if (imageHeight > cropHeight) {
                                                cropY = imageHeight - cropHeight;
                                            } else {
                                                cropY = 0;
                                                cropHeight = imageHeight;
                                            }
                                        }
                                        // Crops the decoded image to the computed rectangle.
                                        blendBitmap = Bitmap.createBitmap(blendBitmap, cropX, cropY, cropWidth, cropHeight);
                                    }
                                }
                                // Upload targets the blend texture; setBlendMode receives the
                                // filter's mode string as it stands.
                                GlUtil.loadBitmapTexture(filterPipeline2.filterFramebuffer, blendBitmap);
                                filterPipeline2.filterProgram.setBlendMode(blendMode);
                                filterPipeline2.filterProgram.blendIntensity = blendIntensity;
                                filterPipeline2.filterProgram.blendEnabled = true;
                            }
                        }
                        // Sticker decoding goes through a separate queueEvent call and runs as its
                        // own GL event. A null or empty list leaves the previous sticker setup in
                        // place.
                        final List rainbowList = filterData.getRainbow();
                        if (rainbowList != null && !rainbowList.isEmpty()) {
                            FilterRenderer.this.glHelper.queueEvent(new Runnable() {
                                @Override
                                public final void run() {
                                    List<Bitmap> stickerBitmaps = new ArrayList<>();
                                    for (RainbowData rainbowData : (List<RainbowData>) rainbowList) {
                                        // Sticker entries are file paths decoded at full size;
                                        // decodeFile gives null for an unreadable file and that
                                        // null is passed on.
                                        stickerBitmaps.add(BitmapFactory.decodeFile(rainbowData.getSticker()));
                                    }
                                    FilterRenderer.this.pipeline.setRainbowLayers(stickerBitmaps, rainbowList);
                                }
                            });
                        }
                    } else {
                        // Without filter data both intensities become 0, so onDrawFrame skips the
                        // LUT stage; sticker state is left as it was.
                        FilterRenderer.this.pipeline.setLutIntensity(0.0f);
                        FilterRenderer.this.pipeline.setBlendIntensity(0.0f);
                    }
                    // Adjustments are applied even without data, using a freshly constructed
                    // AdjustmentData.
                    if (adjustmentData != null) {
                        FilterRenderer.this.pipeline.applyAdjustments(adjustmentData);
                    } else {
                        FilterRenderer.this.pipeline.applyAdjustments(new AdjustmentData());
                    }
                }
            };
            // The code below queues the runnable on the helper's GL thread under GlRenderers.LOCK.
            glRenderers.checkReady();
            // Only the helper's own GLThread has the event queue used here.
            if (glRenderers.view instanceof GLSurfaceView) {
                throw new IllegalStateException("GLSurfaceView does not support queueEventAndWait");
            } else if (Thread.currentThread() == glRenderers.glThread) {
                throw new IllegalStateException("queueEventAndWait can't be called from GLThread");
            } else {
                synchronized (GlRenderers.LOCK) {
                    // The surface must be valid; surfaceDestroyed picks the message that says
                    // whether it was torn down by onPause or never created.
                    if (!GlRenderers.GLThread.isSurfaceValid(glRenderers.glThread)) {
                        if (glRenderers.surfaceDestroyed) {
                            throw new IllegalStateException("queueEventAndWait must not be call after surface is destroyed");
                        }
                        throw new IllegalStateException("queueEventAndWait must not be call before surface is created");
                    }
                    GlRenderers.LOCK.notifyAll();
                    // Blocks until the thread has been created, has exited or was destroyed. An
                    // interrupt restores the thread's interrupt flag and the loop keeps waiting.
                    while (!GlRenderers.GLThread.isCreated(glRenderers.glThread) && !GlRenderers.GLThread.isExited(glRenderers.glThread) && !GlRenderers.GLThread.isDestroyed(glRenderers.glThread)) {
                        try {
                            GlRenderers.LOCK.wait();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                    // The runnable joins the thread's event queue and notifyAll wakes the thread;
                    // the method does not wait for the runnable to finish.
                    GlRenderers.GLThread.eventQueue(glRenderers.glThread).add(runnable);
                    GlRenderers.LOCK.notifyAll();
                }
            }
        } catch (Exception e1) {
            throw e1;
        }
        // Asks for a frame after the runnable has been queued.
        this.glHelper.requestRender();
        // The returned reference is whatever outputBitmap holds at this point: the source bitmap,
        // or the readback bitmap of a frame already drawn.
        return this.pipeline.outputBitmap;
    }

    /**
     * For the offscreen thread: unpauses it and waits, recreates the EGL surface, marks a surface
     * present and waits, then posts the surface size with a render request and waits for that
     * frame. Does nothing when the helper is already resumed.
     */
    public final void onResume() {
        this.resumed = true;
        GlRenderers glRenderers = this.glHelper;
        if (glRenderers.view instanceof GLSurfaceView) {
            ((GLSurfaceView) glRenderers.view).onResume();
        } else if (!glRenderers.resumed) {
            if (glRenderers.glThread != null) {
                GlRenderers.GLThread glThread = glRenderers.glThread;
                synchronized (GlRenderers.threadManager()) {
                    // Clearing requestPaused and setting requestRender with renderComplete false
                    // asks the thread to run and draw one frame.
                    glThread.requestPaused = false;
                    glThread.requestRender = true;
                    glThread.renderComplete = false;
                    GlRenderers.threadManager().notifyAll();
                    // Waits while the thread is alive, still paused and has not rendered.
                    while (!glThread.exited && glThread.paused && !glThread.renderComplete) {
                        try {
                            GlRenderers.threadManager().wait();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                    // The surface destroyed in the constructor or by onPause is created again
                    // here.
                    glThread.eglHelper.createSurface();
                }
                // The constructor already rejected non-positive sizes, so this holds after
                // construction.
                if (glRenderers.surfaceWidth > 0 && glRenderers.surfaceHeight > 0) {
                    glRenderers.surfaceDestroyed = false;
                    GlRenderers.GLThread surfaceThread = glRenderers.glThread;
                    synchronized (GlRenderers.threadManager()) {
                        // hasSurface true with finishedCreatingEglSurface false makes the wait
                        // below last until the thread reports the surface ready, stops waiting for
                        // one, or exits.
                        surfaceThread.hasSurface = true;
                        surfaceThread.finishedCreatingEglSurface = false;
                        GlRenderers.threadManager().notifyAll();
                        while (surfaceThread.waitingForSurface && !surfaceThread.finishedCreatingEglSurface && !surfaceThread.exited) {
                            try {
                                GlRenderers.threadManager().wait();
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                            }
                        }
                        surfaceThread.eglHelper.createSurface();
                    }
                    GlRenderers.GLThread resizeThread = glRenderers.glThread;
                    int width = glRenderers.surfaceWidth;
                    int height = glRenderers.surfaceHeight;
                    synchronized (GlRenderers.threadManager()) {
                        // sizeChanged and requestRender ask the thread to apply this size and draw
                        // a frame.
                        resizeThread.width = width;
                        resizeThread.height = height;
                        resizeThread.sizeChanged = true;
                        resizeThread.requestRender = true;
                        resizeThread.renderComplete = false;
                        // A wait on the GL thread itself could not be woken by that thread, so it
                        // is skipped there.
                        if (Thread.currentThread() != resizeThread) {
                            GlRenderers.threadManager().notifyAll();
                            while (!resizeThread.exited && !resizeThread.paused && !resizeThread.renderComplete
                                    && resizeThread.haveEglContext && resizeThread.haveEglSurface && resizeThread.readyToDraw()) {
                                try {
                                    GlRenderers.threadManager().wait();
                                } catch (InterruptedException e) {
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                    }
                }
            }
            // The flags are set even when glThread is null.
            glRenderers.resumed = true;
            glRenderers.paused = false;
        }
    }

    /**
     * Mirror of onResume for the offscreen thread: prepareForPause, ask the thread to pause and
     * wait, destroy the EGL surface, then mark the surface gone and wait until the thread is
     * waiting for one. With a GLSurfaceView, prepareForPause runs before the view's own onPause.
     */
    public final void onPause() {
        this.resumed = false;
        GlRenderers glRenderers = this.glHelper;
        if (glRenderers.view instanceof GLSurfaceView) {
            GLSurfaceView view = (GLSurfaceView) glRenderers.view;
            glRenderers.prepareForPause();
            view.onPause();
        } else if (!glRenderers.paused) {
            if (glRenderers.glThread != null) {
                glRenderers.prepareForPause();
                GlRenderers.GLThread glThread = glRenderers.glThread;
                synchronized (GlRenderers.threadManager()) {
                    glThread.requestPaused = true;
                    GlRenderers.threadManager().notifyAll();
                    // Waits until the thread reports paused or has exited.
                    while (!glThread.exited && !glThread.paused) {
                        try {
                            GlRenderers.threadManager().wait();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                    glThread.eglHelper.destroySurface();
                }
                if (glRenderers.surfaceWidth > 0 && glRenderers.surfaceHeight > 0) {
                    // After this, an applyFilter whose surface check fails reports the "after
                    // surface is destroyed" message, until onResume clears the flag.
                    glRenderers.surfaceDestroyed = true;
                    GlRenderers.GLThread surfaceThread = glRenderers.glThread;
                    synchronized (GlRenderers.threadManager()) {
                        surfaceThread.hasSurface = false;
                        GlRenderers.threadManager().notifyAll();
                        // Blocks until the thread is waiting for a surface or has exited.
                        while (!surfaceThread.waitingForSurface && !surfaceThread.exited) {
                            try {
                                GlRenderers.threadManager().wait();
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                            }
                        }
                        surfaceThread.eglHelper.destroySurface();
                    }
                }
            }
            // Together with the guard above, these flags turn a repeated onPause into a no-op.
            glRenderers.resumed = false;
            glRenderers.paused = true;
        }
    }

    /**
     * Asks the offscreen GL thread to exit and waits for it; with a GLSurfaceView or no thread it
     * only clears resumed.
     */
    public final void release() {
        this.resumed = false;
        GlRenderers glRenderers = this.glHelper;
        if (!(glRenderers.view instanceof GLSurfaceView) && glRenderers.glThread != null) {
            glRenderers.glThread.requestExitAndWait();
        }
    }

    /**
     * The synchronized modifier and the inner block lock the same FilterRenderer.class monitor,
     * which is reentrant. A null key returns null rather than reaching LruCache.get, which rejects
     * null keys.
     */
    private static synchronized Bitmap getCachedBitmap(String resourcePath) {
        synchronized (FilterRenderer.class) {
            if (resourcePath == null) {
                return null;
            }
            Bitmap bitmap = bitmapCache.get(resourcePath);
            return bitmap;
        }
    }

    /**
     * Two sources: names containing "belribex" read packaged chunk files through WfFileReader, and
     * all other names read a plain file path or an asset. resourceIndex 1 selects the LUT and 2
     * the blend image.
     */
    private byte[] loadResourceBytes(String filePath, int resourceIndex) {
        // filterName comes from the pipeline, so this must run after the constructor has set it.
        if (this.pipeline != null && this.pipeline.filterName != null && this.pipeline.filterName.contains("belribex")) {
            // Packaged resource: chunk 1 holds a JSON index naming the chunk with the image.
            try {
                // The chunk bytes are decoded in the platform charset and parsed as a JSON object;
                // an IOException from either read is printed and returns null.
                String indexJson = new String(WfFileReader.openChunk(this.context, filePath, 1, 1).data);
                try {
                    JSONObject jsonObject = new JSONObject(indexJson);
                    String chunkIndex = null;
                    // Any resourceIndex other than 1 or 2 leaves chunkIndex null.
                    switch (resourceIndex) {
                        case 1:
                            chunkIndex = jsonObject.optString("lutImage");
                            break;
                        case 2:
                            chunkIndex = jsonObject.optString("blendImage");
                            break;
                    }
                    // The JSON value is parsed as the chunk number passed with 2 to openChunk, in
                    // the same form as the (1, 1) call for the index. Integer.valueOf throws
                    // NumberFormatException for a null, empty or non-numeric entry, and only
                    // JSONException and IOException are caught. Example: {"lutImage":"3"} with
                    // index 1 reads chunk 3.
                    return WfFileReader.openChunk(this.context, filePath, 2, Integer.valueOf(chunkIndex)).data;
                } catch (JSONException e) {
                    return null;
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                return null;
            }
        } else {
            InputStream stream;
            try {
                boolean isAbsolute;
                if (filePath.startsWith("file://")) {
                    isAbsolute = true;
                    filePath = filePath.substring("file://".length());
                } else {
                    isAbsolute = filePath.startsWith("/");
                }
                if (isAbsolute) {
                    stream = new FileInputStream(filePath);
                } else {
                    stream = this.context.getAssets().open(filePath);
                }
            } catch (Exception e3) {
                // Open failures, including missing files, reach applyFilter's caller as an
                // unchecked RuntimeException.
                throw new RuntimeException(e3);
            }
            // readStream turns the opened stream into the returned byte array.
            return FilterDataLoader.readStream(stream);
        }
    }
}
