package com.belribex.anycam;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import com.belribex.commons.entity.Photo;
import com.belribex.commons.entity.PhotoDirectory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MediaScanner {

    public interface DirectoryLoadCallback {
        void onDirectoriesLoaded(List<PhotoDirectory> photoDirectories);
    }

    public static void scan(final FragmentActivity activity, final DirectoryLoadCallback callback) {
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PhotoDirectory> directories = queryDirectories(context);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDirectoriesLoaded(directories);
                    }
                });
            }
        }).start();
    }

    static List<PhotoDirectory> queryDirectories(Context context) {
        PhotoDirectory all = new PhotoDirectory("ALL", "");
        Map<String, PhotoDirectory> buckets = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                String bucketId = cursor.getString(1);
                PhotoDirectory directory = buckets.get(bucketId);
                if (directory == null) {
                    directory = new PhotoDirectory(bucketId, cursor.getString(2));
                    buckets.put(bucketId, directory);
                }
                Photo photo = new Photo(path);
                directory.getPhotos().add(photo);
                all.getPhotos().add(photo);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        List<PhotoDirectory> directories = new ArrayList<>();
        directories.add(all);
        directories.addAll(buckets.values());
        return directories;
    }

    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
