package com.eltabex.eva.impl;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.WithArrayInf;
import com.eltabex.eva.bean.WithStore;
import com.eltabex.eva.cg.clz.WithType;
import com.eltabex.eva.util.Copyable;

/**
 * A generated bean: it knows its bean type and its properties, keeps their values in a store
 * (also readable as an ArrayInf) and copies itself.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public interface PropertyBean<T> extends WithType<T>, WithStore<T>, WithArrayInf<T>, Copyable<T> {

	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	PropertyList<T, ? extends PropertyInfo<?>> $properties();
}
