/*
 * Declares a holder that hands out an event marker and can be reset.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.marker.EventMarker;

@Obfuscate(Obfuscate.Reason.IMP)
public interface MarkerHolder {

  public EventMarker getMarker();

  public void reset();
}
