package com.eltabex.eva.cdm.collection;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.orm.CollectionMapper;

/**
 * Identity of a mapped collection: the mapper of its rows and its predecessor (owner) decide
 * equality; collection() is the backing collection.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface CollectionID extends CollectionChain {

	public Object collection();

	@SuppressWarnings("rawtypes")
	public CollectionMapper mapper();
}
