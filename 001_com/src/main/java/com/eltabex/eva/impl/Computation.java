/*
 * One operation that maps any parameters to a result of type T.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface Computation<T>
{
	public T compute(Object... params);
}
