/*
 * Keeps a bean type's property list and the type itself. Both are fixed at construction and served
 * through the PropertiesInfo getters. Subclasses read the protected fields directly.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;

@Obfuscate(value = Obfuscate.Reason.IMP) // The base class of bean-holder with properties.
public abstract class AbstractPropertyHolder<T>
	implements PropertiesInfo<T>
{
	// ctor //|
	public AbstractPropertyHolder(
		final PropertyList<T, ? extends PropertyInfo<?>> prps
	){
		// A null list is rejected before anything is read from it.
		if(prps == null){
			throw new IllegalArgumentException("[sCGBr1001]");
		}
		// The list is cast to WithKeyProperties, so a list of any other kind fails here with
		// ClassCastException. The type comes from the same list, so both fields describe one bean.
		this.properties =
			(WithKeyProperties<T, ? extends PropertyInfo<?>>)prps
		;
		this.type = prps.getType();
	}
	
	
	// property.properties //|
	@DontObfuscate
	protected final WithKeyProperties<T, ? extends PropertyInfo<?>> properties;
	
	// property.type //|
	protected final Class<T> type;
	
	
	// property.getProperties() //|
	@Override
	public WithKeyProperties<T, ? extends PropertyInfo<?>> getProperties(){
		return this.properties;
	}
	
	// property.getType() //|
	@Override
	public Class<T> getType(){
		return this.type;
	}
}
