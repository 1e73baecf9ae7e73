/*
 * Supplies one shared factory that builds a GeneratedResult from positional arguments. A
 * CglibBeanStoreFactory for the bean type is passed to StoreBuilder.create together with the
 * bean's processors.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * 创建 {@link GeneratedResult} 的工厂单例
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final  class BeanStoreFactory2<T> implements InstanceFactory2<GeneratedResult<T>> {
	
	private static final BeanStoreFactory2<?> INSTANCE = new BeanStoreFactory2<Object>();
	
	private BeanStoreFactory2(){}
	
	/**
	 * Every type gets the same instance, and the unchecked cast holds because the factory has no
	 * fields of its own.
	 */
	@SuppressWarnings("unchecked")
	public static <T> BeanStoreFactory2<T> of(Class<T> type){
		return (BeanStoreFactory2<T>) INSTANCE;
	}
	
	public static BeanStoreFactory2<?> getDefault(){
		return INSTANCE;
	}
	

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public GeneratedResult<T> getInstance(Object... args) {
		// Needs at least four arguments, in the order bean type, variant, dogType, myType, or an
		// ArrayIndexOutOfBoundsException is thrown. An optional fifth must be a Class array and is
		// passed on to StoreBuilder.
		Class<T> type = (Class<T>) args[0];
		Class variant = (Class) args[1];
		Class dogType  = (Class) args[2];
		Class myType = (Class) args[3];
		
		final InstanceFactory2<StoreBackedBean<T>> beanFactory = new CglibBeanStoreFactory<T>(type, myType);
		if (args.length>4){
			return StoreBuilder.create(
					beanFactory,
					variant,
					dogType,
					BeanProcessors2.<T>forClass(type),
					(Class[]) args[4]);
		}
		return StoreBuilder.create(
				beanFactory,
				variant,
				dogType,
				BeanProcessors2.<T>forClass(type));
	}

}
