/*
 * Turns a PropertyBinder into a PropertyProxy. It configures a proxy class generator whose
 * superclass and interfaces come from the binder's owner and record types, defines and
 * instantiates that generator, then pairs it with the struct properties the binder builds. Both
 * public createProxy overloads end in buildProxy; the three-class overload only wraps its
 * arguments in a new binder.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Creates property proxies of record types.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public class ObjectProxies {
	
	private static final <T> PropertyProxy<T> buildProxy(PropertyBinder<T> binder) {
		final GeneratorConfig builder = new GeneratorConfig();		
		builder.setIdentityProvider(binder).setMethodFilter(ObjectMethodFilter.INSTANCE);
		
		Class<?> ownerClass = binder.getOwnerClass(), recordClass = binder.getRecordType();
		
		if(ownerClass.isInterface()) {
			
			// For an interface owner, the record class is set as superclass only when
			// ConstructorRules.canExtendWith allows it. The owner interface and ObjectView are
			// added either way.
			if(ConstructorRules.canExtendWith(recordClass, ownerClass)) { 
				//interface with abstract record, we can extends it immediately;
				builder.setSuperclass(recordClass); 
			} 
			builder.setInterfaces(ownerClass, ObjectView.class);
		} else {  // class
			// A class owner itself becomes the superclass, and ObjectView is the only added
			// interface.
			builder.setSuperclass(ownerClass);
			builder.setInterfaces(ObjectView.class);
		}
		
		final ProxyGenerator<T> generator = (ProxyGenerator<T>) GeneratorFactory5.instantiateGenerator(
				GeneratorFactory5.defineGenerator(recordClass, ProxyGenerator.class, builder));					
		final StructPropertyStore<T> store = binder.buildStructProperties();		
		
		// The store's properties act as the schema of the returned proxy, and the same store
		// travels with the generator.
		return new PropertyProxyImpl<>(store.getProperties(), generator, store);
	}
	
	public final static <T> PropertyProxy<T> createProxy(PropertyBinder<T> binder) {
		return buildProxy(binder);
	}
	
	public final static <T> PropertyProxy<T> createProxy(Class<T> recordClass, Class<? extends StructStore<T>> structStoreClass, Class<? extends BitStructStore> bitStoreClass) {
		return createProxy(new PropertyBinder<T>(recordClass, structStoreClass, bitStoreClass));
	}
	
	
}
