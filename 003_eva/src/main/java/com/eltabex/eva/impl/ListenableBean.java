package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.event.EventRegister;
import com.eltabex.eva.event.EventTrigger;

/**
 * Adds the event-marker operations to BeanAccessor. Every pattern escapes $, so it matches the
 * literal dollar-prefixed name.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public interface ListenableBean<T> extends BeanAccessor<T> {
	@BeanMethod(pattern = "\\$readyToListen", priority = 10)
	public boolean $readyToListen();
	
	@BeanMethod(pattern = "\\$contentModify", priority = 10)
	public boolean $contentModify(int propertyIndex, int index, EventTrigger propagation);
	
	@BeanMethod(pattern = "\\$registerListener", priority = 10)
	public void $registerListener(final EventRegister manager);

	@BeanMethod(pattern = "\\$getMarker", priority = 10)
	public EventMarker<T> $getMarker();

	/**
	 * MarkedBeanProxy implements this by plain assignment, and the old marker is not destroyed.
	 */
	@BeanMethod(pattern = "\\$setMarker", priority = 10)
	public void $setMarker(final EventMarker<T> markContract);

	@BeanMethod(pattern = "\\$destroy", priority = 10)
	public void $destroy();

	@BeanMethod(pattern = "\\$getHashCode", priority = 10)
	public int $getHashCode(Object another);
}
