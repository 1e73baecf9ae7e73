/*
 * Builds an event marker over a content array; the second form also passes a maybeModified flag to
 * it.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.marker.EventMarker;

/** Internal interface for marker factory. */
@Obfuscate(Obfuscate.Reason.IMP)
public interface EventMarkerFactory {
  public EventMarker getInstance(Object[] content);

  public EventMarker getInstance(boolean maybeModified, Object[] content);
}
