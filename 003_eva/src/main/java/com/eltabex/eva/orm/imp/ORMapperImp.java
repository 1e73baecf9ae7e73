/*
 * Extends ORMapper with select, selectAll, count and countAll variants that take an explicit JDBC
 * Connection, alongside the accessor, loader and value-translator roles. The two select variants
 * also take a SelectMode with page and pageSize values, where the public overloads take
 * SelectOption.
 */
package com.eltabex.eva.orm.imp;

import com.eltabex.eva.accessor.ORMAccessor;
import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.impl.EntityLoader;
import com.eltabex.eva.impl.SelectMode;
import com.eltabex.eva.impl.ValueTranslator;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.orm.ORMapper;

import java.sql.Connection;
import java.util.List;

public interface ORMapperImp<T> extends ORMAccessor<T>, EntityLoader<T>, ValueTranslator<T>, ORMapper<T> {
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	List<T> selectAll(Connection conn, boolean sortByKey, EagerToGet eager, SelectMode option, int page, int pageSize);

	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	List<T> select(Connection conn, boolean byKey, EagerToGet eager, ConditionObj<T> condition, SelectMode option, int page, int pageSize);

	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	int countAll(Connection conn);

	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	int count(Connection conn, boolean byKey, ConditionObj<T> condition);

}
