/*
 * Joins a value-retrieving comparator with its sort-path description in one type.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface DescribedComparator<T> extends RetrievingComparator<T>,
        ComparatorDescriptor<T> {
}
