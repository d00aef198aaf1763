package com.belribex.anycam;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class FileUtils {

    public static String toAssetName(String name) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(name.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encodeName(String name) {
        return toAssetName(name);
    }
}
