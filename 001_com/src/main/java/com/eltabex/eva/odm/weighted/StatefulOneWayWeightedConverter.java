package com.eltabex.eva.odm.weighted;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.StatefulOneWayConverter;

/**
 * Base class for stateful one-way weighted converters.
 * 
 * @see StatefulOneWayConverter
 */
@DontObfuscate(DontObfuscate.Reason.API)
public abstract class StatefulOneWayWeightedConverter<IN, OUT> extends OneWayWeightedConverter<IN, OUT> implements StatefulOneWayConverter<IN, OUT> {

}
