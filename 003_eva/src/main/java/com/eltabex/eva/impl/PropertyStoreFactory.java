/*
 * Singleton factory that turns a positional argument array into a GeneratedResult by building a
 * BeanDescriptorImpl and passing it to GeneratorFactory together with the shared processor from
 * PropertyProcessors.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class PropertyStoreFactory<T> implements InstanceFactory2<GeneratedResult<T>> {
	
	private final static PropertyStoreFactory<?> instance = new PropertyStoreFactory();
	
    private PropertyStoreFactory(){}
    
	public static <T> PropertyStoreFactory<T> forClass(Class<T> type) {
		return (PropertyStoreFactory<T>) instance;
	}

	public static PropertyStoreFactory<?> ofAny() {
		return (PropertyStoreFactory<?>)instance;
	}

	@Override
	public GeneratedResult<T> getInstance(Object... paras){
		// Arguments by position are bean type, store type, marker factory type, constructor type,
		// and optionally a Class array of parameter hints; fewer than four throws
		// ArrayIndexOutOfBoundsException and a wrong type throws ClassCastException.
		Class<T> type           = (Class<T>)paras[0];
		Class<?> storeType      = (Class)paras[1];
		Class<?> markerfactType = (Class)paras[2];
		Class<?> constructorType= (Class)paras[3];
		BeanDescriptorImpl<T> info = new BeanDescriptorImpl<T>(
		    (Class<T>)type,
		    constructorType);
		// Only a fifth argument selects the create overload that takes parameter hints; arguments
		// after the fifth are ignored.
		if(paras.length > 4){
		    Class<?>[] paramHints = (Class<?>[])paras[4];
            return GeneratorFactory.create(
                info,
		        storeType,
		        markerfactType,
		        PropertyProcessors.forClass(type), 
		        paramHints);
		}else{
			return GeneratorFactory.create(
			        info,
					storeType,
					markerfactType,
					PropertyProcessors.forClass(type)); 
		}
	}
}
