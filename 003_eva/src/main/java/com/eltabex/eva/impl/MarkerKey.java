/*
 * An int bit mask used as an ordered key. A key covers a mask, or an EventMarker's $fuzzyKey, when
 * every bit it sets is also set there. compareKeys orders subsets before supersets, then orders
 * unrelated keys by the stored zeroBits and finally by mask, while equals and hashCode use only
 * the mask.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;

@Obfuscate(Obfuscate.Reason.IMP)
abstract class MarkerKey implements Comparable {
    // counts the cleared bits among the lowest eight
    public static int countZeroBits(final int v) {
        int result = 0;
        if ((v & 1) == 0) result++;
        if ((v & (1 << 1)) == 0) result++;
        if ((v & (1 << 2)) == 0) result++;
        if ((v & (1 << 3)) == 0) result++;
        if ((v & (1 << 4)) == 0) result++;
        if ((v & (1 << 5)) == 0) result++;
        if ((v & (1 << 6)) == 0) result++;
        if ((v & (1 << 7)) == 0) result++;
        return result;
    }

    /**
     * Supplied by the caller and not checked against fuzzyBits here; compareKeys uses it to order
     * unrelated keys.
     */
    protected final int zeroBits;
    protected final int fuzzyBits;

    public MarkerKey(final int fuzzyBits, final int zeroBits) {
        this.zeroBits = zeroBits;
        this.fuzzyBits = fuzzyBits;
    }

    public int $fuzzyKey() {
        return fuzzyBits;
    }

    public boolean $cover(final EventMarker<?> marker) {
        return coversBits(marker.$fuzzyKey());
    }

    public boolean coversBits(final int eb) {
        // Subset test: 0b0101 against 0b0111 ORs to 0b0111, equal, so it covers; 0b1000 against
        // 0b0111 ORs to 0b1111 and fails. A key of 0 covers every mask.
        return (fuzzyBits | eb) == eb;
    }

    public boolean sameKey(final int eb) {
        return fuzzyBits == eb;
    }

    // subsets sort before their supersets; unrelated keys by zero-bit count, then by value
    public int compareKeys(final MarkerKey other) {
        final int thisBits = fuzzyBits;
        final int otherBits = other.fuzzyBits;
        if (thisBits == otherBits) return 0;
        if ((thisBits | otherBits) == otherBits) return -1;
        if ((otherBits | thisBits) == thisBits) return 1;
        // For unrelated masks the key with more zero bits sorts first: zeroBits 6 here and 7 on
        // the other key gives 1, so this key sorts after.
        final int c = other.zeroBits - zeroBits;
        if (c != 0) return c;
        // Equal zero-bit counts fall back to the masks, with the larger mask sorting first.
        return otherBits - thisBits;
    }

    @Override
    public int hashCode() {
        return fuzzyBits;
    }

    @Override
    public boolean equals(final Object arg) {
        // Only fuzzyBits is compared, consistent with hashCode; zeroBits plays no part.
        return sameKey(((MarkerKey) arg).fuzzyBits);
    }

    @Override
    public int compareTo(final Object object) {
        return compareKeys((MarkerKey) object);
    }
}
