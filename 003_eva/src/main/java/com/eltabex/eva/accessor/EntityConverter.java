/*
 * Declares how an entity or a proxy of T is obtained from the current ResultSet row, with or
 * without a relation object, using an identity store, a marker factory and eager-loading settings,
 * along with matching set methods that take an existing object.
 */
package com.eltabex.eva.accessor;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.impl.IdentityStore;
import com.eltabex.eva.orm.EagerToGet;

import java.sql.ResultSet;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public interface EntityConverter<T> {
	T getEntity(IdentityStore<T> cache, Object relation, ResultSet result, MarkerFactory<T> markerFactory, EagerToGet eagerToGet);
	void setEntity(Object relation, ResultSet result, T t);
	T getProxy(IdentityStore<T> cache, Object relation, ResultSet result, MarkerFactory<T> markerFactory, EagerToGet eagerToGet);
	void setProxy(Object relation,ResultSet result, T t);
	T getEntity(IdentityStore<T> cache, ResultSet result, MarkerFactory<T> markerFactory, EagerToGet eagerToGet);
	void setEntity(ResultSet result, T t);
	T getProxy(IdentityStore<T> cache, ResultSet result, MarkerFactory<T> markerFactory, EagerToGet eagerToGet);
	void setProxy(ResultSet result, T t);
}
