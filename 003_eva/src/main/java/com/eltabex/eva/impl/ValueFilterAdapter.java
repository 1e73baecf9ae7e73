/*
 * Reads the object at one column index from each StructStore and passes the pair to a
 * FilterPredicate, which decides the result.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * This class adapts {@link FilterPredicate}s to {@link RowFilter}.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class ValueFilterAdapter implements RowFilter {

    private final FilterPredicate valueFilter;
    private final int index;

    public ValueFilterAdapter(int index, FilterPredicate valueFilter) {
	this.index = index;
	this.valueFilter = valueFilter;
    }

    @Override
    public boolean filter(StructStore tester, StructStore tested) {
        // A null row is not read; it reaches the predicate as a null value, so the predicate
        // decides how a missing row compares.
        Object testerValue = tester == null ? null : tester.getObject(index);
        Object testedValue = tested == null ? null : tested.getObject(index);
	return valueFilter.filter(testerValue, testedValue);
    }

    public boolean filterValue(StructStore tester, Object value) {
        Object testerValue = tester == null ? null : tester.getObject(index);
        return valueFilter.filter(testerValue, value);
    }

    @Override
    public int weight() {
        // Two above the predicate's own weight.
        return valueFilter.weight() + 2;
    }
    
    @Override
    public boolean filterDirectly(Object tester, Object value) {
	// A tester that is not a StructStore throws ClassCastException. A null tester casts without
	// error and reaches the predicate as null.
	return filterValue((StructStore) tester, value);
    }
}
