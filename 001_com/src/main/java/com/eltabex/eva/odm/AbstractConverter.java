/*
 * Two-way converter base: inherits the one-way helpers and leaves from and the forward conversion
 * to subclasses.
 */
package com.eltabex.eva.odm;

import com.eltabex.eva.anno.DontObfuscate;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public abstract class AbstractConverter<IN, OUT> extends AbstractOneWayConverter<IN, OUT> implements Converter<IN, OUT> {
	
}
