/*
 * Converts any List to an XList node and back, passing the elements through InnerArrayAdaptor.
 * Both directions reuse a result already recorded in env. Each registers the new node or list
 * before its elements are converted, so shared and self-containing lists keep one counterpart.
 */
package com.eltabex.eva.jaxb.collection;

import com.eltabex.eva.jaxb.XMLInternalNodeAdaptor;

import java.util.ArrayList;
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
		env.put(domainValue, jaxbValue); 
		// toArray copies the elements in list order, so the order survives the round trip.
		jaxbValue.blu = InnerArrayAdaptor.INSTANCE.marshal(domainValue.toArray(), env);
		return jaxbValue;
	}
  
	@Override
	public List unmarshal(XList jaxbValue, Map<Object, Object> env) throws Exception {
		List domainValue = (List)env.get(jaxbValue);
		if (domainValue != null) return domainValue;
		// Rebuilt as a growable ArrayList, registered before the elements are converted, so a list
		// that holds itself gets it.
		domainValue = new ArrayList();
		env.put(jaxbValue,domainValue); 
		domainValue.addAll(Arrays.asList(InnerArrayAdaptor.INSTANCE.unmarshal(jaxbValue.blu, env)));  
		return domainValue;
	}
}
