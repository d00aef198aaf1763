/*
 * Binds Photo items into a three-column grid of rounded, square thumbnails loaded from file paths
 * with Glide. The constructor measures the display once to derive the cell size; onBindItem sizes
 * each image view from that value and starts the load. One view type is declared, so only type 0
 * is bound.
 */
package com.belribex.anycam;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.belribex.anycam.widget.RoundImageView;
import com.belribex.commons.entity.Photo;
import com.belribex.poly.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;

/**
 * 相片适配器.
 */
public final class PhotoGridBinder extends BaseRecyclerViewAdapter<Photo> {
  private Context context;
  private int screenWidth;
  private int screenHeight;
  private int margin;
  private int itemSize;

  public PhotoGridBinder(Context context) {
    super(context);
    this.context = context;
    WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    screenWidth = wm.getDefaultDisplay().getWidth();
    screenHeight = wm.getDefaultDisplay().getHeight();
    margin = dpToPx(this.context, 4);
    // Example: a 1080 px wide display at density 2.0 gives margin 8 and itemSize (1080 - 16) / 3 =
    // 354.
    itemSize = (wm.getDefaultDisplay().getWidth() - 2 * margin) / 3;
  }

  /**
   * Adds 0.5 before truncating to round to the nearest pixel: 7 dp at density 2.625 gives 18.375 +
   * 0.5, which becomes 18.
   */
  private static int dpToPx(Context context, float dp) {
    float scale = context.getResources().getDisplayMetrics().density;
    return (int) (dp * scale + 0.5f);
  }

  @Override public ViewType[] getViewTypes() {
    // A single layout makes its index 0 the only type onBindItem receives.
    return new ViewType[] { new ViewType(R.layout.c3) };
  }

  @Override public void onBindItem(int position, View item, int type, final Photo photo) {
    switch (type) {
      case 0:
        RoundImageView imageView = (RoundImageView) ViewFinder.findOptionalView(item, R.id.jz);
        imageView.setRoundCornerRadius(dpToPx(context, 7));
        // The margin is taken off both sides: with itemSize 354 and margin 8 the view is 338 by
        // 338.
        int size = itemSize - (margin * 2);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        imageView.setLayoutParams(layoutParams);

        // Keying the signature on the path keeps cached images separate per file; centerCrop fills
        // the square and dontAnimate shows the image without a transition.
        Glide.with(context)
            .using(new FileModelLoader())
            .load(new FilePathKey(photo.getPath()))
            .signature(new StringSignature(photo.getPath()))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .dontAnimate()
            .into(imageView);
        break;
      default:
        break;
    }
  }
}
