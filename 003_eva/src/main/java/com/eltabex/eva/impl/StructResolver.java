/*
 * Builds the byte layout of a class that carries the Struct annotation. Accessor methods are
 * passed in one at a time through lastIndexOfMethod, which registers them in a StructFieldTable;
 * buildStructInfo then walks the table in sorted order, creates a PropertySlot for each property
 * with a running byte offset, numbers the array-like properties, and records which properties hold
 * reference types. The finished layout is cached, so all registration must happen before the first
 * build.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Dimension;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.util.Copyable;
import com.eltabex.eva.util.TypeHint;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.ByteOrder;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public class StructResolver<T> implements MethodResolver {

    public static interface StructLayout<T> extends StructProperties<T> {
    }

    protected final StructFieldTable<T> fieldTable;
    public final Class<T> type;
    /**
     * Null until the first buildStructInfo call, then the cached layout.
     */
    private StructProperties<T> info;

    public StructResolver(Class<T> type) {
        if (type == null)
            throw new IllegalArgumentException("[sC$Sr1001]parameter null.");
        this.type = type;
        fieldTable = new StructFieldTable<>(type);
    }

    @Override
    public Class<T> getOwnerClass() {
        return type;
    }

    @Override
    public int lastIndexOfMethod(Method method) {
        return fieldTable.registerMethod(method);
    }

    @Override
    public int indexOfMethod(Method method) {
        return fieldTable.indexOfMethod(method);
    }

    public StructProperties<T> buildStructInfo() {
        // Later calls return this first layout even if more methods were registered afterwards.
        if (info != null)
            return info;

        final int size = fieldTable.size();
        final PropertySlot<?>[] slots = new PropertySlot[size];
        int totalBytes = 0, structs = 0;
        // Both start as the shared empty stack; the result of each tryPush is reassigned, so the
        // stack used after a push is the one tryPush returns.
        IntStack propertiesWithReferenceType = CollectionsEx.EMPTY_INTSTACK
                , propertiesCopyable = CollectionsEx.EMPTY_INTSTACK;
        // Sorted order decides the offsets: each property starts where the previous one ends.
        for (Object entry : fieldTable.sortedEntries()) {
            final int index = (Integer) ((Map.Entry) entry).getKey();
            boolean isArray = fieldTable.isArray(index);
            int bytes = fieldTable.getBytes(index);

            if (bytes < 0)
                throw new IllegalStateException(
                        "[sC$Sr1002]Propety " + fieldTable.getName(index) + " need 'bytes' setting.");

            Dimension dimension = fieldTable.getDimension(index);
            int totalBytesCurrent;
            // With a dimension the space is the element size times every value, e.g. 4 bytes with
            // Dimension {3, 2} takes 4 * 3 * 2 = 24 bytes.
            if (dimension == null) {
                totalBytesCurrent = bytes;
            } else {
                totalBytesCurrent = bytes;
                for (int v : dimension.value()) {
                    totalBytesCurrent *= v;
                }
            }
            AnnotationCollector holder = new AnnotationCollector();
            final ByteOrder order = fieldTable.byteOrder(index);
            // Array-like or dimensioned properties take the next struct index and advance the
            // counter; plain ones get -1.
            if (isArray || dimension != null) {
                slots[index] = new PropertySlot(holder
                        , index
                        , fieldTable.getCapacity(index)
                        , fieldTable.getName(index)
                        , fieldTable.getGetter(index)
                        , fieldTable.getSetter(index)
                        , fieldTable.getGenericTypes()
                        , totalBytes
                        , bytes
                        , structs
                        , dimension
                        , order
                );
                structs++;
            } else {
                slots[index] = new PropertySlot(holder
                        , index
                        , fieldTable.getCapacity(index)
                        , fieldTable.getName(index)
                        , fieldTable.getGetter(index)
                        , fieldTable.getSetter(index)
                        , fieldTable.getGenericTypes()
                        , totalBytes
                        , bytes
                        , -1
                        , dimension
                        , order
                );
            }
            // The offset advances by the full size, dimensions included, while the slot itself
            // keeps only the per-element count.
            totalBytes += totalBytesCurrent;

            final Class<?> type = slots[index].getType();
            // Value-type properties need no reference tracking and are left out of both lists.
            if (!TypeUtil2.isValueType(type)) {
                propertiesWithReferenceType = CollectionsEx.tryPush(propertiesWithReferenceType, index);

                // Copyable types and any non-final reference type are listed as copyable; a final
                // type that is not Copyable is listed only as a reference type.
                if (Copyable.class.isAssignableFrom(type)) {
                    propertiesCopyable = CollectionsEx.tryPush(propertiesCopyable, index);
                } else {
                    if (!Modifier.isFinal(type.getModifiers())) {
                        propertiesCopyable = CollectionsEx.tryPush(propertiesCopyable, index);
                    }
                }
            }
        }

        // Copied into final locals so the anonymous layout can capture them.
        final int _totalBytes = totalBytes;
        final int _structs = structs;
        final int[] _propertiesWithReferenceType = propertiesWithReferenceType.getArray();
        final int[] _propertiesCopyable = propertiesCopyable.getArray();
        final Map<String, PropertySlot<?>> nameMapping = InfUtils.indexByName(slots);

        // Assigning to info caches the layout for every later call.
        return info = new StructLayout<T>() {
            private final Class<T> type = StructResolver.this.type;

            @Override
            public PropertySlot<?> getAtIndex(int index) {
                return slots[index];
            }

            @Override
            public int hashCode() {
                return type.hashCode();
            }

            @Override
            public boolean equals(Object obj) {
                // Equality and hashing depend only on the struct class, so two layouts built for
                // the same class compare equal.
                if (!(obj instanceof StructLayout)) {
                    return false;
                }
                return type == ((StructLayout<?>) obj).getType();
            }

            @Override
            public PropertySlot<?> getAtSubIndex(TypeHint type, int subIndex) {
                // Linear scan returning the first slot whose hint is the same object and whose
                // capacity equals subIndex; null when none matches.
                for (final PropertySlot<?> slot : slots) {
                    if (slot.getHint() == type && slot.capacity() == subIndex) {
                        return slot;
                    }
                }
                return null;
            }

            @Override
            public PropertySlot<?> getByName(String name) {
                // A null name yields null without consulting the map.
                if (name == null) {
                    return null;
                }
                return nameMapping.get(name);
            }

            @Override
            public Class<T> getType() {
                return type;
            }

            @Override
            public PropertySlot<?>[] getProperties() {
                // The internal array itself is returned, so a change made through it changes this
                // layout.
                return slots;
            }

            @Override
            public int size() {
                // Table size at build time, which is also the length of slots.
                return size;
            }

            @Override
            public int bytes() {
                return _totalBytes;
            }

            @Override
            public int structs() {
                return _structs;
            }

            @Override
            public int[] getPropertiesCopyable() {
                return _propertiesCopyable;
            }

            @Override
            public int[] getPropertiesWithReferenceType() {
                return _propertiesWithReferenceType;
            }
        };
    }
}
