/*
 * Joins the accessor, loader, value-translator and collection-mapper interfaces, and adds
 * converter(), which MemberMappers requires to be non-null.
 */
package com.eltabex.eva.orm.imp;

import com.eltabex.eva.accessor.ORMAccessor;
import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.cdm.CollectionConverter;
import com.eltabex.eva.impl.EntityLoader;
import com.eltabex.eva.impl.ValueTranslator;
import com.eltabex.eva.orm.CollectionMapper;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public interface CollectionMapperImp<T> extends ORMAccessor<T>, EntityLoader<T>, ValueTranslator<T>, CollectionMapper<T>, CollectionMapperInf<T> {
	public CollectionConverter converter();
}
