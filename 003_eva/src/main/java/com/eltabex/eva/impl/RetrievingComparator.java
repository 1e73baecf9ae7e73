/*
 * Combines reading values through Operand's typed getters with comparing two T instances, in one
 * type.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.sort.ComparatorAndRetriever;

import java.util.Comparator;

@Obfuscate(Obfuscate.Reason.IMP)
public interface RetrievingComparator<T> extends Operand<T>,
        ComparatorAndRetriever<T>, 
        Comparator<T> {

}
