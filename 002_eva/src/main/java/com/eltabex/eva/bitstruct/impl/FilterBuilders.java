/*
 * Picks and builds a condition builder for a class. Struct-annotated classes get
 * StructFilterBuilder, BitStruct-annotated ones get BitStructFilterBuilder, and all others get
 * ObjectFilterBuilder, whether the properties come from a profile, an initializer or a given
 * property set. Each builder resolves names against its own PropertySet. The struct and object
 * builders split a dotted name at its first dot: the head is looked up locally, and the rest goes
 * to the builder filterFor returns for that column's type, so nesting recurses once per dot. parse
 * ANDs several conditions, createCondition wraps one, and createAt walks a column path index by
 * index.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bitstruct.BitStruct;
import com.eltabex.eva.anno.struct.Struct;
import com.eltabex.eva.filter.UnknownConditionException;
import com.eltabex.eva.sort.UnknownPropertyException;

import java.util.ArrayList;
import java.util.List;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class FilterBuilders
{
    private FilterBuilders()
    {
    }
    
    /**
     * Delegates to DescriptorFactory with the shared FilterFactory2. That factory's getInstance
     * builds through createBuilder below, reading the class from its first parameter.
     */
    public static <T> AbstractConditionBuilder<T> filterFor(Class<T> cls)
    {
        return DescriptorFactory.get(FilterFactory2.of(cls), cls);
    }
    
    /**
     * Struct is tested before BitStruct, so a class carrying both annotations gets the struct
     * builder. A class with neither annotation falls back to the object builder, fed from its
     * ObjectProfile.
     */
    public static <T> AbstractConditionBuilder<T> createBuilder(Class<T> cls)
    {
        if (cls.isAnnotationPresent(Struct.class))
        {
            StructProfile sd = StructProfiles.getProfile(cls);
            return new StructFilterBuilder<T>(sd);
        }
        else if (cls.isAnnotationPresent(BitStruct.class))
        {
            BitStructProfile bsd = BitStructProfiles.getProfile(cls);
            return new BitStructFilterBuilder<T>(bsd);
        }
        else
        {
            ObjectProfile td = ObjectProfiles.getProfile(cls);
            return new ObjectFilterBuilder<T>(td);
        }
    }
    
    /**
     * Uses the same annotation order as createBuilder but inspects the initializer's type. The
     * builder gets the initializer's properties instead of a profile looked up by class.
     */
    public static <T> AbstractConditionBuilder<T> fromInitializer(InitializerInfo ins)
    {
        Class cls = ins.initializer().getType();
        
        if (cls.isAnnotationPresent(Struct.class))
            return new StructFilterBuilder<T>(ins.properties());
        else if (cls.isAnnotationPresent(BitStruct.class))
            return new BitStructFilterBuilder<T>(ins.properties());
        else
            return new ObjectFilterBuilder<T>(ins.properties());
    }

    /**
     * Chooses by the annotations on cls and uses the given set as is. The raw cast lets a set with
     * a narrower column type stand where PropertySet<T, Column2<?>> is required.
     */
    public static <T> AbstractConditionBuilder<T> fromProperties(Class<T> cls, PropertySet<T, ? extends Column2<?>> cd)
    {
        if (cls.isAnnotationPresent(Struct.class))
            return new StructFilterBuilder<T>((PropertySet) cd);
        else if (cls.isAnnotationPresent(BitStruct.class))
            return new BitStructFilterBuilder<T>((PropertySet) cd);
        else
            return new ObjectFilterBuilder<T>((PropertySet) cd);
    }

    /**
     * Builds filters for Struct-annotated values. It reaches members through each column's
     * structAccessor and creates leaf conditions with StructFilterFactory.
     */
    public static final class StructFilterBuilder<T>
        extends AbstractConditionBuilder<T>
    {
        /**
         * Columns found by name. A miss yields null, which parse turns into
         * UnknownPropertyException and createCondition passes on as null.
         */
        protected final PropertySet<T, Column2<?>> properties;

        public StructFilterBuilder(PropertySet<T, Column2<?>> s)
        {
            this.properties = s;
        }

        /**
         * Names and conditions pair by index, and lengths that differ are rejected. An empty
         * request returns null instead of a filter. A single pair reuses createCondition, and two
         * or more pairs are combined by StructAndFilter.allOfList.
         */
        @Override
        public Filter<T> parse(String[] n, Condition2[] fs)
            throws UnknownPropertyException, UnknownConditionException
        {
            int len = n.length;
            if (len != fs.length)
                throw new IllegalArgumentException("[fCeFy1006]");

            if (len == 0)
                return null;
            if (len == 1)
            {
                String nm = n[0];
                ConditionFilter<T, Object> ft = createCondition(nm, fs[0]);
                // createCondition reports an unknown name as null, and this turns it into an
                // exception naming the whole name.
                if (ft == null)
                    throw new UnknownPropertyException("[fCeFy1007]Unknown property '" + nm + "'");
                else
                    return ft;
            }

            // The multi-pair branch adds member and leaf filters unwrapped, while createCondition
            // wraps each one in StructElementFilter.
            List filters = new ArrayList(len);
            for (int i = 0; i < len; ++i)
            {
                String nm = n[i];
                Condition2 cd = fs[i];

                // Only the first dot splits. For "a.b.c", nm1 is "a" and nm2 is "b.c", which the
                // nested builder splits again at its own first dot.
                int dotIndex = nm.indexOf('.');
                if (dotIndex >= 0)
                {
                    String nm1 = nm.substring(0, dotIndex);
                    Column2<?> nd = properties.getByName(nm1);
                    if (nd == null)
                        throw new UnknownPropertyException("[fCeFy1008]Unknown property '" + nm1 + "'");

                    // The rest of the name is resolved by the builder filterFor returns for the
                    // head column's type, not against this builder's properties.
                    ConditionBuilder cb = FilterBuilders.filterFor(nd.getType());
                    String nm2 = nm.substring(dotIndex + 1, nm.length());
                    ConditionFilter cf = cb.createCondition(nm2, cd);
                    if (cf == null)
                        throw new UnknownPropertyException("[fCeFy1009]Unknown property '" + nm2 + "'");

                    // Pairs the head column's struct accessor with the condition built for the
                    // rest of the name.
                    filters.add(new StructMemberFilter(nd.structAccessor(), cf));
                }
                else
                {
                    Column2<?> nd = properties.getByName(nm);
                    if (nd == null)
                        throw new UnknownPropertyException("[fCeFy1010]Unknown property '" + nm + "'");

                    // A plain name goes straight to StructFilterFactory for a leaf condition on
                    // that column.
                    filters.add(StructFilterFactory.createFor(nd, cd));
                }
            }

            return StructAndFilter.allOfList(filters);
        }

        /**
         * Returns null instead of throwing when the head or the nested part is unknown, so callers
         * such as parse choose how to report it.
         */
        @Override
        public ConditionFilter<T, Object> createCondition(String nm, Condition2 f)
        {
            int dotIndex = nm.indexOf('.');
            if (dotIndex >= 0)
            {
                String nm1 = nm.substring(0, dotIndex);
                Column2<?> nd = properties.getByName(nm1);
                if (nd == null)
                    return null;
                
                ConditionBuilder cb = FilterBuilders.filterFor(nd.getType());
                String nm2 = nm.substring(dotIndex + 1, nm.length());
                ConditionFilter cf = cb.createCondition(nm2, f);
                if (cf == null)
                    return null;
                
                // StructElementFilter gives the member filter the ConditionFilter<T, Object>
                // result type, and the raw cast bridges the generics.
                return new StructElementFilter<T>((ConditionFilter) new StructMemberFilter(nd.structAccessor(), cf));
            }
            else
            {
                Column2<?> nd = properties.getByName(nm);
                if (nd == null)
                    return null;
                return new StructElementFilter<T>((ConditionFilter) StructFilterFactory.createFor(nd, f));
            }
        }
        
        /**
         * Recurses along the path. Every column but the last wraps the condition that its own
         * type's builder creates for the remaining path, and the last column gets the leaf
         * condition. For the path [a, b] at i = 0, the builder for a's type runs createAt at i = 1
         * and makes b's leaf, then this level wraps it with a's struct accessor.
         */
        @Override
        protected ConditionFilter<T, Object> createAt(int i, Column2<?>[] nds, Condition2 f)
        {
            if (i < nds.length - 1)
            {
                Column2<?> nd = nds[i];
                ConditionFilter cf = FilterBuilders.filterFor(nd.getType()).createAt(i + 1, nds, f);
                return new StructElementFilter<T>((ConditionFilter) new StructMemberFilter(nd.structAccessor(), cf));
            }
            else
            {
                return new StructElementFilter<T>((ConditionFilter) StructFilterFactory.createFor(nds[i], f));
            }
        }
    }

    /**
     * Same scheme as StructFilterBuilder for plain objects. It reads members through
     * objectAccessor, builds leaves with ObjectFilterFactory and combines several with
     * ObjectAndFilter.
     */
    public static final class ObjectFilterBuilder<T>
        extends AbstractConditionBuilder<T>
    {
        protected final PropertySet<T, Column2<?>> properties;

        public ObjectFilterBuilder(PropertySet<T, Column2<?>> s)
        {
            this.properties = s;
        }

        /**
         * Same pairing, empty, single and multi-pair rules as the struct builder, with its own
         * error codes.
         */
        @Override
        public Filter<T> parse(String[] n, Condition2[] fs)
            throws UnknownPropertyException, UnknownConditionException
        {
            int len = n.length;
            if (len != fs.length)
                throw new IllegalArgumentException("[fCeFy1001]");

            if (len == 0)
                return null;
            if (len == 1)
            {
                String nm = n[0];
                ConditionFilter<T, Object> ft = createCondition(nm, fs[0]);
                if (ft == null)
                    throw new UnknownPropertyException("[fCeFy1002]Unknown property '" + nm + "'");
                else
                    return ft;
            }

            List filters = new ArrayList(len);
            for (int i = 0; i < len; ++i)
            {
                String nm = n[i];
                Condition2 cd = fs[i];

                int dotIndex = nm.indexOf('.');
                if (dotIndex >= 0)
                {
                    String nm1 = nm.substring(0, dotIndex);
                    Column2<?> nd = properties.getByName(nm1);
                    if (nd == null)
                        throw new UnknownPropertyException("[fCeFy1003]Unknown property '" + nm1 + "'");

                    ConditionBuilder cb = FilterBuilders.filterFor(nd.getType());
                    String nm2 = nm.substring(dotIndex + 1, nm.length());
                    ConditionFilter cf = cb.createCondition(nm2, cd);
                    if (cf == null)
                        throw new UnknownPropertyException("[fCeFy1004]Unknown property '" + nm2 + "'");

                    // Pairs the head column's object accessor with the condition built by the
                    // nested builder.
                    filters.add(new ObjectMemberFilter(nd.objectAccessor(), cf));
                }
                else
                {
                    Column2<?> nd = properties.getByName(nm);
                    if (nd == null)
                        throw new UnknownPropertyException("[fCeFy1005]Unknown property '" + nm + "'");

                    filters.add(ObjectFilterFactory.createFor(nd, cd));
                }
            }

            return ObjectAndFilter.allOfList(filters);
        }

        @Override
        public ConditionFilter<T, Object> createCondition(String nm, Condition2 f)
        {
            int dotIndex = nm.indexOf('.');
            if (dotIndex >= 0)
            {
                String nm1 = nm.substring(0, dotIndex);
                Column2<?> nd = properties.getByName(nm1);
                if (nd == null)
                    return null;
                
                ConditionBuilder cb = FilterBuilders.filterFor(nd.getType());
                String nm2 = nm.substring(dotIndex + 1, nm.length());
                ConditionFilter cf = cb.createCondition(nm2, f);
                if (cf == null)
                    return null;
                
                return new ObjectElementFilter<T>((ConditionFilter) new ObjectMemberFilter(nd.objectAccessor(), cf));
            }
            else
            {
                Column2<?> nd = properties.getByName(nm);
                if (nd == null)
                    return null;
                return new ObjectElementFilter<T>((ConditionFilter) ObjectFilterFactory.createFor(nd, f));
            }
        }
        
        /**
         * The leaf for nds[i] uses ObjectFilterFactory because this builder owns the class holding
         * that column.
         */
        @Override
        protected ConditionFilter<T, Object> createAt(int i, Column2<?>[] nds, Condition2 f)
        {
            if (i < nds.length - 1)
            {
                Column2<?> nd = nds[i];
                ConditionFilter cf = FilterBuilders.filterFor(nd.getType()).createAt(i + 1, nds, f);
                return new ObjectElementFilter<T>((ConditionFilter) new ObjectMemberFilter(nd.objectAccessor(), cf));
            }
            else
            {
                return new ObjectElementFilter<T>((ConditionFilter) ObjectFilterFactory.createFor(nds[i], f));
            }
        }
    }

    /**
     * Builds filters for BitStruct-annotated classes using FilterFactory, AndFilter and
     * PositiveElementFilter. It never splits names at dots.
     */
    public static final class BitStructFilterBuilder<T>
        extends AbstractConditionBuilder<T>
    {
        protected final PropertySet<T, Column2<?>> properties;

        public BitStructFilterBuilder(PropertySet<T, Column2<?>> s)
        {
            this.properties = s;
        }

        @Override
        public Filter<T> parse(String[] n, Condition2[] fs)
            throws UnknownPropertyException, UnknownConditionException
        {
            int len = n.length;
            if (len != fs.length)
                throw new IllegalArgumentException("[fCeFy1011]");

            if (len == 0)
                return null;
            if (len == 1)
            {
                String nm = n[0];
                ConditionFilter<T, Object> ft = createCondition(nm, fs[0]);
                if (ft == null)
                    throw new UnknownPropertyException("[fCeFy1012]Unknown property '" + nm + "'");
                else
                    return ft;
            }

            List filters = new ArrayList(len);
            for (int i = 0; i < len; ++i)
            {
                String nm = n[i];
                Condition2 cd = fs[i];

                // The whole name, dots included, is looked up as one property.
                Column2<?> nd = properties.getByName(nm);
                if (nd == null)
                    throw new UnknownPropertyException("[fCeFy1013]Unknown property '" + nm + "'");
                
                filters.add(FilterFactory.createFor(nd, cd));
            }

            return AndFilter.allOfList(filters);
        }

        @Override
        public ConditionFilter<T, Object> createCondition(String nm, Condition2 f)
        {
            Column2<?> nd = properties.getByName(nm);
            if (nd == null)
                return null;
            // A single condition is wrapped in PositiveElementFilter to give the ConditionFilter
            // result type.
            return new PositiveElementFilter<T>((ConditionFilter) FilterFactory.createFor(nd, f));
        }
        
        @Override
        protected ConditionFilter<T, Object> createAt(int i, Column2<?>[] nds, Condition2 f)
        {
            // A bit-struct column cannot lead further down a path, so i must be the last index.
            // Reaching this builder earlier throws, whether the path started here or an outer
            // builder recursed into it.
            if (i < nds.length - 1)
                throw new IllegalArgumentException("[fCeFy1014]");
            return new PositiveElementFilter<T>((ConditionFilter) FilterFactory.createFor(nds[i], f));
        }
    }
}
