package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * The handler type of generated entity beans: a bean of an entity forwards its property getters
 * and setters, its $-methods and its marker calls to the handler (EntityBeanStore) given to the
 * bean generator. The methods bound are those of MarkedStore2 and its super interfaces carrying
 * {@link Lookup}.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public interface EntityBeanHandler<T> extends MarkedStore2<T> {
}
