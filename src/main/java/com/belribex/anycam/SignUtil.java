package com.belribex.anycam;

import java.security.MessageDigest;

public final class SignUtil {

    public static String sign(String text) {
        try {
            return md5(text.getBytes("UTF-8"));
        } catch (Exception e) {
            return "";
        }
    }

    static String md5(byte[] data) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(data));
    }

    static String hex(byte[] digest) {
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
