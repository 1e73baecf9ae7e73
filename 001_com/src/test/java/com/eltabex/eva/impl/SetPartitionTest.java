/*
 * Builds partitions from strings, one group per string, and checks that SetPartition.refine yields
 * the expected groups for two pairs of partitions.
 */
package com.eltabex.eva.impl;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class SetPartitionTest {

    /**
     * Each string is split into one-letter elements, so "abc" becomes the group {a, b, c}.
     */
    private static SetPartition<String> partition(String... groups) {
        List<Set<String>> list = new ArrayList<Set<String>>();
        for (String g : groups) {
            list.add(new HashSet<String>(Arrays.asList(g.split(""))));
        }
        return new SetPartition<String>(list);
    }

    /** Elements sharing a group in both partitions stay together in the refinement. */
    @Test
    public void refineKeepsElementsThatShareAGroupInBothPartitions() {
        SetPartition<String> refined = partition("abc", "de").refine(partition("a", "bc", "de"));
        // The groups are compared as sets, so their order in refined.groups does not matter.
        assertEquals(new HashSet<Set<String>>(partition("a", "bc", "de").groups), new HashSet<Set<String>>(refined.groups));
        // A single group refined by {a, c} and {b, d} gives exactly those two groups.
        refined = partition("abcd").refine(partition("ac", "bd"));
        assertEquals(new HashSet<Set<String>>(partition("ac", "bd").groups), new HashSet<Set<String>>(refined.groups));
    }
}
