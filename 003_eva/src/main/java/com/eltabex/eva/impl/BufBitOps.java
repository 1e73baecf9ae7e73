/*
 * Bitwise OR, AND and shift operations on ByteBuf contents, where each buffer's remaining bytes
 * are read as one unsigned number in that buffer's byte order. orInto and andInto first require
 * matching orders and then line up operands at their low-order end: the front in little-endian,
 * the tail in big-endian. The shift methods use big-endian index order, so a right shift moves
 * bits toward higher indices, and each covers src.Remaining() bytes of dst. A negative shift count
 * goes to the opposite direction, and the Self variants pass a Slice of dst as the source.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.buf.ByteBuf;

import java.nio.ByteOrder;

@Obfuscate
public final class BufBitOps {
    private BufBitOps() {
    }

    /**
     * Smallest of three ints; andInto uses it so the AND covers only bytes present in both
     * operands and in the target.
     */
    private static int min(final int a, final int b, final int c) {
        return a < b ? (a < c ? a : c) : (b < c ? b : c);
    }

    /*
     * dst |= src
     */
    public static void orInto(final ByteBuf src, final ByteBuf dst) {
        // Mixed orders would pair bytes of different significance, so they are rejected before
        // anything is written.
        if (src.Order() != dst.Order()) {
            throw new IllegalArgumentException("[mUlBl1001]buffer's order not matched.");
        }
        final var len = Math.min(src.Remaining(), dst.Remaining());
        // Little-endian keeps low-order bytes first, so the first len bytes of each buffer line up
        // directly; dst's current byte is read with Glimpse and rewritten by Put, and src is read
        // by offset i.
        if (src.Order() == ByteOrder.LITTLE_ENDIAN) {
            for (int i = 0; i < len; i++) {
                dst.Put((byte) (dst.Glimpse() | src.Glimpse(i)));
            }
            dst.PositionItToRemain(len);
        } else {
            // Big-endian keeps low-order bytes last, so both buffers are repositioned with
            // PositionItToRemain(len) before the loop; src's position is saved here and restored
            // afterwards, so only dst is left moved.
            int srcPos = src.Position();
            src.PositionItToRemain(len);
            dst.PositionItToRemain(len);
            for (int i = 0; i < len; i++) {
                dst.Put((byte) (dst.Glimpse() | src.Glimpse(i)));
            }
            src.Position(srcPos);
        }
    }

    /*
     *  buf1 & buf2 -> dst
     */
    public static void andInto(final ByteBuf buf1, final ByteBuf buf2, final ByteBuf dst) {
        if (buf1.Order() != buf2.Order() || buf1.Order() != dst.Order()) {
            throw new IllegalArgumentException("[mUlBl1002]buffer's order not matched.");
        }
        final var len = min(buf1.Remaining(), buf2.Remaining(), dst.Remaining());
        // gapBit counts target bytes beyond the shortest operand; they receive 0, the AND with a
        // byte that is not there.
        final var gapBit = dst.Remaining() - len;
        // Little-endian: AND the first len bytes, then zero the high-order bytes at the end of
        // dst.
        if (buf2.Order() == ByteOrder.LITTLE_ENDIAN) {
            for (int i = 0; i < len; i++) {
                dst.Put((byte) (buf2.Glimpse(i) & buf1.Glimpse(i)));
            }
            for (int i = 0; i < gapBit; i++) {
                dst.Put((byte) 0);
            }
        } else {
            // Big-endian skips each operand's surplus leading bytes: with 4, 2 and 3 bytes
            // remaining, len is 2, position1 is 2 and position2 is 0, so dst gets 0, then
            // buf1[2]&buf2[0], then buf1[3]&buf2[1].
            final var position2 = buf2.Remaining() - len;
            final var position1 = buf1.Remaining() - len;
            for (int i = 0; i < gapBit; i++) {
                dst.Put((byte) 0);
            }
            for (int i = 0; i < len; i++) {
                dst.Put((byte) (buf2.Glimpse(i + position2) & buf1.Glimpse(i + position1)));
            }
        }
    }

    /*
     * dst &= src
     */
    public static void orIntoSelf(
            final ByteBuf src,
            final ByteBuf dst) {
        // Gives andInto a Slice of dst as buf2 and dst as the target, so src AND the current dst
        // bytes is written over dst.
        andInto(src, dst.Slice(), dst);
    }

    /*
     * >>> (shiftBit) src -> dst
     */
    public static void shiftRight(final int shiftBit, final ByteBuf src, final ByteBuf dst) {
        if (shiftBit < 0) {
            shiftLeft(-shiftBit, src, dst);
            return;
        }
        final var srcLen = src.Remaining();
        // shiftByte is the whole-byte part and modShiftBit the remaining bits: shiftBit 10 gives 1
        // and 2.
        final var shiftByte = shiftBit >> 3;
        // When whole bytes alone move every bit out, the result is srcLen zero bytes.
        if (shiftByte >= srcLen) {
            for (int i = 0; i < srcLen; i++) {
                dst.Put((byte) 0);
            }
            return;
        }
        dst.PositionShift(shiftByte);
        final var modShiftBit = shiftBit & 7;
        // prevZ is how far the previous byte's low bits move up to fill the vacated high bits;
        // with modShiftBit 0 it is 8, and the (byte) cast drops that term, so a pure byte shift
        // still works.
        final var prevZ = 8 - modShiftBit;
        // Runs from the highest index down, so src bytes i-1 and i are read before any lower index
        // is written, which matters for shiftRightSelf where src is a Slice of dst.
        for (int i = srcLen - shiftByte - 1; i > 0; i--) {
            dst.Replace(i,
                    (byte) ((src.Glimpse(i - 1) & 0xff) << prevZ | (src.Glimpse(i) & 0xff) >> modShiftBit));
        }
        // Index 0 has no preceding byte, so its vacated high bits stay 0.
        dst.Replace(0, (byte) ((src.Glimpse(0) & 0xff) >> modShiftBit));
        // Negative offsets zero the shiftByte bytes in front of the shifted data.
        for (int i = 1; i <= shiftByte; i++) {
            dst.Replace(-i, (byte) 0);
        }
        // The two PositionShift calls add up to shiftByte + (srcLen - shiftByte) = srcLen, the
        // same count the early return Puts.
        dst.PositionShift(srcLen - shiftByte);
    }

    /*
     * <<< (shiftBit) src -> dst
     */
    public static void shiftLeft(final int shiftBit, final ByteBuf src, final ByteBuf dst) {
        if (shiftBit < 0) {
            shiftRight(-shiftBit, src, dst);
            return;
        }
        final var srcLen = src.Remaining();
        final var shiftByte = shiftBit >> 3;
        if (shiftByte >= srcLen) {
            for (int i = 0; i < srcLen; i++) {
                dst.Put((byte) 0);
            }
            return;
        }
        final var modShiftBit = shiftBit & 7;
        final var prevZ = 8 - modShiftBit;
        // Each Put joins source byte i shifted left with the top bits of byte i+1; the ascending
        // order matters for shiftLeftSelf. Example: shiftBit 3 on 0x81 0x01 gives 0x08 0x08.
        for (int i = shiftByte; i < srcLen - 1; i++) {
            dst.Put((byte) ((src.Glimpse(i) & 0xff) << modShiftBit
                    | (src.Glimpse(i + 1) & 0xff) >> prevZ));
        }
        // The last byte has no following byte, so its low bits become 0.
        dst.Put((byte) ((src.Glimpse(srcLen - 1) & 0xff) << modShiftBit));
        // shiftByte zero bytes fill the low-order end, bringing the Puts to srcLen.
        for (int i = 1; i <= shiftByte; i++) {
            dst.Put((byte) 0);
        }
    }

    /*
     * >>> (shiftBit) dst
     */
    public static void shiftRightSelf(final int shiftBit, final ByteBuf dst) {
        shiftRight(shiftBit, dst.Slice(), dst);
    }

    /*
     * <<< (shiftBit) dst
     */
    public static void shiftLeftSelf(final int shiftBit, final ByteBuf dst) {
        shiftLeft(shiftBit, dst.Slice(), dst);
    }

    /*
     * >>> (shiftBit) src | dst -> dst
     */
    public static void shiftRightOr(final int shiftBit, final ByteBuf src, final ByteBuf dst) {
        if (shiftBit < 0) {
            shiftLeftOr(-shiftBit, src, dst);
            return;
        }
        final var srcLen = src.Remaining();
        final var shiftByte = shiftBit >> 3;
        // Every source byte shifts out, so nothing is ORed and dst's bytes stay as they were.
        if (shiftByte >= srcLen) {
            dst.PositionShift(srcLen);
            return;
        }
        dst.PositionShift(shiftByte);
        final var modShiftBit = shiftBit & 7;
        final var prevZ = 8 - modShiftBit;
        // Same bit layout as shiftRight but ORed into the existing dst byte, so the leading
        // shiftByte bytes are left as they were instead of being zeroed.
        for (int i = srcLen - shiftByte - 1; i > 0; i--) {
            dst.Replace(i, (byte) (dst.Glimpse(i)
                    | (src.Glimpse(i - 1) & 0xff) << prevZ | (src.Glimpse(i) & 0xff) >> modShiftBit));
        }
        dst.Replace(0, (byte) (dst.Glimpse() | (src.Glimpse() & 0xff) >> modShiftBit));
        dst.PositionShift(srcLen - shiftByte);
    }

    /*
     * <<< (shiftBit) src | dst -> dst
     */
    public static void shiftLeftOr(final int shiftBit, final ByteBuf src, final ByteBuf dst) {
        if (shiftBit < 0) {
            shiftRightOr(-shiftBit, src, dst);
            return;
        }
        final var srcLen = src.Remaining();
        final var shiftByte = shiftBit >> 3;
        if (shiftByte >= srcLen) {
            dst.PositionShift(srcLen);
            return;
        }
        final var modShiftBit = shiftBit & 7;
        final var prevZ = 8 - modShiftBit;
        // Each Put ORs dst's current byte (Glimpse) with the shifted source bits.
        for (int i = shiftByte; i < srcLen - 1; i++) {
            dst.Put((byte) (dst.Glimpse()
                    | (src.Glimpse(i) & 0xff) << modShiftBit | (src.Glimpse(i + 1) & 0xff) >> prevZ));
        }
        dst.Put((byte) (dst.Glimpse()
                | (src.Glimpse(srcLen - 1) & 0xff) << modShiftBit));
        // The trailing shiftByte bytes receive no bits, so they are skipped rather than written,
        // bringing the total to srcLen.
        dst.PositionShift(shiftByte);
    }

    /*
     * dst >>> (shiftBit) | dst -> dst
     */
    public static void shiftRightOrSelf(final int shiftBit, final ByteBuf dst) {
        shiftRightOr(shiftBit, dst.Slice(), dst);
    }

    /*
     * dst <<< (shiftBit) | dst -> dst
     */
    public static void shiftLeftOrSelf(final int shiftBit, final ByteBuf dst) {
        shiftLeftOr(shiftBit, dst.Slice(), dst);
    }
}
