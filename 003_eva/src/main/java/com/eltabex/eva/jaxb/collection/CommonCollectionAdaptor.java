package com.eltabex.eva.jaxb.collection;

import com.eltabex.eva.jaxb.XMLInternalNodeAdaptor;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public class CommonCollectionAdaptor extends XMLInternalNodeAdaptor<XCollection, java.util.Collection>{ 
	@Override
	@SuppressWarnings("unchecked")
	public XCollection marshal(Collection domainValue, Map<Object, Object> env) throws Exception {
		XCollection jaxbValue = (XCollection)env.get(domainValue);
		if (jaxbValue != null) return jaxbValue;
		jaxbValue = new XCollection();
		// Registered before the elements are converted, so a collection that holds itself maps
		// back to this node.
		env.put(domainValue, jaxbValue); 
		jaxbValue.blu = InnerArrayAdaptor.INSTANCE.marshal(domainValue.toArray(), env);
		return jaxbValue;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Collection unmarshal(XCollection jaxbValue, Map<Object, Object> env)throws Exception {
		Collection domainValue = (Collection)env.get(jaxbValue);
		if (domainValue != null) return  domainValue;
				 
		// The result is a fixed-size list backed by the array, whatever Collection type was
		// marshalled.
		domainValue = Arrays.asList(InnerArrayAdaptor.INSTANCE.unmarshal(jaxbValue.blu, env));   
		 
		env.put(jaxbValue,domainValue);  
		 
		return domainValue;
	}
}
