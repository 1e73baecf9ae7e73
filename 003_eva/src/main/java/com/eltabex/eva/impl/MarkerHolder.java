package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.marker.EventMarker;

/** Interface to be implemented by the entity, who has an attached marker. */
@Obfuscate(Obfuscate.Reason.IMP)
public interface MarkerHolder {
  public EventMarker getMarker();

  /**
   * Any EventMarker fits, including the shared empty marker from EmptyMarkers.
   */
  public void setMarker(EventMarker marker);
}
