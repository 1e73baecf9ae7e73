/*
 * Checks that a key's comparison order is looked up by pairing a Keys list with a Seqs table.
 * getProfile returns a pair whose first value is true in every call here, and whose second value
 * is the order paired with the key in Seqs, or Integer.MIN_VALUE when Seqs has no entry for that
 * key. The two field-based properties must report the same order through comparsionOrder().
 */
package com.eltabex.eva.bean.withkey;

import static org.junit.Assert.*;

import com.eltabex.eva.impl.KeyedFieldProperty;
import com.eltabex.eva.impl.WithKeyFieldProperty;
import com.eltabex.eva.util.tuple.Tuple2;

import java.util.HashMap;

import org.junit.Test;

public class WithKeyPropertyUtilTest {

    /** Keys 3 and 0 with comparison orders 1 and 2; key 3 is not comparable in the second Seqs. */
    @Test
    public void profileOfAKeyGivesItsComparisonOrder() {
        Keys<Object> keys = new Keys<Object>(Object.class, new int[] {3, 0});
        Seqs<Object> seqs = new Seqs<Object>(Object.class, new int[] {3, 0}, new int[] {1, 2});
        // Seqs pairs key 0 with order 2, as both sit second in their arrays, so t2 is 2.
        Tuple2<Boolean, Integer> profile = WithKeyPropertyUtil.getProfile(keys, seqs, 0);
        assertTrue(profile.t1);
        assertEquals(Integer.valueOf(2), profile.t2);

        Seqs<Object> comparable = new Seqs<Object>(Object.class, new int[] {0}, new int[] {2});
        assertEquals(Integer.valueOf(2), WithKeyPropertyUtil.getProfile(keys, comparable, 0).t2);
        // Key 3 is in Keys but not in this Seqs, so t2 comes back as Integer.MIN_VALUE while t1
        // stays true.
        profile = WithKeyPropertyUtil.getProfile(keys, comparable, 3);
        assertTrue(profile.t1);
        assertEquals(Integer.valueOf(Integer.MIN_VALUE), profile.t2);
    }

    /**
     * Only its declaration matters: getDeclaredField("id") hands it to the property constructors
     * below.
     */
    int id;

    /** The same keys and orders reach a property built from a field. */
    @Test
    public void fieldPropertyOfAKeyGivesItsComparisonOrder() throws Exception {
        Keys<Object> keys = new Keys<Object>(Object.class, new int[] {3, 0});
        Seqs<Object> seqs = new Seqs<Object>(Object.class, new int[] {3, 0}, new int[] {1, 2});
        // Both property kinds are built for index 0 with the same keys and seqs, so each must
        // report 2, as getProfile did for key 0.
        assertEquals(2, new KeyedFieldProperty<Object>(0, 0, getClass().getDeclaredField("id"),
                new HashMap<>(), keys, seqs).comparsionOrder());
        assertEquals(2, new WithKeyFieldProperty<Object>(0, 0, getClass().getDeclaredField("id"),
                new HashMap<>(), keys, seqs).comparsionOrder());
    }
}
