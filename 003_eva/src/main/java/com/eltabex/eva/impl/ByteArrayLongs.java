/*
 * Packs and unpacks array bytes as longs in little- or big-endian order, including nine-byte forms
 * split into one extra byte and a long. The merge methods take a keep mask (right) and bits to set
 * (left), one byte of each per array byte. The readLongPair methods return the extra
 * most-significant byte in [0] and the other bytes in [1], the layout the mergeWide methods write.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ByteArrayLongs {
    private ByteArrayLongs() {
    }

    // masked merge of len bytes, little-endian
    public static void mergeLongLE(long left, long right, final byte[] arr, final int start, final int len) {
        for (int i = 0; i < len; i++) {
            // & binds tighter, so this is (arr & right) | left: arr 0xF0, right 0x3C and left 0x01
            // give 0x31; the shifts then bring up each long's next byte.
            arr[start + i] = (byte) (arr[start + i] & right | left);
            right >>>= 8;
            left >>>= 8;
        }
    }

    // masked merge of 9 bytes, little-endian
    public static void mergeWideLE(final byte leftByte, long left, final byte rightByte, long right, final byte[] arr, final int start, final int len) {
        for (int i = 0; i < 8; i++) {
            arr[start + i] = (byte) (arr[start + i] & right | left);
            right >>>= 8;
            left >>>= 8;
        }
        // The ninth byte, at start+8, is the most significant in little-endian.
        arr[start + 8] = (byte) (arr[start + 8] & rightByte | leftByte);
    }

    // read len bytes, little-endian
    public static long readLE(final byte[] arr, final int start, final int len) {
        if (len == 1) {
            return arr[start] & 0xff;
        }
        long v = 0;
        // Reads from the highest index down so arr[start] ends in the lowest byte; past 8 bytes
        // the highest-index bytes are shifted out.
        for (int i = start + len - 1; i >= start; i--) {
            v = v << 8 | (arr[i] & 0xff);
        }
        return v;
    }

    // read the highest byte and the remaining bytes separately, little-endian
    public static long[] readLongPairLE(final byte[] arr, final int start, final int len) {
        final var l = new long[2];
        // For len 9, l[0] is arr[start+8] and l[1] is arr[start..start+7] as a little-endian long.
        l[0] = arr[start + len - 1] & 0xff;
        for (int i = start + len - 2; i >= start; i--) {
            l[1] = l[1] << 8 | (arr[i] & 0xff);
        }
        return l;
    }

    // masked merge of len bytes, big-endian
    public static void mergeLongBE(long left, long right, final byte[] arr, final int start, final int len) {
        for (int i = 0; i < len; i++) {
            // Each long's low byte goes to the last index, moving toward start.
            arr[start + len - i - 1] = (byte) (arr[start + len - 1 - i] & right | left);
            right >>>= 8;
            left >>>= 8;
        }
    }

    // masked merge of 9 bytes, big-endian
    public static void mergeWideBE(final byte leftByte, long left, final byte rightByte, long right, final byte[] arr, final int start, final int len) {
        for (int i = 0; i < 8; i++) {
            // Eight bytes fill start+8 down to start+1, and the most significant byte sits at
            // start.
            arr[start + 8 - i] = (byte) (arr[start + 8 - i] & right | left);
            right >>>= 8;
            left >>>= 8;
        }
        arr[start] = (byte) (arr[start] & rightByte | leftByte);
    }

    // read len bytes, big-endian
    public static long readBE(final byte[] arr, final int start, final int len) {
        if (len == 1) {
            return arr[start] & 0xff;
        }
        long v = 0;
        // Reads from start up, so arr[start] ends in the highest byte.
        for (int i = start; i < start + len; i++) {
            v = v << 8 | (arr[i] & 0xff);
        }
        return v;
    }

    // read the highest byte and the remaining bytes separately, big-endian
    public static long[] readLongPairBE(final byte[] arr, final int start, final int len) {
        final var l = new long[2];
        // l[0] is arr[start] and l[1] holds the bytes after it.
        l[0] = arr[start] & 0xff;
        for (int i = start + 1; i < start + len; i++) {
            l[1] = l[1] << 8 | (arr[i] & 0xff);
        }
        return l;
    }
}
