package com.eltabex.eva.accessor;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bitstruct.impl.ORMMarker;

/**
 * ORM访问器：组合实体转换、对象转换以及结果集的读写访问。
 */
@DontObfuscate(DontObfuscate.Reason.CGIMP)
public interface ORMAccessor<T> extends 
    EntityConverter<T>,ObjectConverter<T>,ResultSetAccessor<T>,ResultSetEntityAccessor<T>,ResultSetRandomAccessor<T>,ORMMarker {
}
