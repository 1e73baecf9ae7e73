/*
 * Supplies the profile and the buffer a new instance starts from.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.buf.monitor.MonitoredBuf;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface PropertyContext<T> extends SchemaTypeDescriptor<T> {

    public MonitoredBuf getPropertiesStoreBuf();

    public PropertyProfile<T> getProperties();
}
