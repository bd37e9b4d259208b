/*
 * Exercises DiskCache through its editor and snapshot objects, with a fresh temporary folder for
 * each test. Committed values, stored per key and index, survive a reopen of the same directory;
 * removal deletes their files; aborted, empty or failed edits leave no readable entry. A key being
 * edited refuses a second editor and removal, and a committed editor cannot be reused. A journal
 * line the cache cannot read makes open throw an IOException. write and read move UTF-8 strings
 * through one numbered value stream at a time.
 */
package com.belrafen.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DiskCacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void write(DiskCacheEditor editor, int index, String value) throws IOException {
        OutputStream out = editor.newOutputStream(index);
        out.write(value.getBytes(StandardCharsets.UTF_8));
        out.close();
    }

    private static String read(DiskCacheSnapshot snapshot, int index) throws IOException {
        InputStream in = snapshot.getInputStream(index);
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void editCommitGetReopenRemove() throws IOException {
        File dir = folder.getRoot();
        // The second argument is the number of values per key, so indexes 0 and 1 are valid here.
        DiskCache cache = DiskCache.open(dir, 2);
        DiskCacheEditor editor = cache.edit("k1");
        write(editor, 0, "hello");
        // An empty value still counts as written, so its length reads back as 0.
        write(editor, 1, "");
        editor.commit();
        DiskCacheSnapshot snapshot = cache.get("k1");
        assertEquals("hello", read(snapshot, 0));
        // "hello" is 5 bytes in UTF-8.
        assertEquals(5, snapshot.getLength(0));
        assertEquals(0, snapshot.getLength(1));
        snapshot.close();
        cache.close();

        // A new instance on the same directory must rebuild the entry from disk.
        cache = DiskCache.open(dir, 2);
        snapshot = cache.get("k1");
        assertEquals("hello", read(snapshot, 0));
        assertEquals(5, snapshot.getLength(0));
        snapshot.close();
        assertTrue(cache.remove("k1"));
        assertNull(cache.get("k1"));
        // The value file for key k1, index 0, is named k1.0.
        assertFalse(new File(dir, "k1.0").exists());
        cache.close();

        cache = DiskCache.open(dir, 2);
        assertNull(cache.get("k1"));
        cache.close();
    }

    @Test
    public void abortOrFailedWriteLeavesNoEntry() throws IOException {
        DiskCache cache = DiskCache.open(folder.getRoot(), 1);
        DiskCacheEditor editor = cache.edit("k1");
        write(editor, 0, "a");
        editor.abort();
        assertNull(cache.get("k1"));
        // Aborting also deletes the temporary file the write went into.
        assertFalse(new File(folder.getRoot(), "k1.0.tmp").exists());

        // A new entry with a value never written is not kept either.
        cache.edit("k1").commit();
        assertNull(cache.get("k1"));

        editor = cache.edit("k1");
        write(editor, 0, "a");
        editor.commit();
        // Writing to a closed file fails: the commit drops the old value too.
        editor = cache.edit("k1");
        OutputStream out = editor.newOutputStream(0);
        out.close();
        // No exception is expected here; the failure only shows at commit.
        out.write(1);
        editor.commit();
        assertNull(cache.get("k1"));
        cache.close();
        // The drop must also be recorded on disk, so a reopen still finds no entry.
        cache = DiskCache.open(folder.getRoot(), 1);
        assertNull(cache.get("k1"));
        cache.close();
    }

    @Test
    public void secondEditorOnSameKeyIsRefused() throws IOException {
        DiskCache cache = DiskCache.open(folder.getRoot(), 1);
        DiskCacheEditor editor = cache.edit("k1");
        // While an edit is open, a second edit returns null and removal returns false.
        assertNull(cache.edit("k1"));
        assertFalse(cache.remove("k1"));
        write(editor, 0, "a");
        editor.commit();
        try {
            // A committed editor is finished, so asking it for a stream throws
            // IllegalStateException.
            editor.newOutputStream(0);
            fail();
        } catch (IllegalStateException expected) {
        }
        // This editor is never committed or aborted before the cache closes.
        assertNotNull(cache.edit("k1"));
        cache.close();

        // An edit left open when the cache closed is dropped on reopen.
        cache = DiskCache.open(folder.getRoot(), 1);
        assertNull(cache.get("k1"));
        cache.close();
    }

    @Test
    public void badJournalLineIsReported() throws IOException {
        // Each line is malformed for a two-value cache: a length that is not a number, too few
        // lengths, and an unknown word.
        for (String line : new String[] {"CLEAN k1 5 x", "CLEAN k1 5", "BOGUS k1"}) {
            // FileWriter without append replaces the journal, so each pass tests one line on its
            // own.
            FileWriter writer = new FileWriter(new File(folder.getRoot(), "journal"));
            writer.write(line + "\n");
            writer.close();
            try {
                DiskCache.open(folder.getRoot(), 2);
                fail(line);
            } catch (IOException expected) {
                assertTrue(expected.getMessage().startsWith("unexpected journal line"));
            }
        }
    }
}
