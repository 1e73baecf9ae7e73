/*
 * Declares what a loader of T adds to MockCacheProvider and WithSubIndexs: refilling an
 * IdentityStore from an ArrayInf, binding parameters, modified fields and conditions into a
 * PreparedStatement per variant index, initialising, and eager collection loading.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.orm.imp.WithSubIndexs;

import java.sql.PreparedStatement;
import java.sql.SQLException;

@Obfuscate(Obfuscate.Reason.IMP)
public interface EntityLoader<T> extends MockCacheProvider<T>, WithSubIndexs {

	boolean refill(IdentityStore<T> cache, ArrayInf<T> vals);

	int setParas(int variantIndex, PreparedStatement stm, Object ... values) throws SQLException;

	int writeModified(int variantIndex, MarkedEventBean<T> cond, PreparedStatement stm);

	int writeCondition(int variantIndex, Object cond, PreparedStatement stm);

	void init();

	void eagerToGetCollection(ArrayInf<T> vals);
}
