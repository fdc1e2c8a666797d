/*
 * Reads the binary sensitive-word file, which holds little-endian integers and length-prefixed,
 * byte-inverted UTF-8 strings, on top of RandomAccessFile.
 */
package com.brineria.gwaddiction.sensitivewords;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class DatRandomAccessFile extends RandomAccessFile {

    public static final int SIG = 810828100;
    public static final int VERSION = 1;

    public DatRandomAccessFile(File file, String mode) throws FileNotFoundException {
        super(file, mode);
    }

    /**
     * Always rewinds first, and leaves the position just past the eight-byte header, where the
     * word count follows.
     */
    public boolean isValidFormat() throws IOException {
        this.seek(0L);
        int sig = this.readUInt();
        int version = this.readUInt();
        return sig == SIG && version == VERSION;
    }

    public short readUShort() throws IOException {
        return (short)(this.readUnsignedByte() | this.readUnsignedByte() << 8);
    }

    /**
     * Lowest byte first, so the bytes 01 02 00 00 give 0x0201, which is 513.
     */
    public int readUInt() throws IOException {
        return this.readUnsignedByte() | (this.readUnsignedByte() << 8 | (this.readUnsignedByte() << 16 | this.readUnsignedByte() << 24));
    }

    /**
     * Each stored byte is bit-inverted before UTF-8 decoding, and a zero byte or the length limit
     * ends the string. The loop always consumes one byte beyond those it keeps, namely the one
     * that ended it.
     */
    public String readDatUtf() throws IOException {
        short strlen = this.readUShort();
        byte[] rawBytes = new byte[strlen];
        byte b = this.readByte();

        int len;
        for(len = 0; b != 0 && strlen > len; ++len) {
            rawBytes[len] = (byte)(~b);
            b = this.readByte();
        }

        byte[] bytes = new byte[len];

        for(int i = 0; i < len; ++i) {
            bytes[i] = rawBytes[i];
        }

        return new String(bytes, StandardCharsets.UTF_8);
    }
}
