package com.eltabex.eva.impl;

import com.eltabex.eva.Generator;
import com.eltabex.eva.anno.Obfuscate;

/**
 * Generator of the beans of a type T: getInstance(handler) gives a new bean whose property
 * accessors and $-methods are served by the handler (a bean store such as EntityBeanStore).
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public interface BeanGenerator<T> extends Generator<T, Object> {
}
