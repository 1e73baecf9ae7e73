/*
 * Converts a Map.Entry to an XMapEntry holding the same key and value objects, and on the way back
 * hands out the node itself as the entry. Both directions go through env, so each source maps to
 * one result.
 */
package com.eltabex.eva.jaxb.collection;

import com.eltabex.eva.jaxb.XMLInternalNodeAdaptor;

import java.util.Map;

@SuppressWarnings("unchecked")
public class CommonMapEntryAdaptor extends XMLInternalNodeAdaptor<XMapEntry,java.util.Map.Entry > { 
	 
	@Override
	public XMapEntry marshal(Map.Entry domainValue, Map<Object, Object> env) throws Exception {
		XMapEntry jaxbValue = (XMapEntry)env.get(domainValue);
		if (jaxbValue != null) return jaxbValue;
		jaxbValue = new XMapEntry();
		env.put(domainValue, jaxbValue); 
		jaxbValue.key = domainValue.getKey();
		jaxbValue.value = domainValue.getValue();
		return jaxbValue;
	}

	@Override
	public Map.Entry unmarshal(XMapEntry jaxbValue, Map<Object, Object> env)  throws  Exception{
		Map.Entry domainValue = (Map.Entry)env.get(jaxbValue);
		if (domainValue != null) return  domainValue; 
		// The node is its own result, cast to Map.Entry.
		domainValue= (Map.Entry)jaxbValue;
		env.put(jaxbValue, domainValue); 
		return domainValue; 
	}

 
}
