/*
 * Checks the transaction handling of DefoORMappers on in-memory HSQLDB. open begins or joins a
 * level, commit and rollback act on the outermost level, and close leaves one level.
 * mappersWithTable creates a table NOTES with one integer column and ends its own transaction.
 * insert and count then work through currentConnection, so the tests open a level before calling
 * them.
 */
package com.eltabex.eva.orm.defo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.eltabex.eva.orm.ORMappers;
import com.eltabex.eva.orm.TxReentrantConnection;
import com.eltabex.eva.orm.defo.conn.HSQLDB_1_8ConnectionProvider;
import com.eltabex.eva.orm.imp.BoneCPConnectionProviderImpFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Test;

public class DefoORMappersTest {

	private static ORMappers mappersWithTable(String db) throws SQLException {
		ORMappers mappers = DefoORMappers.getInstance(new HSQLDB_1_8ConnectionProvider(BoneCPConnectionProviderImpFactory.getInstance(), "jdbc:hsqldb:mem:" + db));
		// The table is committed and the level closed, so each test starts with an empty table and
		// nothing open.
		mappers.open().createStatement().execute("CREATE TABLE NOTES (ID INTEGER)");
		mappers.commit();
		mappers.close();
		return mappers;
	}

	private static void insert(ORMappers mappers, int id) throws SQLException {
		PreparedStatement st = mappers.currentConnection().prepareStatement("INSERT INTO NOTES (ID) VALUES (?)");
		st.setInt(1, id);
		st.executeUpdate();
		st.close();
	}

	private static int count(ORMappers mappers) throws SQLException {
		ResultSet rs = mappers.currentConnection().createStatement().executeQuery("SELECT COUNT(*) FROM NOTES");
		rs.next();
		return rs.getInt(1);
	}

	@Test
	public void rollbackDiscardsAndCommitKeepsAWrite() throws SQLException {
		ORMappers mappers = mappersWithTable("orm1_tx");
		mappers.open();
		insert(mappers, 1);
		// rollback does not end the level: the count and the next insert still run on the open
		// connection.
		mappers.rollback();
		assertEquals(0, count(mappers));
		insert(mappers, 2);
		mappers.commit();
		mappers.close();

		// A fresh open sees only the committed row 2, so the count is 1.
		mappers.open();
		assertEquals(1, count(mappers));
		mappers.close();
	}

	@Test
	public void nestedOpenJoinsTheOuterTransaction() throws SQLException {
		ORMappers mappers = mappersWithTable("orm1_nested");
		TxReentrantConnection outer = mappers.open();
		TxReentrantConnection inner = mappers.open();
		// Both levels wrap the same JDBC connection, and the depth counts the two opens.
		assertSame(outer.getInnerConnection(), inner.getInnerConnection());
		assertEquals(2, inner.getTransactionDepth());
		insert(mappers, 1);
		// A nested commit does nothing and a nested close only leaves the inner level, so the
		// outer rollback still discards the write.
		mappers.commit();
		mappers.close();
		assertEquals(1, mappers.currentConnection().getTransactionDepth());
		mappers.rollback();
		assertEquals(0, count(mappers));
		mappers.close();
	}
	/** An open of another kind replaces the connection of an open transaction and gives the old one back. */
	@Test
	public void openOfAnotherKindReleasesTheReplacedConnection() throws SQLException {
		ORMappers mappers = DefoORMappers.getInstance(new HSQLDB_1_8ConnectionProvider("jdbc:hsqldb:mem:orm1_replaced"));
		Connection plain = mappers.open().getInnerConnection();
		// This open takes an argument, unlike the plain open above, and the test expects the plain
		// connection to be closed by it.
		mappers.open(10);
		assertTrue(plain.isClosed());
		mappers.close();
	}
}
