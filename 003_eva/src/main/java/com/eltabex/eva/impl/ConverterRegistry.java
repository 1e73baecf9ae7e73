/*
 * Gives each distinct converter a slot in one list that only grows, and treats two converters as
 * the same when equals says so. Register returns an int that holds the slot, and its sign shows
 * whether a reversed weighted or inverse wrapper was passed in. Callers read converters back by
 * slot with get, or copy them all with toArray. The list is a plain ArrayList, so concurrent
 * register calls need locking outside this class.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.odm.InvConverter;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ThreadSafe;
import com.eltabex.eva.odm.Converter;
import com.eltabex.eva.odm.OneWayConverter;
import com.eltabex.eva.odm.weighted.WeightedConverter;

import java.util.ArrayList;
import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
@ThreadSafe(false)
public final class ConverterRegistry {

    /**
     * Nothing in this class removes entries, so a slot returned by register stays valid as later
     * converters are appended.
     */
    protected final List<OneWayConverter<?, ?>> converters = new ArrayList<>();
    protected static final OneWayConverter<?, ?>[] EMPTY = new OneWayConverter[0];

    /**
     * Returns a non-negative index for a plain converter. For a ReversedWeightedConverter or
     * InvConverter it stores only the wrapped converter and returns -(index + 1). For
     * example, a wrapped converter at index 2 gives -3, and -r - 1 recovers the index. Lookup is a
     * linear scan.
     */
    public int register(OneWayConverter<?, ?> converter) {
        // A wrapper and the converter it wraps share one slot. If converter A was registered
        // plainly and got 0, a later InvConverter around A finds A at 0 and returns -1 without
        // adding a second entry.
        if (converter instanceof ReversedWeightedConverter) {
            WeightedConverter weighted = ((ReversedWeightedConverter) converter).getWeighted();
            int size = converters.size();
            for (int i = 0; i < size; i++) {
                OneWayConverter<?, ?> c = converters.get(i);
                if (c.equals(weighted)) {
                    return -(i + 1);
                }
            }
            converters.add(weighted);
            return -(size + 1);
        }
        if (converter instanceof InvConverter) {
            Converter delegate = ((InvConverter) converter).innerConverter();
            int size = converters.size();
            for (int i = 0; i < size; i++) {
                OneWayConverter<?, ?> c = converters.get(i);
                if (c.equals(delegate)) {
                    return -(i + 1);
                }
            }
            converters.add(delegate);
            return -(size + 1);
        }
        // Reached only by converters that are neither wrapper type, so a plain result is never
        // negative.
        int size = converters.size();
        for (int i = 0; i < size; i++) {
            if (converters.get(i).equals(converter)) {
                return i;
            }
        }
        converters.add(converter);
        return size;
    }

    public OneWayConverter<?, ?>[] toArray() {
        // When the list is empty, every caller gets the same zero-length array and no allocation
        // is made.
        if (converters.size() == 0) {
            return EMPTY;
        }
        // The local array shadows the field, so the list is reached through this.converters; each
        // call copies into a new array.
        OneWayConverter<?, ?>[] converters = new OneWayConverter[this.converters.size()];
        this.converters.toArray(converters);
        return converters;
    }

    /**
     * Expects a decoded slot, so a negative register result must first go through -r - 1. A
     * wrapper's slot yields the unwrapped converter. An index out of range throws
     * IndexOutOfBoundsException.
     */
    public OneWayConverter<?, ?> get(int index) {
        return converters.get(index);
    }

    public int size() {
        return converters.size();
    }
}
