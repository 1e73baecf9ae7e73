package com.eltabex.eva.orm.imp;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.EntityLoader;
import com.eltabex.eva.impl.IdentityStore;
import com.eltabex.eva.orm.DBConnectionProvider;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * The provider the mappers work on: connections of the current unit of work, a temporary
 * connection, the identity caches per loader, and the records written in the unit of work.
 */
@DontObfuscate(DontObfuscate.Reason.CGIMP)
public interface DBConnectionProviderEx extends DBConnectionProvider {
	Connection getTmpConnection() throws SQLException;

	void closeTmpConnection() throws SQLException;

	IdentityStore getObjCache(EntityLoader loader);

	IdentityStore getProxyCache(EntityLoader loader, boolean accessed);

	void updateOrDeleteByCondition();

	void delete(Object o);

	void delete(Object... os);

	void delete(Collection os);

	void update(EntityLoader loader, boolean effective, Object o);

	void update(EntityLoader loader, boolean[] effective, Object... os);

	void update(EntityLoader loader, boolean[] effective, Collection os);

	void insert(EntityLoader loader, Object o);

	void insert(EntityLoader loader, boolean[] effective, Object... os);

	void insert(EntityLoader loader, boolean[] effective, Collection os);
}
