/*
 * Declares the event-marker operations of a store: readiness to listen, content-modify
 * notification, listener registration, getting and setting the marker, destroy, and a hash helper.
 * Each method's @Lookup pattern is its own name as a regular expression with the dollar sign
 * escaped, all at priority 10.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.event.EventRegister;
import com.eltabex.eva.event.EventTrigger;

/**
 * 存储仓上的事件标记访问方法
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public interface MarkerAccess<T>
extends StoreApi<T>{

	@Lookup(pattern="\\$readyToListen", priority=10)
	public boolean $readyToListen();
	
	@Lookup(pattern="\\$contentModify", priority=10)
	public boolean $contentModify(int i, int index,
			EventTrigger next);
	
	@Lookup(pattern="\\$registerListener", priority=10)
	public void $registerListener(EventRegister er);
	
	@Lookup(pattern="\\$getMarker", priority=10)
	public EventMarker<T> $getMarker();
	
	@Lookup(pattern="\\$setMarker", priority=10)
	public void $setMarker(EventMarker<T> marker);
	
	@Lookup(pattern="\\$destroy", priority=10)
	public void $destroy();
	
	@Lookup(priority = 10, pattern = "\\$getHashCode")
	public int $getHashCode(Object src);
}
