/*
 * Wraps another EventMarker and forwards every call to it, caching the results of $modifications()
 * and $modified() so repeated reads skip the delegate. Both caches are cleared when a $modify or
 * $contentModify call returns true, and by either $reset before the delegate is reset. They are
 * cleared only by calls that pass through this wrapper, so changes made on the delegate directly
 * leave them as they were.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.event.EventRegister;
import com.eltabex.eva.event.EventTrigger;
import com.eltabex.eva.marker.EventMarker;

@Obfuscate(Obfuscate.Reason.IMP)
public class EventMarkerDelegate implements EventMarker {
	protected final EventMarker delegate;
	/**
	 * -1 means not yet fetched, so a delegate count of -1 would be fetched again on every read.
	 */
	private int cachedModifications = -1;
	/**
	 * null means not yet fetched; once fetched, the same IntStack is handed to every caller until
	 * the cache is cleared.
	 */
	private IntStack cachedModified;

	public EventMarkerDelegate(EventMarker delegate) {
		if (delegate == null)
			throw new IllegalArgumentException("[mUlCr1001]parameter null.");

		this.delegate = delegate;
	}

	@Override
	public boolean $cover(EventMarker r) {
		return delegate.$cover(r);
	}

	@Override
	public IntStack $covered(EventMarker r) {
		return delegate.$covered(r);
	}

	@Override
	public EventMarker $shallowDuplicate() {
		// The duplicate gets a new wrapper with empty caches around the delegate's own duplicate,
		// so it never shares this wrapper's cached values.
		return new EventMarkerDelegate(delegate.$shallowDuplicate());
	}

	@Override
	public EventMarker $shallowDuplicate(boolean $maybeModified, Object[] $originalContent) {
		return new EventMarkerDelegate(delegate.$shallowDuplicate($maybeModified, $originalContent));
	}

	@Override
	public boolean $maybeModified() {
		return delegate.$maybeModified();
	}

	@Override
	public int $modifications() {
		if (cachedModifications == -1)
			cachedModifications = delegate.$modifications();
		return cachedModifications;
	}

	@Override
	public boolean $modified(int pIndex) {
		return delegate.$modified(pIndex);
	}

	@Override
	public IntStack $modified() {
		if (cachedModified == null)
			cachedModified = delegate.$modified();
		return cachedModified;
	}

	@Override
	public boolean $modify(int pIndex, Object val) {
		// A false result leaves both caches in place.
		if (delegate.$modify(pIndex, val)) {
			cachedModified = null;
			cachedModifications = -1;
			return true;
		}
		return false;
	}

	@Override
	public Object[] $originalContent() {
		return delegate.$originalContent();
	}

	@Override
	public void $reset(boolean $trackModification, Object[] $originalContent) {
		cachedModified = null;
		cachedModifications = -1;
		delegate.$reset($trackModification, $originalContent);
	}

	@Override
	public void $registerListener(EventRegister listener) {
		delegate.$registerListener(listener);
	}

	@Override
	public void $reset(boolean $trackModification) {
		cachedModified = null;
		cachedModifications = -1;
		delegate.$reset($trackModification);
	}

	@Override
	public boolean $contentModify(int index, EventTrigger val) {
		if (delegate.$contentModify(index, val)) {
			cachedModified = null;
			cachedModifications = -1;
			return true;
		}
		return false;
	}

	@Override
	public MarkerFactory $getFactory() {
		return delegate.$getFactory();
	}

	@Override
	public void $destroy() {
		delegate.$destroy();
	}
}
