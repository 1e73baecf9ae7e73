package com.eltabex.eva.table.naming;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Runs the first-commit naming tests, which live under src/main, from the test build.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ DefaultTableColumnNamingTest0.class, DefaultTableColumnNamingTest1.class,
		DefaultTableColumnNamingTest2.class, RenameTest.class })
public class NamingRulesTest {
}
