/*
 * Creates markers over original and new content; the second overload adds an atNew flag, in the
 * order $reset and $shallowDuplicate also use.
 */
package com.eltabex.eva.bean.marker;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

public interface MarkerFactory<T> {
	
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	EventMarker<T> getInstance(final ArrayInf<T> originalContent, final ArrayInf<T> newContent);
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	EventMarker<T> getInstance(final boolean atNew, final ArrayInf<T> originalContent, final ArrayInf<T> newContent);
	
}
