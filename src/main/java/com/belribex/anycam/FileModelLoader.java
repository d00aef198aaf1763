package com.belribex.anycam;

public final class FileModelLoader implements ModelLoader {
    private final LruCache<FilePathKey, FilePathKey> cache;

    public FileModelLoader() {
        this((byte) 0);
    }

    private FileModelLoader(byte extra) {
        this.cache = null;
    }

    @Override
    public final DataFetcher buildLoadData(Object o, int width, int height) {
        FilePathKey key = (FilePathKey) o;
        if (this.cache != null) {
            FilePathKey result = this.cache.get(key);
            if (result == null) {
                this.cache.put(key, key);
            } else {
                key = result;
            }
        }
        return new FileDataFetcher(key);
    }
}
