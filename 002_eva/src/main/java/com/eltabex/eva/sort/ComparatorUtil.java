package com.eltabex.eva.sort;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bitstruct.impl.ClassDescriptors;
import com.eltabex.eva.bitstruct.impl.DescriptorFactory;

import java.util.Comparator;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public final class ComparatorUtil {


    /**
     * This holds only static helpers, so it is never instantiated.
     */
    private ComparatorUtil() {
    }

    /**
     * Get an instance of the passed in Comparator from a cache using the given
     * anno @Comparator.
     * 
     * @param comparator annotation
     * @return Comparator
     */
    @SuppressWarnings("rawtypes")
    public static Comparator getCachedComparator(
            final com.eltabex.eva.anno.sort.Comparator comparator) {
        // The annotation only names the Comparator class. Lookup goes through the class overload,
        // so both paths share one cache.
        return getCachedComparator(comparator.value());
    }

    /**
     * Get an instance of the passed in Comparator from a cache.
     * 
     * @param <T> object type
     * @param compClz Comparator type
     * @return Comparator
     */
    public static <T extends Comparator> Comparator<T> getCachedComparator(
            final Class<T> compClz) {
        return DescriptorFactory.comparatorFor(ClassDescriptors
                .forClass(compClz), compClz);
    }
}
