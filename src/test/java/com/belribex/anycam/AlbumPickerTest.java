package com.belribex.anycam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import com.belribex.commons.entity.PhotoDirectory;
import com.belribex.poly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumPickerTest {
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[]{"/d/a/1.jpg", "1", "Camera"});
            c.addRow(new Object[]{"/d/b/2.jpg", "2", "Screenshots"});
            c.addRow(new Object[]{"/d/a/3.jpg", "1", "Camera"});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void scanGroupsPhotosByAlbumAfterAllPhotos() throws Exception {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        final Object[] result = new Object[1];
        MediaScanner.scan(activity, new MediaScanner.DirectoryLoadCallback() {
            @Override public void onDirectoriesLoaded(List<PhotoDirectory> dirs) { result[0] = dirs; }
        });
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        List<PhotoDirectory> dirs = (List<PhotoDirectory>) result[0];
        assertEquals(3, dirs.size());
        assertEquals(3, dirs.get(0).getPhotos().size());
        assertEquals("Camera", dirs.get(1).getName());
        assertEquals("/d/a/3.jpg", dirs.get(1).getPhotos().get(1).getPath());
        assertEquals(1, dirs.get(2).getPhotos().size());
    }

    private String image(String name, int size, String format) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (size > 0) {
                ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), format, out);
            } else if (size < 0) {
                out.write("not an image".getBytes());
            }
        }
        return file.getPath();
    }

    private void assertRejected(String path, int message) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        assertFalse(ImageUtils.checkImage(activity, path, true));
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkImageRules() throws Exception {
        assertRejected(image("empty.jpg", 0, null), R.string.photoselect_invalid_file);
        assertRejected("/no/such.jpg", R.string.photoselect_invalid_file);
        assertRejected(image("text.jpg", -1, null), R.string.photoselect_invalid_format);
        assertRejected(image("small.png", 50, "png"), R.string.photoselect_invalid_size);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        assertTrue(ImageUtils.checkImage(activity, image("ok.jpg", 200, "jpg"), true));
    }
}
