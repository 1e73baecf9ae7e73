/*
 * Supplies a struct type's template buffer, the per-slot objects for a given buffer, and the
 * property description behind them.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.buf.monitor.MonitoredBuf;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface StructPropertyStore<T> extends SchemaTypeDescriptor<T> {

    MonitoredBuf getPropertiesStoreBuf();

    Object[] createStructObjects(MonitoredBuf buf);

    StructProperties<T> getProperties();

}
