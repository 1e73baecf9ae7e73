/*
 * A bit-structure store, exposing its profile and a buffer that holds the property values.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.buf.monitor.MonitoredBuf;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface BitStructStore<T> extends BeanDescriptor<T>
{
    public MonitoredBuf getPropertiesStoreBuf();

    public BitStructProfile<T> getProperties(); // 获取属性分布
}
