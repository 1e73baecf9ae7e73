/*
 * Builds entity graphs from the nested interfaces A and E and derives three tables from each: the
 * root's table, the table for its col collection, and the table for the collection nested inside
 * that. It then checks the names DefaultTableColumnNaming gives those tables and their index
 * columns. Each test follows the same path. EntityTypeBuilder creates the root node and show
 * prints the graph. A TableRegistry over a mock SettingProvider is wrapped by CachedTableSet.
 * Tables are fetched by walking getSortedEdges, and a naming object built on that same TableSet
 * resolves the name templates after its default column template is set.
 */
package com.eltabex.eva.table.naming;

import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.anno.orm.UserDefinedCollection;
import com.eltabex.eva.impl.EntityNode;
import com.eltabex.eva.impl.PropertyLink;
import com.eltabex.eva.impl.Link;
import com.eltabex.eva.impl.Node;
import com.eltabex.eva.impl.EntityTypeBuilder;
import com.eltabex.eva.impl.ReferenceInfo;
import com.eltabex.eva.impl.Table;
import com.eltabex.eva.impl.TableSet;
import com.eltabex.eva.impl.CachedTableSet;
import com.eltabex.eva.impl.TableRegistry;
import com.eltabex.eva.table.setting.MockSettingSource;
import com.eltabex.eva.impl.SettingProvider;

import java.util.List;

import junit.framework.Assert;

import org.junit.Test;

public class DefaultTableColumnNamingTest1 {

	/**
	 * Prints the node's class and, for entity nodes, each sorted edge on a new line, prefixed by
	 * the property name when the edge is a PropertyLink. Indentation grows by two units per level,
	 * because level is incremented here and the recursive call also passes level + 1. For example,
	 * children of the root get one two-space unit and grandchildren get three.
	 */
	public void show(Node node, int level) {
		level++;
		System.out.print(node.getClass());
		if (node instanceof EntityNode) {
			for (Link link : ((EntityNode) node)
					.getSortedEdges()) {
				System.out.println();
				for (int i = 0; i < level; i++) {
					System.out.print("  ");
				}
				if (link instanceof PropertyLink) {
					System.out.print(((PropertyLink) link)
							.getProperty().getName()
							+ ": ");
				}
				show((Node) link.getTarget(), level + 1);
			}
		}
	}

	@Test
	public void testDefaultNamingVariables() throws Exception {
		EntityTypeBuilder fac = new EntityTypeBuilder();
		EntityNode a = fac.createRoot(A.class);
		show(a, 0);
		SettingProvider source = MockSettingSource.getInstance(false);
		TableSet mgr = CachedTableSet.wrap(new TableRegistry(
				source));
		// The root table holds only its key, asserted below to be named id.
		Table ta = mgr.getTable(a);
		Assert.assertEquals(ta.getIndexColumns().size(), 1);
		// Edge 0 of A is col, which sorts ahead of id, so tb is B's table, named $A_col below. Its
		// two columns are B's own bid and the reference to A's id.
		Table tb = mgr.getTable((EntityNode) a.getSortedEdges().get(0).getTarget());
		Assert.assertEquals(tb.getIndexColumns().size(), 2);
		// Edge 1 of B is val, whose type C gives the inner table. Its four columns are C's cid,
		// its Integer value, and the two key columns of B's table carried down.
		Table tc = mgr.getTable((EntityNode) ((EntityNode) a
				.getSortedEdges().get(0).getTarget())
				.getSortedEdges().get(1).getTarget());
		Assert.assertEquals(tc.getIndexColumns().size(), 4);
		DefaultTableColumnNaming variable = new DefaultTableColumnNaming(mgr);
		// The expected names show that a placeholder's leading underscores appear only when it
		// resolves. For the id column the owned parts are empty, giving just id. The reference
		// column col gets __ before the owned table name and _ before the owned property.
		variable.setDefaultColumnName("{property}{__owned.name}{_owned.property}");
		// For A, whose @Entity has no name template, the expected table name is the binary name of
		// the nested interface, with $ before A.
		Assert.assertEquals(variable.getName(ta),
				"com.eltabex.eva.table.naming.DefaultTableColumnNamingTest1$A");
		List<ReferenceInfo> l = ta.getIndexColumns();
		ReferenceInfo x = l.get(0);
		variable.getName(x);
		Assert.assertEquals(variable.getName(ta.getIndexColumns().get(0)),
				"id");
		// B's @Entity name template {owner.name}_{owner.property} yields A's table name joined by
		// one underscore to the owning property col.
		Assert.assertEquals(
				variable.getName(tb),
				"com.eltabex.eva.table.naming.DefaultTableColumnNamingTest1$A_col");
		// Names are listed alphabetically and looked up by columnIndex. The test therefore expects
		// column indexes to follow that order, whatever order getIndexColumns returns.
		String[] alphabeticalOrderResult = new String[] { "bid",
				"col__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest1$A_id" };
		Assert.assertEquals(
				variable.getName(tb.getIndexColumns().get(0)),
				alphabeticalOrderResult[tb.getIndexColumns().get(0)
						.getReferenceIndex()]);
		Assert.assertEquals(
				variable.getName(tb.getIndexColumns().get(1)),
				alphabeticalOrderResult[tb.getIndexColumns().get(1)
						.getReferenceIndex()]);
		// The Integer value column is plain val, with nothing owned. The back-reference to bid
		// takes B's table name $A_col as its owned name, while the reference to A's id keeps A's
		// own table name.
		alphabeticalOrderResult = new String[] { "cid", "val",
				"val__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest1$A_col_bid",
				"val__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest1$A_id" };
		Assert.assertEquals(
				variable.getName(tc.getIndexColumns().get(0)),
				alphabeticalOrderResult[tc.getIndexColumns().get(0)
						.getReferenceIndex()]);
		Assert.assertEquals(
				variable.getName(tc.getIndexColumns().get(1)),
				alphabeticalOrderResult[tc.getIndexColumns().get(1)
						.getReferenceIndex()]);
		Assert.assertEquals(
				variable.getName(tc.getIndexColumns().get(2)),
				alphabeticalOrderResult[tc.getIndexColumns().get(2)
						.getReferenceIndex()]);
		Assert.assertEquals(
				variable.getName(tc.getIndexColumns().get(3)),
				alphabeticalOrderResult[tc.getIndexColumns().get(3)
						.getReferenceIndex()]);
	}

	@Test
	public void testDefaultNamingVariables2() throws Exception {
		EntityTypeBuilder fac = new EntityTypeBuilder();
		// Repeats the first test with root E, whose col holds C<D>, so the inner collection's
		// value is an entity rather than an Integer.
		EntityNode e = fac.createRoot(E.class);
		show(e, 0);
		SettingProvider source = MockSettingSource.getInstance(false);
		TableSet mgr = CachedTableSet.wrap(new TableRegistry(
				source));
		Table ta = mgr.getTable(e);
		Assert.assertEquals(ta.getIndexColumns().size(), 1);
		Table tb = mgr.getTable((EntityNode) e.getSortedEdges().get(0).getTarget());
		Assert.assertEquals(tb.getIndexColumns().size(), 2);
		Table tc = mgr.getTable((EntityNode) ((EntityNode) e
				.getSortedEdges().get(0).getTarget())
				.getSortedEdges().get(1).getTarget());
		Assert.assertEquals(tc.getIndexColumns().size(), 4);
		DefaultTableColumnNaming variable = new DefaultTableColumnNaming(mgr);
		variable.setDefaultColumnName("{property}{__owned.name}{_owned.property}");
		Assert.assertEquals(variable.getName(ta),
				"com.eltabex.eva.table.naming.DefaultTableColumnNamingTest1$E");
		// E's key property is eid, so its column is eid rather than id.
		Assert.assertEquals(variable.getName(ta.getIndexColumns().get(0)),
				"eid");
		Assert.assertEquals(
				variable.getName(tb),
				"com.eltabex.eva.table.naming.DefaultTableColumnNamingTest1$E_col");
		String[] alphabeticalOrderResult = new String[] { "bid",
				"col__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest1$E_eid" };
		Assert.assertEquals(
				variable.getName(tb.getIndexColumns().get(0)),
				alphabeticalOrderResult[tb.getIndexColumns().get(0)
						.getReferenceIndex()]);
		Assert.assertEquals(
				variable.getName(tb.getIndexColumns().get(1)),
				alphabeticalOrderResult[tb.getIndexColumns().get(1)
						.getReferenceIndex()]);
		// The value column now refers to D and becomes val__$D_did, built from D's table name and
		// its key did. $D sorts before $E, which puts it second in this alphabetical array.
		alphabeticalOrderResult = new String[] { "cid",
				"val__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest1$D_did",
				"val__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest1$E_col_bid",
				"val__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest1$E_eid" };
		Assert.assertEquals(
				variable.getName(tc.getIndexColumns().get(0)),
				alphabeticalOrderResult[tc.getIndexColumns().get(0)
						.getReferenceIndex()]);
		Assert.assertEquals(
				variable.getName(tc.getIndexColumns().get(1)),
				alphabeticalOrderResult[tc.getIndexColumns().get(1)
						.getReferenceIndex()]);
		Assert.assertEquals(
				variable.getName(tc.getIndexColumns().get(2)),
				alphabeticalOrderResult[tc.getIndexColumns().get(2)
						.getReferenceIndex()]);
		Assert.assertEquals(
				variable.getName(tc.getIndexColumns().get(3)),
				alphabeticalOrderResult[tc.getIndexColumns().get(3)
						.getReferenceIndex()]);
	}

	@Entity
	public static interface A {
		@Id
		public int getId();

		public void setId(int id);

		public B<C<Integer>> getCol();

		public void setCol(B<C<Integer>> b);
	}

	/**
	 * A collection entity whose table name and key come from the owning table and property: $A_col
	 * under A and $E_col under E.
	 */
	@Entity(collection = true, key = "{owner.name}_{owner.property}", name = "{owner.name}_{owner.property}")
	@UserDefinedCollection(entityClz = B.class)
	public static interface B<T> {
		@Id
		@Column(name = "{property}", key = "{name}_{property}", nullable = false)
		public int getBid();

		public void setBid(int bid);

		/**
		 * Same template as the default column name set in the tests. It resolves to bare val when
		 * the value has no owned table.
		 */
		@Column(name = "{property}{__owned.name}{_owned.property}", key = "{name}_{property}{__owned.name}{_owned.property}", nullable = true)
		public T getVal();

		public void setVal(T val);
	}

	@Entity(collection = true, key = "{owner.name}_{owner.property}", name = "{owner.name}_{owner.property}")
	@UserDefinedCollection(entityClz = C.class)
	public static interface C<T> {
		@Id
		@Column(name = "{property}", key = "{name}_{property}", nullable = false)
		public int getCid();

		public void setCid(int cid);

		@Column(name = "{property}{__owned.name}{_owned.property}", key = "{name}_{property}{__owned.name}{_owned.property}", nullable = true)
		public T getVal();

		public void setVal(T val);
	}

	@Entity
	public static interface E {
		@Id
		public int getEid();

		public void setEid(int eid);

		public B<C<D>> getCol();

		public void setCol(B<C<D>> b);
	}

	/**
	 * The entity stored inside C<D>; its key did appears in the inner table's value column name.
	 */
	@Entity
	public static interface D {
		@Id
		public int getDid();
		public void setDid(int did);
	}
}
