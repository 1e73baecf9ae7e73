/*
 * Interface for building an EventMarker over an Object[] of slot data, with or without an explicit
 * dirty flag.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.marker.EventMarker;

@Obfuscate(Obfuscate.Reason.IMP)
public interface MarkerFactory {

	public EventMarker getInstance(boolean dirty, Object[] datas);
	public EventMarker getInstance(Object[] datas);

}
