/*
 * Shows a photo from a file path inside a movable crop window and saves the part under that window
 * as a JPEG. start() passes the path as an intent extra. onCreate records the screen size,
 * initViews styles the views and wires the buttons, then initData decodes a downsampled bitmap
 * into the BgImageView. The shape button cycles three crop window sizes and resizes the window,
 * its border and the image view's crop settings together. Confirm applies the image matrix, cuts
 * the window region, saves it to a crop directory, and hands the file and shape index to
 * CutpasteActivity before finishing.
 */
package com.belribex.anycam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.belribex.anycam.widget.BgImageView;
import com.belribex.poly.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Desc 裁剪
 */
public class CropPhotoActivity extends BaseActivity {
    private static final String TAG = CropPhotoActivity.class.getSimpleName();

    /**
     * Inner frame that the shape listener keeps 4dp smaller than cropWindow and 2dp lower.
     */
    private View cropBorder;
    private View cropWindow;
    private BgImageView cropView;
    private ImageView backButton;
    private ImageView confirmButton;
    private ImageView shapeButton;

    /**
     * Read back in initData from the "picPath" extra that start() puts in.
     */
    private String picPath;
    /**
     * Cycles 0, 1, 2, picks the crop window size and is forwarded to CutpasteActivity on confirm.
     */
    private int shapeIndex = 0;

    /**
     * Puts the path under the same key initData reads, and overridePendingTransition(0, 0) turns
     * off the opening animation.
     */
    public static void start(Activity activity, String path) {
        Intent intent = new Intent(activity, CropPhotoActivity.class);
        intent.putExtra("picPath", path);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Screen width in pixels, used by initData to choose the decode sample size, so it must be set
     * before initData runs.
     */
    private int screenWidth2;
    private int screenHeight2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a0);

        DisplayMetrics displayMetrics2 = getResources().getDisplayMetrics();
        screenWidth2 = displayMetrics2.widthPixels;
        screenHeight2 = displayMetrics2.heightPixels;

        // initViews must run first because initData hands the bitmap to cropView, which initViews
        // looks up.
        initViews();
        initData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overrideHorizontalTransition(this, false);
    }

    @Override
    protected final void initViews() {
        setFinishTransition(false, 0);
        cropView = findViewById(R.id.db);
        cropWindow = findViewById(R.id.de);
        cropBorder = findViewById(R.id.dd);
        confirmButton = findViewById(R.id.df);
        backButton = findViewById(R.id.dg);
        shapeButton = findViewById(R.id.dh);

        ShapeBuilder.Builder shapeBuilder = ShapeBuilder
                .create()
                .setShape(GradientDrawable.RECTANGLE);
        // The stroke width is given in pixels, so the 3.8dp value is converted first.
        shapeBuilder.strokeWidth = DensityUtils.dpToPx(this, 3.8f);
        shapeBuilder.strokeColor = 0xff1d1d1f;
        shapeBuilder
                .setCornerRadius(this, 4.8f)
                .into(cropWindow);
        ShapeBuilder
                .createImageBuilder()
                .setNormalImage(this, R.drawable.e0)
                .setPressedImage(this, R.drawable.dz)
                .into(confirmButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onBackPressed();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Ignores taps while the image is animating or does not cover the crop window.
                if (cropView.animator.isRunning() || !cropView.coversCropWindow()) {
                    return;
                }
                Bitmap bitmap = cropView.getPhotoBitmap();
                Matrix matrix = cropView.getImageMatrix();
                if (bitmap == null || matrix == null) {
                    return;
                }
                //缩放、移动之后的Bitmap
                Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                RectF ltrb = cropView.getLTRB();
                // crop window position relative to the displayed image, clamped to the bitmap bounds
                int x = (int) (cropWindow.getLeft() - ltrb.left);
                int y = (int) (cropWindow.getTop() - ltrb.top);
                // The two getWidth terms cancel, so w equals cropWindow's right minus its left
                // edge, the window width.
                int w = cropView.getWidth() - cropWindow.getLeft() - (cropView.getWidth() - cropWindow.getRight());
                int h = cropWindow.getBottom() - cropWindow.getTop();
                int bw = bitmap2.getWidth();
                int bh = bitmap2.getHeight();
                // If the region runs past the right edge, it is shifted left or, when wider than
                // the bitmap, shrunk. With bw 1000, w 900 and x 200, x becomes 100. With bw 800
                // and w 900, x becomes 0 and w becomes 800.
                if ((x + w) > bitmap2.getWidth()) {
                    if (bw > w) {
                        x = bw - w;
                    } else {
                        x = 0;
                        w = bw;
                    }
                }
                // Same clamp as above, applied vertically with bh and h.
                if ((y + h) > bitmap2.getHeight()) {
                    if (bh > h) {
                        y = bh - h;
                    } else {
                        y = 0;
                        h = bh;
                    }
                }
                Bitmap bitmapTemp = Bitmap.createBitmap(bitmap2, x, y, w, h);
                Bitmap bmp = bitmapTemp;
                if (bitmapTemp != null) {
                    // Saves into a "crop" subdirectory of the app storage dir, and saveBitmap also
                    // creates it if it is still missing.
                    String path = StorageUtils.getStorageDir(CropPhotoActivity.this).getAbsolutePath() + "/crop";
                    try {
                        FileUtils.createDirectory(path);
                    } catch (IOException e) {
                    }
                    String cropPath = saveBitmap(path, bmp);
                    if (cropPath != null) {
                        // Turning off clicks stops a second tap from saving and launching again
                        // before finish takes effect.
                        confirmButton.setClickable(false);
                        AnalyticsReporter.reportEventWithValue(CropPhotoActivity.this, "camera_pic_finish", "从相册");
                        CutpasteActivity.launch(CropPhotoActivity.this, cropPath, shapeIndex, -1000);
                        finish();
                    } else {
                        // On a failed save the activity stays open so the user can tap confirm
                        // again.
                        Toast.makeText(CropPhotoActivity.this, getString(R.string.bn), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        shapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                shapeIndex++;
                if (shapeIndex > 2) {
                    shapeIndex = 0;
                }
                int w = 0;
                int h = 0;
                int top = 0;
                switch (shapeIndex) {
                    // Case 0 lands here. All sizes are in dp: a 307 by 307 square with a 74dp top
                    // margin.
                    default:
                        shapeButton.setImageResource(R.drawable.dw);
                        w = 307;
                        h = 307;
                        top = 74;
                        break;
                    case 1:
                        shapeButton.setImageResource(R.drawable.dy);
                        w = 306;
                        h = 408;
                        top = 21;
                        break;
                    case 2:
                        shapeButton.setImageResource(R.drawable.dx);
                        w = 304;
                        h = 171;
                        top = 133;
                        break;
                }
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cropWindow.getLayoutParams();
                // The dp numbers from the switch are turned into pixels for the layout params.
                params.width = DensityUtils.dpToPx(getApplicationContext(), w);
                params.height = DensityUtils.dpToPx(getApplicationContext(), h);
                params.topMargin = DensityUtils.dpToPx(getApplicationContext(), top);
                cropWindow.setLayoutParams(params);

                ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) cropBorder.getLayoutParams();
                // The border is 4dp narrower and 4dp shorter than the window and starts 2dp lower,
                // so it sits inside the window's frame.
                params2.width = DensityUtils.dpToPx(getApplicationContext(), w) - DensityUtils.dpToPx(getApplicationContext(), 4.0f);
                params2.height = DensityUtils.dpToPx(getApplicationContext(), h) - DensityUtils.dpToPx(getApplicationContext(), 4.0f);
                params2.topMargin = DensityUtils.dpToPx(getApplicationContext(), top) + DensityUtils.dpToPx(getApplicationContext(), 2.0f);
                cropBorder.setLayoutParams(params2);

                // cropView gets the raw dp numbers, not pixels, and zoomToFill then refits the
                // image to the new window.
                cropView.setCropWindowWidth(w);
                cropView.setCropWindowHeight(h);
                cropView.setCropWindowMarginTop(top);
                cropView.zoomToFill();
            }
        });
    }

    @Override
    protected final void initData() {
        picPath = getIntent().getStringExtra("picPath");
        if (picPath != null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first decode only reads the image size into opts, without allocating pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picPath, opts);
            // The sample size is the integer ratio of image width to screen width: 4000px on a
            // 1080px screen gives 3, which the decoder rounds down to a power of two, 2. An image
            // narrower than the screen gives 0, which decodes at full size.
            int scale = opts.outWidth / screenWidth2;

            opts.inJustDecodeBounds = false;
            opts.inSampleSize = scale;

            Bitmap bitmap = BitmapFactory.decodeFile(picPath, opts);
            // If decoding fails, cropView gets no bitmap and the confirm handler returns early.
            if (bitmap != null) {
                cropView.setPhotoBitmap(bitmap);
            }
        }
    }

    /**
     * Returns the written file's path only if JPEG compression succeeded and the file exists with
     * a non-zero length; otherwise it returns null, and any exception is printed.
     */
    private static String saveBitmap(String path, Bitmap bitmap) {
        String imgPath = null;
        try {
            // A millisecond timestamp in the name keeps successive saves apart.
            String filename = "crop_" + System.currentTimeMillis() + ".jpg";
            File dir = new File(path);
            if (dir.exists() || dir.mkdirs()) {
                String filePath = path + "/" + filename;
                try (FileOutputStream fout = new FileOutputStream(filePath)) {
                    // Quality 100 is the highest JPEG quality.
                    boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                    if (success) {
                        File file = new File(filePath);
                        if (file.exists() && file.length() > 0) {
                            imgPath = filePath;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgPath;
    }
}
