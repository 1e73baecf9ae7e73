package com.eltabex.eva.jaxb.collection;

import com.eltabex.eva.jaxb.XMLInternalNodeAdaptor;

import java.util.ArrayList;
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
				 
		// The result is a growable ArrayList, whatever Collection type was marshalled. It is
		// registered before the elements are converted, so a collection that holds itself gets it.
		domainValue = new ArrayList();
		env.put(jaxbValue,domainValue);  
		domainValue.addAll(Arrays.asList(InnerArrayAdaptor.INSTANCE.unmarshal(jaxbValue.blu, env)));   
		 
		return domainValue;
	}
}
