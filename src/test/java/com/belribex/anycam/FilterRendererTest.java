package com.belribex.anycam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.belribex.entity.AdjustmentData;
import com.belribex.entity.FilterData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = FilterRendererTest.ShaderSpy.class)
public class FilterRendererTest {

    @Implements(GLES20.class)
    public static class ShaderSpy extends ShadowGLES20 {
        static final Map<Integer, String> sources = new HashMap<>();
        static final Map<Integer, String> programs = new HashMap<>();
        static final List<String> missing = new ArrayList<>();

        @Implementation
        protected static void glShaderSource(int shader, String source) {
            sources.put(shader, source);
        }

        @Implementation
        protected static void glAttachShader(int program, int shader) {
            programs.put(program, programs.getOrDefault(program, "") + sources.get(shader));
        }

        @Implementation
        protected static int glGetAttribLocation(int program, String name) {
            return lookUp(program, "attribute", name);
        }

        @Implementation
        protected static int glGetUniformLocation(int program, String name) {
            return lookUp(program, "uniform", name);
        }

        static int lookUp(int program, String kind, String name) {
            String source = programs.get(program);
            if (!source.contains("void main()") || !source.matches("(?s).*\\b" + kind + " \\w+ " + name + ";.*")) {
                missing.add(program + ":" + name);
            }
            return 1;
        }
    }

    private final Bitmap source = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);

    private FilterRenderer newRenderer(String effects) {
        return new FilterRenderer(RuntimeEnvironment.getApplication(), source, false, effects);
    }

    @Test
    public void rendersFilteredFrameOfSourceSizeAndReleases() {
        FilterRenderer renderer = newRenderer("filter|brightness|contrast|saturation|vignette|aberration|beauty");
        renderer.onResume();
        FilterData data = new FilterData();
        data.setName("暖阳");
        data.setLutImagePath("filters/" + FileUtils.toAssetName("lut_identity") + ".wf");
        data.setLutIntensity(0.8f);
        AdjustmentData adjustment = new AdjustmentData();
        adjustment.setVignetteIntensity(30);
        Bitmap result = renderer.applyFilter(data, adjustment);
        assertNotSame(source, result);
        assertEquals(64, result.getWidth());
        assertEquals(48, result.getHeight());
        assertEquals(512, BitmapFactory.decodeByteArray(data.getLutImage(), 0, data.getLutImage().length).getWidth());
        renderer.onPause();
        renderer.release();
        assertTrue(renderer.glHelper.glThread.exited);
    }

    @Test
    public void everyShaderDecryptsToGlslWithTheNamesItsProgramLooksUp() {
        ShaderSpy.programs.clear();
        FilterRenderer renderer = newRenderer(
                "filter|brightness|contrast|saturation|vignette|aberration|beauty|sharpen|shadow|temperature|rainbow|blur");
        renderer.onResume();
        renderer.applyFilter(null, null);
        renderer.release();
        assertEquals(13, ShaderSpy.programs.size());
        assertEquals("[]", ShaderSpy.missing.toString());
    }
}
