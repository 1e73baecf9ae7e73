/*
 * Describes a comparison on one property path: it compares through a store comparator and reports
 * itself as the only comparator, with a single path and that path's dotted name. Each of the three
 * arrays is built on first request and reused afterwards.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class RecordComparator<T> extends DelegatingStoreComparator<T>
        implements DescribedComparator<T>
{
    /**
     * Property path; wrapped as the only path and turned into the dotted name.
     */
    private final TypedProperty<?>[] fieldTypes;
    private RetrievingComparator<T>[] sources;
    private TypedProperty<?>[][] typeGroups;
    private String[] signatures;

    public RecordComparator(TypedProperty<?>[] types, AbstractStoreComparator sc)
    {
        super(sc);
        this.fieldTypes = types;
    }

    @Override
    public RetrievingComparator<T>[] getComparators()
    {
        if (sources == null)  {
            sources = new RetrievingComparator[]{this};
        }
        return sources;
    }

    @Override
    public TypedProperty<?>[][] getPropertyPaths()
    {
        if (typeGroups == null) {
            typeGroups = new TypedProperty[][] { fieldTypes };
        }
        return typeGroups;
    }

    @Override
    public String[] getFieldNames()
    {
        if (signatures == null) {
            signatures = new String[] { PropertyPaths.toDottedName(fieldTypes) };
        }
        return signatures;
    }
}
