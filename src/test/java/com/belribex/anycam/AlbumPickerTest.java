package com.belribex.anycam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belribex.poly.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumPickerTest {
    static final List<Object[]> photos = new ArrayList<>();
    MainActivity activity;
    AlbumPickerFragment album;

    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(p);
            for (Object[] row : photos) {
                cursor.addRow(row);
            }
            return cursor;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    static String photo(String name, String album, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), album + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (width > 0) {
                ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), name.substring(name.length() - 3), out);
            } else if (width < 0) {
                out.write("not an image".getBytes());
            }
        }
        photos.add(new Object[]{file.getPath(), album, album});
        return file.getPath();
    }

    void open() {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        activity = CameraTest.openMain().get();
        album = (AlbumPickerFragment) activity.getSupportFragmentManager().findFragmentByTag("AlbumPickerFragment");
        activity.findViewById(R.id.h2).performClick();
        for (int i = 0; i < 200 && album.directoryAdapter.items.isEmpty(); i++) {
            CameraTest.sleep();
            idle();
        }
        idle();
    }

    static void idle() {
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @After
    public void release() {
        photos.clear();
        CameraEngine.release();
    }

    @Test
    public void listsAlbumsAndOpensCropOnPhoto() throws Exception {
        photo("1.jpg", "Camera", 200, 200);
        String screenshot = photo("2.jpg", "Screenshots", 200, 200);
        photo("3.jpg", "Camera", 200, 200);
        open();
        assertEquals(false, album.isHidden());
        List<String> listed = new ArrayList<>();
        for (com.belribex.commons.entity.PhotoDirectory directory : album.directoryAdapter.items) {
            listed.add(directory.getName() + directory.getPhotos().size());
        }
        assertEquals("[所有照片3, Camera2, Screenshots1]", listed.toString());
        RecyclerView grid = (RecyclerView) album.getView().findViewById(R.id.j0);
        assertEquals(3, grid.getAdapter().getItemCount());
        album.albumNameText.performClick();
        idle();
        tap(album.albumList, 2);
        assertEquals("Screenshots ", album.albumNameText.getText().toString());
        assertEquals(1, grid.getAdapter().getItemCount());
        CameraTest.clearStarted();
        tap(grid, 0);
        Intent crop = CameraTest.next();
        assertEquals(CropPhotoActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(screenshot, crop.getStringExtra("picPath"));
        album.getView().findViewById(R.id.iz).performClick();
        assertTrue(album.isHidden());
        activity.findViewById(R.id.h2).performClick();
        assertEquals(false, album.isHidden());
    }

    @Test
    public void photoCheckRules() throws Exception {
        photo("empty.jpg", "a", 0, 0);
        photo("text.jpg", "a", -1, 0);
        photo("small.png", "a", 50, 50);
        photos.add(new Object[]{"/no/such.jpg", "a", "a"});
        photo("ok.png", "a", 100, 100);
        open();
        RecyclerView grid = (RecyclerView) album.getView().findViewById(R.id.j0);
        int[] messages = {R.string.photoselect_invalid_file, R.string.photoselect_invalid_format,
                R.string.photoselect_invalid_size, R.string.photoselect_invalid_file};
        CameraTest.clearStarted();
        for (int i = 0; i < messages.length; i++) {
            ShadowToast.reset();
            tap(grid, i);
            assertEquals(activity.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            assertNull(CameraTest.next());
        }
        tap(grid, 4);
        assertEquals(CropPhotoActivity.class.getName(), CameraTest.next().getComponent().getClassName());
    }

    @Test
    public void cropWritesJpegOfEachRatioAndOpensEditorOrGoesBack() throws Exception {
        photo("big.jpg", "a", 600, 800);
        open();
        CameraTest.clearStarted();
        tap((RecyclerView) album.getView().findViewById(R.id.j0), 0);
        Intent start = CameraTest.next();
        Activity back = Robolectric.buildActivity(CropPhotoActivity.class, start).setup().get();
        back.findViewById(R.id.dg).performClick();
        assertTrue(back.isFinishing());
        float[] ratios = {1f, 3f / 4f, 16f / 9f};
        for (int shape = 0; shape < ratios.length; shape++) {
            Activity crop = Robolectric.buildActivity(CropPhotoActivity.class, start).setup().get();
            idle();
            for (int i = 0; i < shape; i++) {
                crop.findViewById(R.id.dh).performClick();
                idle();
            }
            crop.findViewById(R.id.df).performClick();
            Intent editor = CameraTest.next();
            assertEquals(CutpasteActivity.class.getName(), editor.getComponent().getClassName());
            assertEquals(shape, editor.getIntExtra("ratioType", -1));
            assertEquals(-1000, editor.getIntExtra("filterId", 0));
            String path = editor.getStringExtra("picPath");
            assertEquals("crop", new File(path).getParentFile().getName());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            assertEquals("image/jpeg", options.outMimeType);
            assertEquals(ratios[shape], (float) options.outWidth / options.outHeight, 0.01f);
            assertTrue(crop.isFinishing());
        }
    }
}
