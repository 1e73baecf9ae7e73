/*
 * Creates or drops the database tables for an entity class and for the entities linked to it,
 * walking the EntityNode tree that the settings' node factory builds from the class. Creation
 * issues one CREATE TABLE per node, parent first, then descends into links that have no column in
 * the parent table. Dropping walks the same links but drops the children before the parent. Each
 * node's statement runs on a connection from orm.open(), is committed on its own, and is paired
 * with orm.close() in a finally block.
 */
package com.eltabex.eva.orm.defo;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ColumnRef;
import com.eltabex.eva.impl.CreateTableSqlBuilder;
import com.eltabex.eva.impl.EntityNode;
import com.eltabex.eva.impl.PropertyLink;
import com.eltabex.eva.impl.Table;
import com.eltabex.eva.orm.ORMConfig;
import com.eltabex.eva.orm.ORMappers;
import com.eltabex.eva.orm.imp.ORMappersImp;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

@DontObfuscate(DontObfuscate.Reason.API)
public final class DefaultTableCreator {

	private DefaultTableCreator() {

	}

	/**
	 * Only ORMappersImp exposes the settings, node factory and connection control used below, so
	 * any other ORMappers implementation is rejected with IllegalArgumentException before a
	 * connection is opened.
	 */
	public static <T> void create(ORMappers om, Class<?> rootClazz) throws SQLException {
		if (!(om instanceof ORMappersImp)) {
			throw new IllegalArgumentException("[dOMDr1001]");
		}
		ORMappersImp orm = (ORMappersImp) om;
		EntityNode treeRoot = orm.setting().nodeFactory().createRoot(rootClazz);
		createTableTree(orm, treeRoot);
	}

	private static <T> void createTableTree(ORMappersImp orm, EntityNode node) throws SQLException {
		Connection cp = orm.open();
		try {
		// The SQL depends on this one node, the table setting and the provider's dialect, so each
		// recursion level builds its own statement.
		String sql = CreateTableSqlBuilder.buildCreateTable(node, orm.setting().tableSetting(), orm.connectionProvider().getDialect());
		Statement st = cp.createStatement();
		try {
		if (ORMConfig.SHOW_SQL) {
			ORMConfig.SQL_LOGGER.onSQLLog(st, sql);
		}
		st.execute(sql);
		} finally {
			st.close();
		}
		// The commit is per node, so tables already created for earlier nodes are not rolled back
		// here if a later node fails.
		cp.commit();
		// The Table is looked up through the same table manager after creation; its columns decide
		// which links need a table of their own.
		Table t = orm.setting().tableSetting().tableManager().getTable(node);
		// Recurse into linked entities that are not stored as a column of this table
		for (PropertyLink link : node.getOrderedEdges()) {
			// A link that maps to a column of this table is stored inline, so it gets no table; a
			// link with no column leads to a child table, created only after this parent table
			// exists.
			if (link.getTarget() instanceof ColumnRef && (t.findColumn(link) == null)) {
				createTableTree(orm, (EntityNode) link.getTarget());
			}
		}
		} finally {
			orm.close();
		}
	}

	public static <T> void drop(ORMappers om, Class<T> clazz) throws SQLException {
		if (!(om instanceof ORMappersImp)) {
			throw new IllegalArgumentException("[dOMDr1002]");
		}
		ORMappersImp orm = (ORMappersImp) om;
		EntityNode treeRoot = orm.setting().nodeFactory().createRoot(clazz);
		dropTableTree(orm, treeRoot);

	}

	private static <T> void dropTableTree(ORMappersImp orm, EntityNode node) throws SQLException {
		Connection cp = orm.open();
		try {
		Table t = orm.setting().tableSetting().tableManager().getTable(node);
		// Children are dropped before this node's table, the reverse of the creation order.
		for (PropertyLink link : node.getOrderedEdges()) {
			if (link.getTarget() instanceof ColumnRef && (t.findColumn(link) == null)) {
				dropTableTree(orm, (EntityNode) link.getTarget());
			}
		}
		// The name comes from the setting's columnNaming applied to the Table, not from the entity
		// class.
		String name = orm.setting().tableSetting().columnNaming().getName(t);
		StringBuilder b = new StringBuilder();
			b.append("Drop TABLE ").append(name).append("\r\n");
		String sql = b.toString();
		Statement st = cp.createStatement();
		try {
		if (ORMConfig.SHOW_SQL) {
			ORMConfig.SQL_LOGGER.onSQLLog(st, sql);
		}
		st.execute(sql);
		} finally {
			st.close();
		}
		cp.commit();
		} finally {
			orm.close();
		}
	}
}
