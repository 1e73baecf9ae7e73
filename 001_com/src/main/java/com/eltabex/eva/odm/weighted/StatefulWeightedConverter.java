package com.eltabex.eva.odm.weighted;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.StatefulOneWayConverter;

/**
 * Base class for stateful weighted converters.
 * 
 * @see StatefulOneWayConverter
 */
@DontObfuscate(DontObfuscate.Reason.API)
public abstract class StatefulWeightedConverter<IN, OUT> extends WeightedConverter<IN, OUT> implements StatefulOneWayConverter<IN, OUT> {

}
