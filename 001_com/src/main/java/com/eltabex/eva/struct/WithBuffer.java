/*
 * Declares access to a MonitoredBuf through $getBuffer, plus the boolean query $maybeModified.
 */
package com.eltabex.eva.struct;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.monitor.MonitoredBuf;

public interface WithBuffer{
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	public MonitoredBuf $getBuffer();

	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	public boolean $maybeModified();
}
