package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.buf.monitor.MonitoredBuf;

/**
 * set field instance data to buffer in position.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface BufferSetter<T> {
	
	/**
	 * Writes value into the bytes of buf between position and limit.
	 */
	void set(MonitoredBuf buf, int position, int limit, T value);
}
