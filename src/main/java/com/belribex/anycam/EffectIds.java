/*
 * Gives each visual effect a named int constant equal to its raw resource id, so code can refer to
 * an effect resource by name. The values come from the generated R.raw class and follow its ids
 * whenever resources are rebuilt.
 */
package com.belribex.anycam;

public final class EffectIds {

    public static final class Effects {
        public static final int aberration = R.raw.aberration;
        public static final int beautify = R.raw.beautify;
        public static final int blur1 = R.raw.blur1;
        public static final int blur2 = R.raw.blur2;
        public static final int brightness = R.raw.brightness;
        public static final int contrast = R.raw.contrast;
        public static final int lut_blend = R.raw.lut_blend;
        public static final int overlay = R.raw.overlay;
        public static final int rainbow = R.raw.rainbow;
        public static final int saturation = R.raw.saturation;
        public static final int shadow = R.raw.shadow;
        public static final int sharpenf = R.raw.sharpenf;
        public static final int sharpenv = R.raw.sharpenv;
        public static final int temperature = R.raw.temperature;
        public static final int vertex = R.raw.vertex;
        public static final int vignette = R.raw.vignette;
    }
}
