/*
 * Read-only marker base built over EmptyEventMarker.of(null) whose modification queries always
 * report none: the shared empty stack, zero modifications and a false maybe-modified flag.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.collection.IntStack;

@Obfuscate(Obfuscate.Reason.IMP)
public class NoModificationMarker<T> extends CachedReadOnlyMarker<T> implements HolderSource<T> {
    protected NoModificationMarker() {
        super(EmptyEventMarker.of(null));
    }

    @Override
    public IntStack $modified() {
        return CollectionsEx.EMPTY_INTSTACK;
    }

    @Override
    public int $modifications() {
        return 0;
    }

    @Override
    public boolean $maybeModified() {
        return false;
    }

}
