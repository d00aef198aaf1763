package com.belribex.anycam;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import com.belribex.poly.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public final class ImageUtils {
    private static final List<String> FORMATS = Arrays.asList("image/jpeg", "image/png", "image/webp", "image/bmp");
    private static final int MIN_SIZE = 100;

    public static String getAvatarUrl(Context context) {
        return context.getSharedPreferences("validator", Context.MODE_PRIVATE).getString("picon", "");
    }

    public static boolean checkImage(Activity activity, String path, boolean showToast) {
        int message = 0;
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile() || !file.canRead() || file.length() == 0) {
            message = R.string.photoselect_invalid_file;
        } else {
            BitmapFactory.Options options = BitmapUtils.getOptions(path);
            if (options.outMimeType == null || !FORMATS.contains(options.outMimeType)) {
                message = R.string.photoselect_invalid_format;
            } else if (options.outWidth < MIN_SIZE || options.outHeight < MIN_SIZE) {
                message = R.string.photoselect_invalid_size;
            }
        }
        if (message != 0 && showToast) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
        return message == 0;
    }

    public static Bitmap captureView(View view, int maxBytes) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        float scale = Math.min(1f, (float) Math.sqrt(maxBytes / (width * height * 4f)));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        view.draw(canvas);
        return bitmap;
    }
}
