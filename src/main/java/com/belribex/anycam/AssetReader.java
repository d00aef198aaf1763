/*
 * Reads files from assets and decrypts them with AES in ECB mode with PKCS5 padding. A read or
 * decrypt failure makes readAssetBytes return null and readAssetText return an empty string.
 */
package com.belribex.anycam;

import android.content.Context;

import java.io.IOException;

public final class AssetReader {

    public static String readAssetText(Context context, String path) {
        byte[] bytes = readAssetBytes(context, path);
        // new String without a charset decodes with the platform default.
        return bytes == null ? "" : new String(bytes);
    }

    public static byte[] readAssetBytes(Context context, String path) {
        byte[] bytes = null;
        try {
            bytes = decrypt(GlUtil.readStreamBytes(context.getAssets().open(path)));
        } catch (IOException error) {
        }
        return bytes;
    }

    private static byte[] decrypt(byte[] bytes) {
        byte[] result = null;
        try {
            result = AesUtil.transform("AES", "ECB", "PKCS5Padding", "YOUR_16_BYTE_KEY".getBytes(), null, bytes);
        } catch (Exception e) {
            System.out.println("decrypt failed: " + e);
        }
        return result;
    }
}
