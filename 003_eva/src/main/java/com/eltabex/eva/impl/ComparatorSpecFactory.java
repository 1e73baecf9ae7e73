package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.sort.ComparatorFactory;
import com.eltabex.eva.sort.UnknownPropertyException;

/**
 * withPath declares no checked exception, while withFields declares UnknownPropertyException for
 * field names that cannot be resolved.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface ComparatorSpecFactory<T> extends ComparatorFactory<T> {

    /**
     * Creates a comparator that uses the path to access sort fields.
     * 
     * @param path
     *            property path
     * @return new described comparator
     */
    DescribedComparator<T> withPath(String path) ;

    /**
     * Builds a comparator based on the field names.
     * 
     * @param fieldNames
     *            array of fields
     * @return new comparator descriptor
     * @throws UnknownPropertyException
     *             if fields could not be resolved
     */
    ComparatorDescriptor<T> withFields(String... fieldNames) throws UnknownPropertyException;

}
