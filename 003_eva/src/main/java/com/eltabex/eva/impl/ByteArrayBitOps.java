/*
 * Bitwise OR, AND and shift operations on byte-array ranges, each given as array, start and length
 * and read as one unsigned number. orBytes and andBytes take a ByteOrder and line operands up at
 * their low-order end. The shift methods use big-endian index order, so a right shift moves bits
 * toward higher indices. The InPlace variants pass one range as both source and target, and the
 * loop directions read each source byte before it is overwritten.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.nio.ByteOrder;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ByteArrayBitOps {
    private ByteArrayBitOps() {
    }

    /**
     * Smallest of three ints, the number of bytes andBytes can combine.
     */
    private static int min(final int a, final int b, final int c) {
        return a < b ? (a < c ? a : c) : (b < c ? b : c);
    }

    /*
     * arr2 |= arr1
     */
    public static void orBytes(final byte[] arr1, final int start1, final int len1,
                               final byte[] arr2, final int start2, final int len2,
                               final ByteOrder order) {
        // Little-endian lines the ranges up at their starts; only min(len1, len2) bytes change and
        // the rest of arr2 stays as it was.
        if (order == ByteOrder.LITTLE_ENDIAN) {
            final var len = Math.min(len1, len2);
            for (int i = 0; i < len; i++) {
                arr2[start2 + i] = (byte) (arr2[start2 + i] | arr1[start1 + i]);
            }
        } else {
            // Big-endian lines the ranges up at their ends and walks back over the shorter one:
            // with len1 3 and len2 2, arr1's first byte is ignored and arr2's two bytes take
            // arr1's last two.
            if (len1 >= len2) {
                for (int i = start2 + len2 - 1, ii = start1 + len1 - 1,
                     b = start2; i >= b; i--, ii--) {
                    arr2[i] |= arr1[ii];
                }
            } else {
                for (int i = start1 + len1 - 1, ii = start2 + len2 - 1,
                     b = start1; i >= b; i--, ii--) {
                    arr2[ii] |= arr1[i];
                }
            }
        }
    }

    /*
     * arr1 & arr2 -> arr3
     */
    public static void andBytes(final byte[] arr2, final int start2, final int len2,
                                final byte[] arr1, final int start1, final int len1,
                                final byte[] arr3, final int start3, final int len3,
                                final ByteOrder order) {
        // arr2 is the first parameter; the AND is symmetric, so only the ranges matter.
        final var len = min(len1, len2, len3);
        // gapBit is the count of arr3 bytes beyond the shortest operand; those bytes are set to 0.
        final var gapBit = len3 - len;
        if (order == ByteOrder.LITTLE_ENDIAN) {
            for (int i = 0; i < len; i++) {
                arr3[i + start3] = (byte) (arr1[i + start1] & arr2[i + start2]);
            }
            for (int i = start3 + len; i < len3 + start3; i++) {
                arr3[i] = 0;
            }
        } else {
            // Big-endian uses each operand's last len bytes: with len1 4, len2 2 and len3 3, arr3
            // gets 0, then arr1[2]&arr2[0], then arr1[3]&arr2[1].
            final var position2 = len2 - len;
            final var position1 = len1 - len;
            for (int i = start3; i < start3 + gapBit; i++) {
                arr3[i] = 0;
            }
            for (int i = 0; i < len; i++) {
                arr3[start3 + gapBit + i] = (byte) (arr1[i + position1 + start1] & arr2[i + position2 + start2]);
            }
        }
    }

    // arr1 &= arr2
    public static void andBytesInPlace(
            final byte[] arr2, final int start2, final int len2,
            final byte[] arr1, final int start1, final int len1,
            final ByteOrder order) {
        // arr1's range is operand and target. Each byte is read at the index it is written to, and
        // the big-endian zero fill covers only the len1 - len leading bytes the AND never reads.
        andBytes(arr2, start2, len2, arr1, start1, len1, arr1, start1, len1, order);
    }

    /*
     * >>> (shiftBit) src -> dst
     */
    public static void copyShiftRight(final int shiftBit, final byte[] src, final int srcStart, final int srcLen, final byte[] dst, final int dstStart, final int dstLen) {
        // not support dstLen less than srcLen.
        if (shiftBit < 0) {
            copyShiftLeft(-shiftBit, src, srcStart, srcLen, dst, dstStart, dstLen);
            return;
        }
        // Whole-byte part of the shift; f0 is the remaining bit count and f1 = 8 - f0 how far the
        // neighbouring byte's bits move.
        final var shiftInt = shiftBit >>> 3;
        // Shifting by srcLen bytes or more leaves srcLen zero bytes.
        if (shiftInt >= srcLen) {
            for (int i = dstStart; i < srcLen + dstStart; i++) {
                dst[i] = 0;
            }
            return;
        }
        final var gap = dstStart + shiftInt;
        final var f0 = shiftBit & 7;
        final var f1 = 8 - f0;
        // Descending order reads src[i-1] and src[i] before any lower index is written, which
        // makes shiftRightInPlace work on one array. Example: shiftBit 10 on 0xAB 0xCD gives 0x00
        // 0x2A.
        for (int i = srcLen - shiftInt - 1; i > 0; i--) {
            dst[gap + i] = (byte) ((src[srcStart + i - 1] & 0xff) << f1 | (src[srcStart + i] & 0xff) >>> f0);
        }
        dst[gap] = (byte) ((src[srcStart] & 0xff) >>> f0);
        // The first shiftInt target bytes receive no source bits and are zeroed.
        for (int i = dstStart; i < gap; i++) {
            dst[i] = 0;
        }
    }

    /*
     * <<< (shiftBit) src -> dst
     */
    public static void copyShiftLeft(final int shiftBit, final byte[] src, final int srcStart, final int srcLen, final byte[] dst, final int dstStart, final int dstLen) {
        if (shiftBit < 0) {
            copyShiftRight(-shiftBit, src, srcStart, srcLen, dst, dstStart, dstLen);
            return;
        }
        final var shiftInt = shiftBit >>> 3;
        if (shiftInt >= srcLen) {
            for (int i = dstStart; i < srcLen + dstStart; i++) {
                dst[i] = 0;
            }
            return;
        }
        // gap sits shiftInt below dstStart, so source index i lands at dstStart + i - shiftInt.
        final var gap = dstStart - shiftInt;
        final var f0 = shiftBit & 7;
        final var f1 = 8 - f0;
        final var last = srcLen - 1;
        // Ascending order reads src[i] and src[i+1] before their slots are written, which serves
        // shiftLeftInPlace. Example: shiftBit 3 on 0x81 0x01 gives 0x08 0x08.
        for (int i = shiftInt; i < last; i++) {
            dst[gap + i] = (byte) ((src[srcStart + i] & 0xff) << f0 | (src[srcStart + i + 1] & 0xff) >>> f1);
        }
        dst[gap + last] = (byte) ((src[srcStart + last] & 0xff) << f0);
        // Zeroes the last shiftInt bytes, which receive no source bits.
        for (int i = 0; i < shiftInt; i++) {
            dst[gap + srcLen + i] = 0;
        }
    }

    /*
     * >>> (shiftBit) arr
     */
    public static void shiftRightInPlace(
            final int shiftBit,
            final byte[] arr, final int start, final int len) {
        copyShiftRight(shiftBit, arr, start, len, arr, start, len);
    }

    /*
     * <<< (shiftBit) arr
     */
    public static void shiftLeftInPlace(
            final int shiftBit,
            final byte[] arr, final int start, final int len) {
        copyShiftLeft(shiftBit, arr, start, len, arr, start, len);
    }

    /*
     * >>> (shiftBit) src | dst -> dst
     */
    public static void orShiftRight(
            final int shiftBit,
            final byte[] src, final int srcStart, final int srcLen,
            final byte[] dst, final int dstStart, final int dstLen
    ) {
        if (shiftBit < 0) {
            orShiftLeft(-shiftBit, src, srcStart, srcLen, dst, dstStart, dstLen);
            return;
        }
        // Only min(srcLen, dstLen) bytes take part, and bits shifted past that length are dropped.
        final var len = Math.min(srcLen, dstLen);
        final var shiftInt = shiftBit >>> 3;
        // Every bit shifts out, so dst stays as it was.
        if (shiftInt >= len) {
            return;
        }
        final var gap = dstStart + shiftInt;
        final var f0 = shiftBit & 7;
        final var f1 = 8 - f0;
        // Same mapping as copyShiftRight but ORed in, so the first shiftInt dst bytes are left as
        // they were.
        for (int i = len - shiftInt - 1; i > 0; i--) {
            final var _1 = (src[srcStart + i - 1] & 0xff) << f1;
            final var _2 = (src[srcStart + i] & 0xff) >>> f0;
            dst[gap + i] |= (byte) (_1 | _2);
        }
        dst[gap] |= (byte) ((src[srcStart] & 0xff) >>> f0);
    }

    /*
     * <<< (shiftBit) src | dst -> dst
     */
    public static void orShiftLeft(
            final int shiftBit,
            final byte[] src, final int srcStart, final int srcLen,
            final byte[] dst, final int dstStart, final int dstLen
    ) {
        if (shiftBit < 0) {
            orShiftRight(-shiftBit, src, srcStart, srcLen, dst, dstStart, dstLen);
            return;
        }
        final var len = Math.min(srcLen, dstLen);
        final var shiftInt = shiftBit >>> 3;
        if (shiftInt >= len) {
            return;
        }
        final var gap = dstStart - shiftInt;
        final var f0 = shiftBit & 7;
        final var f1 = 8 - f0;
        final var last = len - 1;
        // Same mapping as copyShiftLeft but ORed in, so the last shiftInt dst bytes are left as
        // they were.
        for (int i = shiftInt; i < last; i++) {
            final var _1 = (src[srcStart + i] & 0xff) << f0;
            final var _2 = (src[srcStart + i + 1] & 0xff) >>> f1;
            dst[gap + i] |= (byte) (_1 | _2);
        }
        dst[gap + last] |= (byte) ((src[srcStart + last] & 0xff) << f0);
    }

    /*
     * dst >>> (shiftBit) | dst -> dst
     */
    public static void shiftRightInPlaceOr(
            final int shiftBit,
            final byte[] dst,
            final int dstStart, final int dstLen
    ) {
        orShiftRight(shiftBit, dst, dstStart, dstLen, dst, dstStart, dstLen);
    }

    /*
     * dst <<< (shiftBit) | dst -> dst
     */
    public static void shiftLeftInPlaceOr(final int shiftBit, final byte[] arr, final int start, final int len) {
        orShiftLeft(shiftBit, arr, start, len, arr, start, len);
    }
}
