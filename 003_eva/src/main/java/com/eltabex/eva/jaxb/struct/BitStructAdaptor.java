/*
 * Marshals a TypedStore as its class plus a byte copy taken from its MonitoredBuf, sized by
 * Remaining() and filled by Glimpse. Unmarshalling resolves the class through ClassAdaptor and
 * creates a new bit struct from the default mapper for that class and the Id annotation. It then
 * loads the saved bytes into the new struct's buffer with Replace.
 */
package com.eltabex.eva.jaxb.struct;

import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.bitstruct.defo.DefoBitStructMappers;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.impl.TypedStore;
import com.eltabex.eva.jaxb.XMLLeafAdapter;
import com.eltabex.eva.jaxb.common.ClassAdaptor;

public class BitStructAdaptor extends XMLLeafAdapter<XBitStruct, TypedStore> {

	public BitStructAdaptor() {
	}

	@Override
	public XBitStruct marshal(TypedStore o ) throws Exception{
		if ( o == null ) return null;
		
		XBitStruct x 		= new XBitStruct();
		MonitoredBuf buf 	= o.$getBuffer();
		x.content 	= new byte[buf.Remaining()];
		buf.Glimpse(x.content);
		x.type		= ClassAdaptor.INSTANCE.marshal(o.$getType());
		
		return x;
	}
	
	@Override
	public TypedStore unmarshal(XBitStruct o ) throws Exception{
		if ( o == null ) return null;
		// Without content nothing can be rebuilt, so null is returned even when a type is present.
		if ( o.content == null ) return null;
		
		Class<?> type = ClassAdaptor.INSTANCE.unmarshal(o.type);
		
		// The mapper must yield a TypedStore, or this cast fails.
		TypedStore x = (TypedStore)DefoBitStructMappers.getMapper(type, Id.class).createBitStruct();
		x.$getBuffer().Replace(o.content);
		
		return x;
	}
}
