/*
 * Collects a type's accessor methods into a bit layout and turns that layout into a bit-packed
 * property profile. Method scanning calls lastIndexOfMethod to register each method and
 * indexOfMethod to look one up. buildProfile then packs every registered property back to back at
 * bit granularity and caches the result, so it must run after all methods are registered, since
 * later registrations never reach the cached profile.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.TypeHint;

import java.lang.reflect.Method;
import java.nio.ByteOrder;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public class ProfileBuilder<T> implements MethodResolver {

    protected final BitStructLayout<T> slotLayout;
    public final Class<T> type;
    /**
     * Set by the first buildProfile call and returned unchanged afterwards.
     */
    private PropertyProfile<T> cachedProfile;

    public ProfileBuilder(Class<T> type) {
        if (type == null)
            throw new IllegalArgumentException("[bC$Br1001]parameter null.");
        this.type = type;
        this.slotLayout = new BitStructLayout<T>(type);
    }

    @Override
    public Class<T> getOwnerClass() {
        return this.type;
    }

    @Override
    public int lastIndexOfMethod(Method m) {
        return this.slotLayout.registerMethod(m);
    }

    @Override
    public int indexOfMethod(Method m) {
        return this.slotLayout.indexOfMethod(m);
    }

    public PropertyProfile<T> buildProfile() {
        if (this.cachedProfile != null)
            return this.cachedProfile;
        final int pc = this.slotLayout.size();
        final BitPropertySlot<?>[] props = new BitPropertySlot<?>[pc];
        // Running bit position: each property starts where the previous one ended, with no padding
        // between fields.
        int bitHead = 0;
        final AnnotationCollector holder = new AnnotationCollector();

        // Entry keys are used as array slots, so they must lie within 0..size()-1; a position no
        // key covers stays null.
        for (Map.Entry e : this.slotLayout.sortedEntries()) {
            final int i = (Integer) e.getKey();
            final ByteOrder byteOrder = this.slotLayout.byteOrder(i);
            final int bits = this.slotLayout.getBitCount(i);
            // For example, with bitHead = 13 and bits = 5 the field starts at bit 13 & 7 = 5 of
            // byte 13 >>> 3 = 1, and byteOffset = ceil((5 + 5) / 8) = 2 is the number of bytes the
            // field touches, passed as the slot's bytes argument rather than as its offset.
            final int bitOffset = bitHead & 7;
            final int byteOffset = (int) Math.ceil((bits + bitOffset) / 8D);
            props[i] = new BitPropertySlot(holder,
                    i,
                    this.slotLayout.getCapacity(i),
                    this.slotLayout.getName(i),
                    this.slotLayout.getGetter(i),
                    this.slotLayout.getSetter(i),
                    this.slotLayout.getGenericTypes(),
                    bitHead >>> 3,
                    byteOffset,
                    bitOffset,
                    bits,
                    byteOrder);
            bitHead += bits;
        }
        final Map m = InfUtils.indexByName(props);
        // The total rounds the bit count up, so 18 bits need 3 bytes.
        final int bytes = (int) Math.ceil(bitHead / 8D);
        this.cachedProfile = new Profile<T>() {
            private final Class<T> type = ProfileBuilder.this.type;

            @Override
            public BitPropertySlot<?> getAtIndex(int index) {
                return props[index];
            }

            @Override
            public int hashCode() {
                return type.hashCode();
            }

            @Override
            public boolean equals(Object obj) {
                // Any two profiles for the same class are equal, consistent with hashCode, which
                // uses only the class.
                if (!(obj instanceof Profile))
                    return false;
                return type == ((Profile<?>) obj).getType();
            }

            // Matches the slot's capacity against index and returns null when no slot fits; each
            // lookup scans all slots.
            @Override
            public BitPropertySlot<?> getAtSubIndex(TypeHint hint, int index) {
                for (BitPropertySlot<?> prop : props)
                    if (prop.getHint() == hint && prop.capacity() == index)
                        return prop;
                return null;
            }

            @Override
            public BitPropertySlot<?> getByName(String name) {
                if (name == null)
                    return null;
                return (BitPropertySlot<?>) m.get(name);
            }

            @Override
            public Class<T> getType() {
                return this.type;
            }

            // Hands out the profile's own array, so writes into it change what getAtIndex returns.
            @Override
            public BitPropertySlot<?>[] getProperties() {
                return props;
            }

            @Override
            public int size() {
                return pc;
            }

            @Override
            public int bytes() {
                return bytes;
            }
        };
        return this.cachedProfile;
    }

    public static interface Profile<T> extends PropertyProfile<T> {}
}
