package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * A contract representing a set of column selections.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface ColumnSet extends Iterable<ColumnScope>
{

    /**
     * Checks if the column set contains a specific column selection or not.
     *
     * @param column    The column selection to check.
     * @return  {boolean}   True if the column is in the set, otherwise false.
     */
    public boolean contains(ColumnScope column);
}
