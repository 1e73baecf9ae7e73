package com.eltabex.eva.orm.defo;

import com.eltabex.eva.anno.DontObfuscate;

import java.sql.Connection;

/**
 * Runs SQL scripts (statements ended by ';', '--' comments) on a connection, through MyBatis'
 * script runner. A failing statement stops the script: it is rolled back and runScript throws.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class ScriptRunner extends org.apache.ibatis.jdbc.ScriptRunner {

	public ScriptRunner(Connection connection) {
		super(connection);
		setStopOnError(true);
	}
}
