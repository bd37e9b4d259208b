package com.belrafen.cache;

import java.io.Closeable;
import java.io.InputStream;

/**
 * A snapshot of the values for an entry.
 *
 */
public final class DiskCacheSnapshot implements Closeable {

    final DiskCache cache;
    private final String key;
    private final long sequenceNumber;
    private final InputStream[] streams;
    private final long[] lengths;

    /**
     * The streams and lengths arrays are stored as passed and indexed by value number.
     */
    DiskCacheSnapshot(DiskCache cache, String key, long sequenceNumber, InputStream[] streams, long[] lengths) {
        this.cache = cache;
        this.key = key;
        this.sequenceNumber = sequenceNumber;
        this.streams = streams;
        this.lengths = lengths;
    }

    /**
     * Returns the stream with the value for {@code index}.
     */
    public InputStream getInputStream(int index) {
        // Returns the same stream object on every call, so reading it again continues where the
        // last read stopped.
        return streams[index];
    }

    /**
     * Returns the byte length of the value for {@code index}.
     */
    public long getLength(int index) {
        return lengths[index];
    }

    @Override
    public void close() {
        for (InputStream in : streams) {
            IoUtils.closeQuietly(in);
        }
    }

}
