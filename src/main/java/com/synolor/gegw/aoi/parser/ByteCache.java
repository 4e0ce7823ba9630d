/*
 * Growable byte buffer used as the stream cache: bytes are appended at the end and removed from
 * any range with consume, which shifts the rest down. size counts the valid bytes, and scanOffset
 * is kept for the parser to record how far it has scanned. Both fields are package-visible and
 * read directly by ByteBufferedMessageParser.
 */
package com.synolor.gegw.aoi.parser;

import java.util.Arrays;

/**
 * 二进制字节流缓存的基本实现
 */
public class ByteCache {

    public static final int DEFAULT_CAPACITY = 1024; //1kbyte

    byte[] buffer;

    int size = 0;

    int scanOffset = 0;

    public ByteCache() {
        this(DEFAULT_CAPACITY);
    }

    public byte byteAt(int x) {
        // Bounds are checked against size, not capacity, so spare capacity cannot be read.
        if (x < 0 || x >= size) throw new ArrayIndexOutOfBoundsException();
        return buffer[x];
    }

    public int size() {
        return size;
    }

    public ByteCache(int capacity) {
        this.buffer = new byte[capacity];
    }

    public void append(byte[] buffer) {
        // Capacity doubles until the data fits: with capacity 1024 and size 1000, appending 100
        // bytes grows it to 2048.
        if (this.size + buffer.length > this.buffer.length) {
            int newcap = this.buffer.length;
            while (newcap < this.size + buffer.length) {
                newcap = (newcap << 1);
            }
            byte[] newbuffer = new byte[newcap];
            System.arraycopy(this.buffer, 0, newbuffer, 0, this.size);
            this.buffer = newbuffer;
        }
        System.arraycopy(buffer, 0, this.buffer, this.size, buffer.length);
        this.size += buffer.length;
    }

    public void append(byte buffer) {
        if (this.size + 1 > this.buffer.length) {
            int newcap = this.buffer.length;
            while (newcap < this.size + 1) {
                newcap = (newcap << 1);
            }
            byte[] newbuffer = new byte[newcap];
            System.arraycopy(this.buffer, 0, newbuffer, 0, this.size);
            this.buffer = newbuffer;
        }
        this.buffer[this.size++] = buffer;
    }

    /**
     * @param start inclusive
     * @param end   exclusive
     */
    public byte[] consume(int start, int end) {
        if (start < 0 || end < start || end > this.size) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int len = end - start;
        byte[] consumed = new byte[len];
        System.arraycopy(this.buffer, start, consumed, 0, len);
        // Consuming 0 to 4 from 10 bytes returns bytes 0 to 3, moves the last 6 down to index 0,
        // sets size to 6 and zeroes indices 6 to 9.
        System.arraycopy(this.buffer, end, this.buffer, start, this.size - end);
        this.size = this.size - len;
        Arrays.fill(this.buffer, this.size, this.size + len, (byte) 0x00);
        return consumed;
    }

    public byte[] toArray() {
        byte[] buffer = new byte[this.size];
        System.arraycopy(this.buffer, 0, buffer, 0, this.size);
        return buffer;
    }
}
