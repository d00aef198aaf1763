/*
 * Builds a FilterData from a FilterInfo by copying its id, index, name and free flag, then loading
 * the LUT and blend images it names. Each image file name is FileUtils.encodeName of the image
 * name plus ".wf", looked up under dir either on the file system or in the app assets. Its bytes
 * are AES-decrypted before they are stored.
 */
package com.belribex.anycam;

import android.content.Context;
import android.text.TextUtils;

import com.belribex.entity.FilterData;
import com.belribex.entity.FilterInfo;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 滤镜加载器（安全加密版，只对lut和blend加密）
 */

public final class FilterDataLoader {

    public static FilterData loadFilterData(Context context, String dir, FilterInfo info) {
        try {
            boolean isLocalFile = false;
            if (dir.startsWith("file://") || dir.startsWith("/")) {
                isLocalFile = true;
            }

            FilterData data = new FilterData();
            data.setId(info.getId());
            data.setIndex(info.getIndex());
            data.setName(info.getName());
            data.setFree(info.isFree());
            String fileName;
            String filePath;
            // An empty or null image name skips that image, leaving its bytes and intensity unset
            // in the result.
            if (!TextUtils.isEmpty(info.getLutImage())) {
                fileName = FileUtils.encodeName(info.getLutImage()) + ".wf";
                filePath = dir + "/" + fileName;
                InputStream lutStream;
                if (isLocalFile) {
                    lutStream = new FileInputStream(filePath);
                } else {
                    lutStream = context.getAssets().open(filePath);
                }

                data.setLutImage(readStream(lutStream));
                data.setLutIntensity(info.getLutIntensity());
            }

            if (!TextUtils.isEmpty(info.getBlendImage())) {
                fileName = FileUtils.encodeName(info.getBlendImage()) + ".wf";
                filePath = dir + "/" + fileName;
                InputStream blendStream;
                if (isLocalFile) {
                    blendStream = new FileInputStream(filePath);
                } else {
                    blendStream = context.getAssets().open(filePath);
                }

                data.setBlendImage(readStream(blendStream));
                data.setBlendIntensity(info.getBlendIntensity());
                data.setBlendMode(info.getBlendMode());
            }
            return data;
        } catch (Exception e) {
            // Any failure, such as a missing file, is rethrown unchecked with the original
            // exception as its cause.
            throw new RuntimeException(e);
        }
    }


    /**
     * Returns the decrypted bytes, or null when reading or decrypting throws, because both
     * failures are caught here or in decrypt.
     */
    public static byte[] readStream(InputStream inStream) {
        byte[] buffer = null;
        try {
            buffer = GlUtil.readStreamBytes(inStream);
            buffer = decrypt(buffer);
        } catch (Exception e) {
        }
        return buffer;
    }

    private static byte[] decrypt(byte[] data) {
        byte[] result = null;
        try {
            String key2 = "YOUR_16_BYTE_KEY";
            // AES in ECB mode with PKCS5 padding and no IV, keyed by the string's bytes in the
            // platform default charset; on failure the error is printed and null is returned.
            result = AesUtil.decrypt("AES","ECB","PKCS5Padding",key2.getBytes(),null,data);
        } catch (Exception e) {
            System.out.println("decrypt failed: " + e);
        }
        return result;
    }

}
