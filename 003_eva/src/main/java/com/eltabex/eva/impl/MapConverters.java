/*
 * Picks a static converter constant for a map or sorted map whose key and value types reduce to
 * primitives. selectConverter first reduces the key and value classes through
 * TypeUtil2.toPrimitive. It then tests the container against SortedMap before Map, then the key
 * type, then the value type, and returns a constant from the sortedmap or the map package. For
 * every pair except byte to byte, isBigEndian reads the ByteOrder annotation to choose
 * INSTANCE_BIG or INSTANCE_LITTLE, and an absent annotation gives big endian. Any combination that
 * matches no branch yields null, and the class keeps no state, so calls need no particular order.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Annotations;
import com.eltabex.eva.anno.bean.ByteOrder;
import com.eltabex.eva.odm.Converter;

import java.util.Map;
import java.util.SortedMap;

/**
 * Selects the bytes converter for maps and sorted maps with primitive keys and values.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class MapConverters {

    /**
     * The private constructor keeps the class from being instantiated; both methods are static and
     * the class declares no fields.
     */
    private MapConverters() {
    }

    /**
     * Turns the ByteOrder annotation in the given set into a flag: true for big endian, false
     * otherwise. It dereferences annotations, so a null set would throw a NullPointerException
     * here. selectConverter calls it only after both the key and the value have matched, so the
     * byte/byte pair and unmatched combinations never touch annotations at all.
     */
    private static boolean isBigEndian(final Annotations annotations) {
        // The lookup is keyed by the annotation type, and a null result is treated below as the
        // case where no ByteOrder was supplied.
        final ByteOrder bo = annotations.get(ByteOrder.class);
        // Testing for null before calling order() avoids a NullPointerException when the element
        // carries no ByteOrder annotation.
        if (bo == null) {
            return true; // default to big endian.
        }

        // Only BIG_ENDIAN yields true. Any other constant, and also a null returned by order(),
        // compares unequal, so the caller then picks the INSTANCE_LITTLE constant.
        return bo.order() == ByteOrder.Order.BIG_ENDIAN;
    }

    /**
     * Returns one of the static converter constants for the given container, key and value
     * classes, or null when no branch matches. The result is typed Converter<?, ?>, so a caller
     * that needs concrete types has to cast it. Example: TreeMap.class with classes that reduce to
     * int.class and long.class, and no ByteOrder, gives the sortedmap
     * IntLongMapBytesConverter.INSTANCE_BIG. HashMap.class with the same pair gives the map
     * package's INSTANCE_BIG instead. Once both reductions have run, a null containerClass makes
     * isAssignableFrom throw a NullPointerException.
     */
    public static Converter<?, ?> selectConverter(final Class<?> containerClass, final Class<?> keyClass,
            final Class<?> valueClass, final Annotations annotations) {
        // The key class is reduced before any test because every comparison below uses == against
        // a primitive class literal such as int.class. A key that does not reduce to one of the
        // seven handled primitives matches no branch.
        final Class<?> nioKeyClass = TypeUtil2.toPrimitive(keyClass);
        // The value class goes through the same reduction, so key and value follow one rule.
        // boolean appears in neither list of tests, so a map whose keys or values reduce to
        // boolean.class gets null.
        final Class<?> nioValueClass = TypeUtil2.toPrimitive(valueClass);

        // SortedMap is tested before Map because every SortedMap class is also assignable to Map.
        // Swapping the two blocks would send TreeMap, or the SortedMap and NavigableMap interfaces
        // themselves, to the unsorted converters.
        if (SortedMap.class.isAssignableFrom(containerClass)) {
            // These are the byte-key branches. Each value test is an identity comparison. If none
            // of them matches, control drops to the char-key test, and the later key tests cannot
            // match a byte key either.
            if (nioKeyClass == byte.class) {
                // The byte/byte pair is the only one in this block that returns a single INSTANCE.
                // annotations is not read here, so a ByteOrder annotation has no effect on this
                // pair, and a null annotations set does not fail on this path.
                if (nioValueClass == byte.class) {
                    // Fully qualified names are used throughout because the sortedmap and map
                    // packages hold classes with identical simple names, such as
                    // ByteByteMapBytesConverter. Importing both would clash.
                    return com.eltabex.eva.odm.odc.medium.collection.sortedmap.Byte.ByteByteMapBytesConverter.INSTANCE;
                }
                else if (nioValueClass == char.class) {
                    // From here on, each branch calls isBigEndian exactly once and returns at
                    // once, so the annotation is read at most once per call. A ByteOrder set to
                    // anything other than BIG_ENDIAN picks INSTANCE_LITTLE.
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Byte.ByteCharMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Byte.ByteCharMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == double.class) {
                    // Double values under byte keys follow the same rule: with no ByteOrder
                    // present, the big-endian constant is returned.
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Byte.ByteDoubleMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Byte.ByteDoubleMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == float.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Byte.ByteFloatMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Byte.ByteFloatMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == int.class) {
                    // Example: a ConcurrentSkipListMap whose classes reduce to byte.class and
                    // int.class, with no annotation, returns the sortedmap
                    // ByteIntMapBytesConverter.INSTANCE_BIG.
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Byte.ByteIntMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Byte.ByteIntMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == long.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Byte.ByteLongMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Byte.ByteLongMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == short.class) {
                    // short is the last value type tested for byte keys. A byte key with any other
                    // value type leaves this block without returning.
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Byte.ByteShortMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Byte.ByteShortMapBytesConverter.INSTANCE_LITTLE;
                }
            }

            // These are the char-key branches. The key blocks are separate if statements rather
            // than an else-if chain. That gives the same result, because a match returns at once
            // and the key cannot equal two primitive classes, so the order of the key blocks does
            // not matter.
            if (nioKeyClass == char.class) {
                // Even with byte values, a char key consults the byte order, because in each block
                // only the byte/byte pair skips it.
                if (nioValueClass == byte.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Char.CharByteMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Char.CharByteMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == char.class) {
                    // Example: a TreeMap whose classes reduce to char.class for both key and
                    // value, with no ByteOrder, returns the sortedmap
                    // CharCharMapBytesConverter.INSTANCE_BIG.
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Char.CharCharMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Char.CharCharMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == double.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Char.CharDoubleMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Char.CharDoubleMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == float.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Char.CharFloatMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Char.CharFloatMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == int.class) {
                    // Char keys with int values choose between the two CharIntMapBytesConverter
                    // constants by the same isBigEndian flag.
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Char.CharIntMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Char.CharIntMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == long.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Char.CharLongMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Char.CharLongMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == short.class) {
                    // Last value test for char keys; a miss falls through to the double-key block.
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Char.CharShortMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Char.CharShortMapBytesConverter.INSTANCE_LITTLE;
                }
            }

            // These are the double-key branches. The seven value tests keep the fixed order byte,
            // char, double, float, int, long, short used in every key block.
            if (nioKeyClass == double.class) {
                if (nioValueClass == byte.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Double.DoubleByteMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Double.DoubleByteMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == char.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Double.DoubleCharMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Double.DoubleCharMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == double.class) {
                    // Double to double also depends on the annotation. Without one it gets
                    // INSTANCE_BIG, and with a non-big-endian ByteOrder it gets INSTANCE_LITTLE.
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Double.DoubleDoubleMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Double.DoubleDoubleMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == float.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Double.DoubleFloatMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Double.DoubleFloatMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == int.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Double.DoubleIntMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Double.DoubleIntMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == long.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Double.DoubleLongMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Double.DoubleLongMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == short.class) {
                    // A double key with short values is the final double-key case in the sorted
                    // block.
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Double.DoubleShortMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Double.DoubleShortMapBytesConverter.INSTANCE_LITTLE;
                }
            }

            // These are the float-key branches, with the same seven value tests and the same
            // big-or-little choice in each.
            if (nioKeyClass == float.class) {
                if (nioValueClass == byte.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Float.FloatByteMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Float.FloatByteMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == char.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Float.FloatCharMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Float.FloatCharMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == double.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Float.FloatDoubleMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Float.FloatDoubleMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == float.class) {
                    // Example: float keys and float values with ByteOrder set to BIG_ENDIAN yield
                    // the sortedmap FloatFloatMapBytesConverter.INSTANCE_BIG.
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Float.FloatFloatMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Float.FloatFloatMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == int.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Float.FloatIntMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Float.FloatIntMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == long.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Float.FloatLongMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Float.FloatLongMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == short.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Float.FloatShortMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Float.FloatShortMapBytesConverter.INSTANCE_LITTLE;
                }
            }

            // These are the int-key branches. Like every key test, this one compares the reduced
            // class by identity, not by name.
            if (nioKeyClass == int.class) {
                if (nioValueClass == byte.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Int.IntByteMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Int.IntByteMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == char.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Int.IntCharMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Int.IntCharMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == double.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Int.IntDoubleMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Int.IntDoubleMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == float.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Int.IntFloatMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Int.IntFloatMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == int.class) {
                    // Example: a SortedMap.class container with classes that reduce to int.class
                    // for both, and a ByteOrder whose order() is not BIG_ENDIAN, returns the
                    // sortedmap IntIntMapBytesConverter.INSTANCE_LITTLE.
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Int.IntIntMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Int.IntIntMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == long.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Int.IntLongMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Int.IntLongMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == short.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Int.IntShortMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Int.IntShortMapBytesConverter.INSTANCE_LITTLE;
                }
            }

            // These are the long-key branches, with the seven value types in the usual order.
            if (nioKeyClass == long.class) {
                if (nioValueClass == byte.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Long.LongByteMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Long.LongByteMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == char.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Long.LongCharMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Long.LongCharMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == double.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Long.LongDoubleMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Long.LongDoubleMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == float.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Long.LongFloatMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Long.LongFloatMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == int.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Long.LongIntMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Long.LongIntMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == long.class) {
                    // Long to long follows the common rule. Without a ByteOrder annotation the
                    // big-endian constant wins because of the default in isBigEndian.
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Long.LongLongMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Long.LongLongMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == short.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Long.LongShortMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Long.LongShortMapBytesConverter.INSTANCE_LITTLE;
                }
            }

            // These are the short-key branches, the last key type tested for sorted maps.
            if (nioKeyClass == short.class) {
                if (nioValueClass == byte.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Short.ShortByteMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Short.ShortByteMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == char.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Short.ShortCharMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Short.ShortCharMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == double.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Short.ShortDoubleMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Short.ShortDoubleMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == float.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Short.ShortFloatMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Short.ShortFloatMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == int.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Short.ShortIntMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Short.ShortIntMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == long.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Short.ShortLongMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Short.ShortLongMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == short.class) {
                    // Short to short is the final sorted-map case. If it also misses, control
                    // leaves the SortedMap block and continues with the Map test, even though the
                    // container is a sorted map.
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.sortedmap.Short.ShortShortMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.sortedmap.Short.ShortShortMapBytesConverter.INSTANCE_LITTLE;
                }
            }
        }

        // This block is reached when containerClass is not a SortedMap, or when it is one but its
        // key/value pair matched nothing above. In the second case this block tests the same 49
        // pairs, fails the same way and ends at null, so a sorted map never receives an unsorted
        // converter.
        if (Map.class.isAssignableFrom(containerClass)) {
            // These are the byte-key branches for plain maps. They mirror the sorted block but
            // return constants from the map package, which are distinct classes from the sortedmap
            // ones.
            if (nioKeyClass == byte.class) {
                // As in the sorted block, the byte/byte pair is the only one here that ignores the
                // ByteOrder annotation.
                if (nioValueClass == byte.class) {
                    // This returns the single map ByteByteMapBytesConverter.INSTANCE. Any
                    // ByteOrder on the element is ignored, and annotations may even be null on
                    // this path, because isBigEndian is never called.
                    return com.eltabex.eva.odm.odc.medium.collection.map.Byte.ByteByteMapBytesConverter.INSTANCE;
                }
                else if (nioValueClass == char.class) {
                    // Example: a HashMap whose classes reduce to byte.class and char.class, with
                    // no annotation, returns the map ByteCharMapBytesConverter.INSTANCE_BIG.
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Byte.ByteCharMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Byte.ByteCharMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == double.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Byte.ByteDoubleMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Byte.ByteDoubleMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == float.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Byte.ByteFloatMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Byte.ByteFloatMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == int.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Byte.ByteIntMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Byte.ByteIntMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == long.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Byte.ByteLongMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Byte.ByteLongMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == short.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Byte.ByteShortMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Byte.ByteShortMapBytesConverter.INSTANCE_LITTLE;
                }
            }

            // These are the char-key branches for plain maps, each one choosing between the BIG
            // and LITTLE constants through isBigEndian.
            if (nioKeyClass == char.class) {
                if (nioValueClass == byte.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Char.CharByteMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Char.CharByteMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == char.class) {
                    // Char to char in a plain map returns a map-package constant, not the
                    // sortedmap one picked for sorted containers.
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Char.CharCharMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Char.CharCharMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == double.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Char.CharDoubleMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Char.CharDoubleMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == float.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Char.CharFloatMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Char.CharFloatMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == int.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Char.CharIntMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Char.CharIntMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == long.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Char.CharLongMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Char.CharLongMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == short.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Char.CharShortMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Char.CharShortMapBytesConverter.INSTANCE_LITTLE;
                }
            }

            // These are the double-key branches for plain maps, with the value tests in the fixed
            // byte-to-short order.
            if (nioKeyClass == double.class) {
                if (nioValueClass == byte.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Double.DoubleByteMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Double.DoubleByteMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == char.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Double.DoubleCharMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Double.DoubleCharMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == double.class) {
                    // Example: Map.class itself with double keys and double values, and no
                    // ByteOrder, yields the map DoubleDoubleMapBytesConverter.INSTANCE_BIG.
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Double.DoubleDoubleMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Double.DoubleDoubleMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == float.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Double.DoubleFloatMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Double.DoubleFloatMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == int.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Double.DoubleIntMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Double.DoubleIntMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == long.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Double.DoubleLongMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Double.DoubleLongMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == short.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Double.DoubleShortMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Double.DoubleShortMapBytesConverter.INSTANCE_LITTLE;
                }
            }

            // These are the float-key branches for plain maps. A float key with a value type
            // outside the seven falls through to the remaining key tests and then to null.
            if (nioKeyClass == float.class) {
                if (nioValueClass == byte.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Float.FloatByteMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Float.FloatByteMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == char.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Float.FloatCharMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Float.FloatCharMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == double.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Float.FloatDoubleMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Float.FloatDoubleMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == float.class) {
                    // Float to float picks INSTANCE_LITTLE only when a ByteOrder annotation is
                    // present and its order() is not BIG_ENDIAN.
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Float.FloatFloatMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Float.FloatFloatMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == int.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Float.FloatIntMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Float.FloatIntMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == long.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Float.FloatLongMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Float.FloatLongMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == short.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Float.FloatShortMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Float.FloatShortMapBytesConverter.INSTANCE_LITTLE;
                }
            }

            // These are the int-key branches for plain maps, which follow the same structure as
            // the int block for sorted maps.
            if (nioKeyClass == int.class) {
                if (nioValueClass == byte.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Int.IntByteMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Int.IntByteMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == char.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Int.IntCharMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Int.IntCharMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == double.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Int.IntDoubleMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Int.IntDoubleMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == float.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Int.IntFloatMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Int.IntFloatMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == int.class) {
                    // Example: a LinkedHashMap whose classes reduce to int.class for both, with
                    // ByteOrder set to BIG_ENDIAN, returns the map
                    // IntIntMapBytesConverter.INSTANCE_BIG. It is not a SortedMap, so the first
                    // block is skipped.
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Int.IntIntMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Int.IntIntMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == long.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Int.IntLongMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Int.IntLongMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == short.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Int.IntShortMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Int.IntShortMapBytesConverter.INSTANCE_LITTLE;
                }
            }

            // These are the long-key branches for plain maps; each value match makes one
            // isBigEndian call.
            if (nioKeyClass == long.class) {
                if (nioValueClass == byte.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Long.LongByteMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Long.LongByteMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == char.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Long.LongCharMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Long.LongCharMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == double.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Long.LongDoubleMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Long.LongDoubleMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == float.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Long.LongFloatMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Long.LongFloatMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == int.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Long.LongIntMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Long.LongIntMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == long.class) {
                    // Long to long in a plain map uses big endian unless the element's ByteOrder
                    // annotation says otherwise.
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Long.LongLongMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Long.LongLongMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == short.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Long.LongShortMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Long.LongShortMapBytesConverter.INSTANCE_LITTLE;
                }
            }

            // These are the short-key branches for plain maps, the last key type checked before
            // the method gives up.
            if (nioKeyClass == short.class) {
                if (nioValueClass == byte.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Short.ShortByteMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Short.ShortByteMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == char.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Short.ShortCharMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Short.ShortCharMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == double.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Short.ShortDoubleMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Short.ShortDoubleMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == float.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Short.ShortFloatMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Short.ShortFloatMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == int.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Short.ShortIntMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Short.ShortIntMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == long.class) {
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Short.ShortLongMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Short.ShortLongMapBytesConverter.INSTANCE_LITTLE;
                }
                else if (nioValueClass == short.class) {
                    // Short to short is the last of the 98 pairs tested. If it misses, the Map
                    // block ends and the method returns null.
                    return isBigEndian(annotations) ? com.eltabex.eva.odm.odc.medium.collection.map.Short.ShortShortMapBytesConverter.INSTANCE_BIG
                            : com.eltabex.eva.odm.odc.medium.collection.map.Short.ShortShortMapBytesConverter.INSTANCE_LITTLE;
                }
            }
        }

        // Null means no converter fits: the container is not assignable to Map, the key or value
        // did not reduce to one of the seven primitives, or it reduced to boolean. A caller that
        // uses the result without a null check gets a NullPointerException.
        return null;
    }
}
