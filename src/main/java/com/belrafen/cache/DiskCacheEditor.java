/*
 * Hands out streams that write one entry's values into temporary dirty files, then tells the
 * owning cache whether to keep or discard them. A caller gets a stream for each value index from
 * newOutputStream, writes to it, and ends with commit or abort. Both of these pass this editor to
 * the cache's completeEdit. Streams are only given out while the entry names this editor as its
 * current editor.
 */
package com.belrafen.cache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Edits the values for an entry.
 */
public final class DiskCacheEditor {
    final DiskCache cache;
    final DiskCacheEntry entry;
    /**
     * Records which value indexes received a stream during this edit. It is null when the entry is
     * already readable, so only an entry's first write is tracked; otherwise its length is the
     * cache's value count.
     */
    final boolean[] written;
    boolean hasErrors;
    private boolean done;


    DiskCacheEditor(DiskCache cache, DiskCacheEntry entry) {
        this.cache = cache;
        this.entry = entry;
        this.written = (entry.readable ? null : new boolean[cache.valueCount]);
    }


    /**
     * Returns an output stream to write the value at {@code index}.
     */
    public OutputStream newOutputStream(int index) {
        synchronized (cache) {
            // Holding the cache lock, rejects any editor that is not the entry's current one.
            if (entry.currentEditor != this) {
                throw new IllegalStateException();
            }
            if (!entry.readable) {
                written[index] = true;
            }
            File dirtyFile = entry.getDirtyFile(index);
            FileOutputStream outputStream;
            try {
                outputStream = new FileOutputStream(dirtyFile);
            } catch (FileNotFoundException e) {
                // Attempt to recreate the cache directory.
                cache.directory.mkdirs();
                try {
                    outputStream = new FileOutputStream(dirtyFile);
                } catch (FileNotFoundException e2) {
                    // We are unable to recover. Silently eat the writes.
                    return DiskCache.NULL_OUTPUT_STREAM;
                }
            }
            return new EditorOutputStream(this, outputStream);
        }
    }

    /**
     * Commits this edit.
     */
    public void commit() throws IOException {
        // A failed write drops the entry completely: the edit completes as unsuccessful, and the
        // key is then removed from the cache.
        if (hasErrors) {
            cache.completeEdit(this, false);
            cache.remove(entry.key);
        } else {
            cache.completeEdit(this, true);
        }
        done = true;
    }

    /**
     * Aborts this edit.
     */
    public void abort() throws IOException {
        cache.completeEdit(this, false);
    }

}
