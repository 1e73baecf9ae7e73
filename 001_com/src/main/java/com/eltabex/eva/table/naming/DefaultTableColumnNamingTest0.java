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

import java.util.List;

import junit.framework.Assert;

import org.junit.Test;

/**
 * コンテナ名前解決のテスト
 */
public class DefaultTableColumnNamingTest0 {

    /**
     * Prints the node tree for inspection only; no assertion depends on it. Depth is incremented
     * on entry and also passed as depth + 1, so the levels below the root indent by 1, 3, 5… units
     * of two spaces.
     */
    public void show(ORMNode node, int depth) {
        depth++;
        System.out.print(((Object) node).getClass());
        if (node instanceof MiddleClassNode) {
            for (ORMLink link : ((MiddleClassNode) node).getOutGoingLinksOrderByName()) {
                System.out.println();
                for (int i = 0; i < depth; i++) {
                    System.out.print("  ");
                }
                if (link instanceof MiddleClassLink) {
                    // Only a MiddleClassLink has a source property, so other links print with no
                    // label.
                    System.out.print(((MiddleClassLink) link).getSourceProperty().getName() + ": ");
                }
                show((ORMNode) link.getTarget(), depth + 1);
            }
        }
    }

	@Test
	public void testDefaultNamingVariables() throws Exception {
		ORMNodeFactory factory = new ORMNodeFactory();
		EntityNode a = factory.getInstance(A.class);
		SettingSource source = MockSettingSource.getInstance(false);
		TableManager manager = CacheableTableManager.wrap(new TableManagerImp(source));
		Table ta = manager.getTable(a);
		
		// Entity A keeps only its id column. Each level of the nested val list gets its own table,
		// with 2 and then 4 columns.
		Assert.assertEquals(ta.getAllColumns().size(), 1);
		// Index 1 relies on name order putting the val link after the id link.
		Table tb = manager.getTable((MiddleClassNode) ((ORMLink) a.getOutGoingLinksOrderByName().get(1)).getTarget());
		Assert.assertEquals(tb.getAllColumns().size(), 2);
		Table tc = manager.getTable((MiddleClassNode) ((ORMLink) ((MiddleClassNode) ((ORMLink) a.getOutGoingLinksOrderByName().get(1)).getTarget()).getOutGoingLinksOrderByName().get(1)).getTarget());
		Assert.assertEquals(tc.getAllColumns().size(), 4);

		DefaultTableColumnNaming naming = new DefaultTableColumnNaming(manager);
		// The table names asserted below take the entity class name plus one "_val" for each level
		// of list nesting.
		naming.setDefaultColumnName("{property}{__ref.name}{_ref.property}");

		Assert.assertEquals(naming.getName(ta), "com.eltabex.eva.table.naming.DefaultTableColumnNamingTest0$A");
		Assert.assertEquals(naming.getName(tb), "com.eltabex.eva.table.naming.DefaultTableColumnNamingTest0$A_val");
		Assert.assertEquals(naming.getName(tc), "com.eltabex.eva.table.naming.DefaultTableColumnNamingTest0$A_val_val");
		
		Assert.assertEquals(naming.getName((ColumnRef) ta.getAllColumns().get(0)), "id");

/*
 * カラム順の一貫性がとれないので順不同を認める。
*/
		String[] prop4columnNames = {"idx0", "val__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest0$A_id"};
		
		// Each expected name is picked by the column's own columnIndex, so the check passes in any
		// column order. columnIndex must lie in 0..length-1 of the array.
		Assert.assertEquals(naming.getName((ColumnRef) tb.getAllColumns().get(0)), prop4columnNames[((ColumnRef) tb.getAllColumns().get(0)).columnIndex()]);
		Assert.assertEquals(naming.getName((ColumnRef) tb.getAllColumns().get(1)), prop4columnNames[((ColumnRef) tb.getAllColumns().get(1)).columnIndex()]);

		prop4columnNames = new String[]{"idx0", "val", 
			"val__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest0$A_val_idx0",
			"val__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest0$A_id"
		};

		Assert.assertEquals(naming.getName((ColumnRef) tc.getAllColumns().get(0)), prop4columnNames[((ColumnRef) tc.getAllColumns().get(0)).columnIndex()]);
		Assert.assertEquals(naming.getName((ColumnRef) tc.getAllColumns().get(1)), prop4columnNames[((ColumnRef) tc.getAllColumns().get(1)).columnIndex()]);
		Assert.assertEquals(naming.getName((ColumnRef) tc.getAllColumns().get(2)), prop4columnNames[((ColumnRef) tc.getAllColumns().get(2)).columnIndex()]);
		Assert.assertEquals(naming.getName((ColumnRef) tc.getAllColumns().get(3)), prop4columnNames[((ColumnRef) tc.getAllColumns().get(3)).columnIndex()]);
	}
	
	
	@Test
	public void testDefaultNamingVariables2() throws Exception {
		ORMNodeFactory factory = new ORMNodeFactory();
		EntityNode c = factory.getInstance(C.class);
	    // Output only; it does not affect the tables.
	    show(c, 0);
		SettingSource source = MockSettingSource.getInstance(false);
		TableManager manager = CacheableTableManager.wrap(new TableManagerImp(source));
		Table tc = manager.getTable(c);
		
		Assert.assertEquals(tc.getAllColumns().size(), 1);
		Table tcval = manager.getTable((MiddleClassNode) ((ORMLink) c.getOutGoingLinksOrderByName().get(1)).getTarget());
		Assert.assertEquals(tcval.getAllColumns().size(), 2);
		// Starts from tc.node() rather than c, so this line also relies on the table pointing back
		// to the same entity node.
		Table tcvalval = manager.getTable((MiddleClassNode) ((ORMLink) ((MiddleClassNode) ((ORMLink) tc.node().getOutGoingLinksOrderByName().get(1)).getTarget()).getOutGoingLinksOrderByName().get(1)).getTarget());
		Assert.assertEquals(tcvalval.getAllColumns().size(), 4);

		DefaultTableColumnNaming naming = new DefaultTableColumnNaming(manager);
		naming.setDefaultColumnName("{property}{__ref.name}{_ref.property}");

		Assert.assertEquals(naming.getName(tc), "com.eltabex.eva.table.naming.DefaultTableColumnNamingTest0$C");
		Assert.assertEquals(naming.getName(tcval), "com.eltabex.eva.table.naming.DefaultTableColumnNamingTest0$C_val");
		Assert.assertEquals(naming.getName(tcvalval), "com.eltabex.eva.table.naming.DefaultTableColumnNamingTest0$C_val_val");
		
		Assert.assertEquals(naming.getName((ColumnRef) tc.getAllColumns().get(0)), "id");

		/*
		 * カラム順の一貫性がとれないので順不同を認める。
		 */
		String[] prop4columnNames = {"idx0", "val__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest0$C_id"};
		
		Assert.assertEquals(naming.getName((ColumnRef) tcval.getAllColumns().get(0)), prop4columnNames[((ColumnRef) tcval.getAllColumns().get(0)).columnIndex()]);
		Assert.assertEquals(naming.getName((ColumnRef) tcval.getAllColumns().get(1)), prop4columnNames[((ColumnRef) tcval.getAllColumns().get(1)).columnIndex()]);

		// Unlike A, the inner list holds entity B. Column 1 is therefore a reference to B's id
		// rather than a plain "val" value column.
		prop4columnNames = new String[]{"idx0", "val__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest0$B_id", 
			"val__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest0$C_val_idx0",
			"val__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest0$C_id"
		};

		Assert.assertEquals(naming.getName((ColumnRef) tcvalval.getAllColumns().get(0)), prop4columnNames[((ColumnRef) tcvalval.getAllColumns().get(0)).columnIndex()]);
		Assert.assertEquals(naming.getName((ColumnRef) tcvalval.getAllColumns().get(1)), prop4columnNames[((ColumnRef) tcvalval.getAllColumns().get(1)).columnIndex()]);
		Assert.assertEquals(naming.getName((ColumnRef) tcvalval.getAllColumns().get(2)), prop4columnNames[((ColumnRef) tcvalval.getAllColumns().get(2)).columnIndex()]);
		Assert.assertEquals(naming.getName((ColumnRef) tcvalval.getAllColumns().get(3)), prop4columnNames[((ColumnRef) tcvalval.getAllColumns().get(3)).columnIndex()]);
	}


	
	/**
	 * C nests lists of an entity, while A nests lists of Integer; the two tests compare the
	 * resulting column names.
	 */
	@Entity
	public interface C {
		@Id
		int getId();

		void setId(int id);

		List<List<B>> getVal();

		void setVal(List<List<B>> val);
	}

	
	@Entity
	public interface B {
		@Id
		int getId();

		void setId(int id);
	}
	
	@Entity
	public interface A {
		@Id
		int getId();

		void setId(int id);

		List<List<Integer>> getVal();

		void setVal(List<List<Integer>> val);
	}
}
