package com.eltabex.eva.impl;

import static org.junit.Assert.assertEquals;

import com.eltabex.eva.jdbc.JDBCClazz;

import org.junit.Test;

public class JdbcAccessorsTest {

	/** The statement setter follows the updater's name, and keeps a writer that is a setter already. */
	@Test
	public void setterNamesMatchPreparedStatement() {
		assertEquals("setLong", JdbcAccessors.setterFor(JDBCClazz.BIGINT).getName());
		assertEquals("setURL", JdbcAccessors.setterFor(JDBCClazz.DATALINK).getName());
		assertEquals("setRowId", JdbcAccessors.setterFor(JDBCClazz.ROWID).getName());
	}
}
