package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;

/**
 * Internal interface to retrieve an {@link EventMarker}.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public interface MarkerSupplier<T> {

	/**
	 * Returns the marker typed by T. Whether it is shared is up to each implementation.
	 */
	public EventMarker<T> getMarker();
}
