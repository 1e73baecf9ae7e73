/*
 * Checks column naming when one entity holds two references to the same entity type. A's table
 * gets one column per reference plus its own key, and DefaultTableColumnNaming with the default
 * column template separates the two references by their property name. The graph comes from
 * EntityTypeBuilder and is printed by show. It is turned into a table through a CachedTableSet
 * over a TableRegistry with a mock SettingProvider.
 */
package com.eltabex.eva.table.naming;

import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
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

import junit.framework.Assert;

import org.junit.Test;

public class DefaultTableColumnNamingTest2 {

	/**
	 * Prints the node's class and recurses into sorted edges, indenting two more units per level
	 * and labelling property links with their names.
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
		SettingProvider setting = MockSettingSource.getInstance(false);
		TableSet mgr = CachedTableSet.wrap(new TableRegistry(
				setting));
		Table ta = mgr.getTable(a);
		// Three index columns: id, plus one reference each for b1 and b2, both pointing at B's key
		// bid.
		Assert.assertEquals(ta.getIndexColumns().size(), 3);
		DefaultTableColumnNaming variable = new DefaultTableColumnNaming(mgr);
		variable.setDefaultColumnName("{property}{__owned.name}{_owned.property}");
		Assert.assertEquals(
				variable.getName(ta),
				"com.eltabex.eva.table.naming.DefaultTableColumnNamingTest2$A");
		// Both references share the owned part $B_bid, so only the leading property name tells b1
		// from b2. The array is alphabetical and is indexed by each column's getReferenceIndex,
		// not by list position.
		String[] alphabeticalOrderResult = new String[] {
				"b1__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest2$B_bid",
				"b2__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest2$B_bid",
				"id" };
		Assert.assertEquals(
				variable.getName(ta.getIndexColumns().get(0)),
				alphabeticalOrderResult[ta.getIndexColumns().get(0)
						.getReferenceIndex()]);
		Assert.assertEquals(
				variable.getName(ta.getIndexColumns().get(1)),
				alphabeticalOrderResult[ta.getIndexColumns().get(1)
						.getReferenceIndex()]);
		Assert.assertEquals(
				variable.getName(ta.getIndexColumns().get(2)),
				alphabeticalOrderResult[ta.getIndexColumns().get(2)
						.getReferenceIndex()]);
	}

	@Entity
	public static interface A {
		@Id
		public int getId();

		public void setId(int id);

		public B getB1();

		public void setB1(B b);

		public B getB2();

		public void setB2(B b);
	}

	@Entity
	public static interface B {
		@Id
		public int getBid();

		public void setBid(int bid);

	}
}
