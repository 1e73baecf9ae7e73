package com.eltabex.eva.table.naming;

import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.anno.orm.TableNaming;
import com.eltabex.eva.anno.orm.TableNamings;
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

public class RenameTest {

	/**
	 * Prints the node graph to standard output for inspection only; nothing is asserted on it.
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
		SettingSource setting = MockSettingSource.getInstance(false);
		TableManager mgr = CacheableTableManager.wrap(new TableManagerImp(
				setting));
		Table ta = mgr.getTable(a);
		Assert.assertEquals(ta.getAllColumns().size(), 1);
		// A's links sort as id, val, so index 1 is the val collection. Index 1 of its own links is
		// the inner list.
		Table tb = mgr.getTable((MiddleClassNode) a.getOutGoingLinksOrderByName().get(1).getTarget());
		Assert.assertEquals(tb.getAllColumns().size(), 2);
		Table tc = mgr.getTable((MiddleClassNode) ((MiddleClassNode) a
				.getOutGoingLinksOrderByName().get(1).getTarget())
				.getOutGoingLinksOrderByName().get(1).getTarget());
		Assert.assertEquals(tc.getAllColumns().size(), 4);
		// No default template is set here; every expected name comes from the @TableNaming
		// annotations.
		DefaultTableColumnNaming variable = new DefaultTableColumnNaming(mgr);
		Assert.assertEquals(variable.getName(ta), "A1");
		Assert.assertEquals(variable.getName(tb), "B1");
		Assert.assertEquals(variable.getName(tc), "C1");
		Assert.assertEquals(variable.getName((ColumnRef) ta.getAllColumns().get(0)), "A2");
		// Names are looked up by columnIndex, so the i-th entry of columns names the column with
		// index i.
		String[] alphabeticalOrderResult = new String[] { "B2", "B3" };
		Assert.assertEquals(
				variable.getName((ColumnRef) tb.getAllColumns().get(0)),
				alphabeticalOrderResult[((ColumnRef) tb.getAllColumns().get(0))
						                               .columnIndex()]);
		Assert.assertEquals(
				variable.getName((ColumnRef) tb.getAllColumns().get(1)),
				alphabeticalOrderResult[((ColumnRef) tb.getAllColumns().get(1))
						                               .columnIndex()]);
		alphabeticalOrderResult = new String[] { "C2", "C3", "C4", "C5" };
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
		EntityNode c = fac.getInstance(B.class);
		show(c, 0);
		SettingSource source = MockSettingSource.getInstance(false);
		TableManager mgr = CacheableTableManager.wrap(new TableManagerImp(
				source));
		Table tc = mgr.getTable(c);
		// Two columns, one for each @Id property.
		Assert.assertEquals(tc.getAllColumns().size(), 2);
		// B's links sort as id1, id2, val; index 2 is val.
		Table tcval = mgr.getTable((MiddleClassNode) c.getOutGoingLinksOrderByName().get(2).getTarget());
		Assert.assertEquals(tcval.getAllColumns().size(), 3);
		Table tcvalval = mgr.getTable((MiddleClassNode) ((MiddleClassNode) tc
				.node().getOutGoingLinksOrderByName().get(2).getTarget())
				.getOutGoingLinksOrderByName().get(1).getTarget());
		Assert.assertEquals(tcvalval.getAllColumns().size(), 5);
		DefaultTableColumnNaming variable = new DefaultTableColumnNaming(mgr);
		Assert.assertEquals(variable.getName(tc), "A1");
		Assert.assertEquals(variable.getName(tcval), "B1");
		Assert.assertEquals(variable.getName(tcvalval), "C1");
		// The annotation lists seven names per table, but only as many as the table has columns
		// are checked.
		String[] alphabeticalResult = new String[] { "A2", "A3" };
		Assert.assertEquals(
				variable.getName((ColumnRef) tc.getAllColumns().get(0)),
				alphabeticalResult[((ColumnRef) tc.getAllColumns().get(0)).columnIndex()]);
		Assert.assertEquals(
				variable.getName((ColumnRef) tc.getAllColumns().get(1)),
				alphabeticalResult[((ColumnRef) tc.getAllColumns().get(1)).columnIndex()]);
		alphabeticalResult = new String[] { "B2", "B3", "B4" };
		Assert.assertEquals(
				variable.getName((ColumnRef) tcval.getAllColumns().get(0)),
				alphabeticalResult[((ColumnRef) tcval.getAllColumns().get(0)).columnIndex()]);
		Assert.assertEquals(
				variable.getName((ColumnRef) tcval.getAllColumns().get(1)),
				alphabeticalResult[((ColumnRef) tcval.getAllColumns().get(1)).columnIndex()]);
		Assert.assertEquals(
				variable.getName((ColumnRef) tcval.getAllColumns().get(2)),
				alphabeticalResult[((ColumnRef) tcval.getAllColumns().get(2)).columnIndex()]);
		alphabeticalResult = new String[] { "C2", "C3", "C4", "C5", "C6" };
		Assert.assertEquals(
				variable.getName((ColumnRef) tcvalval.getAllColumns().get(0)),
				alphabeticalResult[((ColumnRef) tcvalval.getAllColumns().get(0)).columnIndex()]);
		Assert.assertEquals(
				variable.getName((ColumnRef) tcvalval.getAllColumns().get(1)),
				alphabeticalResult[((ColumnRef) tcvalval.getAllColumns().get(1)).columnIndex()]);
		Assert.assertEquals(
				variable.getName((ColumnRef) tcvalval.getAllColumns().get(2)),
				alphabeticalResult[((ColumnRef) tcvalval.getAllColumns().get(2)).columnIndex()]);
		Assert.assertEquals(
				variable.getName((ColumnRef) tcvalval.getAllColumns().get(3)),
				alphabeticalResult[((ColumnRef) tcvalval.getAllColumns().get(3)).columnIndex()]);
		Assert.assertEquals(
				variable.getName((ColumnRef) tcvalval.getAllColumns().get(4)),
				alphabeticalResult[((ColumnRef) tcvalval.getAllColumns().get(4)).columnIndex()]);
	}

	@TableNamings({ @TableNaming(table = "A1", columns = "A2") })
	@Entity
	public static interface A {
		@Id
		public int getId();

		public void setId(int id);

		// On a nested collection the entries follow the nesting: the first names the outer list
		// table, the second the inner one.
		@TableNamings({
			@TableNaming(table = "B1", columns = {
					"B2",
					"B3"
			}),
			@TableNaming(table = "C1", columns = {
					"C2",
					"C3",
					"C4",
					"C5"
			})
		})
		public List<List<Integer>> getVal();

		public void setVal(List<List<Integer>> val);
	}

	/**
	 * Seven column names for a table that has two columns; the test expects the extra names to
	 * cause no failure.
	 */
	@TableNamings({ @TableNaming(table = "A1", columns = {
			"A2",
			"A3",
			"A4",
			"A5",
			"A6",
			"A7",
			"A8" 
	}) })
	@Entity
	public static interface B {
		@Id
		public int getId1();

		public void setId1(int id1);

		@Id
		public int getId2();

		public void setId2(int id2);

		@TableNamings({
				@TableNaming(table = "B1", columns = {
						"B2",
						"B3",
						"B4",
						"B5",
						"B6",
						"B7",
						"B8" 
				}),
				@TableNaming(table = "C1", columns = {
						"C2",
						"C3",
						"C4",
						"C5",
						"C6",
						"C7",
						"C8" 
				})
		})
		public List<List<Integer>> getVal();

		public void setVal(List<List<Integer>> val);
	}
}
