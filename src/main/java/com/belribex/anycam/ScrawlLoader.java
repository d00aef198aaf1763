/*
 * Decodes a scrawl bitmap from the asset "scrawl/<name>.wf", with the name first passed through
 * FileUtils.toAssetName. It returns null for a null name, when no bytes are read, or when
 * BitmapFactory cannot decode the data.
 */
package com.belribex.anycam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

public final class ScrawlLoader {

    public static Bitmap loadScrawlBitmap(Context context, String scrawlName) {
        Bitmap bitmap = null;
        if (scrawlName != null) {
            String s = FileUtils.toAssetName(scrawlName) + ".wf";
            // Logs each asset path it tries, at error level.
            Log.e("Scrawl", "getScrawlFromAsset: scrawl/" + s);
            byte[] bytes = AssetReader.readAssetBytes(context, "scrawl/" + s);
            if (bytes != null) {
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }
        return bitmap;
    }

}
