package com.eltabex.eva.table.naming;

import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.anno.orm.UserDefinedCollection;
import com.eltabex.eva.orm.relation.EntityNode;
import com.eltabex.eva.orm.relation.MiddleClassLink;
import com.eltabex.eva.orm.relation.MiddleClassNode;
import com.eltabex.eva.orm.relation.ORMLink;
import com.eltabex.eva.orm.relation.ORMNode;
import com.eltabex.eva.orm.relation.ORMNodeFactory;
import com.eltabex.eva.table.ColumnRef;
import com.eltabex.eva.table.Table;
import com.eltabex.eva.table.TableManager;
import com.eltabex.eva.table.imp.CacheableTableManager;
import com.eltabex.eva.table.imp.TableManagerImp;
import com.eltabex.eva.table.setting.MockSettingSource;
import com.eltabex.eva.table.setting.SettingSource;

import java.util.List;

import junit.framework.Assert;

import org.junit.Test;

public class DefaultTableColumnNamingTest1 {

	/**
	 * Prints the node graph to standard output for inspection only; nothing is asserted on it.
	 * Each nesting step adds two to level, since it is raised on entry and again when passed down.
	 */
	public void show(ORMNode node, int level) {
		level++;
		System.out.print(node.getClass());
		if (node instanceof MiddleClassNode) {
			for (ORMLink link : ((MiddleClassNode) node)
					.getOutGoingLinksOrderByName()) {
				System.out.println();
				for (int i = 0; i < level; i++) {
					System.out.print("  ");
				}
				if (link instanceof MiddleClassLink) {
					System.out.print(((MiddleClassLink) link)
							.getSourceProperty().getName()
							+ ": ");
				}
				show((ORMNode) link.getTarget(), level + 1);
			}
		}
	}

	@Test
	public void testDefaultNamingVariables() throws Exception {
		ORMNodeFactory fac = new ORMNodeFactory();
		EntityNode a = fac.getInstance(A.class);
		show(a, 0);
		SettingSource source = MockSettingSource.getInstance(false);
		TableManager mgr = CacheableTableManager.wrap(new TableManagerImp(
				source));
		// A's table holds only id; the collection property col is stored in a table of its own.
		Table ta = mgr.getTable(a);
		Assert.assertEquals(ta.getAllColumns().size(), 1);
		// A's only link is col, so index 0 is the B collection node.
		Table tb = mgr.getTable((MiddleClassNode) a.getOutGoingLinksOrderByName().get(0).getTarget());
		Assert.assertEquals(tb.getAllColumns().size(), 2);
		// B's links sort as bid, val; index 1 is val, whose target is the C collection node.
		Table tc = mgr.getTable((MiddleClassNode) ((MiddleClassNode) a
				.getOutGoingLinksOrderByName().get(0).getTarget())
				.getOutGoingLinksOrderByName().get(1).getTarget());
		// Four columns: cid, val, and one reference column each for B's bid and A's id.
		Assert.assertEquals(tc.getAllColumns().size(), 4);
		DefaultTableColumnNaming variable = new DefaultTableColumnNaming(mgr);
		// Same template that B and C declare on val. A brace part with a leading underscore adds
		// its text only when the variable has a value. For A's id, which has no owner, it gives
		// "id". For B's reference to A, it gives "col" + "__" + A's class name + "_" + "id".
		variable.setDefaultColumnName("{property}{__owned.name}{_owned.property}");
		Assert.assertEquals(variable.getName(ta),
				"com.eltabex.eva.table.naming.DefaultTableColumnNamingTest1$A");
		List<ColumnRef> l = ta.getAllColumns();
		ColumnRef x = l.get(0);
		variable.getName(x);
		Assert.assertEquals(variable.getName((ColumnRef) ta.getAllColumns().get(0)),
				"id");
		Assert.assertEquals(
				variable.getName(tb),
				"com.eltabex.eva.table.naming.DefaultTableColumnNamingTest1$A_col");
		// Names are listed alphabetically and looked up by columnIndex. The test therefore expects
		// column indexes to follow that order, whatever order getAllColumns returns.
		String[] alphabeticalOrderResult = new String[] { "bid",
				"col__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest1$A_id" };
		Assert.assertEquals(
				variable.getName((ColumnRef) tb.getAllColumns().get(0)),
				alphabeticalOrderResult[((ColumnRef) tb.getAllColumns().get(0))
						.columnIndex()]);
		Assert.assertEquals(
				variable.getName((ColumnRef) tb.getAllColumns().get(1)),
				alphabeticalOrderResult[((ColumnRef) tb.getAllColumns().get(1))
						.columnIndex()]);
		// C's val holds Integer, so it stays the plain column "val". The other two reference B's
		// bid, through B's table name "A_col", and A's id.
		alphabeticalOrderResult = new String[] { "cid", "val",
				"val__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest1$A_col_bid",
				"val__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest1$A_id" };
		Assert.assertEquals(
				variable.getName((ColumnRef) tc.getAllColumns().get(0)),
				alphabeticalOrderResult[((ColumnRef) tc.getAllColumns().get(0))
						.columnIndex()]);
		Assert.assertEquals(
				variable.getName((ColumnRef) tc.getAllColumns().get(1)),
				alphabeticalOrderResult[((ColumnRef) tc.getAllColumns().get(1))
						.columnIndex()]);
		Assert.assertEquals(
				variable.getName((ColumnRef) tc.getAllColumns().get(2)),
				alphabeticalOrderResult[((ColumnRef) tc.getAllColumns().get(2))
						.columnIndex()]);
		Assert.assertEquals(
				variable.getName((ColumnRef) tc.getAllColumns().get(3)),
				alphabeticalOrderResult[((ColumnRef) tc.getAllColumns().get(3))
						.columnIndex()]);
	}

	@Test
	public void testDefaultNamingVariables2() throws Exception {
		ORMNodeFactory fac = new ORMNodeFactory();
		EntityNode e = fac.getInstance(E.class);
		show(e, 0);
		SettingSource source = MockSettingSource.getInstance(false);
		TableManager mgr = CacheableTableManager.wrap(new TableManagerImp(
				source));
		Table ta = mgr.getTable(e);
		Assert.assertEquals(ta.getAllColumns().size(), 1);
		Table tb = mgr.getTable((MiddleClassNode) e.getOutGoingLinksOrderByName().get(0).getTarget());
		Assert.assertEquals(tb.getAllColumns().size(), 2);
		Table tc = mgr.getTable((MiddleClassNode) ((MiddleClassNode) e
				.getOutGoingLinksOrderByName().get(0).getTarget())
				.getOutGoingLinksOrderByName().get(1).getTarget());
		Assert.assertEquals(tc.getAllColumns().size(), 4);
		DefaultTableColumnNaming variable = new DefaultTableColumnNaming(mgr);
		variable.setDefaultColumnName("{property}{__owned.name}{_owned.property}");
		Assert.assertEquals(variable.getName(ta),
				"com.eltabex.eva.table.naming.DefaultTableColumnNamingTest1$E");
		Assert.assertEquals(variable.getName((ColumnRef) ta.getAllColumns().get(0)),
				"eid");
		Assert.assertEquals(
				variable.getName(tb),
				"com.eltabex.eva.table.naming.DefaultTableColumnNamingTest1$E_col");
		String[] alphabeticalOrderResult = new String[] { "bid",
				"col__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest1$E_eid" };
		Assert.assertEquals(
				variable.getName((ColumnRef) tb.getAllColumns().get(0)),
				alphabeticalOrderResult[((ColumnRef) tb.getAllColumns().get(0))
						.columnIndex()]);
		Assert.assertEquals(
				variable.getName((ColumnRef) tb.getAllColumns().get(1)),
				alphabeticalOrderResult[((ColumnRef) tb.getAllColumns().get(1))
						.columnIndex()]);
		// Here C's value type is the entity D, so val becomes a reference named after D's id
		// instead of a plain "val" column. The count stays four.
		alphabeticalOrderResult = new String[] { "cid",
				"val__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest1$D_did",
				"val__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest1$E_col_bid",
				"val__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest1$E_eid" };
		Assert.assertEquals(
				variable.getName((ColumnRef) tc.getAllColumns().get(0)),
				alphabeticalOrderResult[((ColumnRef) tc.getAllColumns().get(0))
						.columnIndex()]);
		Assert.assertEquals(
				variable.getName((ColumnRef) tc.getAllColumns().get(1)),
				alphabeticalOrderResult[((ColumnRef) tc.getAllColumns().get(1))
						.columnIndex()]);
		Assert.assertEquals(
				variable.getName((ColumnRef) tc.getAllColumns().get(2)),
				alphabeticalOrderResult[((ColumnRef) tc.getAllColumns().get(2))
						.columnIndex()]);
		Assert.assertEquals(
				variable.getName((ColumnRef) tc.getAllColumns().get(3)),
				alphabeticalOrderResult[((ColumnRef) tc.getAllColumns().get(3))
						.columnIndex()]);
	}

	/**
	 * Entity with a two-level collection property: B of C of Integer.
	 */
	@Entity
	public static interface A {
		@Id
		public int getId();

		public void setId(int id);

		public B<C<Integer>> getCol();

		public void setCol(B<C<Integer>> b);
	}

	/**
	 * The table name is built from the owner: for A's col this gives A's class name + "_col".
	 */
	@Entity(collection = true, key = "{owner.name}_{owner.property}", name = "{owner.name}_{owner.property}")
	@UserDefinedCollection(entityClz = B.class)
	public static interface B<T> {
		@Id
		@Column(name = "{property}", key = "{name}_{property}", nullable = false)
		public int getBid();

		public void setBid(int bid);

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

	/**
	 * Same shape as A, but the innermost value is an entity rather than Integer.
	 */
	@Entity
	public static interface E {
		@Id
		public int getEid();

		public void setEid(int eid);

		public B<C<D>> getCol();

		public void setCol(B<C<D>> b);
	}

	@Entity
	public static interface D {
		@Id
		public int getDid();
		public void setDid(int did);
	}
}
