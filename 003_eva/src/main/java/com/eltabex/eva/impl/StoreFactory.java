/*
 * Chooses a store comparator from a property's type hint and field index, handing each supported
 * primitive, string or byte-array hint to its per-type factory.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.TypeHint;

@Obfuscate(Obfuscate.Reason.IMP)
public final class StoreFactory
{
    private StoreFactory() {}

    /**
     * Takes the type from the property's hint and passes size2() as the field index to the chosen
     * factory.
     */
    public static AbstractStoreComparator forField(TypedProperty<?> type)
    {
        return forType(type.getHint(), type.size2());
    }

    public static AbstractStoreComparator forType(TypeHint rawType, int index)
    {
        switch (rawType) {
            case BYTE: return ByteIndexComparatorFactory.forIndex(index);
            case CHAR: return CharIndexComparatorFactory.create(index);
            case SHORT: return ShortIndexComparatorFactory.create(index);
            case INT: return IntIndexComparatorFactory.create(index);
            case LONG: return LongIndexComparatorFactory.create(index);
            case FLOAT: return FloatIndexComparatorFactory.create(index);
            case DOUBLE: return DoubleIndexComparatorFactory.create(index);
            case STR: return StringIndexComparatorFactory.create(index);
            case BYTES: return ByteArrayComparatorFactory.forIndex(index);
            // Hints without a case here, such as OBJECT, fall through to the exception below.
            default:
        }
        // shouldn't occur
        throw new IllegalStateException("[cStSy1001]");
    }
}
