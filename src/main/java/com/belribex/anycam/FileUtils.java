package com.belribex.anycam;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public final class FileUtils {

    public static String toAssetName(String name) {
        return SignUtil.sign(name);
    }

    public static String encodeName(String name) {
        return toAssetName(name);
    }

    public static String getFileMd5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, n);
            }
            return SignUtil.hex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    public static void createDirectory(String path) throws IOException {
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Can not create " + path);
        }
    }

    public static void deletePath(String path) throws IOException {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deletePath(child.getAbsolutePath());
            }
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("Can not delete " + path);
        }
    }
}
