/*
 * Returns comparator instances for a comparator class by passing that class, together with a
 * ComparatorProvider built for it, to SingletonCache.getOrCreate; the annotation overload takes
 * the class from the annotation's value().
 */
package com.eltabex.eva.sort;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ComparatorProvider;
import com.eltabex.eva.impl.SingletonCache;

import java.util.Comparator;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public final class ComparatorUtil {

    private ComparatorUtil() {
    }

    public static <T extends Comparator> Comparator<T> getCachedComparator(Class<T> clz) {
        return SingletonCache.getOrCreate(ComparatorProvider.of(clz), clz);
    }

    public static Comparator getCachedComparator(com.eltabex.eva.anno.sort.Comparator comparator) {
        return getCachedComparator(comparator.value());
    }
}
