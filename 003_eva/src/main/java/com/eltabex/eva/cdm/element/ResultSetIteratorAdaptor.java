/*
 * Iterates a ResultSet row by row, turning the current row into an entity through the
 * EntityConverter with the identity store, marker factory and eager setting. SQL errors are
 * wrapped in DBRuntimeException without closing the result set.
 */
package com.eltabex.eva.cdm.element;

import com.eltabex.eva.accessor.EntityConverter;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.impl.IdentityStore;
import com.eltabex.eva.orm.DBRuntimeException;
import com.eltabex.eva.orm.EagerToGet;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ResultSetIteratorAdaptor<T>  extends ElementIterator<T> {
	private final ResultSet resultSet;
	private final EntityConverter<T> entityConverter;
	private final EagerToGet eager;
	private final IdentityStore<T> cache;
	private final MarkerFactory<T> markerFactory;

	/**
	 * -1以下：次のデータがないことを表す。
	 * 0：未だチェックしてない状態。
	 * 1以上：次のデータがあることを表す。
	 */
	private int state = 0;
	public ResultSetIteratorAdaptor(
			final IdentityStore<T> cache,
			final ResultSet resultSet,
			final EntityConverter<T> entityConverter,
			final MarkerFactory<T> markerFactory,
			final EagerToGet eager) {
		if (cache == null || resultSet == null ||
				entityConverter == null || markerFactory == null) {
			throw new IllegalArgumentException("[eOMRr1001]parameter null.");
		}
		this.cache = cache;
		this.resultSet = resultSet;
		this.entityConverter = entityConverter;
		this.markerFactory = markerFactory;
		this.eager = eager;
	}

	@Override
	public boolean hasNext() {
		// The result of resultSet.next() is cached in state, so repeated hasNext calls move the
		// cursor once; example: hasNext, hasNext, next reads row one, and the following hasNext
		// moves to row two.
		if (state == 0) {
			try {
				state = resultSet.next() ? 1 : -1;
			} catch (SQLException e) {
				throw new DBRuntimeException("[eOMRr1002]" + e.getMessage(), e);
			}
		}
		return state > 0;
	}

	@Override
	public T next() {
		// Clearing state makes the following hasNext advance; next reads the current row without
		// moving, so it must follow a true hasNext.
		state = 0;
		T entity = entityConverter.getEntity(
				cache, resultSet, markerFactory, eager);
		return entity;
	}

	@Override
	public void remove() {
		try {
			// 現在位置のデータを削除
			resultSet.deleteRow();
		} catch (SQLException e) {
			throw new DBRuntimeException("[eOMRr1003]" + e.getMessage(), e);
		}

	}

	@Override
	protected void reset() {
		try {
			resultSet.beforeFirst();
			// State is cleared only after beforeFirst succeeds.
			state = 0;
		} catch (SQLException e) {
			throw new DBRuntimeException("[eOMRr1004]" + e.getMessage(), e);
		}
	}

}
