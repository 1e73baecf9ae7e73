/*
 * Decorates any MarkerFactory so that every marker it makes is a CompositeMarker, which in turn
 * uses the wrapped factory to build one child per version.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class MarkerFactoryWrapper<T> implements MarkerFactory<T> {
    private MarkerFactory<T> f;

    private MarkerFactoryWrapper(MarkerFactory<T> f) {
        // Rejects a null inner factory up front, since CompositeMarker calls it during
        // construction.
        if (f == null) throw new IllegalArgumentException("[mBMMy001]");
        this.f = f;
    }

    public static <T> MarkerFactoryWrapper<T> wrap(MarkerFactory<T> f) {
        // An already-wrapped factory is returned as it is, so wrapping twice never stacks
        // wrappers.
        return f instanceof MarkerFactoryWrapper ? (MarkerFactoryWrapper<T>) f : new MarkerFactoryWrapper<T>(f);
    }

    public MarkerFactory<T> getFactory() {
        return f;
    }

    @Override
    public EventMarker<T> getInstance(ArrayInf<T> originalContent, ArrayInf<T> nowcontent) {
        return new CompositeMarker<T>(this, new ContentPair<T>(originalContent, nowcontent));
    }

    @Override
    public EventMarker<T> getInstance(boolean $maybeModified, ArrayInf<T> $originalContent,
            ArrayInf<T> $nowcontent) {
        return new CompositeMarker<T>(this, new ContentPair<T>($maybeModified, $originalContent, $nowcontent));
    }
}
