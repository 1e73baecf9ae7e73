/*
 * Converts a Set to an XSet node and back, passing the elements through InnerArrayAdaptor and
 * reusing any result recorded in env.
 */
package com.eltabex.eva.jaxb.collection;

import com.eltabex.eva.jaxb.XMLInternalNodeAdaptor;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class CommonSetAdaptor  extends XMLInternalNodeAdaptor<XSet,java.util.Set>{ 
	 
	@Override
	public XSet marshal(Set domainValue, Map<Object, Object> env) throws Exception {
		XSet jaxbValue = (XSet)env.get(domainValue);
		if (jaxbValue != null) return jaxbValue;
		jaxbValue = new XSet();
		env.put(domainValue, jaxbValue); 
		jaxbValue.blu = InnerArrayAdaptor.INSTANCE.marshal(domainValue.toArray(), env);
		return jaxbValue;
	}

	@Override
	public Set unmarshal(XSet jaxbValue, Map<Object, Object> env) throws Exception {
		Set domainValue = (Set)env.get(jaxbValue);
		if (domainValue != null) return  domainValue;
				
		// The set is always rebuilt as a HashSet and registered before the elements are converted,
		// so a set that holds itself gets it. Elements equal to one another collapse into one.
		domainValue = new HashSet();
		env.put(jaxbValue, domainValue); 
		for(Object item : InnerArrayAdaptor.INSTANCE.unmarshal(jaxbValue.blu, env)) 
			domainValue.add(item);
		
	 
		return domainValue; 
	}

	 
}
