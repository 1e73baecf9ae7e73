package com.eltabex.eva.clz2ddl.grid;

import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.clz2ddl.GLOBAL;
import com.eltabex.eva.clz2ddl.gui.cmpt.CheckBoxEx;
import com.eltabex.eva.clz2ddl.setting.SettingManager;
import com.eltabex.eva.clz2ddl.tree.TreeItemMapping;
import com.eltabex.eva.jdbc.SQLPath;
import com.eltabex.eva.orm.defo.DefoTableSetting;
import com.eltabex.eva.orm.relation.EntityNode;
import com.eltabex.eva.orm.relation.MiddleClassLink;
import com.eltabex.eva.orm.relation.ORMLink;
import com.eltabex.eva.orm.relation.ORMNodeFactory;
import com.eltabex.eva.sql.dialect.HSQLDB_1_8_Dialect;
import com.eltabex.eva.sql.stmt.CreateTableStmt;
import com.eltabex.eva.table.TableSetting;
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

	private TableSetting tables() {
		return DefoTableSetting.newInstance(GLOBAL.get$SETTING_MANAGER());
	}

	/**
	 * The SQL type chosen and the length typed in a row are what the setting source gives the
	 * table builders, so CREATE TABLE uses them.
	 */
	@Test
	public void typeAndLengthOfARowReachTheDDL() {
		final ChoiceBox types = (ChoiceBox) row("name").get$cells().get(4);
		for (int i = 0; i < types.size$items(); i++) {
			if (((SQLPath) types.elem$items(i)).type().name().equals("varchar(N)")) {
				types.select(i);
			}
		}
		((TextBox) row("name").get$cells().get(5)).set$text("40");

		Assert.assertEquals("varchar(N)", GLOBAL.get$SETTING_MANAGER().getSetting(link("name")).type().name());
		Assert.assertEquals("40", GLOBAL.get$SETTING_MANAGER().getSetting(link("name")).length());
		Assert.assertTrue(CreateTableStmt.getStmt(shop, tables(), dialect).contains("name varchar(40)"));
	}

	/**
	 * A list of plain values is a column while its box is checked; unchecking the box disables
	 * that column, and the table builders give the list a table of its own.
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

	/** The number of tables the table builders make for Shop and what it refers to. */
	private int tablesOfShop() {
		final TableSetting setting = tables();
		setting.tableManager().getTable(shop);
		return setting.tableManager().getTables().size();
	}
}
