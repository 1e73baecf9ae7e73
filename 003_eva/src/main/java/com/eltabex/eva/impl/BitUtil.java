/*
 * Static helpers on int and long bit patterns. mixInt and mixLong fold every byte of a value into
 * the low byte and OR it with an accumulator. bitLengthInt and bitLengthLong give the one-based
 * position of the highest set bit, and bitLengthLong reuses bitLengthInt on each 32-bit half.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class BitUtil {

    private BitUtil() {
    }

    public static int mixInt(int original, int value) {
        // Each shift brings one byte down to the low byte, so any set bit in value leaves the low
        // byte nonzero; for example, value 0x100 adds 0x1 through value >>> 8. The result is zero
        // only when both inputs are zero.
        return original | value | value >>> 8 | value >>> 16 | value >>> 24;
    }

    public static int mixLong(int original, long value) {
        // original widens to long with sign extension, but the cast keeps only the low 32 bits.
        // Shifting by every multiple of 8 up to 56 means a bit set anywhere in the long still
        // reaches the low byte.
        return (int) (original | value | value >>> 8 | value >>> 16 | value >>> 24 | value >>> 32 | value >>> 40 | value >>> 48 | value >>> 56);
    }

    public static int bitLengthInt(int value) {
        // Zero has no set bit, so its length is 0.
        if (value == 0) return 0;

        // A binary search halves the candidate range at each test: first bits 16 to 31, then 24 to
        // 31, and so on. For example, 0x1234 passes 0xFF00 and 0xF000, fails 0xC000 and 0x2000,
        // and returns 13. Negative values have bit 31 set and return 32.
        if ((value & ~0xFFFF) != 0) {
            if ((value & ~0xFFFFFF) != 0) {
                if ((value & 0xF0000000) != 0) {
                    if ((value & 0xC0000000) != 0) {
                        if ((value & 0x80000000) != 0) return 32;
                        return 31;
                    } else {
                        if ((value & 0x20000000) != 0) return 30;
                        return 29;
                    }
                } else {
                    if ((value & 0x0C000000) != 0) {
                        if ((value & 0x08000000) != 0) return 28;
                        return 27;
                    } else {
                        if ((value & 0x02000000) != 0) return 26;
                        return 25;
                    }
                }
            } else {
                if ((value & 0x00F00000) != 0) {
                    if ((value & 0x00C00000) != 0) {
                        if ((value & 0x00800000) != 0) return 24;
                        return 23;
                    } else {
                        if ((value & 0x00200000) != 0) return 22;
                        return 21;
                    }
                } else {
                    if ((value & 0x000C0000) != 0) {
                        if ((value & 0x00080000) != 0) return 20;
                        return 19;
                    } else {
                        if ((value & 0x00020000) != 0) return 18;
                        return 17;
                    }
                }
            }
        } else {
            if ((value & 0x0000FF00) != 0) {
                if ((value & 0x0000F000) != 0) {
                    if ((value & 0x0000C000) != 0) {
                        if ((value & 0x00008000) != 0) return 16;
                        return 15;
                    } else {
                        if ((value & 0x00002000) != 0) return 14;
                        return 13;
                    }
                } else {
                    if ((value & 0x00000C00) != 0) {
                        if ((value & 0x00000800) != 0) return 12;
                        return 11;
                    } else {
                        if ((value & 0x00000200) != 0) return 10;
                        return 9;
                    }
                }
            } else {
                if ((value & 0x000000F0) != 0) {
                    if ((value & 0x000000C0) != 0) {
                        if ((value & 0x00000080) != 0) return 8;
                        return 7;
                    } else {
                        if ((value & 0x00000020) != 0) return 6;
                        return 5;
                    }
                } else {
                    if ((value & 0x0000000C) != 0) {
                        if ((value & 0x00000008) != 0) return 4;
                        return 3;
                    } else {
                        if ((value & 0x00000002) != 0) return 2;
                        return 1;
                    }
                }
            }
        }
    }

    public static int bitLengthLong(long value) {
        // An unsigned shift keeps the high half free of sign bits. For example, 1L << 40 gives a
        // high half of 0x100, length 9, so the result is 41; a negative long returns 64.
        int left = bitLengthInt((int) (value >>> 32));
        if (left > 0) return 32 + left;
        return bitLengthInt((int) value);
    }
}
