/*
 * Produces a T from an ObjectGetter; the companion classes that ObjectGetterProxyGenerator
 * generates implement it by wrapping the getter in a new forwarding object.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.proxy.ObjectGetter;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface InstanceGetter<T> {
	T getInstance(ObjectGetter<T> getter);
}
