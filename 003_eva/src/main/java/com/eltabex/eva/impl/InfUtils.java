/*
 * Static helpers that index typed properties by name and group them by type hint. indexByName
 * collects every key first, builds a FixedMap from that key set, then puts each property under its
 * own name and, where capitalizeProperty gives one, a capitalized alias. groupByType puts each
 * property into one list per TypeHint at the slot given by its capacity(). It turns those lists
 * into arrays and wraps them in a TypedGroup. TypedGroup then answers lookups by hint and slot, so
 * a property's capacity() works as its index within its hint.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.util.TypeHint;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@Obfuscate(Obfuscate.Reason.IMP)
public final class InfUtils {
    private InfUtils() {
    }

    /**
     * Orders properties by ascending capacity().
     */
    protected static final Comparator<TypedProperty<?>> indexComparator = new IndexComparator();

    /**
     * Takes its result from compareByIndex, so sorting with indexComparator and calling
     * compareByIndex directly always agree.
     */
    static final class IndexComparator implements Comparator<TypedProperty<?>> {
        private IndexComparator() {
        }

        public int compareByIndex(TypedProperty<?> tp1, TypedProperty<?> tp2) {
            // The sign shows which capacity is smaller: capacities 2 and 5 give -3, so the first
            // property sorts before the second.
            return tp1.capacity() - tp2.capacity();
        }

        @Override
        public int compare(TypedProperty<?> tp1, TypedProperty<?> tp2) {
            return compareByIndex(tp1, tp2);
        }

    }

    /**
     * Gives a variant only for names whose second character is uppercase: "xCoord" becomes
     * "XCoord", while "name", "x" and "" give null. A null text throws NullPointerException from
     * length().
     */
    public static String capitalizeProperty(String text) {
        int len = -1;
        if ((len = text.length()) > 1
                && Character.isUpperCase(text.charAt(1))) {
            char head = text.charAt(0);
            head = Character.toUpperCase(head);
            // The length is known ahead, so the builder never grows. Only the first character
            // changes, and the rest is appended as it is.
            StringBuilder sb = new StringBuilder(len);
            return sb.append(head).append(text.substring(1)).toString();
        }
        return null;
    }

    /**
     * Each property is reachable under its own name and, when one exists, under the capitalized
     * alias from capitalizeProperty. For "xCoord" both "xCoord" and "XCoord" map to the same
     * property.
     */
    public static <T extends TypedProperty<?>> Map<String, T> indexByName(
            T... tps) {
        // The first pass only gathers keys, because FixedMap.createMap is given the full key set
        // before any put is made. A set also folds duplicate names into one key.
        Set<String> set = new HashSet<String>();
        for (T tp : tps) {
            String name = tp.getName();
            set.add(name);
            name = capitalizeProperty(name);
            if (name != null) {
                set.add(name);
            }
        }
        Map<String, T> map = FixedMap.createMap(set);

        // The second pass puts the entries. When two properties share a name or alias, the later
        // one in tps is put last under that key.
        for (T tp : tps) {
            String name = tp.getName();
            map.put(name, tp);
            name = capitalizeProperty(name);
            if (name != null) {
                map.put(name, tp);
            }
        }
        return map;
    }

    /**
     * Holds one array per type hint, filled by groupByType. An array's index is the capacity() of
     * the property stored there.
     */
    static final class TypedGroup<T extends TypedProperty<?>>
            implements SubIndexProvider<T> {
        private final TypedProperty<?>[] booleans;
        private final TypedProperty<?>[] bytes;
        private final TypedProperty<?>[] chars;
        private final TypedProperty<?>[] shorts;
        private final TypedProperty<?>[] ints;
        private final TypedProperty<?>[] longs;
        private final TypedProperty<?>[] floats;
        private final TypedProperty<?>[] doubles;
        private final TypedProperty<?>[] strs;
        private final TypedProperty<?>[] byteArrays;
        private final TypedProperty<?>[] dates;
        private final TypedProperty<?>[] objs;

        public TypedGroup(TypedProperty<?>[] booleans,
                TypedProperty<?>[] bytes, TypedProperty<?>[] chars,
                TypedProperty<?>[] shorts, TypedProperty<?>[] ints,
                TypedProperty<?>[] longs, TypedProperty<?>[] floats,
                TypedProperty<?>[] doubles, TypedProperty<?>[] strs,
                TypedProperty<?>[] byteArrays, TypedProperty<?>[] dates,
                TypedProperty<?>[] objs) {
            super();
            this.booleans = booleans;
            this.bytes = bytes;
            this.chars = chars;
            this.shorts = shorts;
            this.ints = ints;
            this.longs = longs;
            this.floats = floats;
            this.doubles = doubles;
            this.strs = strs;
            this.byteArrays = byteArrays;
            this.dates = dates;
            this.objs = objs;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T getAtSubIndex(TypeHint th, int subIndex) {
            switch (th) {
            case BOOLEAN:
                return (T) booleans[subIndex];
            case BYTE:
                return (T) bytes[subIndex];
            case CHAR:
                return (T) chars[subIndex];
            case SHORT:
                return (T) shorts[subIndex];
            case INT:
                return (T) ints[subIndex];
            case LONG:
                return (T) longs[subIndex];
            case FLOAT:
                return (T) floats[subIndex];
            case DOUBLE:
                return (T) doubles[subIndex];
            case STR:
                return (T) strs[subIndex];
            case BYTES:
                return (T) byteArrays[subIndex];
            case DATE:
                return (T) dates[subIndex];
            case OBJECT:
                return (T) objs[subIndex];
            default:
                // Reached only for a TypeHint constant that has no array here.
                throw new IllegalStateException("[eCGSl1002]");
            }

        }
    }

    /**
     * Shared zero-length array for every hint that has no properties, so a group allocates nothing
     * for unused types.
     */
    public static final TypedProperty<?>[] EMPTY = new TypedProperty<?>[0];

    /**
     * Sorts properties into one list per type hint, storing each at tp.capacity(). The list names are
     * terse: als holds BYTE, als2 SHORT, all LONG, ald DOUBLE, albs BYTES, ald2 DATE and alo
     * OBJECT.
     */
    @SuppressWarnings("unchecked")
    public static <T extends TypedProperty<?>> SubIndexProvider<T> groupByType(
            T[] array) {
        // Every list starts as the shared CollectionsEx.EMPTY_LISTEX. The result of
        // CollectionsEx.tryNew is assigned back before each set, so a hint with no properties
        // keeps the shared placeholder.
        ArrayListEx<TypedProperty<?>> als = CollectionsEx.EMPTY_LISTEX,
                alb = CollectionsEx.EMPTY_LISTEX,
                alc = CollectionsEx.EMPTY_LISTEX,
                als2 = CollectionsEx.EMPTY_LISTEX,
                ali = CollectionsEx.EMPTY_LISTEX,
                all = CollectionsEx.EMPTY_LISTEX,
                alf = CollectionsEx.EMPTY_LISTEX,
                ald = CollectionsEx.EMPTY_LISTEX,
                alstr = CollectionsEx.EMPTY_LISTEX,
                albs = CollectionsEx.EMPTY_LISTEX,
                ald2 = CollectionsEx.EMPTY_LISTEX,
                alo = CollectionsEx.EMPTY_LISTEX;
        // The hint picks the list, and capacity() picks the slot. Two INT properties with
        // capacities 0 and 1 land in ali at 0 and 1.
        for (T tp : array) {
            switch (tp.getHint()) {
            case BOOLEAN:
                alb = CollectionsEx.tryNew(alb);
                alb.set(tp.capacity(), tp);
                break;
            case BYTE:
                als = CollectionsEx.tryNew(als);
                als.set(tp.capacity(), tp);
                break;
            case CHAR:
                alc = CollectionsEx.tryNew(alc);
                alc.set(tp.capacity(), tp);
                break;
            case SHORT:
                als2 = CollectionsEx.tryNew(als2);
                als2.set(tp.capacity(), tp);
                break;
            case INT:
                ali = CollectionsEx.tryNew(ali);
                ali.set(tp.capacity(), tp);
                break;
            case LONG:
                all = CollectionsEx.tryNew(all);
                all.set(tp.capacity(), tp);
                break;
            case FLOAT:
                alf = CollectionsEx.tryNew(alf);
                alf.set(tp.capacity(), tp);
                break;
            case DOUBLE:
                ald = CollectionsEx.tryNew(ald);
                ald.set(tp.capacity(), tp);
                break;
            case STR:
                alstr = CollectionsEx.tryNew(alstr);
                alstr.set(tp.capacity(), tp);
                break;
            case BYTES:
                albs = CollectionsEx.tryNew(albs);
                albs.set(tp.capacity(), tp);
                break;
            case DATE:
                ald2 = CollectionsEx.tryNew(ald2);
                ald2.set(tp.capacity(), tp);
                break;
            case OBJECT:
                alo = CollectionsEx.tryNew(alo);
                alo.set(tp.capacity(), tp);
                break;
            default:
                // Thrown for a hint that none of the cases above covers, before any group is
                // built.
                throw new IllegalStateException("[eCGSl1001]");
            }
        }

        // A list of size 0 maps to EMPTY. Any other list gets an array of exactly its size, so
        // each array matches its list slot for slot.
        TypedProperty<?>[] booleans = alb.size() == 0 ? EMPTY
                : new TypedProperty<?>[alb.size()],
                bytes = als.size() == 0 ? EMPTY : new TypedProperty<?>[als.size()],
                chars = alc.size() == 0 ? EMPTY : new TypedProperty<?>[alc.size()],
                shorts = als2.size() == 0 ? EMPTY : new TypedProperty<?>[als2.size()],
                ints = ali.size() == 0 ? EMPTY : new TypedProperty<?>[ali.size()],
                longs = all.size() == 0 ? EMPTY : new TypedProperty<?>[all.size()],
                floats = alf.size() == 0 ? EMPTY : new TypedProperty<?>[alf.size()],
                doubles = ald.size() == 0 ? EMPTY : new TypedProperty<?>[ald.size()],
                strs = alstr.size() == 0 ? EMPTY : new TypedProperty<?>[alstr.size()],
                byteArrays = albs.size() == 0 ? EMPTY
                        : new TypedProperty<?>[albs.size()],
                dates = ald2.size() == 0 ? EMPTY : new TypedProperty<?>[ald2.size()],
                objs = alo.size() == 0 ? EMPTY : new TypedProperty<?>[alo.size()];

        // Copying keeps list positions. In the example above, ints becomes [p0, p1], and
        // getAtSubIndex(INT, 1) returns p1.
        alb.toArray(booleans);
        als.toArray(bytes);
        alc.toArray(chars);
        als2.toArray(shorts);
        ali.toArray(ints);
        all.toArray(longs);
        alf.toArray(floats);
        ald.toArray(doubles);
        alstr.toArray(strs);
        albs.toArray(byteArrays);
        ald2.toArray(dates);
        alo.toArray(objs);

        return new TypedGroup<T>(booleans, bytes, chars, shorts, ints,
                longs, floats, doubles, strs, byteArrays, dates, objs);
    }
}
