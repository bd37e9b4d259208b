/*
 * Output filter that Base64-encodes or decodes bytes in fixed chunks as they are written, passing
 * each finished chunk's result to the wrapped stream. Bits of the options value choose the
 * direction and line breaking, and the same options are passed to Base64Codec for each block.
 * Bytes gather in a small buffer until a chunk is full; flushBuffer, which close calls, must run
 * at the end so a trailing partial block is encoded. Decoding expects complete groups of four
 * characters and fails on leftovers.
 */
package com.norvinex.appbooster.jar.notification;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends FilterOutputStream {
    private boolean encoding;
    private boolean breakLines;
    private int lineLength;
    private int bufferLength;
    private int options;
    /**
     * Holds at most chunkSize input bytes; bufferLength counts how many are pending.
     */
    private byte[] buffer;
    private byte[] alphabet;
    private boolean passThrough;
    /**
     * Four bytes is enough for both one encoded group and one decoded group of at most three
     * bytes.
     */
    private byte[] outBuffer;
    private int chunkSize;
    public Base64OutputStream(final OutputStream out, final int options) {
        super(out);
        // Bit 8 turns on line breaking and bit 1 selects encoding; with bit 1 clear the stream
        // decodes.
        this.breakLines = ((options & 8) != 0x0);
        this.encoding = ((options & 0x1) != 0x0);
        // Encoding takes 3 raw bytes per group of 4 output characters; decoding takes 4 characters
        // per group.
        this.chunkSize = (this.encoding ? 3 : 4);
        this.buffer = new byte[this.chunkSize];
        this.bufferLength = 0;
        this.lineLength = 0;
        this.passThrough = false;
        this.outBuffer = new byte[4];
        this.options = options;
        // The lookup table is consulted only while decoding, to classify each incoming character.
        this.alphabet = Base64Codec.decodeTable(options);
    }
    
    /**
     * In encode mode a partial group of 1 or 2 bytes is encoded as a short final block; in decode
     * mode leftover characters mean the input was not a whole number of 4-character groups, so it
     * throws.
     */
    public void flushBuffer() throws IOException {
        if (this.bufferLength > 0) {
            if (this.encoding) {
                this.out.write(Base64Codec.encodeBlock(this.outBuffer, this.buffer, this.bufferLength, this.options));
                this.bufferLength = 0;
            }
            else {
                throw new IOException("af_Base64 input not properly padded.");
            }
        }
    }
    
    @Override
    public void close() throws IOException {
        // Flushes first so a trailing partial block reaches the wrapped stream before it closes;
        // the wrapped stream is closed even when the flush throws.
        try {
            this.flushBuffer();
        } finally {
            super.close();
            // Nulling the buffer and target leaves the stream unusable after close.
            this.buffer = null;
            this.out = null;
        }
    }
    
    @Override
    public void write(final int value) throws IOException {
        if (this.passThrough) {
            this.out.write(value);
        }
        else if (this.encoding) {
            // The int is truncated to its low byte, as OutputStream.write(int) specifies.
            this.buffer[this.bufferLength++] = (byte)value;
            if (this.bufferLength >= this.chunkSize) {
                this.out.write(Base64Codec.encodeBlock(this.outBuffer, this.buffer, this.chunkSize, this.options));
                this.lineLength += 4;
                // Each full group adds 4 characters, so a newline byte (10) follows every 19
                // groups: 19 × 4 = 76 characters, or 57 input bytes.
                if (this.breakLines && this.lineLength >= 76) {
                    this.out.write(10);
                    this.lineLength = 0;
                }
                this.bufferLength = 0;
            }
        }
        else {
            // Masking with 0x7F keeps the index in 0..127; table entries above -5 are buffered as
            // data.
            if (this.alphabet[value & 0x7F] > -5) {
                this.buffer[this.bufferLength++] = (byte)value;
                if (this.bufferLength >= this.chunkSize) {
                    // decodeBlock reports how many bytes it produced, and only that many bytes of
                    // outBuffer are written.
                    final int decodedLength = Base64Codec.decodeBlock(this.buffer, 0, this.outBuffer, 0, this.options);
                    this.out.write(this.outBuffer, 0, decodedLength);
                    this.bufferLength = 0;
                }
                return;
            }
            // Characters whose entry is exactly -5 are silently dropped; any other value throws.
            if (this.alphabet[value & 0x7F] != -5) {
                throw new IOException("Invalid character in af_Base64 data.");
            }
        }
    }
    
    @Override
    public void write(final byte[] array, final int offset, final int length) throws IOException {
        if (this.passThrough) {
            this.out.write(array, offset, length);
            return;
        }
        // Each byte goes through the single-byte write, so chunking and line breaks apply the same
        // way as for single writes.
        for (int i = 0; i < length; ++i) {
            this.write(array[offset + i]);
        }
    }
}
