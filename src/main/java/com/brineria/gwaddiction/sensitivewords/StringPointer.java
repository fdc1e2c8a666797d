package com.brineria.gwaddiction.sensitivewords;

import java.io.Serializable;

/**
 * A view of a char array from offset on, length chars long. Views made by substring share the
 * array, so fill on a view writes through to the text it came from.
 */
public class StringPointer implements Serializable, Comparable<StringPointer> {
    private static final long serialVersionUID = 1L;

    /**
     * Not copied by the three-argument constructor or by substring, so fill through any view
     * changes all views of the array.
     */
    protected final char[] value;
    protected final int offset;
    protected final int length;

    public StringPointer(String str) {
        value = str.toCharArray();
        offset = 0;
        length = value.length;
    }

    public StringPointer(char[] value, int offset, int length) {
        this.value = value;
        this.offset = offset;
        this.length = length;
    }

    /**
     * Hash of the two chars at i, used to pick the node table slot.
     */
    public int nextTwoCharHash(int i) {
        // Needs i + 1 < length. Never overflows: the maximum is 32 * 65535 = 2097120. For example,
        // "ab" gives 31 * 97 + 98 = 3105.
        return 31 * value[offset + i] + value[offset + i + 1];
    }

    /**
     * The two chars at i packed into one int, first char in the high half, so equal mixes mean
     * equal chars.
     */
    public int nextTwoCharMix(int i) {
        // Needs i + 1 < length. For example, "ab" gives 0x00610062. A first char above 0x7FFF
        // makes the result negative.
        return (value[offset + i] << 16) | value[offset + i + 1];
    }

    /**
     * The rest of the text from i on, sharing this array.
     */
    public StringPointer substring(int i) {
        // i must lie in 0..length. Nothing here checks it, and a larger i gives a negative length.
        return new StringPointer(value, offset + i, length - i);
    }

    /**
     * Whether the text at i starts with word.
     */
    public boolean nextStartsWith(int i, StringPointer word) {
        // Bounded by this view's length, so a word never matches chars past the view's end.
        if (i + word.length > length) return false;
        for (int j = 0; j < word.length; j++) {
            if (value[offset + i + j] != word.value[word.offset + j]) return false;
        }
        return true;
    }

    /**
     * Overwrites the chars from begin (inclusive) to end (exclusive) with c.
     */
    public void fill(int begin, int end, char c) {
        // begin and end count from offset and are not checked against length.
        for (int j = begin; j < end; j++) {
            value[offset + j] = c;
        }
    }

    /**
     * Char by char, then the shorter first, as String.compareTo orders.
     */
    @Override
    public int compareTo(StringPointer that) {
        int n = Math.min(length, that.length);
        for (int j = 0; j < n; j++) {
            char a = value[offset + j];
            char b = that.value[that.offset + j];
            // The difference of two chars always fits in an int, so this cannot overflow.
            if (a != b) return a - b;
        }
        return length - that.length;
    }

    @Override
    public String toString() {
        // Copies the chars, so a later fill does not change the returned String.
        return new String(value, offset, length);
    }
}
