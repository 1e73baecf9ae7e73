/*
 * Marshals an ObjectView as its class and a byte copy of its MonitoredBuf, sized by Remaining()
 * and filled by Glimpse. Unmarshalling resolves the class with ClassAdaptor, creates a fresh
 * struct from the default struct mapper keyed by that class and the Id annotation, and loads the
 * saved bytes into its buffer with Replace.
 */
package com.eltabex.eva.jaxb.struct;

import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.impl.ObjectView;
import com.eltabex.eva.jaxb.XMLLeafAdapter;
import com.eltabex.eva.jaxb.common.ClassAdaptor;
import com.eltabex.eva.struct.defo.DefoStructMappers;

public class StructAdaptor extends XMLLeafAdapter<XStruct, ObjectView> {

	public StructAdaptor() {
	}

	@Override
	public XStruct marshal(ObjectView o ) throws Exception{
		if ( o == null ) return null;
		
		XStruct x 		= new XStruct();
		MonitoredBuf buf 	= o.$getBuffer();
		x.content 	= new byte[buf.Remaining()];
		buf.Glimpse(x.content);
		x.type		= ClassAdaptor.INSTANCE.marshal(o.$getType());
		
		return x;
	}
	
	@Override
	public ObjectView unmarshal(XStruct o ) throws Exception{
		if ( o == null ) return null;
		// Missing content yields null even if the type is set.
		if ( o.content == null ) return null;
		
		Class<?> type = ClassAdaptor.INSTANCE.unmarshal(o.type);
		
		// The created struct must be an ObjectView, or this cast fails.
		ObjectView x =  (ObjectView)DefoStructMappers.getMapper(type, Id.class).createStruct();
		x.$getBuffer().Replace(o.content);
		
		return x;
	}
}
