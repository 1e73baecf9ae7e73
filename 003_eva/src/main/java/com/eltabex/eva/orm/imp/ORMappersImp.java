/*
 * Extends ORMappers with a registry of ORMAccessor per EntityNode, plus access to the statement
 * cache provider, the settings and the connection provider. MemberMappers gets its entity and
 * collection mappers through getAccessor.
 */
package com.eltabex.eva.orm.imp;

import com.eltabex.eva.accessor.ORMAccessor;
import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.cache.MapProvider;
import com.eltabex.eva.impl.EntityNode;
import com.eltabex.eva.orm.DBConnectionProvider;
import com.eltabex.eva.orm.ORMSetting;
import com.eltabex.eva.orm.ORMappers;

public interface ORMappersImp extends ORMappers {

	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	<T> ORMAccessor<T> getAccessor(EntityNode node);

	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	<T> void putAccessor(EntityNode node, ORMAccessor<T> accessor);

	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	<T> MapProvider<?, String> getStmtCacheProvider();

	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	ORMSetting setting();

	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	DBConnectionProvider connectionProvider();

}
