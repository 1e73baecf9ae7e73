package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * A test of a record (the tested row) against a condition, possibly reading a second record
 * (the tester).
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface RowFilter {

    boolean filter(StructStore tester, StructStore tested);

    boolean filterDirectly(Object tester, Object tested);

    /**
     * Weight of the test.
     */
    int weight();
}
