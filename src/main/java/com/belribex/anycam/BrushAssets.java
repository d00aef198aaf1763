/*
 * Holds the bitmaps decoded from a list of scrawl asset names, with a current index that starts at
 * zero.
 */
package com.belribex.anycam;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public final class BrushAssets {
    private Context appContext;
    public List<Bitmap> bitmaps;
    public int index;
    public Bitmap bitmap;

    BrushAssets(Context context, List<String> names) {
        this.appContext = context;
        this.bitmaps = new ArrayList();
        // Names that ScrawlLoader cannot decode are skipped, so a position in bitmaps may not
        // match the same position in names.
        for (int i = 0; i < names.size(); i++) {
            if (ScrawlLoader.loadScrawlBitmap(context, names.get(i)) != null) {
                this.bitmaps.add(ScrawlLoader.loadScrawlBitmap(context, names.get(i)));
            }
        }
        this.index = 0;
    }
}
