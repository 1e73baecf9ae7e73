package com.eltabex.eva.clz2ddl;

import com.eltabex.eva.clz2ddl.grid.GridViewFactory;
import com.eltabex.eva.clz2ddl.gui.cmpt.CollectionTreeItem;
import com.eltabex.eva.clz2ddl.tree.TreeItemMapping;
import com.eltabex.eva.impl.EntityScanner;
import com.eltabex.eva.impl.EntityScope;
import com.eltabex.eva.orm.relation.MiddleClassNode;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.sql.dialect.HSQLDB_1_8_Dialect;
import com.eltabex.eva.table.ColumnRef;
import com.eltabex.eva.table.Table;
import com.eltabex.eva.table.TableManager;
import com.eltabex.eva.table.imp.TableManagerImp;
import com.eltabex.eva.util.ORMNodeUtil;
import com.javafx.preview.control.TreeView;
import com.javafx.preview.layout.Grid;
import com.javafx.preview.layout.GridRow;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextBox;

/**
 * Start of the class-to-DDL tool without a screen: finds the entity classes under the given
 * folders or jars, fills GLOBAL, builds the tree items and each class's grid as the screens do,
 * prints every grid, then every table the table builder makes from the settings of the grids.
 *
 * <pre>java ... com.eltabex.eva.clz2ddl.Main &lt;folder or jar&gt;[;&lt;folder or jar&gt;...] [dialect class]</pre>
 */
public final class Main {

	private Main() {
	}

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.err.println("usage: Main <folder or jar of entity classes>[;...] [dialect class]");
			System.exit(2);
		}
		final Dialect dialect = args.length > 1
				? (Dialect) Class.forName(args[1]).getDeclaredConstructor().newInstance()
				: new HSQLDB_1_8_Dialect();
		// Collection entities describe containers; they cannot be registered themselves.
		final EntityScanner finder = new EntityScanner(EntityScope.DATA_ENTITY);
		finder.scan(args[0]);
		ORMNodeUtil.registerAll(GLOBAL.get$FACTORY(), finder.getClasses());
		GLOBAL.set$MANAGER(new TreeItemMapping());

		final GridViewFactory grids = new GridViewFactory();
		grids.set$dialect(dialect);
		grids.set$treeview(new TreeView());
		final List<CollectionTreeItem> items = new ArrayList<CollectionTreeItem>();
		for (CollectionTreeItem item : GLOBAL.get$MANAGER().getClzItems()) {
			items.add(item);
		}
		for (CollectionTreeItem item : GLOBAL.get$MANAGER().getMediumItems()) {
			items.add(item);
		}
		for (CollectionTreeItem item : items) {
			print(System.out, item.get$node(), grids.getTable(item.get$node()));
		}
		// The table builder reads the settings the grids have filled (SETTING_MANAGER).
		final TableManager tables = new TableManagerImp(GLOBAL.get$SETTING_MANAGER());
		for (CollectionTreeItem item : GLOBAL.get$MANAGER().getClzItems()) {
			tables.getTable(item.get$node());
		}
		final List<Table> built = new ArrayList<Table>(tables.getTables());
		for (CollectionTreeItem item : items) {
			for (Table table : built) {
				if (table.node() == item.get$node()) {
					print(System.out, table);
				}
			}
		}
	}

	/**
	 * One line per grid row, its cells separated by " | ". With no one to choose, an SQL type
	 * choice left empty takes its first (cheapest) type.
	 */
	static void print(PrintStream out, MiddleClassNode node, Grid grid) {
		out.println("== " + GLOBAL.get$NAMING().getName(node));
		for (GridRow row : grid.get$rows()) {
			final StringBuilder line = new StringBuilder();
			for (Node cell : row.get$cells()) {
				if (cell instanceof ChoiceBox && ((ChoiceBox) cell).get$selectedItem() == null
						&& ((ChoiceBox) cell).size$items() > 0) {
					((ChoiceBox) cell).select(0);
				}
				line.append(line.length() == 0 ? "" : " | ").append(text(cell));
			}
			out.println(line);
		}
	}

	/**
	 * The table the table builder made for a node: one line per column, its SQL type and length
	 * as the column's setting gives them.
	 */
	static void print(PrintStream out, Table table) {
		out.println("TABLE " + GLOBAL.get$NAMING().getName(table.node()));
		for (ColumnRef column : table.getAllColumns()) {
			out.println("  " + column.path() + " " + column.accessor().type().name() + " " + column.accessor().length()
					+ (column.cause().isKey() ? " KEY" : "")
					+ (column.reference() != table ? " REFERENCES " + GLOBAL.get$NAMING().getName(column.reference().node()) : ""));
		}
	}

	static String text(Node cell) {
		if (cell instanceof Label) {
			return ((Label) cell).get$text();
		}
		if (cell instanceof Button) {
			return "[" + ((Button) cell).get$text() + "]";
		}
		if (cell instanceof CheckBox) {
			return ((CheckBox) cell).get$selected() ? "[x]" : "[ ]";
		}
		if (cell instanceof TextBox) {
			return ((TextBox) cell).get$text();
		}
		if (cell instanceof ChoiceBox) {
			final Object chosen = ((ChoiceBox) cell).get$selectedItem();
			return chosen != null ? chosen.toString() : "";
		}
		return "";
	}
}
