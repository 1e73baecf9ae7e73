package com.eltabex.eva.odm.weighted;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;

import java.util.List;

/**
 * Manager for weighted converters.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface WeightedConverterManager 
{

	/**
	 * Registers a bidirectional converter.
	 * 
	 * @param converter
	 *        converter to register
	 */
	public void register(WeightedConverter converter);

	/**
	 * Registers a one-way converter.
	 * 
	 * @param converter
	 *        converter to register
	 */
	public void register(OneWayWeightedConverter converter);

	/**
	 * Returns the size of managed converters.
	 * 
	 * @return number of registered converters
	 */
	public int size();

	/**
	 * Returns the list of available conversion paths from source to target.
	 * 
	 * @param sourceCls
	 *        source class
	 * @param targetCls
	 *        target class
	 * @return list of conversion paths
	 */
	public List<ConversionPath> getConverter(Class sourceCls, Class targetCls);

	/**
	 * Returns the list of available conversion paths from source to target.
	 * 
	 * @param sourceCon
	 *        source condition
	 * @param targetCon
	 *        target condition
	 * @return list of conversion paths
	 */
	public List<ConversionPath> getConverter(Condition sourceCon, Condition targetCon);

	/**
	 * Returns the list of available conversion paths from source to target.
	 * 
	 * @param sourceCLs
	 *        source class
	 * @param targetCLs
	 *        target class
	 * @param template
	 *        template list of conversion paths
	 * @return list of conversion paths
	 */
	public List<ConversionPath> getConverter(Class sourceCLs, Class targetCLs, List<ConversionPath> template);

	/**
	 * Returns the list of available conversion paths from source to target.
	 * 
	 * @param sourceCon
	 *        source condition
	 * @param targetCon
	 *        target condition
	 * @param template
	 *        template list of conversion paths
	 * @return list of conversion paths
	 */
	public List<ConversionPath> getConverter(Condition sourceCon, Condition targetCon, List<ConversionPath> template);

	/**
	 * Returns the list of available conversion paths from the given source type to all reachable target types.
	 * @param clazz
	 * 			source type for the converter
	 * @return list of conversion paths that convert from the given clazz
	 * @see #getConverterFrom(Condition)
     * @see #getConverterTo(Class)
     * @see #getConverterTo(Condition)
	 */
    public List<ConversionPath> getConverterFrom(Class clazz);
    
    /**
	 * Returns the list of available conversion paths from the given source condition to all reachable target types.
	 * @param source
	 * 			source condition for the converter
	 * @return list of conversion paths that convert from the given source
	 * @see #getConverterFrom(Class)
     * @see #getConverterTo(Class)
     * @see #getConverterTo(Condition)
	 */
    public List<ConversionPath> getConverterFrom(Condition source);

    /**
	 * Returns the list of available conversion paths from all reachable source types to the given target type.
	 * @param clazz
	 * 			target type for the converter
	 * @return list of conversion paths that convert to the given clazz
	 * @see #getConverterTo(Condition)
     * @see #getConverterFrom(Class)
	 */
    public List<ConversionPath> getConverterTo(Class clazz);
    
    /**
	 * Returns the list of available conversion paths from all reachable source types to the given target condition.
	 * @param target
	 * 			target condition for the converter
	 * @return list of conversion paths that convert to the given target
	 * @see #getConverterTo(Class)
     * @see #getConverterFrom(Condition)
	 */
    public List<ConversionPath> getConverterTo(Condition target);
	
	/**
	 * Returns the best conversion path to convert the source into the target type.
	 * 
	 * @param source
	 *        class type
	 * @param target
	 *        class type
	 * @return a conversion path
	 */
	public ConversionPath getBestConverter(Class source, Class target);

	/**
	 * Returns the best conversion path to convert the source into the target type.
	 * 
	 * @param sourceCl
	 *        condition
	 * @param targetCl
	 *        condition
	 * @return a conversion path
	 */
	public ConversionPath getBestConverter(Condition sourceCl, Condition targetCl);

	/**
	 * Returns the best conversion path to convert the source into the target type.
	 * 
	 * @param source
	 *        class type
	 * @param target
	 *        class type
	 * @param template
	 *        template conversion path
	 * @return a conversion path
	 */
	public ConversionPath getBestConverter(Class source, Class target, ConversionPath template);

	/**
	 * Returns the best conversion path to convert the source into the target type.
	 * 
	 * @param sourceCl
	 *        condition
	 * @param targetCl
	 *        condition
	 * @param template
	 *        template conversion path
	 * @return a conversion path
	 */
	public ConversionPath getBestConverter(Condition sourceCl, Condition targetCl, ConversionPath template);
	
}
