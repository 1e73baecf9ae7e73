/*
 * Groups TableNodePair, CollectionMapper and WithSubIndexs into one interface and declares nothing
 * of its own.
 */
package com.eltabex.eva.orm.imp;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.TableNodePair;
import com.eltabex.eva.orm.CollectionMapper;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public interface CollectionMapperInf<T> extends TableNodePair, CollectionMapper<T>, WithSubIndexs {

}
