package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Comparator;

/**
 * Comparator that describes the property paths and field comparators it
 * sorts by.
 * 
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface ComparatorDescriptor<T> extends Comparator<T> {

    /**
     * Returns the sort field paths of this comparator 
     * @return 
     *   an array of pathElement arrays
     */
    TypedProperty<?>[][] getPropertyPaths();


    /**
     * Returns the names of the sort fields
     * 
     * @return sort field names
     */
    String[] getFieldNames();

    /**
     * Return the comparators based on each path element.
     * 
     * @return the sort field related comparators
     */
    RetrievingComparator<T>[] getComparators();

}
