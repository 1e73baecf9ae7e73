/*
 * Declares registration of EventRegister listeners and a $destroy method, both defined by
 * implementers.
 */
package com.eltabex.eva.event;

import com.eltabex.eva.anno.DontObfuscate;

public interface EventTrigger {
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	void $registerListener(EventRegister listener);
	void $destroy();
}
