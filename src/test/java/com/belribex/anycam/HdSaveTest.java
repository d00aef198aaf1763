package com.belribex.anycam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.belribex.entity.HdCanvas;
import com.belribex.entity.SubHdCanvas;
import com.belribex.hd.HdService;
import com.belribex.poly.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.Reader;
import java.util.List;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HdSaveTest {
    private final BackendStandIn server = Launch.backend();

    @After
    public void stop() {
        server.stop();
    }

    static CutpasteActivity open() throws Exception {
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity crop = Robolectric.setupActivity(Activity.class);
        CutpasteActivity.launch(crop, jpeg.getPath(), 0, -1000);
        CutpasteActivity editor = Robolectric.buildActivity(CutpasteActivity.class,
                shadowOf(crop).getNextStartedActivity()).setup().get();
        Launch.settle();
        return editor;
    }

    static Intent clickSave(CutpasteActivity editor) {
        editor.findViewById(R.id.dl).performClick();
        Launch.settle();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertTrue(app.getBoundServiceConnections().contains(editor.editorFragment.serviceConnection));
        assertEquals(HdService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        return app.getNextStartedService();
    }

    static List<SubHdCanvas> layers(Intent job) throws Exception {
        try (Reader in = new FileReader(job.getStringExtra("canvas"))) {
            return new Gson().fromJson(in, HdCanvas.class).getSubHdList();
        }
    }

    static Intent run(Intent job) {
        Robolectric.buildService(HdService.class, job).create().startCommand(0, 1);
        Intent next = null;
        for (int i = 0; i < 20 && next == null; i++) {
            Launch.settle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    private static BitmapFactory.Options size(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    @Test
    public void saveWritesDcimJpegOfLongSide1000Or2000AndOpensSaveScreen() throws Exception {
        CutpasteActivity editor = open();
        ImagePreview paper = editor.paperPanel;
        paper.paperAdapter.listener.onPaperSelected(paper.paperAdapter.papers.get(0), 0);
        Intent job = clickSave(editor);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent saved = run(job);
        assertEquals(SaveActivity.class.getName(), saved.getComponent().getClassName());
        String path = saved.getStringExtra("photo_path");
        assertTrue(path, path.matches(".*/DCIM/\\d+\\.jpg"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(editor.saveButton.isEnabled());
        BitmapFactory.Options jpeg = size(path);
        assertEquals("image/jpeg", jpeg.outMimeType);
        assertEquals(1000, jpeg.outWidth);
        assertEquals(0.75, jpeg.outHeight / 1000.0, 0.003);

        SessionHelper.setImageQuality(editor, 1);
        jpeg = size(run(clickSave(editor)).getStringExtra("photo_path"));
        assertEquals(2000, jpeg.outWidth);
        assertEquals(0.75, jpeg.outHeight / 2000.0, 0.003);
    }

    @Test
    public void unpaidSaveHasWatermarkLayerAndDateLayersOnlyWithDateStamp() throws Exception {
        CutpasteActivity editor = open();
        Intent job = clickSave(editor);
        List<SubHdCanvas> layers = layers(job);
        assertEquals(8, layers.size());
        assertEquals(1, layers.get(1).getPostProcess());
        View mark = editor.editorFragment.mHDIcon;
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals(mark.getWidth(), layers.get(6).getCanvasLTRB().width());
        assertEquals(mark.getHeight(), layers.get(6).getCanvasLTRB().height());
        run(job);

        editor.findViewById(R.id.du).performClick();
        Launch.settle();
        layers = layers(clickSave(editor));
        assertEquals(10, layers.size());
        assertEquals(0.7f, layers.get(6).getImageAlpha(), 0);
        assertEquals(0.7f, layers.get(7).getImageAlpha(), 0);
        assertEquals(mark.getWidth(), layers.get(8).getCanvasLTRB().width());
    }

    private static RectF bounds(Path path) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        return bounds;
    }

    @Test
    public void svgTemplatePathReadsRelativeRepeatedSmoothAndExponentDataAndFitsInside() {
        assertEquals(new RectF(0, 10, 20, 20), bounds(SvgPathParser.parsePath("m10 10 l10 0 0 10 h-20z")));
        assertEquals(new RectF(10, -5, 20, 10), bounds(SvgPathParser.parsePath("M1e1-5L2E1 1e1")));
        assertEquals(-10, bounds(SvgPathParser.parsePath("M0 0C0 0 10 10 10 0S20 0 20 0")).top, 0);
        assertEquals(10, bounds(SvgPathParser.parsePath("M0 0Q5 -10 10 0T20 0")).bottom, 0);
        Path wide = SvgPathParser.parsePath("M0 0H100V10H0Z");
        assertEquals(new RectF(0, 40, 200, 60), bounds(SvgPathParser.fitPathToBounds(wide, 100, 10, 200, 100, false)));
    }
}
