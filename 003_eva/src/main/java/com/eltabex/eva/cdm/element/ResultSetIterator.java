/*
 * Base for iterators that build one object per JDBC row through createObj, holding the statement
 * and result set, which dispose closes together.
 */
package com.eltabex.eva.cdm.element;

import com.eltabex.eva.impl.JdbcCloser;
import com.eltabex.eva.orm.DBRuntimeException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

public abstract class ResultSetIterator<T> extends ElementIterator<T> {
	protected final PreparedStatement pstmt;
	protected final ResultSet resultSet;

	public ResultSetIterator(PreparedStatement pstmt, ResultSet resultSet) {
		this.pstmt = pstmt;
		this.resultSet = resultSet;
	}

	@Override
	public void dispose() {
		JdbcCloser.close(resultSet, pstmt);
	}

	@Override
	public boolean hasNext() {
		try {
			return resultSet.next();
		} catch (SQLException e) {
			dispose();
			throw new DBRuntimeException("[eOMRr1002]" + e.getMessage(), e);
		}
	}

	@Override
	public T next() {
		return createObj();
	}

	@Override
	public void remove() {
		try {
			// 現在位置のデータを削除
			resultSet.deleteRow();
		} catch (SQLException e) {
			dispose();
			throw new DBRuntimeException("[eOMRr1003]" + e.getMessage(), e);
		}
	}

	@Override
	public Iterator<T> iterator() {
		return this;
	}

	public abstract T createObj();

	@Override
	protected void reset() {
		try {
			resultSet.beforeFirst();
		} catch (SQLException e) {
			dispose();
			throw new DBRuntimeException("[eOMRr1004]" + e.getMessage(), e);
		}
	}

}
