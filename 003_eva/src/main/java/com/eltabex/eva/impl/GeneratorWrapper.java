/*
 * Wraps any GeneratedResult in a final adapter that reads its generator and builds a BeanInfo from
 * it once, at construction. wrap returns an existing wrapper as is, so wrapping twice yields the
 * same object. The untyped interface methods delegate to the typed getters, and the properties
 * come from the stored BeanInfo.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.Generator;
import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class GeneratorWrapper<T> implements GeneratedResult{
	private final BeanGenerator<T> generator;
	private final BeanInfo<T> beanInfo;
	/**
	 * Null input is rejected with IllegalArgumentException, and result.generator() is read only
	 * here.
	 */
	private GeneratorWrapper(GeneratedResult<T> result) {
		if(result==null) {
			throw new IllegalArgumentException("[cCICI1001]argument null.");
		}
		this.generator=result.generator();
		this.beanInfo=BeanInfo.of(result);
	}
	public static <T> GeneratorWrapper<T> wrap(GeneratedResult<T> result){
		if(result instanceof GeneratorWrapper){
			return (GeneratorWrapper<T>)result;
		}
		return new GeneratorWrapper<>(result);
	}
	
	@Override
	public PropertyList<T,? extends Property<?>> getTypedProperties(){
        return (PropertyList) this.beanInfo.getProperties();
	}
	public BeanGenerator<T> getGenerator() {
		return generator;
	}
    public PropertiesInfo<T> getBeanInfo(){
    	return this.beanInfo;
    }
	@Override
	public Class type() {
		return this.beanInfo.getType();
	}
	@Override
	public PropertiesInfo initializer() {
		return getBeanInfo();
	}
	@Override
	public BeanGenerator generator() {
		return getGenerator();
	}
	@Override
	public PropertySchema properties() {
		return getTypedProperties();
	}

}
