package com.belribex.anycam;

public final class HexUtil {

    public static String toHex(long value, int digits) {
        long hi = 1L << (digits * 4);
        return Long.toHexString(hi | (value & (hi - 1))).substring(1);
    }
}
