package com.eltabex.eva.orm;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.ParaName;

/**
 * Gives access to the mapper of an entity type.
 * 
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface ORMRelationEx {
	/**
	 * Get <code>ORMapper</code> of the specified entity type.
	 * 
	 * @param entityType entity type.
	 * @return <code>ORMapper</code> object.
	 */
	public <T> ORMapper<T> getMapper(@ParaName("entityType") Class<T> entityType);
}
