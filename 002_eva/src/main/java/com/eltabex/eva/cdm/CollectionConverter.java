/*
 * Joins collection access and proxy creation for one entity type. Managers key converters by
 * entityType, keeping one converter per type.
 */
package com.eltabex.eva.cdm;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.cdm.accessor.CollectionAccessorImp;
import com.eltabex.eva.cdm.accessor.CollectionProxyCreator;

@DontObfuscate(DontObfuscate.Reason.API)
public interface CollectionConverter<C, E> extends CollectionAccessorImp<C, E>, CollectionProxyCreator<C, E> {

    /**
     * Entity Type
     *
     * @return
     */
    Class<E> entityType();

}
