/*
 * Converts between bytes and Base64 one block at a time: three bytes make four characters, and
 * four characters give back up to three bytes. decodeTable maps characters back to values for
 * decodeBlock, which builds a new table on every call, and encode joins blocks with the url safe
 * alphabet.
 */
package com.norvinex.appbooster.jar.notification;

/**
 * Base64 blocks for Base64OutputStream, and the keys of ImageCache. Option bit 16 picks the
 * url and file name safe alphabet ('-' and '_' in place of '+' and '/').
 */
public final class Base64Codec {
    private static final byte[] STANDARD = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
    private static final byte[] URL_SAFE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes();

    private Base64Codec() {
    }

    private static byte[] alphabet(final int options) {
        return (options & 16) != 0 ? URL_SAFE : STANDARD;
    }

    /**
     * Table of each character's value: 0 to 63 for the alphabet, -1 for '=', -5 for white space
     * and -9 for anything else.
     */
    public static byte[] decodeTable(final int options) {
        final byte[] table = new byte[128];
        java.util.Arrays.fill(table, (byte) -9);
        final byte[] chars = alphabet(options);
        for (int i = 0; i < chars.length; i++) {
            // Each alphabet character gets its index, e.g. 'A' 0 and '/' or '_' 63.
            table[chars[i]] = (byte) i;
        }
        table['='] = -1;
        table[' '] = table['\t'] = table['\n'] = table['\r'] = -5;
        return table;
    }

    /**
     * Encodes the first numSigBytes (1 to 3) of source into the four bytes of b4, padded with '='.
     */
    public static byte[] encodeBlock(final byte[] b4, final byte[] source, final int numSigBytes, final int options) {
        final byte[] chars = alphabet(options);
        // Packs up to three bytes into 24 bits, masking with 0xFF so negative bytes count as
        // 0..255; "Man" gives 0x4D616E and encodes as "TWFu", the single byte "M" as "TQ==".
        final int bits = (source[0] & 0xFF) << 16 | (numSigBytes > 1 ? (source[1] & 0xFF) << 8 : 0)
                | (numSigBytes > 2 ? source[2] & 0xFF : 0);
        b4[0] = chars[bits >>> 18];
        b4[1] = chars[(bits >>> 12) & 0x3F];
        b4[2] = numSigBytes > 1 ? chars[(bits >>> 6) & 0x3F] : (byte) '=';
        b4[3] = numSigBytes > 2 ? chars[bits & 0x3F] : (byte) '=';
        return b4;
    }

    /**
     * Decodes four characters of source into destination and returns how many bytes it wrote.
     */
    public static int decodeBlock(final byte[] source, final int srcOffset, final byte[] destination, final int destOffset, final int options) {
        final byte[] table = decodeTable(options);
        int bits = 0;
        int chars = 0;
        // Stops at the first '=' or after four characters; for "TQ==" chars is 2 and one byte is
        // written, for "TWFu" three.
        for (int i = 0; i < 4 && source[srcOffset + i] != '='; i++, chars++) {
            bits |= table[source[srcOffset + i]] << (18 - 6 * i);
        }
        for (int i = 0; i < chars - 1; i++) {
            destination[destOffset + i] = (byte) (bits >>> (16 - 8 * i));
        }
        return chars - 1;
    }

    /**
     * Url and file name safe Base64 of source, without line breaks.
     */
    public static String encode(final byte[] source) {
        final StringBuilder sb = new StringBuilder();
        final byte[] b4 = new byte[4];
        final byte[] block = new byte[3];
        for (int i = 0; i < source.length; i += 3) {
            final int n = Math.min(3, source.length - i);
            // The block buffer is reused, so a short last block holds stale bytes after n, but
            // encodeBlock reads only numSigBytes of them; an empty source gives an empty string.
            System.arraycopy(source, i, block, 0, n);
            sb.append(new String(encodeBlock(b4, block, n, 16)));
        }
        return sb.toString();
    }
}
