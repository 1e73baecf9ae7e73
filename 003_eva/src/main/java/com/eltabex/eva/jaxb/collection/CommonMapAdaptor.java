/*
 * Converts a Map to an XMap of XMapEntry records and rebuilds a HashMap from them, reusing any
 * result already recorded in env for the same source.
 */
package com.eltabex.eva.jaxb.collection;

import com.eltabex.eva.jaxb.XMLInternalNodeAdaptor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class CommonMapAdaptor  extends XMLInternalNodeAdaptor<XMap,java.util.Map>{

	 
	@Override
	public XMap marshal(Map domainValue, Map<Object, Object> env) throws Exception {
		XMap valueOut = (XMap)env.get(domainValue);
		if (valueOut != null) return valueOut;
		valueOut = new XMap();
		env.put(domainValue, valueOut);
		// The entry array is sized from size() and filled in entrySet iteration order, one
		// XMapEntry per entry.
		XMapEntry[] xme = new XMapEntry[domainValue.size()];
		int i=0;
		for (Map.Entry me : (Set<Map.Entry>)domainValue.entrySet()){
			XMapEntry jme = new XMapEntry();
			jme.init(me); 
			xme[i++]=jme ;
		}
		
		valueOut.content = xme ; 
		return valueOut;
	}

	 
	@Override
	public Map unmarshal(XMap jaxbValue, Map<Object, Object> env) throws Exception {
		Map  map = (Map)env.get(jaxbValue);
		if (map != null) return  map;
				
		XMapEntry[] xme = jaxbValue.content;
		// Keys and values are put as stored in the entries, and a duplicate key keeps the last
		// value. A null or empty content array gives an empty map.
		Map content = new HashMap();
		if (xme!=null && xme.length>0)
		for(XMapEntry je : xme ){
			content.put(je.key, je.value);
		}
		
		// The map is recorded in env only after it has been filled.
		env.put(jaxbValue,content);
		return content;
	}
	
}
