/*
 * Keeps the column settings for one link, backed by UI controls: a choice box whose selected item
 * gives the SQL type, and a text box holding the length. It also holds the grid and row those
 * controls sit in. Values are read through length() and type(), each of which falls back to a
 * fixed value when the control or its content is absent.
 */
package com.eltabex.eva.clz2ddl.setting;

import com.javafx.preview.layout.Grid;
import com.javafx.preview.layout.GridRow;
import com.eltabex.eva.jdbc.SQLPath;
import com.eltabex.eva.jdbc.SQLType;
import com.eltabex.eva.jdbc.SQLTypeUtil;
import com.eltabex.eva.orm.relation.MiddleClassLink;
import com.eltabex.eva.table.setting.LinkDefaultSetting;
import com.eltabex.eva.table.setting.SettingSource;

import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TextBox;

public class LinkSetting extends LinkDefaultSetting {
	protected ChoiceBox SQLType;
	protected TextBox length;

	protected Grid grid;
	protected GridRow row;

	public LinkSetting(MiddleClassLink link, SettingSource source) {
		super(link, source);
	}

	public ChoiceBox getSQLType() {
		return SQLType;
	}

	public void setSQLType(ChoiceBox SQLType) {
		this.SQLType = SQLType;
	}

	public TextBox getLength() {
		return length;
	}

	public void setLength(TextBox length) {
		this.length = length;
	}

	public void setGrid(Grid grid) {
		this.grid = grid;
	}

	public Grid getGrid() {
		return grid;
	}

	public void setRow(GridRow row) {
		this.row = row;
	}

	public GridRow getRow() {
		return row;
	}

	/**
	 * Returns the raw text as typed, without parsing it; a missing box or missing text gives the
	 * literal message string, not null.
	 */
	public String length() {
		if (length != null && length.$rawText != null) {
			return length.$rawText;
		}
		return "length is null.";
	}

	/**
	 * The selected item is cast to SQLPath before its type is read, so the choice box must hold
	 * SQLPath items. With no box or no selection, SQLTypeUtil.NULL is returned.
	 */
	public SQLType type() {
		if (SQLType != null && SQLType.$selectedItem != null) {
			return ((SQLPath)SQLType.$selectedItem).type();
		}
		return SQLTypeUtil.NULL;
	}
}
