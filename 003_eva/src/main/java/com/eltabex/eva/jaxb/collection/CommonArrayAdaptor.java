/*
 * Converts typed Java arrays to and from ArrayImp nodes, recording the component class so
 * unmarshal can rebuild an array of the same element type. Both directions first check the shared
 * envs map. Each then registers the new result before converting elements through AdaptorManager,
 * so a repeated or self-containing array yields one shared result.
 */
package com.eltabex.eva.jaxb.collection;

import com.eltabex.eva.jaxb.AdaptorManager;
import com.eltabex.eva.jaxb.XMLInternalNodeAdaptor;
import com.eltabex.eva.jaxb.common.ClassAdaptor;

import java.lang.reflect.Array;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Generic array <b>Adaptor</b>
 * 
 * @param <DomainType> component type of the array
 */
public class CommonArrayAdaptor<DomainType> extends XMLInternalNodeAdaptor<ArrayImp, DomainType[]> {

 

	 private static final Log log = LogFactory.getLog(CommonArrayAdaptor.class);	 
	 @Override
	 @SuppressWarnings("unchecked")
	 public ArrayImp marshal(DomainType[] array, Map<Object, Object> envs) throws Exception { 
		  ArrayImp returnType = (ArrayImp)envs.get(array);
	            if (returnType != null) return returnType;
		  returnType = new ArrayImp();
		  int length = array.length;
		  Object[] values = new Object[length];
	             returnType.type = ClassAdaptor.INSTANCE.marshal(array.getClass().getComponentType());
		   returnType.blu = values;
		  
		  // Registered before the elements are converted, so an array that holds itself maps back
		  // to this node; the values array is already attached to blu and is filled in place.
		  envs.put(array, returnType);
		  for (int i = 0; i < length; i++)
			  values[i] = AdaptorManager.marshal(array[i],envs);
		  return returnType;
	 }
	 @Override
	 @SuppressWarnings("unchecked")
	 public DomainType[] unmarshal(ArrayImp value, Map<Object, Object> envs) throws Exception { 
		 Object[] returnType = (Object[])envs.get(value);
	          if (returnType != null)
	               return (DomainType[])returnType;
		 Object[] contents = value.blu;
		  int length = contents==null?0:contents.length; 
		  try {
		  // For example, a type.className of java.lang.String gives a new String[length]. A null
		  // type or an unknown class name throws here, and the error is logged and rethrown.
		  returnType = (Object[])Array.newInstance(ClassAdaptor.INSTANCE.unmarshal(value.type), length ); 
		 }catch(Exception e){ 
			 if (log.isErrorEnabled()) log.error(e.getMessage(), e);
			 throw e; 
		 } 
	               envs.put(value,returnType);
		 for (int i = 0; i < length; i++){
			  returnType[i] = AdaptorManager.unmarshal(contents[i], envs); 
		 }
		  return (DomainType[])returnType;
		 
	 }
}
