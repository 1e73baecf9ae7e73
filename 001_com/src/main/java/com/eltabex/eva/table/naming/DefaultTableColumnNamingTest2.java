package com.eltabex.eva.table.naming;

import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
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

import junit.framework.Assert;

import org.junit.Test;

public class DefaultTableColumnNamingTest2 {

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
		show(a, 0);
		SettingSource setting = MockSettingSource.getInstance(false);
		TableManager mgr = CacheableTableManager.wrap(new TableManagerImp(
				setting));
		Table ta = mgr.getTable(a);
		// One column for id, plus one reference column per B property.
		Assert.assertEquals(ta.getAllColumns().size(), 3);
		DefaultTableColumnNaming variable = new DefaultTableColumnNaming(mgr);
		// Example: b1 owning B, whose id is bid, gives "b1" + "__" + B's class name + "_bid".
		variable.setDefaultColumnName("{property}{__owned.name}{_owned.property}");
		Assert.assertEquals(
				variable.getName(ta),
				"com.eltabex.eva.table.naming.DefaultTableColumnNamingTest2$A");
		// Listed alphabetically and looked up by columnIndex: "b1__" and "b2__" sort before "id".
		String[] alphabeticalOrderResult = new String[] {
				"b1__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest2$B_bid",
				"b2__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest2$B_bid",
				"id" };
		Assert.assertEquals(
				variable.getName((ColumnRef) ta.getAllColumns().get(0)),
				alphabeticalOrderResult[((ColumnRef) ta.getAllColumns().get(0))
						.columnIndex()]);
		Assert.assertEquals(
				variable.getName((ColumnRef) ta.getAllColumns().get(1)),
				alphabeticalOrderResult[((ColumnRef) ta.getAllColumns().get(1))
						.columnIndex()]);
		Assert.assertEquals(
				variable.getName((ColumnRef) ta.getAllColumns().get(2)),
				alphabeticalOrderResult[((ColumnRef) ta.getAllColumns().get(2))
						.columnIndex()]);
	}

	/**
	 * Two properties of the same entity type, so only the property part keeps their column names
	 * apart.
	 */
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
