/*
 * Declares no members; an implementing class must satisfy DeepEventListener, WithMarker,
 * PropertyBean and EventTrigger together.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.DeepEventListener;
import com.eltabex.eva.bean.marker.WithMarker;
import com.eltabex.eva.event.EventTrigger;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface MarkedEventBean<T> extends DeepEventListener, WithMarker<T>, PropertyBean<T>, EventTrigger {
	
}
