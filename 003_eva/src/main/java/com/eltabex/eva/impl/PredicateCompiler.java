/*
 * Contract for turning property paths and conditions into filters: a whole set of paths with their
 * conditions at once, a single path, or a chain of typed properties.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.filter.UnknownConditionException;
import com.eltabex.eva.sort.UnknownPropertyException;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface PredicateCompiler<T> {
    /**
     * The only method declared to throw the unknown-property and unknown-condition exceptions.
     */
    Filter<T> compileAll(String[] paths, Conditions[] conditions) throws UnknownPropertyException, UnknownConditionException;

    FilterPredicate<T, Object> compileProperty(String path, Conditions condition);

    FilterPredicate<T, Object> compileChain(TypedProperty<?>[] chain, Conditions condition);
}
