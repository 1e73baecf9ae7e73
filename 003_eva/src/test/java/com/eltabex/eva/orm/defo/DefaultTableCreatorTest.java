/*
 * Checks that DefaultTableCreator turns @Entity interfaces into tables on in-memory HSQLDB and
 * drops them again. It reads the outcome back through JDBC DatabaseMetaData. Shelf renames its
 * table and its key column through @TableNaming. Item names its own table, names one column and
 * makes it non-nullable, refers to a Shelf and holds a list of strings. Each test uses its own
 * database name. The names and set helpers gather strings into TreeSets, so comparisons ignore
 * order.
 */
package com.eltabex.eva.orm.defo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.ColumnNaming;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.anno.orm.TableNaming;
import com.eltabex.eva.orm.ORMappers;
import com.eltabex.eva.orm.defo.conn.HSQLDB_1_8ConnectionProvider;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class DefaultTableCreatorTest {

	/**
	 * Property code is stored as column SHELF_CODE in table SHELVES, the names the assertions
	 * below expect.
	 */
	@Entity
	@TableNaming(table = "SHELVES", namings = { @ColumnNaming(column = "code", name = "SHELF_CODE") })
	public interface Shelf {
		@Id
		String getCode();

		void setCode(String code);

		int getSize();

		void setSize(int size);
	}

	@Entity(name = "ITEM")
	public interface Item {
		@Id
		int getId();

		void setId(int id);

		/**
		 * Stored as column LABEL, declared to refuse nulls, which the NULLABLE check below reads
		 * back.
		 */
		@Column(name = "LABEL", nullable = false)
		String getTitle();

		void setTitle(String title);

		Shelf getShelf();

		void setShelf(Shelf shelf);

		List<String> getTags();

		void setTags(List<String> tags);
	}

	@Test
	public void createsNamedTablesWithKeysAndDropsThem() throws SQLException {
		ORMappers mappers = DefoORMappers.getInstance(new HSQLDB_1_8ConnectionProvider("jdbc:hsqldb:mem:orm1_ddl"));
		// A referenced entity's table comes first, so the foreign key can point at it.
		DefaultTableCreator.create(mappers, Shelf.class);
		DefaultTableCreator.create(mappers, Item.class);

		DatabaseMetaData md = mappers.open().getMetaData();
		// The reference to Shelf appears in ITEM as SHELF_CODE, the referenced key column's name.
		// The tags property has no column in ITEM.
		assertEquals(set("ID", "LABEL", "SHELF_CODE"), names(md.getColumns(null, null, "ITEM", null), "COLUMN_NAME"));
		assertEquals(set("SIZE", "SHELF_CODE"), names(md.getColumns(null, null, "SHELVES", null), "COLUMN_NAME"));
		assertEquals(set("ID"), names(md.getPrimaryKeys(null, null, "ITEM"), "COLUMN_NAME"));
		ResultSet label = md.getColumns(null, null, "ITEM", "LABEL");
		assertTrue(label.next());
		assertEquals(DatabaseMetaData.columnNoNulls, label.getInt("NULLABLE"));
		ResultSet fk = md.getImportedKeys(null, null, "ITEM");
		assertTrue(fk.next());
		assertEquals("SHELVES", fk.getString("PKTABLE_NAME"));
		assertEquals("SHELF_CODE", fk.getString("FKCOLUMN_NAME"));
		// A collection property gets a table of its own, named after its owner and property, that
		// refers back to the owner.
		ResultSet back = md.getImportedKeys(null, null, "ITEM_TAGS");
		assertTrue(back.next());
		assertEquals("ITEM", back.getString("PKTABLE_NAME"));
		mappers.close();

		// Item is dropped first because its foreign key points at SHELVES.
		DefaultTableCreator.drop(mappers, Item.class);
		DefaultTableCreator.drop(mappers, Shelf.class);
		md = mappers.open().getMetaData();
		// After both drops no user table remains, including ITEM_TAGS, which was made for the tags
		// property.
		assertEquals(set(), names(md.getTables(null, null, null, new String[] { "TABLE" }), "TABLE_NAME"));
		mappers.close();
	}

	/** A failed create, here of a table that already exists, closes what it opened. */
	@Test
	public void failedCreateLeavesNoTransactionOpen() throws SQLException {
		ORMappers mappers = DefoORMappers.getInstance(new HSQLDB_1_8ConnectionProvider("jdbc:hsqldb:mem:orm1_twice"));
		DefaultTableCreator.create(mappers, Shelf.class);
		try {
			// A second create of the same table is rejected by the database as an SQLException.
			DefaultTableCreator.create(mappers, Shelf.class);
			fail();
		} catch (SQLException expected) {
		}
		// The open on this line is the only level left, so the depth is 1 and the failed create
		// left no level of its own open.
		assertEquals(1, mappers.open().getTransactionDepth());
		mappers.close();
	}

	@Test(expected = IllegalArgumentException.class)
	public void rejectsAClassWithoutEntity() throws SQLException {
		// String carries no @Entity, so create refuses it with IllegalArgumentException.
		DefaultTableCreator.create(DefoORMappers.getInstance(new HSQLDB_1_8ConnectionProvider("jdbc:hsqldb:mem:orm1_noentity")), String.class);
	}

	/**
	 * Reads one column from every row into a sorted set, then closes the result set.
	 */
	private static Set<String> names(ResultSet rs, String column) throws SQLException {
		Set<String> names = new TreeSet<String>();
		while (rs.next()) {
			names.add(rs.getString(column));
		}
		rs.close();
		return names;
	}

	private static Set<String> set(String... names) {
		Set<String> set = new TreeSet<String>();
		for (String name : names) {
			set.add(name);
		}
		return set;
	}
}
