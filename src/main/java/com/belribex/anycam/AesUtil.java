package com.belribex.anycam;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtil {

    public static byte[] transform(String algorithm, String mode, String padding, byte[] key, byte[] iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(algorithm + "/" + mode + "/" + padding);
        SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
        if (iv == null) {
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
        } else {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
        }
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(String algorithm, String mode, String padding, byte[] key, byte[] iv, byte[] data) throws Exception {
        return transform(algorithm, mode, padding, key, iv, data);
    }

    public static byte[] decrypt(String algorithm, byte[] key, byte[] iv, byte[] data) {
        try {
            return transform(algorithm, "CBC", "PKCS5Padding", key, iv, data);
        } catch (Exception e) {
            return null;
        }
    }

    public static void decryptInPlace(byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            cipher.doFinal(data, 0, data.length - data.length % 16, data, 0);
        } catch (Exception e) {
            System.out.println("decrypt failed: " + e);
        }
    }

    public static byte[] deriveXorKey(String seed) {
        try {
            return MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] deriveKey(String seed, byte[] xorKey, int bits) {
        byte[] key = new byte[bits / 8];
        for (int i = 0; i < key.length; i++) {
            int c = seed.isEmpty() ? 0 : seed.charAt(i % seed.length());
            key[i] = (byte) (xorKey[i % xorKey.length] ^ c);
        }
        return key;
    }

    public static String bytesToString(byte[] bytes) {
        return new String(bytes);
    }
}
