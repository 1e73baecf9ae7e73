package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Column set backed by a hash set.
 **/
@Obfuscate(Obfuscate.Reason.IMP)
public class HashColumnSet implements ColumnSet
{

    /**
     * The set of column selection.
     */
    private final Set<ColumnScope> columns = new HashSet<ColumnScope>();

    /**
     * Adds the specified column selection to the set.
     *
     * @param column    The column selection to be added.
     */
    public void add(ColumnScope column)
    {
        // The set drops duplicates, so adding a selection twice keeps a single entry.
        columns.add(column);
    }

    @Override
    public Iterator<ColumnScope> iterator()
    {
        // Iteration follows the HashSet order, not the order of addition.
        return columns.iterator();
    }

    @Override
    public boolean contains(ColumnScope column)
    {
        return columns.contains(column);
    }
}
