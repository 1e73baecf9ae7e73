package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

/**
 * One type that both reads values from an ArrayInf and compares them.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class AbstractArrayInfItem
extends AbstractValueAccessor<ArrayInf<?>>
implements RetrievingComparator<ArrayInf<?>>
{
    /**
     * The sort key of a row, for items that expose one (object, string and short items).
     */
    public Object keyOf(Object row) {
        throw new UnsupportedOperationException();
    }

    public String stringKeyOf(Object row) {
        throw new UnsupportedOperationException();
    }

    public short shortKeyOf(Object row) {
        throw new UnsupportedOperationException();
    }
}
