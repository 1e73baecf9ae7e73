/*
 * Singleton instance factory that turns a class passed as the first parameter into a condition
 * builder via FilterBuilders.createBuilder. of casts the one shared instance to the requested
 * type, which works because the factory keeps no per-type state.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public class FilterFactory2<T>
    implements InstanceFactory
{
    private static final FilterFactory2<?> INSTANCE = new FilterFactory2<Object>();
    
    @SuppressWarnings("unchecked")
    public static <T> FilterFactory2<T> of(Class<T> c)
    {
        return (FilterFactory2<T>) INSTANCE;
    }
    
    public static FilterFactory2<?> instance()
    {
        return INSTANCE;
    }
    
    private FilterFactory2()
    {
    }
    
    public AbstractConditionBuilder<T> createBuilder(Object... args)
    {
        return FilterBuilders.createBuilder((Class<T>) args[0]);
    }

    @Override
    public Object getInstance(Object[] parameters)
    {
        return createBuilder(parameters);
    }
}
