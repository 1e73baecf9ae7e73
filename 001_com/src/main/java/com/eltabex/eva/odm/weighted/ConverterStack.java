package com.eltabex.eva.odm.weighted;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.collection.Stack;

import java.util.Iterator;

/**
 * Represents a stack of converters.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class ConverterStack implements Iterable<OneWayWeightedConverter<?, ?>> {

	private final Stack<OneWayWeightedConverter<?, ?>> stack;

	public ConverterStack()
	{
		stack = new Stack<OneWayWeightedConverter<?, ?>>(5);
	}

	/**
	 * @param cp
	 *        conversion path
	 */
	public ConverterStack(ConversionPath cp)
	{
		stack = new Stack<OneWayWeightedConverter<?, ?>>(5);
		// Pushing from last to first leaves the path's first converter on top, so pop() returns
		// converters in path order.
		for (int i = cp.converters().length - 1; i >= 0; i--)
		{
			stack.push(cp.converters()[i]);
		}
	}

	/**
	 * Returns the current stack as a conversion path.
	 */
	public ConversionPath getPath()
	{
		// A new path is built from the current contents, so its cost reflects the stack at the
		// time of the call.
		return new ConversionPath(getArray());
	}

	/**
	 * Returns an array containing all of the elements in this stack.
	 * 
	 * @return an array containing all of the elements in this stack
	 */
	public OneWayWeightedConverter<?, ?>[] getArray()
	{
		OneWayWeightedConverter<?, ?>[] tmp = new OneWayWeightedConverter< ?, ?>[stack.size()];
		stack.toArray(tmp);
		return tmp;
	}

	/**
	 * Returns the size of the stack.
	 * 
	 * @return size of the stack
	 */
	public int size()
	{
		return stack.size();
	}

	/**
	 * Pushes a converter on the top of this stack.
	 * 
	 * @param converter
	 *        converter to add
	 */
	public void push(OneWayWeightedConverter<?, ?> converter)
	{
		stack.push(converter);
	}

	/**
	 * Pushes the converters of a conversion path on this stack, the last converter first, so that the first converter ends up on top.
	 * 
	 * @param cp
	 *        conversion path to add
	 */
	public void push(ConversionPath cp)
	{
		for (int i = cp.converters().length - 1; i >= 0; i--)
		{
			stack.push(cp.converters()[i]);
		}
	}

	/**
	 * Takes out the top element of this stack.
	 * 
	 * @return top Element of this stack
	 */
	public OneWayWeightedConverter<?, ?> pop()
	{
		return stack.pop();
	}
	
	public Object[] glimpseArray()
	{
		return stack.glimpseArray();
	}

	@Override
	public Iterator<OneWayWeightedConverter<?, ?>> iterator()
	{
		return stack.iterator();
	}
}
