/*
 * Checks that @TableNamings annotations set table and column names. No default template is set on
 * DefaultTableColumnNaming, so every asserted name comes from a table or columns value. On a
 * class, the annotation names that entity's table. On a List<List<Integer>> property its entries
 * apply in nesting order: the first to the outer list's table, the second to the inner one. Each
 * test builds the graph with EntityTypeBuilder and gets tables from a CachedTableSet over a
 * TableRegistry. It then compares each index column's name with the columns entry at that column's
 * getReferenceIndex.
 */
package com.eltabex.eva.table.naming;

import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.anno.orm.TableNaming;
import com.eltabex.eva.anno.orm.TableNamings;
import com.eltabex.eva.impl.EntityNode;
import com.eltabex.eva.impl.PropertyLink;
import com.eltabex.eva.impl.Link;
import com.eltabex.eva.impl.Node;
import com.eltabex.eva.impl.EntityTypeBuilder;
import com.eltabex.eva.impl.Table;
import com.eltabex.eva.impl.TableSet;
import com.eltabex.eva.impl.CachedTableSet;
import com.eltabex.eva.impl.TableRegistry;
import com.eltabex.eva.table.setting.MockSettingSource;
import com.eltabex.eva.impl.SettingProvider;

import java.util.List;

import junit.framework.Assert;

import org.junit.Test;

public class RenameTest {

	/**
	 * Prints the node's class and recurses into sorted edges with indentation growing two units
	 * per level, labelling property links by name.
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
		SettingProvider setting = MockSettingSource.getInstance(false);
		TableSet mgr = CachedTableSet.wrap(new TableRegistry(
				setting));
		Table ta = mgr.getTable(a);
		Assert.assertEquals(ta.getIndexColumns().size(), 1);
		// Edge 1 of A is val, because id sorts first. Its target is the outer list's table, with
		// its own key plus the reference to A's id.
		Table tb = mgr.getTable((EntityNode) a.getSortedEdges().get(1).getTarget());
		Assert.assertEquals(tb.getIndexColumns().size(), 2);
		// The inner list's table has four columns: its own key, the Integer value, and the two key
		// columns of the outer table.
		Table tc = mgr.getTable((EntityNode) ((EntityNode) a
				.getSortedEdges().get(1).getTarget())
				.getSortedEdges().get(1).getTarget());
		Assert.assertEquals(tc.getIndexColumns().size(), 4);
		DefaultTableColumnNaming variable = new DefaultTableColumnNaming(mgr);
		// These table names come from the class annotation (A1) and from the first and second
		// @TableNaming entries on val (B1, C1).
		Assert.assertEquals(variable.getName(ta), "A1");
		Assert.assertEquals(variable.getName(tb), "B1");
		Assert.assertEquals(variable.getName(tc), "C1");
		// A's single key column takes the first columns entry, A2.
		Assert.assertEquals(variable.getName(ta.getIndexColumns().get(0)), "A2");
		// Entries are matched by reference index. For example, the column with reference index 1
		// must be named B3, whatever position getIndexColumns gives it.
		String[] alphabeticalOrderResult = new String[] { "B2", "B3" };
		Assert.assertEquals(
				variable.getName(tb.getIndexColumns().get(0)),
				alphabeticalOrderResult[tb.getIndexColumns().get(0)
						                               .getReferenceIndex()]);
		Assert.assertEquals(
				variable.getName(tb.getIndexColumns().get(1)),
				alphabeticalOrderResult[tb.getIndexColumns().get(1)
						                               .getReferenceIndex()]);
		alphabeticalOrderResult = new String[] { "C2", "C3", "C4", "C5" };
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
		// B has the composite key id1 and id2, so each table here has one more column than in the
		// first test: 2, 3 and 5 instead of 1, 2 and 4.
		EntityNode c = fac.createRoot(B.class);
		show(c, 0);
		SettingProvider source = MockSettingSource.getInstance(false);
		TableSet mgr = CachedTableSet.wrap(new TableRegistry(
				source));
		Table tc = mgr.getTable(c);
		Assert.assertEquals(tc.getIndexColumns().size(), 2);
		// Edge 2 of B is val, sorting after id1 and id2.
		Table tcval = mgr.getTable((EntityNode) c.getSortedEdges().get(2).getTarget());
		Assert.assertEquals(tcval.getIndexColumns().size(), 3);
		// Reaches the inner table through tc.node() rather than c; the inner table is edge 1 of
		// the outer list's node.
		Table tcvalval = mgr.getTable((EntityNode) ((EntityNode) tc
				.node().getSortedEdges().get(2).getTarget())
				.getSortedEdges().get(1).getTarget());
		Assert.assertEquals(tcvalval.getIndexColumns().size(), 5);
		DefaultTableColumnNaming variable = new DefaultTableColumnNaming(mgr);
		Assert.assertEquals(variable.getName(tc), "A1");
		Assert.assertEquals(variable.getName(tcval), "B1");
		Assert.assertEquals(variable.getName(tcvalval), "C1");
		// Only as many names are checked as the table has index columns. Here that is A2 and A3 of
		// the seven listed on B.
		String[] alphabeticalResult = new String[] { "A2", "A3" };
		Assert.assertEquals(
				variable.getName(tc.getIndexColumns().get(0)),
				alphabeticalResult[tc.getIndexColumns().get(0).getReferenceIndex()]);
		Assert.assertEquals(
				variable.getName(tc.getIndexColumns().get(1)),
				alphabeticalResult[tc.getIndexColumns().get(1).getReferenceIndex()]);
		// The outer list's table carries its own key plus both of B's key columns, giving three
		// names.
		alphabeticalResult = new String[] { "B2", "B3", "B4" };
		Assert.assertEquals(
				variable.getName(tcval.getIndexColumns().get(0)),
				alphabeticalResult[tcval.getIndexColumns().get(0).getReferenceIndex()]);
		Assert.assertEquals(
				variable.getName(tcval.getIndexColumns().get(1)),
				alphabeticalResult[tcval.getIndexColumns().get(1).getReferenceIndex()]);
		Assert.assertEquals(
				variable.getName(tcval.getIndexColumns().get(2)),
				alphabeticalResult[tcval.getIndexColumns().get(2).getReferenceIndex()]);
		// Five inner columns map to C2 through C6; C7 and C8 are not reached by these assertions.
		alphabeticalResult = new String[] { "C2", "C3", "C4", "C5", "C6" };
		Assert.assertEquals(
				variable.getName(tcvalval.getIndexColumns().get(0)),
				alphabeticalResult[tcvalval.getIndexColumns().get(0).getReferenceIndex()]);
		Assert.assertEquals(
				variable.getName(tcvalval.getIndexColumns().get(1)),
				alphabeticalResult[tcvalval.getIndexColumns().get(1).getReferenceIndex()]);
		Assert.assertEquals(
				variable.getName(tcvalval.getIndexColumns().get(2)),
				alphabeticalResult[tcvalval.getIndexColumns().get(2).getReferenceIndex()]);
		Assert.assertEquals(
				variable.getName(tcvalval.getIndexColumns().get(3)),
				alphabeticalResult[tcvalval.getIndexColumns().get(3).getReferenceIndex()]);
		Assert.assertEquals(
				variable.getName(tcvalval.getIndexColumns().get(4)),
				alphabeticalResult[tcvalval.getIndexColumns().get(4).getReferenceIndex()]);
	}

	/**
	 * The class-level naming gives A's table A1 and its only key column A2.
	 */
	@TableNamings({ @TableNaming(table = "A1", columns = "A2") })
	@Entity
	public static interface A {
		@Id
		public int getId();

		public void setId(int id);

		// The first @TableNaming names the outer list's table and its columns, the second the
		// inner list's table.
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
	 * Lists more column names than B's table has index columns; the tests compare only the leading
	 * two.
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
