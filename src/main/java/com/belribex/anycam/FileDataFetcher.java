/*
 * Feeds Glide a buffered stream over the local file at the FilePathKey path. loadData peeks at the
 * image header for orientation and then rewinds. cleanup closes the stream that loadData opened,
 * and getId reports the path.
 */
package com.belribex.anycam;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.util.MarkEnforcingInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileDataFetcher implements DataFetcher<InputStream> {

    private final FilePathKey key;
    private InputStream stream;

    public FileDataFetcher(FilePathKey key) {
        this.key = key;
    }

    @Override
    public final InputStream loadData(Priority priority) throws Exception {
        File file = new File(this.key.path);
        InputStream original = new BufferedInputStream(new FileInputStream(file));
        // Stored before header parsing so that cleanup can still close the file if parsing throws.
        this.stream = original;
        // The mark lets reset return to byte 0 after the header parser reads ahead. If the parser
        // reads past 81920 bytes, reset can throw.
        original.mark(81920);
        ImageHeaderParser parser = new ImageHeaderParser(original);
        int orientation = parser.getOrientation();
        original.reset();
        if (orientation != -1) {
            return new MarkEnforcingInputStream(original);
        }
        return original;
    }

    @Override
    public final String getId() {
        return this.key.path;
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void cleanup() {
        if (this.stream != null) {
            try {
                this.stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.stream = null;
        }
    }
}
