/*
 * An event trigger that can copy itself and exposes a buffer, a backup buffer and a dirty flag.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.event.EventTrigger;
import com.eltabex.eva.util.Copyable;

@Obfuscate
public interface Payload extends EventTrigger, Copyable<Payload>
{
	byte[] getBuffer();
	
	byte[] getBackup();
	
	boolean isDirty();
	
	void setDirty(boolean dirty);
}
