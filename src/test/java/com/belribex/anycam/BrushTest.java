package com.belribex.anycam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belribex.anycam.brush.ScrawlView;
import com.belribex.anycam.brush.entity.ScrawlPoint;
import com.belribex.entity.SubHdCanvas;
import com.belribex.poly.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushTest {
    private final BackendStandIn server = Launch.backend();
    private CutpasteActivity editor;
    private ScrawlView canvas;

    @After
    public void stop() {
        server.stop();
    }

    private View open() throws Exception {
        editor = HdSaveTest.open();
        canvas = editor.editorFragment.mScrawlView;
        click(editor.findViewById(R.id.p2));
        return editor.lightPanel.getView();
    }

    private void click(View... views) {
        for (View view : views) {
            view.performClick();
        }
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void draw() {
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        for (int i = 1; i < 8; i++) {
            touch(MotionEvent.ACTION_MOVE, 20 + 20 * i, 20 + 10 * i);
        }
        touch(MotionEvent.ACTION_UP, 180, 100);
    }

    @Test
    public void strokesFromTouchesFollowUndoRedoCancelApplyAndClearAll() throws Exception {
        View bar = open();
        assertTrue(bar.isShown());
        assertTrue(bar.findViewById(R.id.ip).isShown() && bar.findViewById(R.id.is).isShown());
        click(bar.findViewById(R.id.ip), bar.findViewById(R.id.ip));
        draw();
        draw();
        assertEquals(2, canvas.strokes.size());
        click(bar.findViewById(R.id.id));
        assertEquals(1, canvas.strokes.size());
        click(bar.findViewById(R.id.il));
        assertEquals(2, canvas.strokes.size());
        click(bar.findViewById(R.id.e1));
        assertEquals(0, canvas.strokes.size());
        assertFalse(bar.isShown());
        draw();
        assertEquals(0, canvas.strokes.size());

        click(editor.findViewById(R.id.p2));
        draw();
        click(bar.findViewById(R.id.iy));
        assertFalse(bar.isShown());
        assertEquals(1, canvas.strokes.size());
        click(editor.findViewById(R.id.p2));
        draw();
        click(bar.findViewById(R.id.e1));
        assertEquals(1, canvas.strokes.size());

        click(editor.findViewById(R.id.p2), bar.findViewById(R.id.io));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.g2));
        assertEquals(0, canvas.strokes.size());
    }

    @Test
    public void catalogueGivesKindsVariantsAndWidthsAndAppliedStrokesMakeTheScrawlLayer() throws Exception {
        View bar = open();
        click(bar.findViewById(R.id.ip), bar.findViewById(R.id.ip), bar.findViewById(R.id.it), bar.findViewById(R.id.it));
        assertEquals("line_2", canvas.brushName);
        assertEquals(Arrays.asList(4, 6, 8, 12), canvas.lineWidths);
        assertEquals(0xff1d1d1f, canvas.lineColor);
        click(bar.findViewById(R.id.iu), bar.findViewById(R.id.iq), bar.findViewById(R.id.iq));
        assertEquals("outline_3", canvas.brushName);
        assertEquals(Arrays.asList(6, 9, 12, 18), canvas.outlineWidths);
        assertEquals(Arrays.asList(6, 9, 12, 18), canvas.dashOnLengths);
        assertTrue(canvas.outlineEnabled && canvas.lineEnabled);
        click(bar.findViewById(R.id.ij));
        draw();
        assertEquals(18, canvas.outlineWidth);
        assertTrue(canvas.dashEffect != null);

        click(bar.findViewById(R.id.ir), bar.findViewById(R.id.is), bar.findViewById(R.id.is));
        assertEquals("stamp_1", canvas.brushName);
        assertEquals(Arrays.asList("stamp_1_a", "stamp_1_b"), canvas.imageNames);
        draw();
        List<ScrawlPoint> stamps = canvas.currentStroke.points;
        assertTrue(stamps.size() > 1);
        assertEquals(16, stamps.get(0).getBitmap().getWidth());
        assertEquals(16, stamps.get(1).getBitmap().getWidth());
        assertEquals(36, canvas.imageWidth);

        click(bar.findViewById(R.id.iy));
        List<SubHdCanvas> layers = HdSaveTest.layers(HdSaveTest.clickSave(editor));
        byte[] png = layers.get(layers.size() - 1).getImageByte();
        Bitmap scrawl = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(canvas.getWidth(), scrawl.getWidth());
        assertNotEquals(0, scrawl.getPixel(100, 60));
    }
}
