/*
 * Wraps an existing marker and a property list and reports every property position as modified,
 * taking its length and modification count from the list size. Listener registration, content
 * events, the factory and the original contents are forwarded to the wrapped marker. Reset with
 * new contents is refused, and duplication returns the same instance.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.event.EventRegister;
import com.eltabex.eva.event.EventTrigger;

@Obfuscate(Obfuscate.Reason.CGAPI)
public class SizedMarker<T> extends EmptyEventMarker<T> {

    public final EventMarker<T> marker;
    public final PropertyList<T, ? extends Property<?>> properties;
    /**
     * Shared per-size cache of all-modified stacks; its length limits sizes to 0 through 255, and
     * a larger or negative size throws ArrayIndexOutOfBoundsException.
     */
    private static final IntStack[] modifiedCache = new IntStack[256];

    public SizedMarker(final EventMarker<T> marker,
            final PropertyList<T, ? extends Property<?>> properties) {
        // Both arguments are required; a null for either one throws IllegalArgumentException.
        if (marker != null && properties != null) {
            this.marker = marker;
            this.properties = properties;
        } else {
            throw new IllegalArgumentException("[mBMMr001]");
        }
    }

    @Override
    public MarkerFactory<T> $getFactory() {
        return marker.$getFactory();
    }

    @Override
    public int $modifications() {
        return properties.size();
    }

    @Override
    public int $length() {
        return properties.size();
    }

    private static IntStack allModifiedStack(int size) {
        IntStack c = modifiedCache[size];
        // Built once per size: size 3 pushes 0, 1 and 2 and stores the stack at index 3, and later
        // calls for size 3 return that same instance to every marker.
        if (c == null) {
            c = new IntStack(size, size);
            for (int k = 0; k < size; k++) {
                c.push(k);
            }
            modifiedCache[size] = c;
        }
        return c;
    }

    @Override
    public IntStack $modified() {
        return allModifiedStack(properties.size());
    }

    @Override
    public ArrayInf<T> $originalContent() {
        return marker.$originalContent();
    }

    @Override
    public void $reset(boolean $maybeModified, ArrayInf<T> $originalContent, ArrayInf<T> $nowContent) {
        // Always throws UnsupportedOperationException, whatever contents are passed.
        throw new UnsupportedOperationException("[mBMMr002]");
    }

    @Override
    public EventMarker<T> $shallowDuplicate(
            boolean $maybeModified, ArrayInf<T> $originalContent, ArrayInf<T> $nowContent) {
        // Ignores the new contents and returns this marker itself, so the copy shares the wrapped
        // marker and the property list.
        return this;
    }

    @Override
    public void $registerListener(EventRegister listener) {
        marker.$registerListener(listener);
    }

    @Override
    public boolean $contentModify(int proIdx, int containerIdx, EventTrigger obj) {
        return marker.$contentModify(proIdx, containerIdx, obj);
    }

    @Override
    public int $version() {
        return -1;
    }

    @Override
    public boolean $supportVersion() {
        return false;
    }

    @Override
    public int $getHashCode(Object source) {
        // Uses the source's own hashCode; a null source throws NullPointerException.
        return source.hashCode();
    }
}
