package com.eltabex.eva.jaxb.collection;

import com.eltabex.eva.jaxb.XMLInternalNodeAdaptor;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * List Adaptor
 * 
 *
 */
@SuppressWarnings("unchecked")
public class CommonListAdaptor  extends XMLInternalNodeAdaptor<XList,java.util.List>{
 
	@Override
	public XList marshal(List domainValue, Map<Object, Object> env) throws Exception {
		XList jaxbValue = (XList)env.get(domainValue);
		if (jaxbValue != null) return jaxbValue;
		jaxbValue = new XList();
		// Registered first, so a list that holds itself resolves to this node while its elements
		// are converted.
		env.put(domainValue, jaxbValue); 
		jaxbValue.blu = InnerArrayAdaptor.INSTANCE.marshal(domainValue.toArray(), env);
		return jaxbValue;
	}
  
	@Override
	public List unmarshal(XList jaxbValue, Map<Object, Object> env) throws Exception {
		List domainValue = (List)env.get(jaxbValue);
		if (domainValue != null) return domainValue;
		// Arrays.asList gives a fixed-size list, and add or remove on it throws
		// UnsupportedOperationException.
		domainValue = Arrays.asList(InnerArrayAdaptor.INSTANCE.unmarshal(jaxbValue.blu, env));  
		env.put(jaxbValue,domainValue); 
		return domainValue;
	}
}
