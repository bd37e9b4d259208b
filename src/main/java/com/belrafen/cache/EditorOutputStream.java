/*
 * Wraps one value's file stream so that write, flush and close never throw: each IOException from
 * the wrapped stream is caught and recorded in the editor's hasErrors flag instead.
 */
package com.belrafen.cache;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes one value of an edit. A failed write is not thrown to the caller; it marks the editor, so
 * that its commit drops the entry.
 */
final class EditorOutputStream extends FilterOutputStream {

    private final DiskCacheEditor editor;

    EditorOutputStream(DiskCacheEditor editor, OutputStream out) {
        super(out);
        this.editor = editor;
    }

    @Override
    public void write(int b) {
        try {
            out.write(b);
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    /**
     * Overridden so a byte range reaches the wrapped stream in one call; FilterOutputStream would
     * otherwise write it byte by byte.
     */
    @Override
    public void write(byte[] buffer, int offset, int length) {
        try {
            out.write(buffer, offset, length);
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    @Override
    public void close() {
        try {
            out.close();
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    @Override
    public void flush() {
        try {
            out.flush();
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

}
