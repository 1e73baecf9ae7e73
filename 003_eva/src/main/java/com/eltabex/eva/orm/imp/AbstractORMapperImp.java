/*
 * Each operation on one entity table builds its SQL, either here or through the Insert, Delete,
 * Update and Select SQL builders, and wraps the parameter binding in a Binder lambda that passes
 * the next parameter index along. The statement runs on a connection from the provider, and any
 * SQLException is rethrown as ORMException with the SQL text. Reads go through readRows, which
 * puts the dialect's limit parameters before or after the statement's own parameters. readRows
 * turns each row into an eagerly read entity or a proxy held in the provider's proxy cache.
 * Insert, record delete and record update tell the provider about the outcome, and condition-based
 * writes tell it with updateOrDeleteByCondition. Paged selects return a PagedList that reopens the
 * mappers around each page or count read.
 */
package com.eltabex.eva.orm.imp;

import com.eltabex.eva.accessor.ORMAccessor;
import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.impl.ColumnScope;
import com.eltabex.eva.impl.ConditionGetter;
import com.eltabex.eva.impl.DeleteSqlBuilder;
import com.eltabex.eva.impl.EntityNode;
import com.eltabex.eva.impl.GeneratedResult;
import com.eltabex.eva.impl.IdentityStore;
import com.eltabex.eva.impl.InsertSqlBuilder;
import com.eltabex.eva.impl.JdbcCloser;
import com.eltabex.eva.impl.MarkedEventBean;
import com.eltabex.eva.impl.PagedList;
import com.eltabex.eva.impl.PageSource;
import com.eltabex.eva.impl.ProxyArgument;
import com.eltabex.eva.impl.ReferenceInfo;
import com.eltabex.eva.impl.SelectColumnWriter;
import com.eltabex.eva.impl.SelectMode;
import com.eltabex.eva.impl.SelectSqlBuilder;
import com.eltabex.eva.impl.UpdateSqlBuilder;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.orm.ORMConfig;
import com.eltabex.eva.orm.ORMSetting;
import com.eltabex.eva.orm.relation.ORMException;
import com.eltabex.eva.sort.UnknownPropertyException;
import com.eltabex.eva.sql.SelectOption;
import com.eltabex.eva.sql.dialect.Dialect;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Superclass of the generated mapper of one entity table. The generated subclass reads and binds
 * the columns (fill, read, write and retrieve methods); this class builds the statements, binds
 * the values as parameters and runs them on the current connection of the provider.
 * <p>
 * Key statements use the KeysButCFKs columns, data updates the Data columns, and rows are read
 * with the AllColumnsButCFKs columns, the same scopes the generated column methods follow.
 */
@DontObfuscate(DontObfuscate.Reason.CGIMP)
public abstract class AbstractORMapperImp<T> extends AbstractORMAccessor<T> implements ORMapperImp<T> {

	/**
	 * Entity tables have no owner rows, so the SQL builders get an empty owner list.
	 */
	private static final ORMAccessor<?>[] NO_ACCESSOR = new ORMAccessor[0];

	public AbstractORMapperImp(EntityNode node, ORMappersImp mappers, ORMSetting setting, GeneratedResult<T> objCreator,
			ConditionGetter<T> conditionObjGenerator, DBConnectionProviderEx connectionProvider) {
		super(node, mappers, setting, objCreator, conditionObjGenerator, connectionProvider);
	}

	// ------------------------------------------------------------------ statements

	protected final Connection connection() {
		Connection connection;
		try {
			// A provider failure gives iOMIp1001 and a null connection gives iOMIp1002. Both come
			// before any statement is prepared.
			connection = connectionProvider.getConnection();
		} catch (SQLException e) {
			throw new ORMException("[iOMIp1001]" + e.getMessage(), e);
		}
		if (connection == null)
			throw new ORMException("[iOMIp1002]no open connection.");
		return connection;
	}

	protected final Dialect dialect() {
		return connectionProvider.getDialect();
	}

	/** "T.C1 = ? AND T.C2 = ?" over the columns of the scope. */
	private String columnsEqual(ColumnScope scope, String separator) {
		StringBuilder sb = new StringBuilder();
		for (ReferenceInfo c : ColumnScope.columnsOf(this.table, scope)) {
			if (sb.length() > 0)
				sb.append(separator);
			sb.append(this.thisTableName).append('.').append(this.setting.columnNaming().getName(c)).append(" = ?");
		}
		// An empty scope is an error here. Example: a table without key columns makes
		// keyCondition, and with it every by-key operation, throw iOMIp1003 before preparing.
		if (sb.length() == 0)
			throw new ORMException("[iOMIp1003]table " + this.thisTableName + " has no " + scope + " columns.");
		return sb.toString();
	}

	private String keyCondition() {
		return columnsEqual(ColumnScope.KeysButCFKs, " AND ");
	}

	/** Eager rows carry the referenced entities' columns too (joined), as eagerFill reads them. */
	private static ColumnScope rowScope(EagerToGet eager) {
		// Entity eagerness joins the referenced tables' columns. Other modes select only this
		// table's own columns.
		return eager.eagerToGetEntity() ? ColumnScope.AllReleatedColumnsButCFKs : ColumnScope.AllColumnsButCFKs;
	}

	private String selectFrom(boolean paged, EagerToGet eager, SelectMode mode, String where, ProxyArgument args)
			throws UnknownPropertyException {
		// A null where is passed as "". No owner accessors are given, since this is an entity
		// table.
		return SelectSqlBuilder.buildSelectWithOptions(paged, mode, rowScope(eager),
				where == null ? "" : where, NO_ACCESSOR, this.node, this.setting, dialect(), args);
	}

	private static SelectMode modeOf(SelectOption option) {
		// A null option means SelectMode.NONE.
		return option == null ? SelectMode.NONE : SelectMode.fromSelectOption(option);
	}

	private PreparedStatement prepare(Connection connection, String sql) throws SQLException {
		PreparedStatement pstmt = connection.prepareStatement(sql);
		// With SHOW_SQL set, each statement is logged before binding.
		if (ORMConfig.SHOW_SQL)
			ORMConfig.SQL_LOGGER.onSQLLog(pstmt, sql);
		return pstmt;
	}

	/** Runs the query and turns each row into a record; page &lt; 0 reads all rows. */
	private List<T> readRows(Connection connection, String sql, EagerToGet eager, int page, int pageSize, Binder binder) {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = prepare(connection, sql);
			int shift = 0;
			// A negative page reads all rows. A page of 0 or more adds the limit parameters.
			boolean paged = page >= 0;
			// The dialect decides where the limit parameters go. Example: when it binds them first
			// with two limit parameters, they fill indexes 0 and 1 and the statement's own values
			// start from the returned shift. Otherwise the own values come first and the limits
			// follow.
			if (paged && dialect().bindLimitParametersFirst())
				shift = writeLimitParameters(pstmt, shift, pageSize, page, dialect());
			shift = binder.bind(pstmt, shift);
			if (paged && !dialect().bindLimitParametersFirst())
				writeLimitParameters(pstmt, shift, pageSize, page, dialect());
			rs = pstmt.executeQuery();

			MarkerFactory<T> markerF = ORMConfig.SYNC_OBJ_READONLY ? this.shallowChangeMarkerREx : this.shallowChangeMarker;
			// The provider's proxy cache for this mapper holds the records read here.
			IdentityStore<T> cache = connectionProvider.getProxyCache(this, false);
			List<T> records = new ArrayList<T>();
			while (rs.next()) {
				// An eager row (joined columns, see selectFrom) is read whole; otherwise a proxy holds
				// the local columns.
				T record = eager.eagerToGetEntity() ? getEntity(cache, rs, markerF, eager) : getProxy(cache, rs, markerF, eager);
				if (!ORMConfig.SYNC_OBJ_READONLY)
					cowMarker((MarkedEventBean) record);
				if (eager.eagerToGetCollection())
					eagerToGetCollection(getStoreImp(record));
				records.add(record);
			}
			// The cache is synchronized only after every row has been read.
			cache.makeSynchronized();
			return records;
		} catch (SQLException e) {
			throw new ORMException("[iOMIp1004]" + e.getMessage() + " : " + sql, e);
		} finally {
			JdbcCloser.close(rs, pstmt);
		}
	}

	private int executeUpdate(Connection connection, String sql, Binder binder) {
		PreparedStatement pstmt = null;
		try {
			pstmt = prepare(connection, sql);
			// Binding starts at 0, and the statement is closed in finally on success and on
			// failure.
			binder.bind(pstmt, 0);
			return pstmt.executeUpdate();
		} catch (SQLException e) {
			throw new ORMException("[iOMIp1005]" + e.getMessage() + " : " + sql, e);
		} finally {
			JdbcCloser.close(null, pstmt);
		}
	}

	private int countOf(Connection connection, String selectSql, Binder binder) {
		// The select becomes a derived table named EVA_COUNT, so any select with its parameters
		// works unchanged. A query without rows gives 0.
		String sql = "SELECT COUNT(*) FROM (" + selectSql + ") EVA_COUNT";
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = prepare(connection, sql);
			binder.bind(pstmt, 0);
			rs = pstmt.executeQuery();
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			throw new ORMException("[iOMIp1006]" + e.getMessage() + " : " + sql, e);
		} finally {
			JdbcCloser.close(rs, pstmt);
		}
	}

	/** Binds the values of one statement after the given number of bound parameters. */
	private interface Binder {
		/**
		 * Returns the shift after the last parameter this binder set.
		 */
		int bind(PreparedStatement pstmt, int shift) throws SQLException;
	}

	private Binder values(final Object[] values) {
		// An empty array binds nothing and returns the shift unchanged.
		return (pstmt, shift) -> setParas(shift, pstmt, values);
	}

	private Binder byKey(final T record) {
		// retrieveKey binds a key that is a reference through its member mapper, as retrieveLocal
		// does below.
		return (pstmt, shift) -> retrieveKey(getStoreImp(record), pstmt, shift);
	}

	private Binder byAllColumns(final T record) {
		// retrieveLocal binds a reference through its member mapper's key.
		return (pstmt, shift) -> retrieveLocal(getStoreImp(record), pstmt, shift);
	}

	private Binder byCondition(final Object condition) {
		// Binds the values of the condition object's conditions, starting at shift.
		return (pstmt, shift) -> writeCondition(shift, condition, pstmt);
	}

	private ProxyArgument arguments(Object[] conditionParas) {
		return ProxyArgument.create(this.mappers, conditionParas);
	}

	private String whereOf(boolean byKey) {
		// byKey compares the key columns. Otherwise every own column must equal the record's
		// value.
		return byKey ? keyCondition() : columnsEqual(ColumnScope.AllColumnsButCFKs, " AND ");
	}

	// ------------------------------------------------------------------ lazy proxies

	@Override
	public boolean refill(IdentityStore<T> cache, ArrayInf<T> vals) {
		// The '*' is expanded by query() into the own columns, and only the key placeholders are
		// bound, from vals.
		String sql = "SELECT * FROM " + this.thisTableName + " WHERE " + keyCondition();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = prepare(connection(), query(sql));
			retrieveKey(vals, pstmt, 0);
			rs = pstmt.executeQuery();
			// No row means the entity is no longer stored. The proxy is left unfilled and false is
			// returned.
			if (!rs.next())
				return false;
			// vals stands for the owner of the lazy collections: their mappers read only its key.
			fillLocal(cache, vals, vals, rs, EagerToGet.NONE);
			return true;
		} catch (SQLException e) {
			throw new ORMException("[iOMIp1007]" + e.getMessage(), e);
		} finally {
			JdbcCloser.close(rs, pstmt);
		}
	}

	/** Expands the '*' of a select statement to the AllColumnsButCFKs columns. */
	private String query(String selectStar) {
		// Only the first '*' is replaced, and the text must contain one: indexOf returns -1
		// otherwise and substring throws. Example: "SELECT * FROM T WHERE T.ID = ?" becomes
		// "SELECT <own columns> FROM T WHERE T.ID = ?".
		int wi = selectStar.indexOf('*');
		StringBuilder sb = new StringBuilder(selectStar.substring(0, wi));
		com.eltabex.eva.impl.SelectColumnWriter.writeColumns(ColumnScope.AllColumnsButCFKs, sb, this.table, this.setting, null);
		return sb.append(selectStar.substring(wi + 1)).toString();
	}

	// ------------------------------------------------------------------ insert

	@Override
	public boolean insert(T record) {
		String sql = InsertSqlBuilder.buildInsert(this.table, this.setting);
		ArrayInf<T> store = getStoreImp(record);
		PreparedStatement pstmt = null;
		try {
			Connection connection = connection();
			boolean keys = this.autoGeneratedColumns != null;
			pstmt = keys ? connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS) : connection.prepareStatement(sql);
			if (ORMConfig.SHOW_SQL)
				ORMConfig.SQL_LOGGER.onSQLLog(pstmt, sql);
			insertLocal(store, pstmt);
			boolean done = pstmt.executeUpdate() == 1;
			// Generated keys are copied into the record's store only after a one-row insert. The
			// provider is told about the insert only on success.
			if (done && keys)
				setGeneratedKey(pstmt, store);
			if (done)
				connectionProvider.insert(this, record);
			return done;
		} catch (SQLException e) {
			// A row that breaks an integrity constraint (SQL state class 23, e.g. the key already
			// stored) is not inserted: false, unless ENTITY_OP_THROW_DATA_INTEGRITY_EXCEPTION is set.
			if (!ORMConfig.ENTITY_OP_THROW_DATA_INTEGRITY_EXCEPTION && e.getSQLState() != null && e.getSQLState().startsWith("23"))
				return false;
			throw new ORMException("[iOMIp1008]" + e.getMessage() + " : " + sql, e);
		} finally {
			JdbcCloser.close(null, pstmt);
		}
	}

	@Override
	public boolean[] insert(Collection<T> records) {
		// The result has one slot per record, filled in iteration order.
		boolean[] done = new boolean[records.size()];
		int i = 0;
		for (T record : records)
			done[i++] = insert(record);
		return done;
	}

	@Override
	public boolean[] insert(Collection<T> records, int batchSize) {
		// batchSize is not used; each record gets its own statement.
		return insert(records);
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean[] insert(T... records) {
		return insert(Arrays.asList(records));
	}

	@Override
	public boolean[] insert(T[] records, int batchSize) {
		return insert(Arrays.asList(records));
	}

	// ------------------------------------------------------------------ delete

	@Override
	public int deleteAll() {
		// Deletes every row. The provider is told with updateOrDeleteByCondition, since the
		// removed records are not known one by one.
		int n = executeUpdate(connection(), "DELETE FROM " + this.thisTableName, values(new Object[0]));
		connectionProvider.updateOrDeleteByCondition();
		return n;
	}

	@Override
	public int delete(boolean byKey, ConditionObj<T> conditionObj) {
		// The matching records are read without eager loading, then deleted one by one. Each
		// delete updates the provider, and the result counts the deletes that removed a row.
		List<T> targets = select(byKey, EagerToGet.NONE, conditionObj);
		boolean[] done = delete(byKey, targets);
		int n = 0;
		for (boolean d : done)
			if (d)
				n++;
		return n;
	}

	@Override
	public int delete(String condition, Object... conditionParas) {
		ProxyArgument args = arguments(conditionParas);
		String sql;
		try {
			// The builder turns the text condition into SQL, and args.values are bound in the
			// order the builder recorded them.
			sql = DeleteSqlBuilder.buildDeleteByCriteria(false, condition, NO_ACCESSOR, this.node, this.setting, dialect(), args);
		} catch (UnknownPropertyException e) {
			throw new ORMException("[iOMIp1009]" + e.getMessage(), e);
		}
		int n = executeUpdate(connection(), sql, values(args.values));
		connectionProvider.updateOrDeleteByCondition();
		return n;
	}

	@Override
	public boolean delete(boolean byKey, T record) {
		String sql = "DELETE FROM " + this.thisTableName + " WHERE " + whereOf(byKey);
		// True when at least one row matched. Only then is the provider told that the record was
		// deleted.
		boolean done = executeUpdate(connection(), sql, byKey ? byKey(record) : byAllColumns(record)) > 0;
		if (done)
			connectionProvider.delete(record);
		return done;
	}

	@Override
	public boolean[] delete(boolean byKey, Collection<T> records) {
		boolean[] done = new boolean[records.size()];
		int i = 0;
		for (T record : records)
			done[i++] = delete(byKey, record);
		return done;
	}

	@Override
	public boolean[] delete(boolean byKey, Collection<T> records, int batchSize) {
		return delete(byKey, records);
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean[] delete(boolean byKey, T... records) {
		return delete(byKey, Arrays.asList(records));
	}

	@Override
	public boolean[] delete(boolean byKey, T[] records, int batchSize) {
		return delete(byKey, Arrays.asList(records));
	}

	// ------------------------------------------------------------------ update

	@Override
	public int update(boolean byKey, T modifications, ConditionObj<T> conditionObj) {
		// SET takes the modified properties of modifications, WHERE the conditions of conditionObj.
		String sql = UpdateSqlBuilder.buildUpdate(byKey, modifications, conditionObj, NO_ACCESSOR, this.node, this.setting, dialect());
		// A null statement means nothing is set, and the database is not touched.
		if (sql == null)
			return 0;
		// The modified values for SET are bound first, then the condition values from the shift
		// they return.
		int n = executeUpdate(connection(), sql, (pstmt, shift) -> writeCondition(
				writeModified(shift, (MarkedEventBean<T>) modifications, pstmt), conditionObj, pstmt));
		connectionProvider.updateOrDeleteByCondition();
		return n;
	}

	@Override
	public int update(T modifications, String condition, Object... conditionParas) {
		ProxyArgument args = arguments(conditionParas);
		String sql;
		try {
			sql = UpdateSqlBuilder.buildUpdateWithProperty(modifications, condition, NO_ACCESSOR, this.node, this.setting, args, dialect());
		} catch (UnknownPropertyException e) {
			throw new ORMException("[iOMIp1010]" + e.getMessage(), e);
		}
		if (sql == null)
			return 0;
		int n = executeUpdate(connection(), sql,
				(pstmt, shift) -> setParas(writeModified(shift, (MarkedEventBean<T>) modifications, pstmt), pstmt, args.values));
		connectionProvider.updateOrDeleteByCondition();
		return n;
	}

	@Override
	public boolean update(boolean byKey, T record) {
		// The SET covers every own column and the WHERE always uses the key, whatever byKey is.
		String sql = "UPDATE " + this.thisTableName + " SET " + columnsEqual(ColumnScope.AllColumnsButCFKs, ", ") + " WHERE " + keyCondition();
		ArrayInf<T> store = getStoreImp(record);
		// retrieveLocal binds the SET values from shift, and retrieveKey continues with the key
		// for the WHERE.
		boolean done = executeUpdate(connection(), sql, (pstmt, shift) -> retrieveKey(store, pstmt, retrieveLocal(store, pstmt, shift))) > 0;
		// The provider is told on failure too, with done as false.
		connectionProvider.update(this, done, record);
		return done;
	}

	@Override
	public boolean[] update(boolean byKey, Collection<T> records) {
		boolean[] done = new boolean[records.size()];
		int i = 0;
		for (T record : records)
			done[i++] = update(byKey, record);
		return done;
	}

	@Override
	public boolean[] update(boolean byKey, Collection<T> records, int batchSize) {
		return update(byKey, records);
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean[] update(boolean byKey, T... records) {
		return update(byKey, Arrays.asList(records));
	}

	@Override
	public boolean[] update(boolean byKey, T[] records, int batchSize) {
		return update(byKey, Arrays.asList(records));
	}

	@Override
	public void updateOrInsert(boolean byKey, T record) {
		// Insert runs only when update matched no row.
		if (!update(byKey, record))
			insert(record);
	}

	@Override
	public void updateOrInsert(boolean byKey, Collection<T> records) {
		for (T record : records)
			updateOrInsert(byKey, record);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void updateOrInsert(boolean byKey, T... records) {
		updateOrInsert(byKey, Arrays.asList(records));
	}

	// ------------------------------------------------------------------ select all

	@Override
	public List<T> selectAll(Connection conn, boolean sortByKey, EagerToGet eager, SelectMode option, int page, int pageSize) {
		try {
			// The key order goes before the paging and lock clauses, which finishSelect adds after it.
			boolean paged = page >= 0;
			// Only DISTINCT is passed into the select itself. Other modes reach finishSelect
			// below.
			StringBuilder sql = new StringBuilder(selectFrom(false, eager, option == SelectMode.DISTINCT ? option : SelectMode.NONE, "", ProxyArgument.EMPTY));
			if (sortByKey)
				sql.append(" ORDER BY ").append(columnsEqual(ColumnScope.KeysButCFKs, ", ").replace(" = ?", ""));
			// For a paged read, the dialect's limit start wraps the statement before finishSelect
			// adds the paging and mode clauses.
			sql = SelectColumnWriter.finishSelect(paged, paged ? dialect().getLimitStringStart(sql) : sql, option, dialect());
			return readRows(conn, sql.toString(), eager, page, pageSize, values(new Object[0]));
		} catch (UnknownPropertyException e) {
			throw new ORMException("[iOMIp1011]" + e.getMessage(), e);
		}
	}

	private List<T> pages(final EagerToGet eager, final int pageSize, final PageReader<T> reader, final Counter counter) {
		// Pages and the record count are read lazily by the PagedList through this source.
		return new PagedList<T>(new PageSource<T>() {
			@Override
			public ORMapperImp<T> mapper() {
				return AbstractORMapperImp.this;
			}

			@Override
			public List<T> getPage(int pageNum) {
				// A page may be read after the session that selected the list was closed.
				mappers.open();
				try {
					return reader.read(pageNum);
				} finally {
					mappers.close();
				}
			}

			@Override
			public int pageSize() {
				return pageSize;
			}

			@Override
			public int getRecordCount() {
				mappers.open();
				try {
					return counter.count();
				} finally {
					mappers.close();
				}
			}
		}, eager);
	}

	private interface PageReader<T> {
		List<T> read(int pageNum);
	}

	private interface Counter {
		int count();
	}

	@Override
	public List<T> selectAll(EagerToGet eager) {
		// The cast picks the SelectOption overload, since a bare null would match several.
		return selectAll(false, eager, (SelectOption) null);
	}

	@Override
	public List<T> selectAll(EagerToGet eager, SelectOption option) {
		return selectAll(false, eager, option);
	}

	@Override
	public List<T> selectAll(EagerToGet eager, int pageSize) {
		return selectAll(false, eager, null, pageSize);
	}

	@Override
	public List<T> selectAll(EagerToGet eager, SelectOption option, int pageSize) {
		return selectAll(false, eager, option, pageSize);
	}

	@Override
	public List<T> selectAll(boolean sortByKey, EagerToGet eager) {
		return selectAll(sortByKey, eager, (SelectOption) null);
	}

	@Override
	public List<T> selectAll(boolean sortByKey, EagerToGet eager, SelectOption option) {
		// Page -1 and page size 0 select an unpaged read on the current connection.
		return selectAll(connection(), sortByKey, eager, modeOf(option), -1, 0);
	}

	@Override
	public List<T> selectAll(boolean sortByKey, EagerToGet eager, int pageSize) {
		return selectAll(sortByKey, eager, null, pageSize);
	}

	@Override
	public List<T> selectAll(final boolean sortByKey, final EagerToGet eager, SelectOption option, int pageSize) {
		final SelectMode mode = modeOf(option);
		// The mode is computed once. Each page takes connection() when it is read, and the count
		// is countAll().
		return pages(eager, pageSize, pageNum -> selectAll(connection(), sortByKey, eager, mode, pageNum, pageSize),
				() -> countAll());
	}

	// ------------------------------------------------------------------ select by condition object

	@Override
	public List<T> select(Connection conn, boolean byKey, EagerToGet eager, ConditionObj<T> condition, SelectMode option,
			int page, int pageSize) {
		// page >= 0 tells the builder to leave room for the limit clause.
		String sql = SelectSqlBuilder.buildSelectEntity(page >= 0, option, byKey, rowScope(eager), condition,
				NO_ACCESSOR, this.node, this.setting, dialect());
		return readRows(conn, sql, eager, page, pageSize, byCondition(condition));
	}

	@Override
	public List<T> select(boolean byKey, EagerToGet eager, ConditionObj<T> condition) {
		return select(byKey, eager, condition, (SelectOption) null);
	}

	@Override
	public List<T> select(boolean byKey, EagerToGet eager, ConditionObj<T> condition, SelectOption option) {
		// An unpaged read on the current connection.
		return select(connection(), byKey, eager, condition, modeOf(option), -1, 0);
	}

	@Override
	public List<T> select(boolean byKey, EagerToGet eager, ConditionObj<T> condition, int pageSize) {
		return select(byKey, eager, condition, null, pageSize);
	}

	@Override
	public List<T> select(final boolean byKey, final EagerToGet eager, final ConditionObj<T> condition, SelectOption option,
			final int pageSize) {
		final SelectMode mode = modeOf(option);
		// The page count comes from count with the same byKey and condition.
		return pages(eager, pageSize, pageNum -> select(connection(), byKey, eager, condition, mode, pageNum, pageSize),
				() -> count(byKey, condition));
	}

	@Override
	public T selectOne(boolean byKey, EagerToGet eager, ConditionObj<T> condition) {
		return selectOne(byKey, eager, condition, null);
	}

	@Override
	public T selectOne(boolean byKey, EagerToGet eager, ConditionObj<T> condition, SelectOption option) {
		// Reads every matching row and returns the first, or null when there is none.
		return first(select(byKey, eager, condition, option));
	}

	@Override
	public T selectThis(boolean byKey, EagerToGet eager, T condition) {
		return selectThis(byKey, eager, condition, null);
	}

	@Override
	public T selectThis(boolean byKey, EagerToGet eager, T condition, SelectOption option) {
		if (byKey) {
			String sql;
			try {
				// An eager row needs the joined columns of selectFrom; the key columns are qualified.
				sql = eager.eagerToGetEntity() ? selectFrom(false, eager, modeOf(option), "", ProxyArgument.EMPTY) + " WHERE " + keyCondition()
						: query("SELECT * FROM " + this.thisTableName + " WHERE " + keyCondition());
			} catch (UnknownPropertyException e) {
				throw new ORMException("[iOMIp1011]" + e.getMessage(), e);
			}
			return first(readRows(connection(), sql, eager, -1, 0, byKey(condition)));
		}
		// Without byKey, the record is used as a condition object, read with the scope that eager
		// requires.
		String sql = SelectSqlBuilder.buildSelectEntity(false, modeOf(option), false, rowScope(eager),
				condition, NO_ACCESSOR, this.node, this.setting, dialect());
		return first(readRows(connection(), sql, eager, -1, 0, byCondition(condition)));
	}

	private static <T> T first(List<T> records) {
		return records.isEmpty() ? null : records.get(0);
	}

	// ------------------------------------------------------------------ select by where text

	private List<T> select(Connection conn, EagerToGet eager, String condition, Object[] conditionParas, SelectMode mode,
			int page, int pageSize) {
		ProxyArgument args = arguments(conditionParas);
		String sql;
		try {
			// A paged read (page >= 0) has the limit clause placed by the builder, and an unknown
			// property in the text gives iOMIp1012.
			sql = selectFrom(page >= 0, eager, mode, condition, args);
		} catch (UnknownPropertyException e) {
			throw new ORMException("[iOMIp1012]" + e.getMessage(), e);
		}
		return readRows(conn, sql, eager, page, pageSize, values(args.values));
	}

	@Override
	public List<T> select(EagerToGet eager, String condition, Object... conditionParas) {
		return select(eager, condition, conditionParas, (SelectOption) null);
	}

	@Override
	public List<T> select(EagerToGet eager, String condition, Object[] conditionParas, SelectOption option) {
		// An unpaged read on the current connection.
		return select(connection(), eager, condition, conditionParas, modeOf(option), -1, 0);
	}

	@Override
	public List<T> select(EagerToGet eager, String condition, Object[] conditionParas, int pageSize) {
		return select(eager, condition, conditionParas, null, pageSize);
	}

	@Override
	public List<T> select(final EagerToGet eager, final String condition, final Object[] conditionParas, SelectOption option,
			final int pageSize) {
		final SelectMode mode = modeOf(option);
		// The page count comes from count with the same text and parameters.
		return pages(eager, pageSize, pageNum -> select(connection(), eager, condition, conditionParas, mode, pageNum, pageSize),
				() -> count(condition, conditionParas));
	}

	@Override
	public T selectOne(EagerToGet eager, String condition, Object... conditionParas) {
		return selectOne(eager, condition, conditionParas, (SelectOption) null);
	}

	@Override
	public T selectOne(EagerToGet eager, String condition, Object[] conditionParas, SelectOption option) {
		// Reads every matching row and returns the first, or null.
		return first(select(eager, condition, conditionParas, option));
	}

	// ------------------------------------------------------------------ count

	@Override
	public int countAll(Connection conn) {
		try {
			// Counts over a non-eager select with no condition and no parameters.
			return countOf(conn, selectFrom(false, EagerToGet.NONE, SelectMode.NONE, "", ProxyArgument.EMPTY), values(new Object[0]));
		} catch (UnknownPropertyException e) {
			throw new ORMException("[iOMIp1013]" + e.getMessage(), e);
		}
	}

	@Override
	public int count(Connection conn, boolean byKey, ConditionObj<T> condition) {
		// The count uses the own-column scope, whatever eager mode a matching select might use.
		String sql = SelectSqlBuilder.buildSelectEntity(false, SelectMode.NONE, byKey, ColumnScope.AllColumnsButCFKs, condition,
				NO_ACCESSOR, this.node, this.setting, dialect());
		return countOf(conn, sql, byCondition(condition));
	}

	@Override
	public int countAll() {
		return countAll(connection());
	}

	@Override
	public int count(boolean byKey, ConditionObj<T> condition) {
		return count(connection(), byKey, condition);
	}

	@Override
	public int count(String condition, Object... conditionParas) {
		ProxyArgument args = arguments(conditionParas);
		try {
			// The text's parameters are bound in the order the builder recorded them. An unknown
			// property gives iOMIp1014.
			return countOf(connection(), selectFrom(false, EagerToGet.NONE, SelectMode.NONE, condition, args), values(args.values));
		} catch (UnknownPropertyException e) {
			throw new ORMException("[iOMIp1014]" + e.getMessage(), e);
		}
	}
}
