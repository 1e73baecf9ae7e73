/*
 * Converts each element of an Object array through AdaptorManager, producing a new array for
 * marshal and unmarshal alike. The collection adaptors use its shared INSTANCE for their element
 * arrays. A null array becomes an empty one, and results are recorded in envs so one source array
 * yields one converted array.
 */
package com.eltabex.eva.jaxb.collection;

import com.eltabex.eva.anno.jaxb.NotAutoCreated;
import com.eltabex.eva.jaxb.AdaptorManager;
import com.eltabex.eva.jaxb.XMLInternalNodeAdaptor;

import java.lang.reflect.Array;
import java.util.Map;

/**
 * Inner adaptor that converts the elements of a plain object array
 * 
 * @see AdaptorManager
 */
@NotAutoCreated
@SuppressWarnings("deprecation")
final public class InnerArrayAdaptor extends XMLInternalNodeAdaptor<Object[], Object[]> {
    /**
     * Single shared instance; the private constructor keeps it the only one.
     */
    public final static InnerArrayAdaptor INSTANCE = new InnerArrayAdaptor();
    private final static Object[] EMPTY_ARRAY = new Object[0];

    private InnerArrayAdaptor() {
    }

    @Override
    public Object[] marshal(Object[] array, Map<Object, Object> envs) throws Exception {
        if (array == null) 
            return EMPTY_ARRAY;
       
        Object[] returnType = (Object[])envs.get(array);
               if (returnType != null)return returnType;
               int length = array.length;
               // The result keeps the input's runtime component type, so a String[] in gives a
               // String[] out. Every converted element must fit that type, or the store throws
               // ArrayStoreException.
               returnType = (Object[])Array.newInstance(array.getClass().getComponentType(), length);
               envs.put(array, returnType);
        for (int i = 0; i < length; i++) 
            returnType[i] = AdaptorManager.marshal(array[i], envs);
        return returnType;
    }

    @Override
    public Object[] unmarshal(Object[] value, Map<Object, Object> envs) throws Exception {
        if (value == null) 
            return EMPTY_ARRAY; 
               Object[] returnType = (Object[])envs.get(value);
               if (returnType != null) return returnType ;
               int length = value.length;
               returnType = (Object[])Array.newInstance(value.getClass().getComponentType(), length );
               envs.put(value, returnType);
               
        for (int i = 0; i < length; i++) 
            returnType[i] =  AdaptorManager.unmarshal(value[i], envs);
        return returnType;
    }
}
