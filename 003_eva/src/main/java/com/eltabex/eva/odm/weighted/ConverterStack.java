/*
 * Holds one-way weighted converters in a Stack and converts between that stack and a
 * ConverterChain. Both the chain constructor and push(ConverterChain) push a chain's converters
 * from last to first, so the chain's first converter is pushed last. getPath rebuilds a chain from
 * getArray.
 */
package com.eltabex.eva.odm.weighted;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.collection.Stack;
import com.eltabex.eva.impl.ConverterChain;

import java.util.Iterator;

@DontObfuscate(DontObfuscate.Reason.API)
public class ConverterStack implements Iterable<OneWayWeightedConverter<?, ?>>
{
	private final Stack<OneWayWeightedConverter<?, ?>> converters;
	
	public ConverterStack()
	{
		this.converters = new Stack<OneWayWeightedConverter<?, ?>>(5);
	}
	
	public ConverterStack(ConverterChain path)
	{
		this.converters = new Stack<OneWayWeightedConverter<?, ?>>(5);
		
		OneWayWeightedConverter<?, ?>[] temp = path.getConverters();
		
		// Walking backwards makes the chain's first converter the last one pushed. For a chain [A,
		// B, C], the push order is C, B, A.
		for(int i = temp.length - 1; i >= 0; i--)
			this.converters.push(temp[i]);
	}
	
	public ConverterChain getPath()
	{
		return new ConverterChain(this.getArray());
	}

	public OneWayWeightedConverter<?, ?>[] getArray()
	{
		// The array is sized from the current stack size, so it is created exactly as long as the
		// number of held converters.
		OneWayWeightedConverter<?, ?>[] array = new OneWayWeightedConverter<?, ?>[this.converters.size()];
		this.converters.toArray(array);
		return array;
	}

	public int size()
	{
		return this.converters.size();
	}

	public void push(OneWayWeightedConverter<?, ?> item)
	{
		this.converters.push(item);
	}
	
	public void push(ConverterChain path)
	{
		OneWayWeightedConverter<?, ?>[] temp = path.getConverters();
		
		for(int i = temp.length - 1; i >= 0; i--)
			this.converters.push(temp[i]);
	}

	public OneWayWeightedConverter<?, ?> pop()
	{
		return this.converters.pop();
	}

	public Object[] glimpseArray()
	{
		return this.converters.glimpseArray();
	}

	@Override
	public Iterator<OneWayWeightedConverter<?, ?>> iterator()
	{
		return this.converters.iterator();
	}
}
