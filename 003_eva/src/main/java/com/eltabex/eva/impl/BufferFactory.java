package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.buf.monitor.MonitoredBuf;

/**
 * Construct field instance from buffer position and limit.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface BufferFactory<T>  {

	/**
	 * Builds a value from the bytes of buf between position and limit.
	 */
	T create(MonitoredBuf buf, int position, int limit);
}
