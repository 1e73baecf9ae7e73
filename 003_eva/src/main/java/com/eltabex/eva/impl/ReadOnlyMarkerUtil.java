package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;

/**
 * Marker utilities for condition objects that the queried-result cache keeps as keys.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class ReadOnlyMarkerUtil {

	private ReadOnlyMarkerUtil() {
	}

	/**
	 * Fixes the condition before it is stored as a cache key: its marker is replaced by a
	 * read-only view of itself ({@link CachedReadOnlyMarker}; ConditionObjStoreImp.$setMarker
	 * keeps the conditions synced for a view of the same marker). Setting a value on the
	 * condition afterwards then throws ReadOnlyException, unless the value is the one stored. A
	 * condition already fixed is left as it is. The condition is a generated condition object,
	 * seen as ConditionObj or as ConditionObjImp by the callers.
	 */
	@SuppressWarnings("unchecked")
	public static <T> void toFiMarker(Object condition) {
		final MarkedEventBean<T> bean = (MarkedEventBean<T>) condition;
		// $getMarker applies pending self-conditions first, which still writes to the marker.
		final EventMarker<T> marker = bean.$getMarker();
		if (!(marker instanceof CachedReadOnlyMarker)) {
			bean.$setMarker(CachedReadOnlyMarker.wrap(marker));
		}
	}
}
