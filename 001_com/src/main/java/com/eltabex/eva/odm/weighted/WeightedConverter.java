package com.eltabex.eva.odm.weighted;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Converter;

/**
 * A weighted converter that is able to convert in both directions. Each weighted converter has a cost. The cost indicates how costly this conversion is. The higher the cost is the less preferable the conversion is when more than one converter can be used to convert in the desired direction. The default value is 100.<br>
 * The cost should be constant which means that the cost doesn't depend on the object to convert, the state of the object to convert or the state of the converter.
 * 
 * @see WeightedConverterManager
 */
@DontObfuscate(DontObfuscate.Reason.API)
public abstract class WeightedConverter<IN, OUT> extends OneWayWeightedConverter<IN, OUT> implements Converter<IN, OUT> {

}
