/*
 * Checks partial sorts from DualPivotQuicksort against a full Arrays.sort of a copy. The Integer
 * and int arrays are filled from seeded random generators, so every run sees the same data.
 */
package com.eltabex.eva.impl;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

import org.junit.Test;

public class DualPivotQuicksortTest {

    @Test
    public void partialSortPutsTheKSmallestFirstInOrder() {
        Random rnd = new Random(7);
        Integer[] objs = new Integer[500];
        int[] ints = new int[500];
        for (int i = 0; i < objs.length; i++) {
            objs[i] = rnd.nextInt(1000);
            ints[i] = rnd.nextInt(1000) - 500;
        }
        Integer[] sortedObjs = objs.clone();
        Arrays.sort(sortedObjs);
        int[] sortedInts = ints.clone();
        Arrays.sort(sortedInts);

        // With bounds 0 and 10, the first ten positions must hold the ten smallest values in
        // ascending order. Positions from 10 on are not checked.
        DualPivotQuicksort.sort(objs, Comparator.<Integer>naturalOrder(), 0, 10);
        // The ints range from -500 to 499, so negative values are sorted too.
        DualPivotQuicksort.sort(ints, 0, 10);

        assertArrayEquals(Arrays.copyOf(sortedObjs, 10), Arrays.copyOf(objs, 10));
        assertArrayEquals(Arrays.copyOf(sortedInts, 10), Arrays.copyOf(ints, 10));
    }

    @Test
    public void middleRangeHoldsWhatAFullSortPutsThere() {
        Random rnd = new Random(11);
        Integer[] objs = new Integer[300];
        for (int i = 0; i < objs.length; i++) {
            objs[i] = rnd.nextInt(50);
        }
        Integer[] sorted = objs.clone();
        Arrays.sort(sorted);

        // Values lie in 0 to 49, so 300 of them contain many duplicates. The assertion covers
        // positions 100 through 120 inclusive, which is 21 elements.
        DualPivotQuicksort.sortRange(objs, Comparator.<Integer>naturalOrder(), 0, objs.length, 100, 120);

        assertArrayEquals(Arrays.copyOfRange(sorted, 100, 121), Arrays.copyOfRange(objs, 100, 121));
    }
}
