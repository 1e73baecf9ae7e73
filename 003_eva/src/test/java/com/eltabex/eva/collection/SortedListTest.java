/*
 * Tests SortedList: adding to a sub list leaves the backing sorted list unchanged, and removeAll
 * drops every copy of each listed value that is present.
 */
package com.eltabex.eva.collection;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SortedListTest {

    @Test
    public void addingToASubListLeavesTheListIntact() {
        SortedList<Integer> list = new SortedList<>();
        list.addAll(Arrays.asList(5, 1, 4, 2, 3));
        // The list sorts to 1..5, so subList(1, 3) starts as [2, 3]; adding 10 to it must not
        // touch the list, as the next asserts check.
        List<Integer> sub = list.subList(1, 3);
        sub.add(10);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), Arrays.asList(list.toArray()));
        assertEquals(Arrays.asList(2, 3, 10), Arrays.asList(sub.toArray()));
    }

    @Test
    public void removeAllRemovesEveryCopy() {
        SortedList<Integer> list = new SortedList<>();
        list.addAll(Arrays.asList(1, 2, 2, 3));
        // Returns true because 2 is present, even though 9 is not, and both copies of 2 go.
        assertTrue(list.removeAll(Arrays.asList(9, 2)));
        assertEquals(Arrays.asList(1, 3), Arrays.asList(list.toArray()));
    }
}
