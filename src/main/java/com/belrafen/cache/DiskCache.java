/*
 * Keeps each key's values as files that DiskCacheEntry names, with a DiskCacheEditor writing dirty
 * files that completeEdit turns into clean ones. open reads any old journal into the entries map,
 * drops entries left mid-edit, writes a compacted journal and then appends one flushed line per
 * change. The public methods are synchronized on the cache and share the map and the journal
 * writer. An entry with a current editor can't be edited again or removed until completeEdit ends
 * its edit.
 */
package com.belrafen.cache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * A cache that keeps a fixed number of values per key in files of one directory. A journal in the
 * same directory lists the entries: "DIRTY key" when an edit starts, "CLEAN key len..." when it
 * succeeds, "REMOVE key" when the entry goes. It is read back when the cache is opened.
 */
public final class DiskCache implements Closeable {

    static final String JOURNAL_FILE = "journal";

    /**
     * Takes and drops the writes of an editor whose file could not be created.
     */
    static final OutputStream NULL_OUTPUT_STREAM = new OutputStream() {
        @Override
        public void write(int b) {
        }
    };

    final File directory;
    final int valueCount;
    private final File journalFile;
    /**
     * Insertion order is kept, so rebuildJournal writes CLEAN lines in the order the keys were
     * first seen or added.
     */
    private final LinkedHashMap<String, DiskCacheEntry> entries = new LinkedHashMap<String, DiskCacheEntry>();
    private Writer journalWriter;
    /**
     * Starts at 0 on every open and is never journaled; each successful completeEdit takes the
     * next value.
     */
    private long nextSequenceNumber;

    private DiskCache(File directory, int valueCount) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.journalFile = new File(directory, JOURNAL_FILE);
    }

    /**
     * Opens the cache in {@code directory}, creating it if needed, with {@code valueCount} values
     * per entry. Entries whose edit did not finish are dropped.
     *
     * @throws IOException when the journal can't be read or holds a bad line
     */
    public static DiskCache open(File directory, int valueCount) throws IOException {
        DiskCache cache = new DiskCache(directory, valueCount);
        directory.mkdirs();
        if (cache.journalFile.exists()) {
            cache.readJournal();
        }
        // Runs for a new cache too, so afterwards the journal exists and holds only CLEAN lines
        // for the entries that survived reading.
        cache.rebuildJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(journalFile));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // parts[0] is the operation and parts[1] the key; for CLEAN everything after the
                // key is a length, e.g. "CLEAN k 12 40" gives {"12", "40"}.
                String[] parts = line.split(" ");
                if (parts.length < 2) {
                    throw new IOException("unexpected journal line: " + line);
                }
                String key = parts[1];
                DiskCacheEntry entry = entries.get(key);
                if (entry == null) {
                    entry = new DiskCacheEntry(this, key);
                    entries.put(key, entry);
                }
                if (parts[0].equals("CLEAN")) {
                    entry.readable = true;
                    // A CLEAN after a DIRTY for the same key clears the mark, so only an edit
                    // never followed by CLEAN or REMOVE is dropped below.
                    entry.currentEditor = null;
                    entry.setLengths(Arrays.copyOfRange(parts, 2, parts.length));
                } else if (parts[0].equals("DIRTY") && parts.length == 2) {
                    // The editor only marks the entry as mid-edit; it is never handed to a caller.
                    entry.currentEditor = new DiskCacheEditor(this, entry);
                } else if (parts[0].equals("REMOVE") && parts.length == 2) {
                    entries.remove(key);
                } else {
                    throw new IOException("unexpected journal line: " + line);
                }
            }
        } finally {
            IoUtils.closeQuietly(reader);
        }
        // An edit that was still open when the cache was last used leaves nothing to trust.
        for (Iterator<DiskCacheEntry> i = entries.values().iterator(); i.hasNext(); ) {
            DiskCacheEntry entry = i.next();
            if (entry.currentEditor != null) {
                for (int t = 0; t < valueCount; t++) {
                    // Both the clean and the dirty files go, so an earlier clean copy of the entry
                    // is lost too; delete results are ignored.
                    entry.getCleanFile(t).delete();
                    entry.getDirtyFile(t).delete();
                }
                // Removal must go through the iterator; removing from entries inside this loop
                // would throw ConcurrentModificationException.
                i.remove();
            }
        }
    }

    /**
     * Writes a journal of the clean entries alone and appends to it from then on.
     */
    private void rebuildJournal() throws IOException {
        // Writing beside the journal and renaming afterwards keeps the old journal whole if
        // writing fails part way.
        File tmp = new File(directory, JOURNAL_FILE + ".tmp");
        Writer writer = new BufferedWriter(new FileWriter(tmp));
        try {
            for (DiskCacheEntry entry : entries.values()) {
                writer.write("CLEAN " + entry.key + entry.getLengthsString() + "\n");
            }
        } finally {
            writer.close();
        }
        // A failed rename leaves journalWriter null and makes open throw.
        if (!tmp.renameTo(journalFile)) {
            throw new IOException("can't write " + journalFile);
        }
        journalWriter = new BufferedWriter(new FileWriter(journalFile, true));
    }

    private void journal(String line) throws IOException {
        journalWriter.write(line + "\n");
        journalWriter.flush();
    }

    /**
     * Returns a snapshot of the entry for {@code key}, or null if there is no readable entry.
     */
    public synchronized DiskCacheSnapshot get(String key) throws IOException {
        DiskCacheEntry entry = entries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(entry.getCleanFile(i));
            }
        } catch (FileNotFoundException e) {
            // With valueCount 3 and value 1 missing, ins[0] is closed and the null ins[1] and
            // ins[2] are skipped by closeQuietly.
            for (InputStream in : ins) {
                IoUtils.closeQuietly(in);
            }
            return null;
        }
        // The cloned lengths keep a later completeEdit from changing what this snapshot reports.
        return new DiskCacheSnapshot(this, key, entry.sequenceNumber, ins, entry.lengths.clone());
    }

    /**
     * Returns an editor for the entry for {@code key}, or null if another edit is in progress.
     */
    public synchronized DiskCacheEditor edit(String key) throws IOException {
        DiskCacheEntry entry = entries.get(key);
        if (entry == null) {
            entry = new DiskCacheEntry(this, key);
            entries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        DiskCacheEditor editor = new DiskCacheEditor(this, entry);
        entry.currentEditor = editor;
        // DIRTY is journaled before the editor is returned, so if the cache is reopened before
        // completeEdit, readJournal drops the entry.
        journal("DIRTY " + key);
        return editor;
    }

    /**
     * Ends the edit of {@code editor}. On success the dirty files become the clean ones; a new
     * entry succeeds only when every value was written. Otherwise the dirty files are deleted and
     * a new entry is dropped.
     */
    synchronized void completeEdit(DiskCacheEditor editor, boolean success) throws IOException {
        DiskCacheEntry entry = editor.entry;
        if (entry.currentEditor != editor) {
            throw new IllegalStateException();
        }
        // Only a new entry needs every value: with valueCount 2 and only value 0 written, success
        // becomes false, the dirty file is deleted and the entry goes with a REMOVE line.
        if (success && !entry.readable) {
            for (int i = 0; i < valueCount; i++) {
                if (!editor.written[i] || !entry.getDirtyFile(i).exists()) {
                    success = false;
                }
            }
        }
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            // For a readable entry, a value without a dirty file keeps its old clean file and
            // length, so a successful edit can replace only some values.
            if (success && dirty.exists()) {
                File clean = entry.getCleanFile(i);
                clean.delete();
                dirty.renameTo(clean);
                entry.lengths[i] = clean.length();
            } else {
                dirty.delete();
            }
        }
        entry.currentEditor = null;
        // An aborted edit of a readable entry still journals CLEAN with the old lengths and keeps
        // its sequence number.
        if (entry.readable || success) {
            entry.readable = true;
            if (success) {
                entry.sequenceNumber = nextSequenceNumber++;
            }
            journal("CLEAN " + entry.key + entry.getLengthsString());
        } else {
            entries.remove(entry.key);
            journal("REMOVE " + entry.key);
        }
    }

    /**
     * Removes the entry for {@code key}. Returns false if there is none or it is being edited.
     */
    public synchronized boolean remove(String key) throws IOException {
        DiskCacheEntry entry = entries.get(key);
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            File file = entry.getCleanFile(i);
            // A file that can't be deleted stops here: the entry stays in the map and no REMOVE is
            // journaled, though files deleted before it are gone.
            if (file.exists() && !file.delete()) {
                throw new IOException("failed to delete " + file);
            }
        }
        entries.remove(key);
        journal("REMOVE " + key);
        return true;
    }

    /**
     * Closes the journal. Edits still open are not kept.
     */
    @Override
    public synchronized void close() throws IOException {
        // The entries stay in memory; any later call that journals a line gets an IOException from
        // the closed writer.
        journalWriter.close();
    }

}
