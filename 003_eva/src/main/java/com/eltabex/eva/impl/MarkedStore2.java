/*
 * Combines BeanGetter and MarkerAccess into one type with no members of its own.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface MarkedStore2<T>
extends
	BeanGetter,
	MarkerAccess<T>
{}
