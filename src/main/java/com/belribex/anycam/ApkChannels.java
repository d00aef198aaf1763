/*
 * Reads a channel string stored in a trailer at the end of the app's installed package file and
 * keeps it in a process-wide cache. ChannelCache finds the package path from an Android context
 * through reflection, trying publicSourceDir, then sourceDir, then getPackageCodePath, and hands
 * that path to ZipCommentReader. The reader checks five magic bytes at the very end, reads the
 * two-byte little-endian length before them, and decodes that many bytes before the length as
 * UTF-8. Any failure is cached as an empty string, so the file is read at most once.
 */
package com.belribex.anycam;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ApkChannels {
    /**
     * ZIP 文件处理帮助类
     */
    static final class ZipCommentReader {
        private static final int magicLength = 5;
        private static final byte[] magic = new byte[]{0x23, 0x5A, 0x49, 0x50, 0x23};

        public static String readComment(File apkFile) throws IOException {
            return readZipComment(apkFile);
        }

        /**
         * Read the custom comment stored at the end of the given file.
         * <p>
         * The file must end with the magic bytes, preceded by a 2-byte little-endian length,
         * preceded by the UTF-8 comment of that length.
         *
         * @return the comment string
         */
        private static String readZipComment(File file) throws IOException {
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(file, "r");
                // 读取文件大小
                long fileSize = raf.length();
                byte[] bytes = new byte[magicLength];
                // 读取magic
                raf.seek(fileSize - magicLength);
                raf.readFully(bytes);
                // 匹配magic
                if (!matchesMagic(bytes)) {
                    throw new IOException("Custom Zip comment flag not found");
                }
                // 读取2个字节长度
                raf.seek(fileSize - magicLength - 2);
                bytes = new byte[2];
                raf.readFully(bytes);
                // Masking with 0xffff turns the signed short into 0..65535; for length bytes 0x10
                // 0x00 the value is 16, so the comment starts 16 + 2 + 5 = 23 bytes before the end
                // of the file.
                int commentLength = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xffff;
                if (commentLength <= 0) {
                    throw new IOException("Custom Zip comment length is invalid : " + commentLength);
                }
                // 读取comment
                raf.seek(fileSize - magicLength - 2 - commentLength);
                bytes = new byte[commentLength];
                raf.readFully(bytes);
                return new String(bytes, "UTF-8");
            } finally {
                if (raf != null) {
                    raf.close();
                }
            }
        }

        private static boolean matchesMagic(byte[] bytes) {
            // Starts false so that an array of the wrong length fails; the loop stops at the first
            // differing byte.
            boolean verified = false;
            if (bytes.length == magicLength) {
                int size = magicLength;
                for (int i = 0; i < size; i++) {
                    verified = bytes[i] == magic[i];
                    if (!verified) {
                        break;
                    }
                }
            }
            return verified;
        }
    }

    /**
     * 渠道号缓存工具类
     */
    public static final class ChannelCache {
        private static String channel;

        /**
         * Synchronized so concurrent first calls read the file only once; after the first call
         * channel is never null and the cached value is returned.
         */
        public static synchronized String getChannel(Object context) {
            if (channel == null) {
                try {
                    Class<?> contextClass = Class.forName("android.content.Context");
                    Class<?> applicationInfoClass = Class.forName("android.content.pm.ApplicationInfo");
                    Method getApplicationInfoMethod = contextClass.getMethod("getApplicationInfo");
                    Object applicationInfo = getApplicationInfoMethod.invoke(context);
                    String publicSourceDir = (String) applicationInfoClass.getField("publicSourceDir").get(applicationInfo);
                    if (publicSourceDir == null) {
                        publicSourceDir = (String) applicationInfoClass.getField("sourceDir").get(applicationInfo);
                    }
                    if (publicSourceDir == null) {
                        Method getPackageCodePathMethod = contextClass.getMethod("getPackageCodePath");
                        publicSourceDir = (String) getPackageCodePathMethod.invoke(context);
                    }
                    channel = ZipCommentReader.readComment(new File(publicSourceDir));
                } catch (Exception ignored) {
                    channel = "";
                }
            }
            return channel;
        }
    }
}
