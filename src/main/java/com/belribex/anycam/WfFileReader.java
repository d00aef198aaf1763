package com.belribex.anycam;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public final class WfFileReader {
    public static WfChunk openChunk(Context context, final String path, final int selectedType,
                                    final int selectedVersion) throws IOException {
        boolean isLE = false;
        WfChunk selected = null;

        boolean isLocalFile = path.startsWith("file://") || path.startsWith("/");
        if (isLocalFile) {
            long s = System.currentTimeMillis();

            List<WfChunk> list = new ArrayList<>();
            RandomAccessFile file = new RandomAccessFile(new File(path.startsWith("file://") ? path.substring("file://".length()) : path), "");
            byte[] magic = new byte[8];
            file.readFully(magic);
            if (!"".equals(AesUtil.bytesToString(magic))) {
                throw new IOException("Not a WF file.");
            }
            isLE = file.read() == 0;
            if (isLE) {
                byte[] wn = new byte[2];
                file.readFully(wn);
                int wfVERSION = bytesToUnsignedShort(wn, true);
            } else {
                int wfVERSION = file.readUnsignedShort();
            }

            WfChunk chunk = readChunk(file, isLE);
            if (chunk.type != 0/*WFC_HEADER_TYPE*/) {
                throw new IOException("WF file first chunk is not a header");
            }
            while (true) {
                chunk = readChunk(file, isLE);
                if (chunk.type == -1/*WFC_END_TYPE*/) {
                    break;
                }
                checkChunkType(chunk.type);

                if (chunk.type / 100 == selectedType && chunk.version == selectedVersion) {
                    list.add(chunk);
                    selected = chunk;
                    break;
                }
            }
            decryptChunks(list);

            file.close();

            long e = System.currentTimeMillis();
        } else {
            selected = readChunkFromStream(context.getAssets().open(path), selectedType, selectedVersion);
        }
        return selected;
    }

    private static void decryptChunks(List<WfChunk> chunks) {
        for (WfChunk chunk : chunks) {
            switch (chunk.type % 100) {
                case 0:
                    break;

                case 1:
                    break;

                case 2:
                    byte[] key = new byte[16];
                    System.arraycopy(chunk.data, 0, key, 0, 16);

                    byte[] sEncryptedData = new byte[chunk.data.length - 16];
                    System.arraycopy(chunk.data, 16, sEncryptedData, 0, sEncryptedData.length);

                    // Decrypted in place.
                    AesUtil.decryptInPlace(key, sEncryptedData);
                    chunk.data = sEncryptedData;
                    break;

                case 3: {
                    byte[] keyiv = new byte[8];
                    System.arraycopy(chunk.data, 0, keyiv, 0, 8);

                    byte[] deEncryptedData = new byte[chunk.data.length - 8];
                    System.arraycopy(chunk.data, 8, deEncryptedData, 0, deEncryptedData.length);

                    byte[] deRandByteKey = new byte[]{};
                    byte[] deRandXorKey = AesUtil.deriveXorKey(new String(deRandByteKey));
                    byte[] deRandKey = AesUtil.deriveKey(new String(deRandByteKey), deRandXorKey, 64);

                    chunk.data = AesUtil.decrypt("DES", deRandKey, keyiv, deEncryptedData);
                }
                break;

                case 4: {
                    byte[] keyiv = new byte[8];
                    System.arraycopy(chunk.data, 0, keyiv, 0, 8);

                    byte[] deEncryptedData = new byte[chunk.data.length - 8];
                    System.arraycopy(chunk.data, 8, deEncryptedData, 0, deEncryptedData.length);

                    byte[] deRandByteKey = new byte[]{};
                    byte[] deRandXorKey = AesUtil.deriveXorKey(new String(deRandByteKey));
                    byte[] deRandKey = AesUtil.deriveKey(new String(deRandByteKey), deRandXorKey, 192);

                    chunk.data = AesUtil.decrypt("DESede", deRandKey, keyiv, deEncryptedData);
                }
                break;

                case 5: {
                    byte[] keyiv = new byte[16];
                    System.arraycopy(chunk.data, 0, keyiv, 0, 16);

                    byte[] deEncryptedData = new byte[chunk.data.length - 16];
                    System.arraycopy(chunk.data, 16, deEncryptedData, 0, deEncryptedData.length);

                    byte[] deRandByteKey = new byte[]{};
                    byte[] deRandXorKey = AesUtil.deriveXorKey(new String(deRandByteKey));
                    byte[] deRandKey = AesUtil.deriveKey(new String(deRandByteKey), deRandXorKey, 128);
                    chunk.data = AesUtil.decrypt("AES", deRandKey, keyiv, deEncryptedData);
                }
                break;
            }
        }
    }

    private static WfChunk readChunk(RandomAccessFile file, boolean isLE) throws IOException {
        WfChunk chunk = new WfChunk();

        int clen = isLE ? readLittleEndianInt(file) : file.readInt();
        chunk.type = isLE ? readLittleEndianInt(file) : file.readInt();
        chunk.version = isLE ? readLittleEndianInt(file) : file.readInt();
        if (clen > 0) {
            byte[] data = new byte[clen];
            file.readFully(data);
            chunk.data = data;
        }
        byte[] crc = new byte[4];
        file.readFully(crc);
        chunk.checksum = AesUtil.bytesToString(crc);

        return chunk;
    }

    private static WfChunk readChunkFromStream(InputStream stream, int selectedType,
                                               int selectedVersion) throws IOException {
        long s = System.currentTimeMillis();

        List<WfChunk> list = new ArrayList<>();

        byte[] magic = readBytes(stream, 8);
        if (!"".equals(AesUtil.bytesToString(magic))) {
            throw new IOException("Not a WF file.");
        }
        boolean isLE = readBytes(stream, 1)[0] == 0;
        byte[] wn = readBytes(stream, 2);
        int wfVERSION = bytesToUnsignedShort(wn, isLE);

        WfChunk chunk = readChunkFromStream(stream, isLE);
        if (chunk.type != 0/*WFC_HEADER_TYPE*/) {
            throw new IOException("WF file first chunk is not a header");
        }
        while (true) {
            chunk = readChunkFromStream(stream, isLE);
            if (chunk.type == -1/*WFC_END_TYPE*/) {
                stream.close();
                return null;
            }
            checkChunkType(chunk.type);

            if (chunk.type / 100 == selectedType && chunk.version == selectedVersion) {
                list.add(chunk);
                break;
            }
        }
        decryptChunks(list);

        stream.close();

        return chunk;
    }

    private static WfChunk readChunkFromStream(InputStream stream, boolean isLE) throws IOException {
        WfChunk chunk = new WfChunk();

        int clen = bytesToInt(readBytes(stream, 4), isLE);
        chunk.type = bytesToInt(readBytes(stream, 4), isLE);
        chunk.version = bytesToInt(readBytes(stream, 4), isLE);
        if (clen > 0) {
            byte[] data = readBytes(stream, clen);
            chunk.data = data;
        }
        byte[] crc = readBytes(stream, 4);
        chunk.checksum = AesUtil.bytesToString(crc);

        return chunk;
    }

    private static void checkChunkType(int chunkType) throws IOException {
        if (chunkType == 0) {
            throw new IOException("Data chunk type can not be header chunk type: 0x" + Integer.toHexString(chunkType));
        }
        if (chunkType == -1) {
            throw new IOException("Data chunk type can not be end chunk type: 0x" + Integer.toHexString(chunkType));
        }
    }

    private static int bytesToUnsignedShort(byte[] bytes, boolean isLE) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
        buffer.order(isLE ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
        buffer.put(bytes);
        buffer.flip();
        return buffer.getShort() & 0xffff;
    }

    private static int bytesToInt(byte[] bytes, boolean isLE) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
        buffer.order(isLE ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
        buffer.put(bytes);
        buffer.flip();
        return buffer.getInt();
    }

    private static int readLittleEndianInt(RandomAccessFile file) throws IOException {
        byte[] clenbuf = new byte[4];
        file.readFully(clenbuf);
        int clen = bytesToInt(clenbuf, true);
        return clen;
    }

    private static final int BUFFER_SIZE = 16 * 1024;

    private static byte[] readBytes(InputStream in, int numBytes) throws IOException {
        for (long skip = 0; skip > 0; skip -= in.skip(skip)) {
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream(numBytes <= 0 ? 32 : numBytes);
        if (numBytes <= 0) {
            byte[] b = new byte[BUFFER_SIZE];

            int n;
            while ((n = in.read(b)) != -1) {
                bos.write(b, 0, n);
            }
        } else {
            int bs = numBytes < BUFFER_SIZE ? numBytes : BUFFER_SIZE;
            byte[] b = new byte[bs];
            int tn = 0;

            int n;
            while ((n = in.read(b)) != -1) {
                bos.write(b, 0, n);
                tn += n;
                if (tn == numBytes) {
                    break;
                }
                if (numBytes - tn < bs) {
                    b = new byte[numBytes - tn];
                }
            }
        }
        flushQuietly(bos);
        byte[] bytes = bos.toByteArray();
        closeQuietly(bos);
        return bytes;
    }

    private static void flushQuietly(Flushable... flushables) {
        for (int i = 0, n = flushables.length; i < n; i++) {
            Flushable f = flushables[i];
            if (f != null) {
                try {
                    f.flush();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static void closeQuietly(Closeable... closeables) {
        for (int i = 0, n = closeables.length; i < n; i++) {
            Closeable c = closeables[i];
            if (c != null) {
                try {
                    c.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Data is saved in Chunks
     */
    public final static class WfChunk {
        int type;                    // Type
        int version;                // Version
        String checksum;            // 4-byte checksum
        public byte[] data;                    // Data
    }
}
