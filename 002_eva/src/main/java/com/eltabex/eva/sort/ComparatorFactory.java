package com.eltabex.eva.sort;

import com.eltabex.eva.anno.DontObfuscate;

import java.util.Comparator;

/**
 * Creates Comparators for the properties of a type.
 * 
 * @param <T> type to inspect
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface ComparatorFactory<T> {

    /**
     * Get a Comparator for the given properties.
     * 
     * @param properties variable args of property names or names with 
     * dot connection
     * @return Comparator for the properties
     * @exception UnknownPropertyException if property is unknown
     */
    Comparator<T> getComparator(String... properties)
            throws UnknownPropertyException;

    /**
     * Get a Comparator and Retriever.
     * 
     * @param property dot connected property name
     * @return Comparator associated with property
     */
    ComparatorAndRetriever<T> getComparatorAndRetriever(String property);
}
