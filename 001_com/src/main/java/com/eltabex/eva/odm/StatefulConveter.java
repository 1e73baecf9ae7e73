/*
 * Joins the abstract converter base with the init contract of stateful one-way converters.
 */
package com.eltabex.eva.odm;

import com.eltabex.eva.anno.DontObfuscate;

@DontObfuscate(value = DontObfuscate.Reason.API)
public abstract class StatefulConveter<IN, OUT> extends AbstractConverter<IN, OUT> implements StatefulOneWayConverter<IN, OUT> {

}
