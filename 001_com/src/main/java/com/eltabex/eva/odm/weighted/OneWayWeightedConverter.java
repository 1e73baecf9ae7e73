package com.eltabex.eva.odm.weighted;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.AbstractOneWayConverter;
import com.eltabex.eva.odm.Condition;

/**
 * Every step of a ConversionPath is one of these; cost() and validatorKey() drive CPComparator's
 * ordering.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public abstract class OneWayWeightedConverter<IN, OUT> extends AbstractOneWayConverter<IN, OUT> {

	/**
	 * Default cost of a conversion.
	 */
	public static final int DEFAULT_CONVERSION_COST = 100;

	/**
	 * Indicates how costly this conversion is. The higher the cost is the less preferable the conversion is when more than one converter can be used to convert in the desired direction. Default is 100.<br>
	 * Should return a constant value that doesn't depend on the converted object.
	 */
	public int cost()
	{
		// ConversionPath sums costs once at construction, so a cost that changes afterwards is not
		// seen by existing paths.
		return DEFAULT_CONVERSION_COST;
	}
	
	/**
	 * Allows the converter manager to validate the in side of this converter within the given converter stack.<br>
	 * The default implementation returns always true.
	 * 
	 * @param cTo
	 *        converter stack of the conversion path
	 * @param source
	 *        source condition
	 * @return true if the path is valid; false if not
	 * @see #validateOut
	 */
	public boolean validateIn(ConverterStack cTo,Condition<?> source)
	{
		// Returning false rejects the path being built in cTo; by default every path is accepted.
		return true;
	}
	
	/**
	 * Allows the converter manager to validate the out side of this converter within the given converter stack.<br>
	 * The default implementation returns always true.
	 * 
	 * @param cTo
	 *        converter stack of the conversion path
	 * @param target
	 *        target condition
	 * @return true if the path is valid; false if not
	 * @see #validateIn
	 */
	public boolean validateOut(ConverterStack cTo,Condition<?> target)
	{
		return true;
	}

}
