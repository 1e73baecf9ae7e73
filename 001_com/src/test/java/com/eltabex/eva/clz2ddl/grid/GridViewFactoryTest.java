package com.eltabex.eva.clz2ddl.grid;

import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.clz2ddl.GLOBAL;
import com.eltabex.eva.clz2ddl.gui.cmpt.CheckBoxEx;
import com.eltabex.eva.clz2ddl.setting.SettingManager;
import com.eltabex.eva.clz2ddl.tree.TreeItemMapping;
import com.eltabex.eva.jdbc.SQLPath;
import com.eltabex.eva.orm.relation.EntityNode;
import com.eltabex.eva.orm.relation.MiddleClassLink;
import com.eltabex.eva.orm.relation.ORMLink;
import com.eltabex.eva.orm.relation.ORMNodeFactory;
import com.eltabex.eva.sql.dialect.HSQLDB_1_8_Dialect;
import com.eltabex.eva.table.Column;
import com.eltabex.eva.table.imp.TableManagerImp;
import com.javafx.preview.layout.Grid;
import com.javafx.preview.layout.GridRow;

import java.util.List;

import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextBox;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class GridViewFactoryTest {

	@Entity
	public interface Shop {
		@Id
		String getName();

		void setName(String name);

		List<Integer> getTags();

		void setTags(List<Integer> tags);
	}

	private final HSQLDB_1_8_Dialect dialect = new HSQLDB_1_8_Dialect();
	private EntityNode shop;
	private Grid grid;

	@Before
	public void buildGrid() {
		final ORMNodeFactory factory = new ORMNodeFactory();
		shop = factory.getInstance(Shop.class);
		GLOBAL.set$FACTORY(factory);
		GLOBAL.set$SETTING_MANAGER(new SettingManager());
		GLOBAL.set$MANAGER(new TreeItemMapping());
		final GridViewFactory grids = new GridViewFactory();
		grids.set$dialect(dialect);
		grid = grids.getTable(shop);
	}

	/** The row of a property: name, key, Java type, check box, SQL type, length, comment. */
	private GridRow row(String property) {
		for (GridRow row : grid.get$rows()) {
			if (property.equals(((Label) row.get$cells().get(0)).get$text())) {
				return row;
			}
		}
		throw new AssertionError("no row " + property);
	}

	private MiddleClassLink link(String property) {
		for (ORMLink link : shop.getOutGoingLinks()) {
			if (((MiddleClassLink) link).getSourceProperty().getName().equals(property)) {
				return (MiddleClassLink) link;
			}
		}
		throw new AssertionError("no link " + property);
	}

	/**
	 * The SQL type chosen and the length typed in a row are what the setting source gives the
	 * table builder for that column (CREATE TABLE writes the column from them).
	 */
	@Test
	public void typeAndLengthOfARowReachTheTableBuilder() {
		final ChoiceBox types = (ChoiceBox) row("name").get$cells().get(4);
		SQLPath chosen = null;
		for (int i = 0; i < types.size$items(); i++) {
			if (((SQLPath) types.elem$items(i)).type().name().equalsIgnoreCase("varchar(N)")) {
				types.select(i);
				chosen = (SQLPath) types.elem$items(i);
			}
		}
		((TextBox) row("name").get$cells().get(5)).set$text("40");

		final Column column = new TableManagerImp(GLOBAL.get$SETTING_MANAGER()).getTable(shop).getColumn(link("name")).accessor();
		Assert.assertSame(chosen.type(), column.type());
		Assert.assertEquals("40", column.length());
	}

	/**
	 * A list of plain values is a column while its box is checked; unchecking the box disables
	 * that column, and the table builder gives the list a table of its own.
	 */
	@Test
	public void uncheckingAListMovesItFromAColumnToATable() {
		final CheckBoxEx box = (CheckBoxEx) row("tags").get$cells().get(3);
		final MiddleClassLink tags = link("tags");
		Assert.assertTrue(GLOBAL.get$SETTING_MANAGER().getSetting(tags).enable());
		Assert.assertEquals(1, tablesOfShop());

		box.set$selected(false);

		Assert.assertFalse(GLOBAL.get$SETTING_MANAGER().getSetting(tags).enable());
		Assert.assertEquals(2, tablesOfShop());
		Assert.assertEquals(1, GLOBAL.get$MANAGER().getTreeItem(tags.getTarget()).get$value());
	}

	/** The number of tables the table builder makes for Shop and what it refers to. */
	private int tablesOfShop() {
		final TableManagerImp tables = new TableManagerImp(GLOBAL.get$SETTING_MANAGER());
		tables.getTable(shop);
		return tables.getTables().size();
	}
}
