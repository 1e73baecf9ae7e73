package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * A test of a record (the tested row) against a condition, possibly reading a second record
 * (the tester). Implementations override the filter form they read from; a struct store is
 * also a {@link Tester}, so each form serves the other.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface RowFilter {

    default boolean filter(Tester tester, Tester tested) {
        return filter((StructStore) tester, (StructStore) tested);
    }

    default boolean filter(StructStore tester, StructStore tested) {
        return filter((Tester) tester, (Tester) tested);
    }

    boolean filterDirectly(Object tester, Object tested);

    /**
     * Weight of the test.
     */
    int weight();
}
