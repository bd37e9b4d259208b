/*
 * Holds one static helper for closing streams in cleanup paths where a close failure must not
 * replace the result; the private constructor keeps it from being instantiated.
 */
package com.belrafen.cache;

import java.io.Closeable;
import java.io.IOException;

final class IoUtils {

    private IoUtils() {
    }

    /**
     * Closes {@code closeable}, ignoring a null one and any IOException.
     */
    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

}
