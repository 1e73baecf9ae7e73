/*
 * KeyedStore whose buffer, whether a MonitoredBuf, ByteBuf or ByteBuffer, is first passed through
 * COWByteBuf.Wrap. Key-based hashing, equality and comparison are inherited unchanged.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.COWByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;

import java.nio.ByteBuffer;

@Obfuscate(Obfuscate.Reason.CGAPI)
public class WrappedKeyedStore<T> 
	extends KeyedStore<T> 
{

	public WrappedKeyedStore(
		PropertyProxy<T> properties, 
		MonitoredBuf     buffer) 
	{
		super(
			properties, 
			COWByteBuf.Wrap(buffer));
	}

	public WrappedKeyedStore(
		PropertyProxy<T> properties, 
		ByteBuf buffer) 
	{
		super(
			properties, 
			COWByteBuf.Wrap(buffer));
	}

	public WrappedKeyedStore(
		PropertyProxy<T> properties, 
		ByteBuffer buffer) 
	{
		super(
			properties, 
			COWByteBuf.Wrap(buffer));
	}	
}
