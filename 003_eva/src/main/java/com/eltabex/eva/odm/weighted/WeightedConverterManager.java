/*
 * Declares a registry of weighted converters, which come in two-way and one-way forms. It looks up
 * ConverterChain results between types given either as a Class or as a Condition.
 */
package com.eltabex.eva.odm.weighted;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterChain;
import com.eltabex.eva.odm.Condition;

import java.util.List;

@DontObfuscate(DontObfuscate.Reason.API)
public interface WeightedConverterManager
{
	public void register(WeightedConverter converter);
	public void register(OneWayWeightedConverter converter);
	
	public int size();
	
	/**
	 * Each lookup comes in a Class form and a Condition form. The destination overloads take a
	 * list supplied by the caller, and return the same List type as the other overloads.
	 */
	public List<ConverterChain> getConverter(Class from, Class to);
	public List<ConverterChain> getConverter(Condition from, Condition to);
	public List<ConverterChain> getConverter(Class from, Class to, List<ConverterChain> destination);
	public List<ConverterChain> getConverter(Condition from, Condition to, List<ConverterChain> destination);
	public ConverterChain getBestConverter(Class from, Class to);
	public ConverterChain getBestConverter(Condition from, Condition to);
	public ConverterChain getBestConverter(Class from, Class to, ConverterChain threshold);
	public ConverterChain getBestConverter(Condition from, Condition to, ConverterChain threshold);
	
	public List<ConverterChain> getConverterTo(Class type);
	public List<ConverterChain> getConverterTo(Condition type);
	public List<ConverterChain> getConverterFrom(Class type);
	public List<ConverterChain> getConverterFrom(Condition type);
}
