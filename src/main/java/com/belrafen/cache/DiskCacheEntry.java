/*
 * Holds one cache key's value lengths, readable flag, current editor and sequence number. It maps
 * each value index to a clean file (key.i) and a dirty file (key.i.tmp) in the cache directory.
 * Lengths are read in from journal text by setLengths and written back out by getLengthsString.
 */
package com.belrafen.cache;

import java.io.File;
import java.io.IOException;

/**
 * A cache entry
 *
 */
final class DiskCacheEntry {

    final DiskCache cache;
    /**
     * The key
     */
    final String key;

    /**
     * Lengths of this entry's files.
     */
    final long[] lengths;

    boolean readable;

    /**
     * The editor currently writing this entry.
     */
    DiskCacheEditor currentEditor;

    long sequenceNumber;

    DiskCacheEntry(DiskCache cache, String key) {
        this.cache = cache;
        this.key = key;
        this.lengths = new long[cache.valueCount];
    }

    /**
     * Needs exactly one number per value. A wrong count or an unparsable number raises an
     * IOException that lists the parts. If parsing fails partway through, the earlier lengths have
     * already been overwritten.
     */
    void setLengths(String[] strings) throws IOException {
        if (strings.length != cache.valueCount) {
          throw invalidLengths(strings);
        }

        try {
          for (int i = 0; i < strings.length; i++) {
            lengths[i] = Long.parseLong(strings[i]);
          }
        } catch (NumberFormatException e) {
          throw invalidLengths(strings);
        }
    }

    /**
     * This helper throws instead of returning, so both throw invalidLengths(...) call sites leave
     * with this exception.
     */
    private IOException invalidLengths(String[] strings) throws IOException {
        throw new IOException("unexpected journal line: " + java.util.Arrays.toString(strings));
    }

    public File getCleanFile(int i) {
        return new File(cache.directory, key + "." + i);
    }

    /**
     * Every length gets a leading space, so lengths {12, 0} give " 12 0".
     */
    public String getLengthsString() {
        StringBuilder result = new StringBuilder();
        for (long size : lengths) {
            result.append(' ').append(size);
        }
        return result.toString();
    }

    public File getDirtyFile(int index) {
        return new File(cache.directory, key + "." + index + ".tmp");
    }


}
