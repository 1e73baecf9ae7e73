/*
 * Callback contract: a listener reports whether it accepts registrations, then receives changes
 * keyed by two indexes and their trigger.
 */
package com.eltabex.eva.bean.marker;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.event.EventTrigger;

public interface DeepEventListener {
	
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	boolean $readyToListen();
	
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	boolean $contentModify(int index1, int index2, EventTrigger trigger);
	
}
