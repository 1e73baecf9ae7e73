package com.eltabex.eva.sql.dialect;

import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * Registering the dialects of a package; with no library jars configured the package itself is
 * scanned.
 */
public class DialectUtilTest {

	@Test
	public void packageScanRegistersItsDialects() {
		final DialectManager manager = new DialectManager();
		DialectUtil.registerPackage(manager, "com.eltabex.eva.sql.dialect");
		assertSame(HSQLDB_1_8_Dialect.class, manager.fromName(HSQLDB_1_8_Dialect.INSTANCE.name()).getClass());
	}
}
