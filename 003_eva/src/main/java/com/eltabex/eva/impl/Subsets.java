package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.LinkedHashSet;
import java.util.Set;

@Obfuscate
public final class Subsets {

    private Subsets() {
    }

    /**
     * Finds the subsets of a set.
     * 
     * @param size
     *        the size
     * @param set
     *        the set
     * @return all subsets of given size .
     */
    public static <T> Set<Set<T>> subsetsOfSize(int size, T[] set) {
        // All 2^n bit masks are enumerated and only those with exactly size ones are kept, so cost
        // is exponential whatever size is. A size below 0 or above n gives an empty result; size 0
        // gives one empty set.
        Set<Set<T>> subsets = new LinkedHashSet<Set<T>>();
        int setSize = set.length;
        // m equals 2^n only for n up to 30.
        int m = (int) Math.pow(2, setSize);
        for (int i = 0; i < m; i++) {
            // The mask is left-padded to n characters, and character j selects set[j]. For i = 5
            // and n = 4, "0101" picks set[1] and set[3].
            String bin = Subsets.toPaddedBinary(i, setSize);
            Set<T> subset = new LinkedHashSet<T>();
            for (int j = 0; j < bin.length(); j++) {
                if (bin.charAt(j) == '1') {
                    subset.add(set[j]);
                }
            }
            // Duplicate array elements collapse in the LinkedHashSet, so such subsets come out
            // smaller and may be dropped.
            if (subset.size() == size) {
                subsets.add(subset);
            }

        }
        return subsets;
    }

    /**
     * To padded binary.
     * 
     * @param i
     *        the i
     * @param size
     *        the size
     * @return binary String
     */
    private static String toPaddedBinary(int i, int size) {
        String siBinary = Integer.toBinaryString(i);
        StringBuilder sb = new StringBuilder();
        for (int j = siBinary.length(); j < size; j++) {
            sb.append("0");
        }
        sb.append(siBinary);
        return sb.toString();
    }
}
