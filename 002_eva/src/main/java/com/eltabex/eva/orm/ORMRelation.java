package com.eltabex.eva.orm;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.ParaName;
import com.eltabex.eva.cdm.accessor.CollectionAccessor;
import com.eltabex.eva.sort.UnknownPropertyException;

/**
 * Gives access to the mappers and accessors of collection properties.
 * 
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface ORMRelation {
	/**
	 * Get <code>CollectionMapper</code> of the named collection property.
	 * 
	 * @param collectionName collection property name.
	 * @return <code>CollectionMapper</code> object.
	 * @throws UnknownPropertyException unknown collection property name.
	 */
	public <C> CollectionMapper<C> getCollectionMapper(@ParaName("collectionPropertyName") String collectionName) throws UnknownPropertyException;

	/**
	 * Get <code>CollectionAccessor</code> of the named collection property.
	 * 
	 * @param collectionName collection property name.
	 * @return <code>CollectionAccessor</code> object.
	 * @throws UnknownPropertyException unknown collection property name.
	 */
	public <C> CollectionAccessor<C> getCollectionAccessor(@ParaName("collectionPropertyName") String collectionName) throws UnknownPropertyException;
}
