/*
 * Generator whose handler is an InvocationListener for T. It is the default generator type in the
 * interception settings.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.Generator;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.cg.listener.InvocationListener;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface InterceptorGenerator<T> extends Generator<T,InvocationListener<T>> {
}
