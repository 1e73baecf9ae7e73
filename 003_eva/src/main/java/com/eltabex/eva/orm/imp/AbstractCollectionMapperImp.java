/*
 * Each collection-row operation is built here as SQL text, bound through a Binder lambda and run
 * as one statement on the provider's current connection. The shift count passes the next free
 * parameter index from one write to the next, and writeOwnerKey climbs through owner mappers of
 * nested collections so that an outer owner's key is bound before an inner row's key. The owner
 * mapper is looked up lazily and kept in a one-element array, which owners() also hands to the SQL
 * builders. Multi-record and batchSize overloads run one statement per record. Condition-based
 * delete and update first select the matching rows and then act on them one by one.
 */
package com.eltabex.eva.orm.imp;

import com.eltabex.eva.accessor.ORMAccessor;
import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.cdm.CollectionConverter;
import com.eltabex.eva.cdm.collection.CollectionChain;
import com.eltabex.eva.cdm.collection.EntityProvider;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.element.EntityIterator;
import com.eltabex.eva.impl.ColumnScope;
import com.eltabex.eva.impl.ConditionGetter;
import com.eltabex.eva.impl.EntityNode;
import com.eltabex.eva.impl.GeneratedResult;
import com.eltabex.eva.impl.IdentityStore;
import com.eltabex.eva.impl.JdbcCloser;
import com.eltabex.eva.impl.MarkedEventBean;
import com.eltabex.eva.impl.PropertyChecks;
import com.eltabex.eva.impl.ProxyArgument;
import com.eltabex.eva.impl.ReferenceInfo;
import com.eltabex.eva.impl.SelectMode;
import com.eltabex.eva.impl.SelectSqlBuilder;
import com.eltabex.eva.impl.UpdateSqlBuilder;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.orm.ORMConfig;
import com.eltabex.eva.orm.ORMSetting;
import com.eltabex.eva.orm.relation.ORMException;
import com.eltabex.eva.sort.UnknownPropertyException;
import com.eltabex.eva.sql.SelectOption;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Superclass of the generated mapper of a collection table: the rows (row entities such as
 * ListEntity) of one collection-valued property. The generated subclass reads and binds the
 * row's own columns (the ButCFKs methods); this class adds the CFK columns, the key of the row
 * that owns the collection, taken from the collection reference (a mapped collection whose
 * pervious() is the owner, or the owner itself), and runs the statements on the current
 * connection of the provider.
 * <p>
 * The CFK columns are bound in the order of ColumnScope.CFKs, as the owner's mapper writes its key
 * (its own CFKs first when the owner is a collection row itself).
 */
@DontObfuscate(DontObfuscate.Reason.CGIMP)
public abstract class AbstractCollectionMapperImp<T> extends AbstractORMAccessor<T> implements CollectionMapperImp<T> {

	/**
	 * Fixed at construction: the converter that the converter setting registers for this node's
	 * entity type.
	 */
	private final CollectionConverter converter;

	/**
	 * Null until owner() first runs, then one element. Array form so owners() can pass it where
	 * the SQL builders take an ORMAccessor array.
	 */
	private ORMAccessor<?>[] owners;

	public AbstractCollectionMapperImp(EntityNode node, ORMappersImp mappers, ORMSetting setting, GeneratedResult<T> objCreator,
			ConditionGetter<T> conditionObjGenerator, DBConnectionProviderEx connectionProvider) {
		super(node, mappers, setting, objCreator, conditionObjGenerator, connectionProvider);
		// The setting must already know the entity type of this node when the mapper is built.
		this.converter = setting.converterSetting().collectionConverters().fromEntityType(node.getEntity());
	}

	@Override
	public CollectionConverter converter() {
		return converter;
	}

	/** The mapper of the owner table, the source of the edge to this node (resolved on first use: mappers are built one after another). */
	@SuppressWarnings("rawtypes")
	private ORMAccessor owner() {
		// The owner is the accessor for the node that PropertyChecks.getFirstKeyTarget returns for
		// this node. Later calls reuse element 0.
		if (owners == null)
			owners = new ORMAccessor<?>[] { mappers.getAccessor(PropertyChecks.getFirstKeyTarget(this.node)) };
		return owners[0];
	}

	// ------------------------------------------------------------------ owner key

	/** The owner row of the rows of ref: the parent collection's row of a nested collection, else pervious() or ref itself. */
	private static Object ownerRow(Object ref) {
		// Three cases. If ref is a chain whose pervious() is a plain owner entity, that entity is
		// returned. If pervious() is itself a chain and an EntityProvider, it is asked for the row
		// that holds ref. If ref is not a chain, ref is the owner row.
		if (ref instanceof CollectionChain) {
			Object p = ((CollectionChain) ref).pervious();
			if (p instanceof CollectionChain && p instanceof EntityProvider)
				return ((EntityProvider<?>) p).entity(ref);
			return p;
		}
		return ref;
	}

	/** The collection reference of the owner row's own rows (nested collections), else null. */
	private static Object ownerRef(Object ref) {
		// Non-null only in the nested case, where the parent chain is the reference of the owner
		// row's own rows.
		if (ref instanceof CollectionChain) {
			Object p = ((CollectionChain) ref).pervious();
			if (p instanceof CollectionChain && p instanceof EntityProvider)
				return p;
		}
		return null;
	}

	/** Binds the key of the owner row of ref (the CFK columns) after shift parameters. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected int writeOwnerKey(Object ref, PreparedStatement pstmt, int shift) {
		// Every statement that binds an owner key needs a reference. This includes the recursive
		// call below, so when the owner mapper is a collection mapper, ref must be a nested chain
		// or ownerRef yields null and this throws.
		if (ref == null)
			throw new IllegalArgumentException("[iOMCm1001]collection reference null.");
		ORMAccessor owner = owner();
		Object row = ownerRow(ref);
		// Example, a list of lists: the inner mapper's owner is the outer collection mapper. That
		// mapper first binds its own owner's key (say one parameter, shift becomes 1), and then
		// the outer row's own key columns are bound from 1.
		if (owner instanceof AbstractCollectionMapperImp)
			shift = ((AbstractCollectionMapperImp) owner).writeOwnerKey(ownerRef(ref), pstmt, shift);
		// Returns the shift after the owner's key columns, so the caller continues binding from
		// there.
		return owner.writeKeyButCFKs(pstmt, owner.getStoreImp(row), shift);
	}

	// ------------------------------------------------------------------ statements

	protected final Connection connection() {
		Connection connection;
		try {
			// A provider failure is wrapped as ORMException iOMCm1002. A null connection means no
			// open session and gives iOMCm1003.
			connection = connectionProvider.getConnection();
		} catch (SQLException e) {
			throw new ORMException("[iOMCm1002]" + e.getMessage(), e);
		}
		if (connection == null)
			throw new ORMException("[iOMCm1003]no open connection.");
		return connection;
	}

	/**
	 * Builds a comma-separated list of unqualified column names in scope order, named through the
	 * column naming setting. Used for INSERT column lists, SELECT lists and ORDER BY.
	 */
	private String names(ColumnScope scope) {
		StringBuilder sb = new StringBuilder();
		for (ReferenceInfo c : ColumnScope.columnsOf(this.table, scope)) {
			if (sb.length() > 0)
				sb.append(", ");
			sb.append(this.setting.columnNaming().getName(c));
		}
		return sb.toString();
	}

	/** "T.C1 = ? AND T.C2 = ?" over the columns of the scope; "" when it has none. */
	private String columnsEqual(ColumnScope scope, String separator) {
		// Example: a scope of OWNER_ID and IDX on table T with " AND " gives "T.OWNER_ID = ? AND
		// T.IDX = ?". Columns follow scope order, which the bind methods must also follow.
		StringBuilder sb = new StringBuilder();
		for (ReferenceInfo c : ColumnScope.columnsOf(this.table, scope)) {
			if (sb.length() > 0)
				sb.append(separator);
			sb.append(this.thisTableName).append('.').append(this.setting.columnNaming().getName(c)).append(" = ?");
		}
		return sb.toString();
	}

	private String ownerCondition() {
		return columnsEqual(ColumnScope.CFKs, " AND ");
	}

	/** The owner's rows with the key (byKey) or all columns of the record. */
	private String rowCondition(boolean byKey) {
		// Example: CFK OWNER_ID and key IDX give "T.OWNER_ID = ? AND T.IDX = ?". The owner
		// placeholders come first, matching row(), which binds the owner key before the record's
		// columns.
		String cols = columnsEqual(byKey ? ColumnScope.KeysButCFKs : ColumnScope.AllColumnsButCFKs, " AND ");
		return cols.length() == 0 ? ownerCondition() : ownerCondition() + " AND " + cols;
	}

	private PreparedStatement prepare(String sql) throws SQLException {
		PreparedStatement pstmt = connection().prepareStatement(sql);
		// With SHOW_SQL set, each statement is logged before any parameter is bound.
		if (ORMConfig.SHOW_SQL)
			ORMConfig.SQL_LOGGER.onSQLLog(pstmt, sql);
		return pstmt;
	}

	/** Binds the values of one statement after the given number of bound parameters. */
	private interface Binder {
		/**
		 * Returns the shift after the last parameter this binder set.
		 */
		int bind(PreparedStatement pstmt, int shift) throws SQLException;
	}

	private Binder ownerKey(final Object ref) {
		// Binds only the owner key, for statements whose WHERE is ownerCondition() alone.
		return (pstmt, shift) -> writeOwnerKey(ref, pstmt, shift);
	}

	private Binder row(final Object ref, final boolean byKey, final T record) {
		// The owner key is bound first, from shift. Its returned index starts the record's key
		// columns (byKey) or all its own columns, in the same order that rowCondition writes the
		// placeholders.
		return (pstmt, shift) -> byKey ? writeKeyButCFKs(pstmt, getStoreImp(record), writeOwnerKey(ref, pstmt, shift))
				: writeAllColumnsButCFKs(pstmt, getStoreImp(record), writeOwnerKey(ref, pstmt, shift));
	}

	private int executeUpdate(String sql, Binder binder) {
		PreparedStatement pstmt = null;
		try {
			pstmt = prepare(sql);
			// Binding always starts at 0. The statement is closed in finally on success and on
			// failure, and an SQLException is rethrown with the SQL text appended.
			binder.bind(pstmt, 0);
			return pstmt.executeUpdate();
		} catch (SQLException e) {
			throw new ORMException("[iOMCm1004]" + e.getMessage() + " : " + sql, e);
		} finally {
			JdbcCloser.close(null, pstmt);
		}
	}

	/** Reads all rows of the query; the rows are not shared through the identity cache (row keys repeat across owners). */
	private List<T> readRows(Object ref, String sql, EagerToGet eager, Binder binder) {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = prepare(sql);
			binder.bind(pstmt, 0);
			rs = pstmt.executeQuery();
			// The read-only marker factory is chosen when SYNC_OBJ_READONLY is set. Otherwise each
			// row later gets cowMarker.
			MarkerFactory<T> markerF = ORMConfig.SYNC_OBJ_READONLY ? this.shallowChangeMarkerREx : this.shallowChangeMarker;
			// mockCache() supplies a cache for this read, so rows with the same key under
			// different owners stay separate objects.
			IdentityStore<T> cache = mockCache();
			// A null eager is treated as NONE, so the checks below never see null.
			EagerToGet e = eager == null ? EagerToGet.NONE : eager;
			List<T> rows = new ArrayList<T>();
			while (rs.next()) {
				// The rows' own columns (AllColumnsButCFKs) are selected, as fillLocal reads them: a referred
				// entity gets its key and loads the rest lazily; eagerFill would read joined columns.
				ArrayInf<T> store = objCreator.initializer().getPropertiesStore();
				// Each row gets a new store from the initializer, and fillLocal fills that store
				// from the current result row, with ref passed along.
				T row = getRawObject(markerF, store);
				fillLocal(cache, ref, store, rs, e);
				if (!ORMConfig.SYNC_OBJ_READONLY)
					cowMarker((MarkedEventBean) row);
				// With collection eagerness, each row's own collections are loaded before the row
				// is added, while the result set is still open.
				if (e.eagerToGetCollection())
					eagerToGetCollection(getStoreImp(row));
				rows.add(row);
			}
			return rows;
		} catch (SQLException ex) {
			throw new ORMException("[iOMCm1005]" + ex.getMessage() + " : " + sql, ex);
		} finally {
			JdbcCloser.close(rs, pstmt);
		}
	}

	private int countOf(String selectSql, Binder binder) {
		// The select becomes a derived table named EVA_COUNT, so any select works unchanged.
		// Example: "SELECT COUNT(*) FROM (SELECT A FROM T WHERE T.O = ?) EVA_COUNT". A query
		// without rows gives 0.
		String sql = "SELECT COUNT(*) FROM (" + selectSql + ") EVA_COUNT";
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = prepare(sql);
			binder.bind(pstmt, 0);
			rs = pstmt.executeQuery();
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			throw new ORMException("[iOMCm1006]" + e.getMessage() + " : " + sql, e);
		} finally {
			JdbcCloser.close(rs, pstmt);
		}
	}

	private String selectOwned() {
		// All the rows of one owner: "SELECT <own columns> FROM T WHERE <CFK conditions>". The
		// placeholders are only the CFKs, so ownerKey(ref) binds all of them.
		return "SELECT " + names(ColumnScope.AllColumnsButCFKs) + " FROM " + this.thisTableName + " WHERE " + ownerCondition();
	}

	private static SelectMode modeOf(SelectOption option) {
		// A null option means SelectMode.NONE.
		return option == null ? SelectMode.NONE : SelectMode.fromSelectOption(option);
	}

	/** A condition without modifications selects all rows of the owner (the SQL builder then writes no WHERE). */
	private static boolean isEmpty(Object condition) {
		// The condition object must be a MarkedEventBean. It counts as empty when its marker is
		// not maybe-modified, or when it reports 0 modifications.
		if (condition == null)
			return true;
		EventMarker marker = ((MarkedEventBean) condition).$getMarker();
		return !(marker.$maybeModified() && marker.$modifications() != 0);
	}

	private static <T> ElementIterator<T> iterate(List<T> rows) {
		// The rows are already entities, so toEntity returns each one as is.
		return new EntityIterator<T, T>(rows) {
			@Override
			protected T toEntity(T t) {
				return t;
			}
		};
	}

	private static <T> T first(List<T> rows) {
		// Null when no row matched.
		return rows.isEmpty() ? null : rows.get(0);
	}

	/**
	 * Counts the statements that hit a row. Example: {true, false, true} gives 2.
	 */
	private static int trues(boolean[] done) {
		int n = 0;
		for (boolean d : done)
			if (d)
				n++;
		return n;
	}

	/** Rows are read whole (never lazy proxies); a row's key alone does not find it without its owner. */
	@Override
	public boolean refill(IdentityStore<T> cache, ArrayInf<T> vals) {
		throw new ORMException("[iOMCm1009]rows of " + this.thisTableName + " are read whole and cannot be refilled by key.");
	}

	// ------------------------------------------------------------------ insert

	@Override
	public boolean insert(Object ref, T record) {
		// The column list is the CFKs, then the own columns, and n is the total placeholder count.
		// Example: one CFK and two own columns give "INSERT INTO T (O, A, B) VALUES (?, ?, ?)".
		String cfks = names(ColumnScope.CFKs);
		String cols = names(ColumnScope.AllColumnsButCFKs);
		int n = ColumnScope.columnsOf(this.table, ColumnScope.CFKs).size() + ColumnScope.columnsOf(this.table, ColumnScope.AllColumnsButCFKs).size();
		StringBuilder sql = new StringBuilder("INSERT INTO ").append(this.thisTableName).append(" (").append(cfks);
		if (cols.length() > 0)
			sql.append(", ").append(cols);
		sql.append(") VALUES (");
		for (int i = 0; i < n; i++)
			sql.append(i == 0 ? "?" : ", ?");
		sql.append(")");
		final ArrayInf<T> store = getStoreImp(record);
		// The owner key fills the first placeholders and the record's own columns continue from
		// the returned shift. The call succeeds only when exactly one row was affected.
		return executeUpdate(sql.toString(), (pstmt, shift) -> writeAllColumnsButCFKs(pstmt, store, writeOwnerKey(ref, pstmt, shift))) == 1;
	}

	/** One statement per record (a row entity iterator may reuse one entity for all records). */
	private interface RowWrite<T> {
		boolean write(T record);
	}

	/**
	 * Each record is written as soon as the iterator yields it, so result index i belongs to the
	 * i-th record. An empty iterable gives an empty array.
	 */
	private static <T> boolean[] each(Iterable<T> records, RowWrite<T> op) {
		List<Boolean> done = new ArrayList<Boolean>();
		for (T record : records)
			done.add(op.write(record));
		boolean[] result = new boolean[done.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = done.get(i);
		return result;
	}

	@Override
	public boolean[] insert(Object ref, Iterable<T> records) {
		return each(records, r -> insert(ref, r));
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean[] insert(Object ref, T... records) {
		return insert(ref, Arrays.asList(records));
	}

	@Override
	public boolean[] insert(Object ref, T[] records, int batchSize) {
		// batchSize is not used; each record gets its own statement.
		return insert(ref, Arrays.asList(records));
	}

	// ------------------------------------------------------------------ delete

	@Override
	public int deleteAll(Object ref) {
		// Removes every row of the owner and returns the number of rows deleted, which may be 0.
		return executeUpdate("DELETE FROM " + this.thisTableName + " WHERE " + ownerCondition(), ownerKey(ref));
	}

	@Override
	public boolean delete(Object ref, boolean byKey, T record) {
		// True when at least one row matched. byKey chooses between the key columns and all own
		// columns in the WHERE.
		return executeUpdate("DELETE FROM " + this.thisTableName + " WHERE " + rowCondition(byKey), row(ref, byKey, record)) > 0;
	}

	@Override
	public boolean[] delete(Object ref, boolean byKey, Iterable<T> records) {
		return each(records, r -> delete(ref, byKey, r));
	}

	@Override
	public boolean[] delete(Object ref, boolean byKey, Iterable<T> records, int batchSize) {
		// batchSize is not used here either.
		return delete(ref, byKey, records);
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean[] delete(Object ref, boolean byKey, T... records) {
		return delete(ref, byKey, Arrays.asList(records));
	}

	@Override
	public boolean[] delete(Object ref, boolean byKey, T[] records, int batchSize) {
		return delete(ref, byKey, Arrays.asList(records));
	}

	@Override
	public int delete(Object ref, boolean byKey, ConditionObj<T> condition) {
		// The matching rows of this owner are read without eager loading, then deleted one by one
		// by key or by all columns. The result is the number of deletes that removed a row. An
		// empty condition selects, and so deletes, all rows of the owner.
		return trues(delete(ref, byKey, toList(select(ref, byKey, EagerToGet.NONE, condition))));
	}

	// ------------------------------------------------------------------ update

	@Override
	public boolean update(Object ref, boolean byKey, T record) {
		// With no Data columns there is nothing to set, so the update becomes a by-key existence
		// check.
		String data = columnsEqual(ColumnScope.Data, ", ");
		if (data.length() == 0)
			return selectThis(ref, true, EagerToGet.NONE, record) != null;
		final ArrayInf<T> store = getStoreImp(record);
		String sql = "UPDATE " + this.thisTableName + " SET " + data + " WHERE " + rowCondition(true);
		// The WHERE always uses the key (rowCondition(true)), whatever byKey is. Binding follows
		// the SQL: the data values for SET, then the owner key, then the record's key columns.
		return executeUpdate(sql, (pstmt, shift) -> writeKeyButCFKs(pstmt, store, writeOwnerKey(ref, pstmt, writeData(pstmt, store, shift)))) > 0;
	}

	@Override
	public boolean[] update(Object ref, boolean byKey, Collection<T> records) {
		return each(records, r -> update(ref, byKey, r));
	}

	@Override
	public boolean[] update(Object ref, boolean byKey, Collection<T> records, int batchSize) {
		return update(ref, byKey, records);
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean[] update(Object ref, boolean byKey, T... records) {
		return update(ref, byKey, Arrays.asList(records));
	}

	@Override
	public boolean[] update(Object ref, boolean byKey, T[] records, int batchSize) {
		return update(ref, byKey, Arrays.asList(records));
	}

	/** Every row of the owner that the condition selects gets the written properties of modifications. */
	@Override
	@SuppressWarnings("unchecked")
	public int update(Object ref, boolean byKey, T modifications, ConditionObj<T> condition) {
		int n = 0;
		// The targets are read first, and each one gets its own UPDATE, built against that target.
		for (T target : toList(select(ref, byKey, EagerToGet.NONE, condition))) {
			String sql = UpdateSqlBuilder.buildUpdate(false, modifications, target, owners(), this.node, this.setting,
					connectionProvider.getDialect());
			// A null statement means nothing to set, and the method returns 0 at once.
			if (sql == null)
				return 0;
			// The binding order is the modified values, then the target's key columns, then the
			// owner key.
			n += executeUpdate(sql, (pstmt, shift) -> writeOwnerKey(ref, pstmt,
					writeKeyButCFKs(pstmt, getStoreImp(target), writeModified(shift, (MarkedEventBean<T>) modifications, pstmt))));
		}
		return n;
	}

	@Override
	public void updateOrInsert(Object ref, boolean byKey, T record) {
		// Insert runs only when update reports that no row matched.
		if (!update(ref, byKey, record))
			insert(ref, record);
	}

	@Override
	public void updateOrInsert(Object ref, boolean byKey, Collection<T> records) {
		for (T record : records)
			updateOrInsert(ref, byKey, record);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void updateOrInsert(Object ref, boolean byKey, T... records) {
		updateOrInsert(ref, byKey, Arrays.asList(records));
	}

	// ------------------------------------------------------------------ select

	@Override
	public ElementIterator<T> selectAll(Object ref, boolean sortByKey, EagerToGet eager) {
		return selectAll(ref, sortByKey, eager, null);
	}

	@Override
	public ElementIterator<T> selectAll(Object ref, boolean sortByKey, EagerToGet eager, SelectOption option) {
		// Keys are appended as ORDER BY only when sortByKey is set and the table has key columns
		// beyond the CFKs.
		String sql = selectOwned();
		String keys = names(ColumnScope.KeysButCFKs);
		if (sortByKey && keys.length() > 0)
			sql = sql + " ORDER BY " + keys;
		// Only the CFK placeholders exist, so only the owner key is bound.
		return iterate(readRows(ref, sql, eager, ownerKey(ref)));
	}

	@Override
	public ElementIterator<T> select(Object ref, boolean byKey, EagerToGet eager, ConditionObj<T> condition) {
		return select(ref, byKey, eager, condition, null);
	}

	@Override
	public ElementIterator<T> select(Object ref, boolean byKey, EagerToGet eager, ConditionObj<T> condition, SelectOption option) {
		// An empty condition takes the unsorted selectAll path, so the builder is never asked for
		// a statement without conditions.
		if (isEmpty(condition))
			return selectAll(ref, false, eager, option);
		String sql = SelectSqlBuilder.buildSelectEntity(false, modeOf(option), byKey, ColumnScope.AllColumnsButCFKs, condition,
				owners(), this.node, this.setting, connectionProvider.getDialect());
		// The condition values are bound first, then the owner key from the shift they return.
		return iterate(readRows(ref, sql, eager, (pstmt, shift) -> writeOwnerKey(ref, pstmt, writeCondition(shift, condition, pstmt))));
	}

	@Override
	public ElementIterator<T> select(Object ref, EagerToGet eager, String condition, Object... conditionParas) {
		return select(ref, eager, condition, conditionParas, null);
	}

	@Override
	public ElementIterator<T> select(Object ref, EagerToGet eager, String condition, Object[] conditionParas, SelectOption option) {
		// The parameters are wrapped for the SQL builder, and args.values holds the values it will
		// bind.
		final ProxyArgument args = ProxyArgument.create(this.mappers, conditionParas);
		String sql;
		try {
			// A null condition text is passed as "". An unknown property name in the text becomes
			// ORMException iOMCm1007.
			sql = SelectSqlBuilder.buildSelectWithOptions(false, modeOf(option), ColumnScope.AllColumnsButCFKs, condition == null ? "" : condition,
					owners(), this.node, this.setting, connectionProvider.getDialect(), args);
		} catch (UnknownPropertyException e) {
			throw new ORMException("[iOMCm1007]" + e.getMessage(), e);
		}
		// The text's parameters are bound first, then the owner key.
		return iterate(readRows(ref, sql, eager, (pstmt, shift) -> writeOwnerKey(ref, pstmt, setParas(shift, pstmt, args.values))));
	}

	@Override
	public T selectThis(Object ref, boolean byKey, EagerToGet eager, T condition) {
		return selectThis(ref, byKey, eager, condition, null);
	}

	@Override
	public T selectThis(Object ref, boolean byKey, EagerToGet eager, T condition, SelectOption option) {
		// Without byKey, the record itself is used as a condition object and goes through the
		// condition path above.
		if (!byKey)
			return first(toList(select(ref, false, eager, (ConditionObj<T>) condition, option)));
		String sql = "SELECT " + names(ColumnScope.AllColumnsButCFKs) + " FROM " + this.thisTableName + " WHERE " + rowCondition(true);
		// With byKey, the owner key and the record's key columns are bound by the same row binder
		// that delete uses, and the first matching row is returned.
		return first(readRows(ref, sql, eager, row(ref, true, condition)));
	}

	private static <T> List<T> toList(ElementIterator<T> rows) {
		// Drains the iterator into a list, so a caller can count or index the rows.
		List<T> list = new ArrayList<T>();
		for (T row : rows)
			list.add(row);
		return list;
	}

	private ORMAccessor<?>[] owners() {
		// Called only for its side effect: the owners array is filled before it is returned.
		owner();
		return owners;
	}

	// ------------------------------------------------------------------ count

	@Override
	public int countAll(Object ref) {
		// Counts the rows of selectOwned() for this owner.
		return countOf(selectOwned(), ownerKey(ref));
	}

	@Override
	public int count(Object ref, boolean byKey, ConditionObj<T> condition) {
		// An empty condition counts all rows of the owner, as select does.
		if (isEmpty(condition))
			return countAll(ref);
		String sql = SelectSqlBuilder.buildSelectEntity(false, SelectMode.NONE, byKey, ColumnScope.AllColumnsButCFKs, condition, owners(),
				this.node, this.setting, connectionProvider.getDialect());
		return countOf(sql, (pstmt, shift) -> writeOwnerKey(ref, pstmt, writeCondition(shift, condition, pstmt)));
	}

	@Override
	public int count(Object ref, String condition, Object... conditionParas) {
		// Built the same way as the text select, without a select mode.
		final ProxyArgument args = ProxyArgument.create(this.mappers, conditionParas);
		String sql;
		try {
			sql = SelectSqlBuilder.buildSelectWithOptions(false, SelectMode.NONE, ColumnScope.AllColumnsButCFKs, condition == null ? "" : condition,
					owners(), this.node, this.setting, connectionProvider.getDialect(), args);
		} catch (UnknownPropertyException e) {
			throw new ORMException("[iOMCm1008]" + e.getMessage(), e);
		}
		// The text's parameters are bound first, then the owner key.
		return countOf(sql, (pstmt, shift) -> writeOwnerKey(ref, pstmt, setParas(shift, pstmt, args.values)));
	}
}
