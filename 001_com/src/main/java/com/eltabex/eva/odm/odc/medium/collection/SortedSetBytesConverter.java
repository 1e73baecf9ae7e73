/*
 * Converts a sorted set of one primitive element type to a packed byte array and back, each
 * element taking a fixed number of bytes in the inherited byte order. init must run before to or
 * from, because it sets the element type, its byte width and an optional comparator, and both
 * directions rely on those fields. init takes the element type from the first type parameter of
 * the input condition and the comparator from a MemberComparator annotation in the setting.
 * Encoding follows the set's iteration order, and decoding inserts into a tree set that uses the
 * same comparator.
 */
package com.eltabex.eva.odm.odc.medium.collection;

import com.eltabex.eva.anno.odm.MemberComparator;
import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cdm.collection.TmpTreeSet;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.Instantiator;
import com.eltabex.eva.impl.PrimitiveTypes;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterSetting;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.util.Comparator;
import java.util.Objects;
import java.util.SortedSet;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class SortedSetBytesConverter extends ConverterWithByteOrderSetting<SortedSet, byte[]> {
    private final Condition<SortedSet> inCondition;
    private final Condition<byte[]> outCondition;

    /**
     * The element type and its byte width, both set by init; from passes the type to the reader so
     * it knows which primitive to decode at each offset.
     */
    private Class<?> componentType;
    private int componentSize;
    /**
     * Stays null unless the setting carries MemberComparator, in which case from orders the
     * rebuilt set with it instead of natural ordering; it also takes part in equals and hashCode.
     */
    private Comparator comparator;

    public SortedSetBytesConverter() { this.inCondition = getCondition(SortedSet.class); this.outCondition = getCondition(byte[].class); }

    @Override
    public void init(final Condition<?> inCondition, final Condition<?> outCondition, final ConverterSetting setting) {
        super.init(inCondition, outCondition, setting);

        final Class<?> parameterOfType = setting.tryGetTypeParameter(inCondition.paraedType(), 0/* First parameter */);
        if (parameterOfType == null) throw new IllegalStateException("[cOISr1001]" + "Collection component type was not setted.");
        // A negative size from sizeOf means the type has no fixed primitive width, which the
        // fixed-stride layout in to and from can't hold, so init fails.
        if ((componentSize = PrimitiveTypes.sizeOf(componentType = parameterOfType)) < 0) throw new IllegalStateException("[cOISr1002]" + "Collection component type was not primitive.");

        MemberComparator memberComparator;
        if ((memberComparator = setting.annos().get(MemberComparator.class)) != null) try {
            comparator = Instantiator.instantiate(memberComparator.value());
        } catch (final InstantiationException cannotHappened) { throw new IllegalStateException("[cOISr1003]" + cannotHappened.getMessage(), cannotHappened); }
        catch (final IllegalAccessException cannotHappened) { throw new IllegalStateException("[cOISr1004]" + cannotHappened.getMessage(), cannotHappened); }
    }

    @Override
    public byte[] to(final SortedSet set) {
        if (set == null) return null;

        int size;
        byte[] buf;
        if ((size = set.size()) == 0) return GeneratorUtil.EMPTY_BYTE_ARR;

        int index = 0;
        // Elements are laid end to end with no count or separator: three ints with a width of 4
        // fill 12 bytes at offsets 0, 4 and 8.
        buf = new byte[size * componentSize];
        for (final Object obj : set) ByteBufOP.ReplaceThat(buf, index++ * componentSize, order, obj);

        return buf;
    }

    @Override
    public Condition<SortedSet> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return outCondition;
    }

    @Override
    public SortedSet from(final byte[] array) {
        if (array == null) return null;
        // Integer division drops trailing bytes that don't fill a whole element, so 10 bytes with
        // a width of 4 yield two elements; an empty array yields a new empty set, not a shared
        // constant.
        final int elementSize = array.length / componentSize;
        final SortedSet set = comparator == null? new TmpTreeSet<>() : new TmpTreeSet<>(comparator);

        // Values that decode as equal collapse into one entry, so the set can hold fewer entries
        // than elementSize.
        for (int i = 0; i < elementSize; ++i) set.add(ByteBufOP.GlimpseThat(array, i * componentSize, order, componentType));
        return set;
    }

    /**
     * Combines every field that equals compares, so converters with the same order, comparator,
     * type and width hash alike.
     */
    @Override
    public int hashCode() { return order.hashCode() + Objects.hashCode(comparator) + componentType.hashCode() + (componentSize << 16); }

    @Override
    public boolean equals(final Object object) {
        if (!(object instanceof SortedSetBytesConverter)) return false;
        final SortedSetBytesConverter converter;
        return order == (converter = (SortedSetBytesConverter) object).order && Objects.equals(comparator, converter.comparator) && componentType == converter.componentType && componentSize == converter.componentSize;
    }
}
