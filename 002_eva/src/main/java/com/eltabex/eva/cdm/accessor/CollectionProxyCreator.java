/*
 * Declares one factory that builds a collection of type C for owner ref from a mapper and an eager
 * setting.
 */
package com.eltabex.eva.cdm.accessor;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.orm.imp.CollectionMapperInf;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public interface CollectionProxyCreator<C, E>
{
	public C createProxy(CollectionMapperInf<E> mapper,	Object ref, EagerToGet eager);
}
