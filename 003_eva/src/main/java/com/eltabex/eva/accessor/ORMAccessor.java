/*
 * Gathers the converter, result-set accessor and table-node interfaces into the single type that
 * an ORM accessor implements.
 */
package com.eltabex.eva.accessor;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.TableNodePair;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public interface ORMAccessor<T> extends EntityConverter<T>, ObjectConverter<T>, ResultSetAccessor<T>, ResultSetEntityAccessor<T>, ResultSetRandomAccessor<T>, TableNodePair{
}
