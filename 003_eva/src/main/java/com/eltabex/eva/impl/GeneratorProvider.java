package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class GeneratorProvider<T> implements InstanceFactory2<GeneratedResult<T>>{
    /**
     * One stateless instance serves every T, so of() only performs an unchecked cast.
     */
    private static final GeneratorProvider<?> INSTANCE;
    static {
    	INSTANCE=new GeneratorProvider<>();
    }
	private GeneratorProvider() {
		
	}
	public static <T> GeneratorProvider<T> of(Class<T> type){
		return (GeneratorProvider<T>) INSTANCE;
	}
	public static GeneratorProvider<?> instance(){
		return INSTANCE;
	}
	/**
	 * Expects objects[0] bean class, [1] PropertyBean class, [2] condition store class, [3] second
	 * class for CglibBeanStoreFactory, and an optional [4] of extra interfaces. Fewer than four
	 * elements throws ArrayIndexOutOfBoundsException.
	 */
	@Override
	public GeneratedResult<T> getInstance(Object... objects) {
		return GeneratorFactory2.create(new CglibBeanStoreFactory((Class<?>)objects[0], (Class<?>)objects[3]),
				(Class<? extends PropertyBean>)objects[1],
				(Class<? extends ConditionObjStoreImp>)objects[2],
				PropertyProcessors.forClass((Class<?>)objects[0]),
				objects.length>4?(Class<?>[])objects[4]:new Class[] {}
				);
	}

}
