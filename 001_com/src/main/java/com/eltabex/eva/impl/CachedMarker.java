/*
 * Wraps another EventMarker and passes every call through to it, while remembering the results of
 * $modifications() and $modified() after their first call. Both cached values are cleared when
 * $modify or $contentModify report a change, and on either $reset. Changes made to the wrapped
 * marker through other references do not clear these caches.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.event.EventRegister;
import com.eltabex.eva.event.EventTrigger;
import com.eltabex.eva.marker.EventMarker;

/**
 * A decorator for EventMarker that caches modification-related information.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class CachedMarker implements EventMarker {

    private EventMarker delegate;
    /**
     * A value of -1 means "not computed yet". If the delegate itself returns -1, every call goes
     * back to the delegate.
     */
    private int cachedModifications = -1;
    /**
     * A null value means "not computed yet". Until the cache is cleared, each call returns this
     * same IntStack object.
     */
    private IntStack cachedModifiedIndices;

    public CachedMarker(final EventMarker eventMarker) {
        if (eventMarker == null) {
            // Rejecting null here means every forwarding method can call delegate without a null
            // check.
            throw new IllegalArgumentException("[mUlCr1001]parameter null.");
        }
        this.delegate = eventMarker;
    }

    @Override
    public final boolean $cover(final EventMarker parent) {
        return delegate.$cover(parent);
    }

    @Override
    public final IntStack $covered(final EventMarker child) {
        return delegate.$covered(child);
    }

    @Override
    public final EventMarker $shallowDuplicate() {
        // The copy wraps the delegate's own duplicate, so it starts with empty caches instead of
        // sharing this wrapper's cached values.
        return new CachedMarker(delegate.$shallowDuplicate());
    }

    @Override
    public final EventMarker $shallowDuplicate(boolean resetContents, Object[] input) {
        return new CachedMarker(delegate.$shallowDuplicate(resetContents, input));
    }

    @Override
    public final boolean $maybeModified() {
        return delegate.$maybeModified();
    }

    @Override
    public final int $modifications() {
        if (cachedModifications == -1) {
            cachedModifications = delegate.$modifications();
        }
        return cachedModifications;
    }

    @Override
    public final boolean $modified(int taintIndex) {
        return delegate.$modified(taintIndex);
    }

    @Override
    public final IntStack $modified() {
        if (cachedModifiedIndices == null) {
            cachedModifiedIndices = delegate.$modified();
        }
        return cachedModifiedIndices;
    }

    @Override
    public final boolean $modify(int taintIndex, Object input) {
        if (delegate.$modify(taintIndex, input)) {
            // Caches are cleared only when the delegate reports a change. A false result keeps the
            // cached values.
            cachedModifiedIndices = null;
            cachedModifications = -1;
            return true;
        }
        return false;
    }

    @Override
    public final Object[] $originalContent() {
        return delegate.$originalContent();
    }

    @Override
    public final void $reset(final boolean markMaybeModified, final Object[] contents) {
        // Caches are cleared before delegating, so they stay cleared even if the delegate's reset
        // throws.
        cachedModifiedIndices = null;
        cachedModifications = -1;
        delegate.$reset(markMaybeModified, contents);
    }

    @Override
    public final void $reset(boolean isUpdate) {
        cachedModifiedIndices = null;
        cachedModifications = -1;
        delegate.$reset(isUpdate);
    }

    @Override
    public final void $registerListener(EventRegister register) {
        delegate.$registerListener(register);
    }

    @Override
    public final boolean $contentModify(final int taintIndex, final EventTrigger action) {
        // Handled the same way as $modify: the caches are cleared only when the delegate reports a
        // change.
        if (delegate.$contentModify(taintIndex, action)) {
            cachedModifiedIndices = null;
            cachedModifications = -1;
            return true;
        }
        return false;
    }

    @Override
    public final MarkerFactory $getFactory() {
        return delegate.$getFactory();
    }

    @Override
    public final void $destroy() {
        delegate.$destroy();
    }
}
