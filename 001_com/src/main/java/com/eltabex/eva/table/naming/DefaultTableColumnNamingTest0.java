/*
 * Checks the table and column names that DefaultTableColumnNaming builds for entities holding a
 * list of lists, using the template "{property}{__ref.name}{_ref.property}". Each test builds an
 * entity graph from an annotated interface and asks a cached table set over a mock setting source
 * for three tables: the root, and the tables behind the val link one and two levels down. It
 * checks their index column counts before comparing names. Expected column names sit in an array
 * indexed by each column's reference index, so the column order does not matter. show prints a
 * node tree for inspection.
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

import java.util.List;

import junit.framework.Assert;

import org.junit.Test;

/**
 * コンテナ名前解決のテスト
 */
public class DefaultTableColumnNamingTest0 {

    /**
     * Prints the node's class and, for an entity, one indented line per sorted edge, recursing
     * into each target. depth grows by one on entry and the call passes depth + 1, so it rises by
     * two per level: show(c, 0) indents the root's edges one step and their targets' edges three
     * steps.
     */
    public void show(Node node, int depth) {
        depth++;
        System.out.print(((Object) node).getClass());
        if (node instanceof EntityNode) {
            for (Link link : ((EntityNode) node).getSortedEdges()) {
                System.out.println();
                for (int i = 0; i < depth; i++) {
                    System.out.print("  ");
                }
                if (link instanceof PropertyLink) {
                    // Only a PropertyLink has a source property, so other links print with no
                    // label.
                    System.out.print(((PropertyLink) link).getProperty().getName() + ": ");
                }
                show((Node) link.getTarget(), depth + 1);
            }
        }
    }

	@Test
	public void testDefaultNamingVariables() throws Exception {
		EntityTypeBuilder factory = new EntityTypeBuilder();
		EntityNode a = factory.createRoot(A.class);
		SettingProvider source = MockSettingSource.getInstance(false);
		TableSet manager = CachedTableSet.wrap(new TableRegistry(source));
		Table ta = manager.getTable(a);
		
		// The root table has one index column, id. The test takes edge 1 as the val link, whose
		// table has two index columns; edge 1 of that target leads to the inner list, whose table
		// has four.
		Assert.assertEquals(ta.getIndexColumns().size(), 1);
		Table tb = manager.getTable((EntityNode) a.getSortedEdges().get(1).getTarget());
		Assert.assertEquals(tb.getIndexColumns().size(), 2);
		Table tc = manager.getTable((EntityNode) ((EntityNode) a.getSortedEdges().get(1).getTarget()).getSortedEdges().get(1).getTarget());
		Assert.assertEquals(tc.getIndexColumns().size(), 4);

		DefaultTableColumnNaming naming = new DefaultTableColumnNaming(manager);
		naming.setDefaultColumnName("{property}{__ref.name}{_ref.property}");

		// Expected table names are the root's binary class name, with _val added per nested level,
		// as in $A_val_val for the inner list.
		Assert.assertEquals(naming.getName(ta), "com.eltabex.eva.table.naming.DefaultTableColumnNamingTest0$A");
		Assert.assertEquals(naming.getName(tb), "com.eltabex.eva.table.naming.DefaultTableColumnNamingTest0$A_val");
		Assert.assertEquals(naming.getName(tc), "com.eltabex.eva.table.naming.DefaultTableColumnNamingTest0$A_val_val");
		
		Assert.assertEquals(naming.getName(ta.getIndexColumns().get(0)), "id");

/*
 * カラム順の一貫性がとれないので順不同を認める。
*/
		String[] prop4columnNames = {"idx0", "val__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest0$A_id"};
		
		// Per the expected names, a referencing column gets its property, two underscores, the
		// referenced table's name, an underscore and the referenced property, as in val__…$A_id.
		// idx0 gets only its property.
		Assert.assertEquals(naming.getName(tb.getIndexColumns().get(0)), prop4columnNames[tb.getIndexColumns().get(0).getReferenceIndex()]);
		Assert.assertEquals(naming.getName(tb.getIndexColumns().get(1)), prop4columnNames[tb.getIndexColumns().get(1).getReferenceIndex()]);

		// The inner table's four columns are its own idx0 and val, then the outer list table's
		// idx0 and A's id, each carried over with a val prefix.
		prop4columnNames = new String[]{"idx0", "val", 
			"val__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest0$A_val_idx0",
			"val__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest0$A_id"
		};

		Assert.assertEquals(naming.getName(tc.getIndexColumns().get(0)), prop4columnNames[tc.getIndexColumns().get(0).getReferenceIndex()]);
		Assert.assertEquals(naming.getName(tc.getIndexColumns().get(1)), prop4columnNames[tc.getIndexColumns().get(1).getReferenceIndex()]);
		Assert.assertEquals(naming.getName(tc.getIndexColumns().get(2)), prop4columnNames[tc.getIndexColumns().get(2).getReferenceIndex()]);
		Assert.assertEquals(naming.getName(tc.getIndexColumns().get(3)), prop4columnNames[tc.getIndexColumns().get(3).getReferenceIndex()]);
	}
	
	
	@Test
	public void testDefaultNamingVariables2() throws Exception {
		EntityTypeBuilder factory = new EntityTypeBuilder();
		EntityNode c = factory.createRoot(C.class);
	    // Prints the C graph for inspection only; no assertion reads the output.
	    show(c, 0);
		SettingProvider source = MockSettingSource.getInstance(false);
		TableSet manager = CachedTableSet.wrap(new TableRegistry(source));
		Table tc = manager.getTable(c);
		
		Assert.assertEquals(tc.getIndexColumns().size(), 1);
		Table tcval = manager.getTable((EntityNode) c.getSortedEdges().get(1).getTarget());
		Assert.assertEquals(tcval.getIndexColumns().size(), 2);
		Table tcvalval = manager.getTable((EntityNode) ((EntityNode) tc.node().getSortedEdges().get(1).getTarget()).getSortedEdges().get(1).getTarget());
		Assert.assertEquals(tcvalval.getIndexColumns().size(), 4);

		DefaultTableColumnNaming naming = new DefaultTableColumnNaming(manager);
		naming.setDefaultColumnName("{property}{__ref.name}{_ref.property}");

		Assert.assertEquals(naming.getName(tc), "com.eltabex.eva.table.naming.DefaultTableColumnNamingTest0$C");
		Assert.assertEquals(naming.getName(tcval), "com.eltabex.eva.table.naming.DefaultTableColumnNamingTest0$C_val");
		Assert.assertEquals(naming.getName(tcvalval), "com.eltabex.eva.table.naming.DefaultTableColumnNamingTest0$C_val_val");
		
		Assert.assertEquals(naming.getName(tc.getIndexColumns().get(0)), "id");

		/*
		 * カラム順の一貫性がとれないので順不同を認める。
		 */
		String[] prop4columnNames = {"idx0", "val__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest0$C_id"};
		
		Assert.assertEquals(naming.getName(tcval.getIndexColumns().get(0)), prop4columnNames[tcval.getIndexColumns().get(0).getReferenceIndex()]);
		Assert.assertEquals(naming.getName(tcval.getIndexColumns().get(1)), prop4columnNames[tcval.getIndexColumns().get(1).getReferenceIndex()]);

		// A's inner values are Integers and give a plain val column. C's inner values are B
		// entities, so reference index 1 is expected to name B's id instead.
		prop4columnNames = new String[]{"idx0", "val__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest0$B_id", 
			"val__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest0$C_val_idx0",
			"val__com.eltabex.eva.table.naming.DefaultTableColumnNamingTest0$C_id"
		};

		Assert.assertEquals(naming.getName(tcvalval.getIndexColumns().get(0)), prop4columnNames[tcvalval.getIndexColumns().get(0).getReferenceIndex()]);
		Assert.assertEquals(naming.getName(tcvalval.getIndexColumns().get(1)), prop4columnNames[tcvalval.getIndexColumns().get(1).getReferenceIndex()]);
		Assert.assertEquals(naming.getName(tcvalval.getIndexColumns().get(2)), prop4columnNames[tcvalval.getIndexColumns().get(2).getReferenceIndex()]);
		Assert.assertEquals(naming.getName(tcvalval.getIndexColumns().get(3)), prop4columnNames[tcvalval.getIndexColumns().get(3).getReferenceIndex()]);
	}


	
	/**
	 * C holds an id and a list of lists of B, which gives the two nested tables checked above.
	 */
	@Entity
	public interface C {
		@Id
		int getId();

		void setId(int id);

		List<List<B>> getVal();

		void setVal(List<List<B>> val);
	}

	
	/**
	 * B has only its id, the column that C's inner list is expected to refer to.
	 */
	@Entity
	public interface B {
		@Id
		int getId();

		void setId(int id);
	}
	
	/**
	 * A mirrors C but holds Integer values in its inner list.
	 */
	@Entity
	public interface A {
		@Id
		int getId();

		void setId(int id);

		List<List<Integer>> getVal();

		void setVal(List<List<Integer>> val);
	}
}
