package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.orm.imp.DBConnectionProviderEx;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The column metadata of one table, read through a temporary connection of the provider. The
 * statement, its result and the temporary connection stay open until dispose.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class MetaDataResource {
	private final DBConnectionProviderEx provider;
	private final Statement statement;
	private final ResultSet result;
	private final ResultSetMetaData metaData;

	MetaDataResource(DBConnectionProviderEx provider, Statement statement, ResultSet result) throws SQLException {
		this.provider = provider;
		this.statement = statement;
		this.result = result;
		this.metaData = result.getMetaData();
	}

	public ResultSetMetaData getMetaData() {
		return metaData;
	}

	public void dispose() throws SQLException {
		try {
			result.close();
			statement.close();
		} finally {
			provider.closeTmpConnection();
		}
	}
}
