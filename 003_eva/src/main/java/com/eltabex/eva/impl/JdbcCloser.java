package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.orm.DBRuntimeException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Closes result sets and statements after use; null arguments are skipped, and a failing close
 * is rethrown as DBRuntimeException once the other resource is closed too.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class JdbcCloser {
	private JdbcCloser() {
	}

	public static void close(ResultSet rs) {
		close(rs, null);
	}

	public static void close(ResultSet rs, Statement stmt) {
		SQLException failure = null;
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
				failure = e;
			}
		}
		if (stmt != null) {
			try {
				stmt.close();
			} catch (SQLException e) {
				if (failure == null)
					failure = e;
			}
		}
		if (failure != null)
			throw new DBRuntimeException("[iJCr1001]" + failure.getMessage(), failure);
	}
}
