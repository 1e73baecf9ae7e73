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

	@MethodMatch(pattern="\\$readyToListen", priority=10)
	public boolean $readyToListen();
	
	@MethodMatch(pattern="\\$contentModify", priority=10)
	public boolean $contentModify(int i, int index,
			EventTrigger next);
	
	@MethodMatch(pattern="\\$registerListener", priority=10)
	public void $registerListener(EventRegister er);
	
	@MethodMatch(pattern="\\$getMarker", priority=10)
	public EventMarker<T> $getMarker();
	
	@MethodMatch(pattern="\\$setMarker", priority=10)
	public void $setMarker(EventMarker<T> marker);
	
	@MethodMatch(pattern="\\$destroy", priority=10)
	public void $destroy();
	
	@MethodMatch(priority = 10, pattern = "\\$getHashCode")
	public int $getHashCode(Object src);
}
