/*
 * Binds a list of photo albums: each row shows a square cover loaded from the album's first photo,
 * plus the album's name.
 */
package com.belribex.anycam;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belribex.commons.entity.PhotoDirectory;
import com.belribex.poly.R;
import com.bumptech.glide.Glide;

/**
 * 相册列表
 */
public final class AlbumListAdapter extends BaseRecyclerViewAdapter<PhotoDirectory> {
    private Context context;
    private int screenWidth;
    private int screenHeight;
    public AlbumListAdapter(Context context) {
        super(context);
        this.context = context;
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
    }

    @Override
    public final ViewType[] getViewTypes() {
        // Only one row layout is declared, and onBindItem handles it as view type 0.
        return new ViewType[]{new ViewType( R.layout.c2)};
    }

    @Override
    public final void onBindItem(int viewIndex, View view, int viewType,
            PhotoDirectory directory) {
        switch (viewType) {
        case 0: {
            ImageView albumCover = (ImageView) ViewFinder.findOptionalView(view, R.id.jz);
            ViewGroup.LayoutParams layoutParams = albumCover.getLayoutParams();
                // The cover is forced to a fixed 50 dp square, whatever the shape of the image.
                layoutParams.width = thumbnailSize(context);
                layoutParams.height = thumbnailSize(context);
                albumCover.setLayoutParams(layoutParams);
            // Albums with no photos load no image into the cover.
            if (directory.getPhotos().size() != 0) {
                Glide.with(context)
                        .load(directory.getPhotos().get(0).getPath())
                        .into(albumCover);
            }
            TextView albumNameText =
                    (TextView) ViewFinder.findOptionalView(view, R.id.k0);
            // Concatenation turns the name into text, so a null name shows as the word null.
            albumNameText.setText("" + directory.getName());
            break;
        }
        }
    }

    /**
     * Converts 50 dp to pixels with rounding: density 2.0 gives 100.5, truncated to 100; density
     * 1.5 gives 75.5, truncated to 75.
     */
    private static int thumbnailSize(Context context) {
        Resources resources = context.getResources();
        return (int) (50 * resources.getDisplayMetrics().density +
                0.5F);
    }
}
