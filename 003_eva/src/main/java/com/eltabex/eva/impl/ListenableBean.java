/*
 * Adds listener-facing operations to BeanAccessor: readiness, content modification, listener
 * registration, getting and setting the marker, destruction, and a hash helper. Each is bound by a
 * pattern whose escaped $ matches the literal dollar in the method name.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.event.EventRegister;
import com.eltabex.eva.event.EventTrigger;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface ListenableBean<T> extends BeanAccessor<T> {
	@Lookup(pattern = "\\$readyToListen", priority = 10)
	public boolean $readyToListen();
	
	@Lookup(pattern = "\\$contentModify", priority = 10)
	public boolean $contentModify(int propertyIndex, int index, EventTrigger propagation);
	
	@Lookup(pattern = "\\$registerListener", priority = 10)
	public void $registerListener(final EventRegister manager);

	@Lookup(pattern = "\\$getMarker", priority = 10)
	public EventMarker<T> $getMarker();

	@Lookup(pattern = "\\$setMarker", priority = 10)
	public void $setMarker(final EventMarker<T> markContract);

	@Lookup(pattern = "\\$destroy", priority = 10)
	public void $destroy();

	/**
	 * Unlike BeanProxy's no-argument computeHashCode, this takes the object to hash.
	 */
	@Lookup(pattern = "\\$getHashCode", priority = 10)
	public int $getHashCode(Object another);
}
