/*
 * Getter and setter pair through which an object exposes and replaces its event marker.
 */
package com.eltabex.eva.bean.marker;

import com.eltabex.eva.anno.DontObfuscate;

public interface WithMarker<T> {
	
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	EventMarker<T> $getMarker();
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	void $setMarker(EventMarker<T> marker);
	
}
