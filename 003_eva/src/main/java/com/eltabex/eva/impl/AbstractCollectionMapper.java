/*
 * Supplies a do-nothing implementation of the CollectionMapperImp contract, so a concrete subclass
 * only has to override the operations it actually supports. No method here touches the database,
 * the ResultSet or PreparedStatement it is given, or any object passed in. Each method either
 * returns a neutral value (0, false, null, an empty array constant or an empty list) or does
 * nothing, except six methods, from tableName through translate, which throw
 * UnsupportedOperationException. The class holds no fields, so there is no shared state and no
 * call order to keep, and init() performs no setup that other methods rely on.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.cdm.accessor.CollectionAccessor;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.orm.CollectionMapper;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.orm.imp.CollectionMapperImp;
import com.eltabex.eva.sort.UnknownPropertyException;
import com.eltabex.eva.sql.SelectOption;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Abstract and package-private, so it cannot be created with new and is only reachable through
 * subclasses in this package; a subclass inherits a side-effect-free result for every method
 * declared below that it does not override.
 */
@Obfuscate(Obfuscate.Reason.IMP)
abstract class AbstractCollectionMapper<T> implements CollectionMapperImp<T> {

	/**
	 * Reports 0 deleted rows whatever owner, byKey or condition is passed; the condition is never
	 * evaluated, so even a null byCondition is accepted without error.
	 */
	@Override
	public int delete(Object owner, boolean byKey, ConditionObj<T> byCondition) {
		return 0;
	}

	/**
	 * Returns false for any record, including null, and removes nothing.
	 */
	@Override
	public boolean delete(Object owner, boolean byKey, T record) {
		return false;
	}

	/**
	 * Returns the GeneratorUtil.EMPTY_BOOLEAN_ARR field rather than one flag per record, so the
	 * result does not follow the size of records; callers that index the result by record position
	 * must check its length first.
	 */
	@Override
	public boolean[] delete(Object owner, boolean byKey, Iterable<T> records) {
		return GeneratorUtil.EMPTY_BOOLEAN_ARR;
	}

	/**
	 * The records array is never read, and every call gets back the same array reference as the
	 * Iterable form, so writing into the result would be seen by every other caller of these
	 * methods.
	 */
	@Override
	public boolean[] delete(Object owner, boolean byKey, T... records) {
		return GeneratorUtil.EMPTY_BOOLEAN_ARR;
	}

	/**
	 * Nothing is removed for the owner; a caller that adds up deleted counts sees no change.
	 */
	@Override
	public int deleteAll(Object owner) {
		return 0;
	}

	/**
	 * Returns false without storing the record; no generated keys are read back, so the record's
	 * key fields keep whatever values they had.
	 */
	@Override
	public boolean insert(Object owner, T record) {
		return false;
	}

	@Override
	public boolean[] insert(Object owner, Iterable<T> records) {
		return GeneratorUtil.EMPTY_BOOLEAN_ARR;
	}

	@Override
	public boolean[] insert(Object owner, T... records) {
		return GeneratorUtil.EMPTY_BOOLEAN_ARR;
	}

	/**
	 * Empty body: neither an update nor an insert runs for any of the three overloads, and no
	 * exception signals that nothing was persisted.
	 */
	@Override
	public void updateOrInsert(Object owner, boolean byKey, T record) {
	}

	@Override
	public void updateOrInsert(Object owner, boolean byKey, Collection<T> records) {
	}

	@Override
	public void updateOrInsert(Object owner, boolean byKey, T... records) {
	}

	/**
	 * Returns null instead of an ElementIterator, so a caller that loops over the result must
	 * null-check it or get a NullPointerException; every select and selectAll overload below
	 * behaves the same way.
	 */
	@Override
	public ElementIterator<T> select(Object owner, boolean byKey, EagerToGet eager, ConditionObj<T> byCondition) {
		return null;
	}

	/**
	 * The condition record is not inspected; null comes back whether or not a match would exist.
	 */
	@Override
	public T selectThis(Object owner, boolean byKey, EagerToGet eager, T condition) {
		return null;
	}

	@Override
	public ElementIterator<T> selectAll(Object owner, boolean sortByKey, EagerToGet eager) {
		return null;
	}

	/**
	 * Returns false, and the overload with byCondition returns 0; the record is left unmodified
	 * either way.
	 */
	@Override
	public boolean update(Object owner, boolean byKey, T record) {
		return false;
	}

	@Override
	public int update(Object owner, boolean byKey, T record, ConditionObj<T> byCondition) {
		return 0;
	}

	/**
	 * Both copy methods return null rather than obj or a copy of it, so the result cannot be used
	 * in place of obj.
	 */
	@Override
	public T deepCopy(T obj) {
		return null;
	}

	@Override
	public T modifyAll(T obj) {
		return null;
	}

	/**
	 * newCondition, newModification and newObject all return null, so code that builds a query or
	 * a new record from them must handle a null result.
	 */
	@Override
	public ConditionObj<T> newCondition() {
		return null;
	}

	@Override
	public T newModification() {
		return null;
	}

	@Override
	public T newObject() {
		return null;
	}

	@Override
	public T shallowCopy(T obj) {
		return null;
	}

	/**
	 * The collectionPropertyName is ignored, so an unknown name and a known one both yield null
	 * rather than an exception.
	 */
	@Override
	public <C> CollectionAccessor<C> getCollectionAccessor(String collectionPropertyName) {
		return null;
	}

	@Override
	public <C> CollectionMapper<C> getCollectionMapper(String collectionPropertyName) {
		return null;
	}

	/**
	 * node() and table() return null, so callers walking this mapper's metadata must not
	 * dereference them.
	 */
	@Override
	public EntityNode node() {
		return null;
	}

	@Override
	public Table table() {
		return null;
	}

	/**
	 * All readAt and writeAt overloads have empty bodies: porpertyIndex and columnIndex are not
	 * range-checked, and neither the ResultSet cursor, the statement nor the objs store changes.
	 */
	@Override
	public void readAt(int porpertyIndex, ResultSet resultSet, ArrayInf<T> objs) {
	}

	@Override
	public void readAt(int porpertyIndex, ResultSet resultSet, ArrayInf<T> objs, int columnIndex) {
	}

	@Override
	public void writeAt(int porpertyIndex, ResultSet resultSet, ArrayInf<T> objs) {
	}

	@Override
	public void writeAt(int porpertyIndex, PreparedStatement stmt, ArrayInf<T> objs) {
	}

	@Override
	public void writeAt(int porpertyIndex, ResultSet resultSet, ArrayInf<T> objs, int columnIndex) {
	}

	@Override
	public void writeAt(int porpertyIndex, PreparedStatement stmt, ArrayInf<T> objs, int columnIndex) {
	}

	/**
	 * Each read and write column method from here returns 0 and leaves its ResultSet or
	 * PreparedStatement untouched; where a columnShift is given it is ignored, so a caller that
	 * advances its column offset by the returned count stays where it was, e.g. a shift of 3
	 * remains 3.
	 */
	@Override
	public int readAllColumnsButCFKs(ResultSet resultSet, ArrayInf<T> objs) {
		return 0;
	}

	@Override
	public int readAllColumnsButCFKs(ResultSet resultSet, ArrayInf<T> objs, int columnShift) {
		return 0;
	}

	@Override
	public int readAllReleatedColumnsButCFKs(ResultSet resultSet, ArrayInf<T> objs) {
		return 0;
	}

	@Override
	public int readAllReleatedColumnsButCFKs(ResultSet resultSet, ArrayInf<T> objs, int columnShift) {
		return 0;
	}

	@Override
	public int readAutoGeneratedColumns(ResultSet resultSet, ArrayInf<T> objs) {
		return 0;
	}

	@Override
	public int readAutoGeneratedColumns(ResultSet resultSet, ArrayInf<T> objs, int columnShift) {
		return 0;
	}

	@Override
	public int readData(ResultSet resultSet, ArrayInf<T> objs) {
		return 0;
	}

	@Override
	public int readData(ResultSet resultSet, ArrayInf<T> objs, int columnShift) {
		return 0;
	}

	@Override
	public int readKeyButCFKs(ResultSet resultSet, ArrayInf<T> objs) {
		return 0;
	}

	@Override
	public int readKeyButCFKs(ResultSet resultSet, ArrayInf<T> objs, int columnShift) {
		return 0;
	}

	@Override
	public int writeAllColumnsButCFKs(ResultSet resultSet, ArrayInf<T> objs) {
		return 0;
	}

	@Override
	public int writeAllColumnsButCFKs(ResultSet resultSet, ArrayInf<T> objs, int columnShift) {
		return 0;
	}

	@Override
	public int writeAllColumnsButCFKs(PreparedStatement stmt, ArrayInf<T> objs) {
		return 0;
	}

	@Override
	public int writeAllColumnsButCFKs(PreparedStatement stmt, ArrayInf<T> objs, int columnShift) {
		return 0;
	}

	@Override
	public int writeAllReleatedColumnsButCFKs(ResultSet resultSet, ArrayInf<T> objs) {
		return 0;
	}

	@Override
	public int writeAllReleatedColumnsButCFKs(ResultSet resultSet, ArrayInf<T> objs, int columnShift) {
		return 0;
	}

	@Override
	public int writeAllReleatedColumnsButCFKs(PreparedStatement stmt, ArrayInf<T> objs) {
		return 0;
	}

	@Override
	public int writeAllReleatedColumnsButCFKs(PreparedStatement stmt, ArrayInf<T> objs, int columnShift) {
		return 0;
	}

	@Override
	public int writeAutoGeneratedColumns(ResultSet resultSet, ArrayInf<T> objs) {
		return 0;
	}

	@Override
	public int writeAutoGeneratedColumns(ResultSet resultSet, ArrayInf<T> objs, int columnShift) {
		return 0;
	}

	@Override
	public int writeAutoGeneratedColumns(PreparedStatement stmt, ArrayInf<T> objs) {
		return 0;
	}

	@Override
	public int writeAutoGeneratedColumns(PreparedStatement stmt, ArrayInf<T> objs, int columnShift) {
		return 0;
	}

	@Override
	public int writeData(ResultSet resultSet, ArrayInf<T> objs) {
		return 0;
	}

	@Override
	public int writeData(ResultSet resultSet, ArrayInf<T> objs, int columnShift) {
		return 0;
	}

	@Override
	public int writeData(PreparedStatement stmt, ArrayInf<T> objs) {
		return 0;
	}

	@Override
	public int writeData(PreparedStatement stmt, ArrayInf<T> objs, int columnShift) {
		return 0;
	}

	@Override
	public int writeKeyButCFKs(ResultSet resultSet, ArrayInf<T> objs) {
		return 0;
	}

	@Override
	public int writeKeyButCFKs(ResultSet resultSet, ArrayInf<T> objs, int columnShift) {
		return 0;
	}

	@Override
	public int writeKeyButCFKs(PreparedStatement stmt, ArrayInf<T> objs) {
		return 0;
	}

	@Override
	public int writeKeyButCFKs(PreparedStatement stmt, ArrayInf<T> objs, int columnShift) {
		return 0;
	}

	/**
	 * eagerFill, fillData, fillKey and fillLocal return 0 and neither consult the IdentityStore
	 * cache nor add objects to storeImp, so no entity is registered in the cache through them.
	 */
	@Override
	public int eagerFill(IdentityStore<T> cache, Object owner, ArrayInf<T> storeImp, ResultSet resultSet, EagerToGet eager) {
		return 0;
	}

	@Override
	public int eagerFill(IdentityStore<T> cache, Object owner, ArrayInf<T> storeImp, ResultSet resultSet, EagerToGet eager,
			int columnShift) {
		return 0;
	}

	@Override
	public int fillData(IdentityStore<T> cache, Object owner, ArrayInf<T> storeImp, ResultSet resultSet, EagerToGet eager) {
		return 0;
	}

	@Override
	public int fillData(IdentityStore<T> cache, Object owner, ArrayInf<T> storeImp, ResultSet resultSet, EagerToGet eager,
			int columnShift) {
		return 0;
	}

	@Override
	public int fillKey(IdentityStore<T> cache, Object owner, ArrayInf<T> storeImp, ResultSet resultSet, EagerToGet eager) {
		return 0;
	}

	@Override
	public int fillKey(IdentityStore<T> cache, Object owner, ArrayInf<T> storeImp, ResultSet resultSet, EagerToGet eager,
			int columnShift) {
		return 0;
	}

	@Override
	public int fillLocal(IdentityStore<T> cache, Object owner, ArrayInf<T> storeImp, ResultSet resultSet, EagerToGet eager) {
		return 0;
	}

	@Override
	public int fillLocal(IdentityStore<T> cache, Object owner, ArrayInf<T> storeImp, ResultSet resultSet, EagerToGet eager,
			int columnShift) {
		return 0;
	}

	/**
	 * insertLocal, retrieveKey and retrieveLocal read nothing from pstmt or resultSet and return 0
	 * for every columnShift, including negative ones.
	 */
	@Override
	public int insertLocal(ArrayInf<T> storeImp, PreparedStatement pstmt, int columnShift) {
		return 0;
	}

	@Override
	public int insertLocal(ArrayInf<T> storeImp, ResultSet resultSet, int columnShift) {
		return 0;
	}

	@Override
	public int insertLocal(ArrayInf<T> storeImp, PreparedStatement pstmt) {
		return 0;
	}

	@Override
	public int insertLocal(ArrayInf<T> storeImp, ResultSet resultSet) {
		return 0;
	}

	@Override
	public int retrieveKey(ArrayInf<T> storeImp, PreparedStatement pstmt) {
		return 0;
	}

	@Override
	public int retrieveKey(ArrayInf<T> storeImp, ResultSet resultSet) {
		return 0;
	}

	@Override
	public int retrieveKey(ArrayInf<T> storeImp, PreparedStatement pstmt, int columnShift) {
		return 0;
	}

	@Override
	public int retrieveKey(ArrayInf<T> storeImp, ResultSet resultSet, int columnShift) {
		return 0;
	}

	@Override
	public int retrieveLocal(ArrayInf<T> storeImp, PreparedStatement pstmt, int columnShift) {
		return 0;
	}

	@Override
	public int retrieveLocal(ArrayInf<T> storeImp, ResultSet resultSet, int columnShift) {
		return 0;
	}

	@Override
	public int retrieveLocal(ArrayInf<T> storeImp, PreparedStatement pstmt) {
		return 0;
	}

	@Override
	public int retrieveLocal(ArrayInf<T> storeImp, ResultSet resultSet) {
		return 0;
	}

	/**
	 * getEntity and getProxy return null for any row, with or without an owner; the MarkerFactory
	 * is never called, so no object is created.
	 */
	@Override
	public T getEntity(IdentityStore<T> cache, Object owner, ResultSet result, MarkerFactory<T> factory, EagerToGet eager) {
		return null;
	}

	@Override
	public T getEntity(IdentityStore<T> cache, ResultSet result, MarkerFactory<T> factory, EagerToGet eager) {
		return null;
	}

	@Override
	public T getProxy(IdentityStore<T> cache, Object owner, ResultSet result, MarkerFactory<T> factory, EagerToGet eager) {
		return null;
	}

	@Override
	public T getProxy(IdentityStore<T> cache, ResultSet result, MarkerFactory<T> factory, EagerToGet eager) {
		return null;
	}

	/**
	 * setEntity and setProxy leave obj unchanged; no value from result is copied into it, and a
	 * null obj is accepted.
	 */
	@Override
	public void setEntity(Object owner, ResultSet result, T obj) {
	}

	@Override
	public void setEntity(ResultSet result, T obj) {
	}

	@Override
	public void setProxy(Object owner, ResultSet result, T obj) {
	}

	@Override
	public void setProxy(ResultSet result, T obj) {
	}

	/**
	 * getProxyStoreImp and getStoreImp return null, and getRawObject and getRawProxy return null
	 * even when an ArrayInf is supplied.
	 */
	@Override
	public ArrayInf<T> getProxyStoreImp(T result) {
		return null;
	}

	@Override
	public T getRawObject(MarkerFactory<T> factory) {
		return null;
	}

	@Override
	public T getRawObject(MarkerFactory<T> factory, ArrayInf<T> arrayInf) {
		return null;
	}

	@Override
	public T getRawProxy(IdentityStore<T> cache, MarkerFactory<T> factory) {
		return null;
	}

	@Override
	public T getRawProxy(IdentityStore<T> cache, MarkerFactory<T> factory, ArrayInf<T> arrayInf) {
		return null;
	}

	@Override
	public ArrayInf<T> getStoreImp(T result) {
		return null;
	}

	/**
	 * Empty body, so calling init any number of times, or never, changes nothing in this class.
	 */
	@Override
	public void init() {
	}

	/**
	 * Returns false and leaves both the cache and storeImp as they were.
	 */
	@Override
	public boolean refill(IdentityStore<T> cache, ArrayInf<T> storeImp) {
		return false;
	}

	/**
	 * writeCondition and writeModified set no parameter on pstmt and return 0 whatever ptr is.
	 */
	@Override
	public int writeCondition(int ptr, Object condition, PreparedStatement pstmt) {
		return 0;
	}

	@Override
	public int writeModified(int ptr, MarkedEventBean<T> obj, PreparedStatement pstmt) {
		return 0;
	}

	/**
	 * count and countAll return 0 for any owner or condition; the raw ConditionObj type accepts a
	 * condition of any element type.
	 */
	@Override
	public int count(Object owner, boolean byKey, ConditionObj byCondition) {
		return 0;
	}

	@Override
	public int countAll(Object owner) {
		return 0;
	}

	/**
	 * These overloads use raw return types and still return null; the SelectOption argument is
	 * never read.
	 */
	@Override
	public ElementIterator select(Object owner, boolean byKey, EagerToGet eager, ConditionObj byCondition,
			SelectOption option) {
		return null;
	}

	@Override
	public Object selectThis(Object owner, boolean byKey, EagerToGet eager, Object condition, SelectOption option) {
		return null;
	}

	@Override
	public ElementIterator selectAll(Object owner, boolean sortByKey, EagerToGet eager, SelectOption option) {
		return null;
	}

	/**
	 * The string-condition overloads also return null; condition text and conditionParas are
	 * neither parsed nor bound.
	 */
	@Override
	public ElementIterator<T> select(Object owner, EagerToGet eager, String condition, Object... conditionParas) {
		return null;
	}

	@Override
	public ElementIterator<T> select(Object owner, EagerToGet eager, String condition, Object[] conditionParas,
			SelectOption option) {
		return null;
	}

	/**
	 * Unlike the neutral defaults, this and the next five methods throw
	 * UnsupportedOperationException, each with its own bracketed code string, so the message tells
	 * which of them was reached.
	 */
	@Override
	public String tableName() {
		throw new UnsupportedOperationException("[iOMMp1001]");
	}

	/**
	 * The declared UnknownPropertyException is never thrown here; propertyNames is not examined
	 * before the unchecked exception.
	 */
	@Override
	public String fieldName(String propertyNames) throws UnknownPropertyException {
		throw new UnsupportedOperationException("[iOMMp1002]");
	}

	@Override
	public Object fieldValue(String propertyName, Object propertyValue) throws UnknownPropertyException {
		throw new UnsupportedOperationException("[iOMMp1003]");
	}

	@Override
	public String joinClause(boolean selectStmt, String propertyNames) throws UnknownPropertyException {
		throw new UnsupportedOperationException("[iOMMp1004]");
	}

	/**
	 * The EvaSQL text is neither translated nor validated; even null input reaches the throw.
	 */
	@Override
	public String translate(boolean selectStmt, String EvaSQL) throws UnknownPropertyException {
		throw new UnsupportedOperationException("[iOMMp1005]");
	}

	@Override
	public Object fieldValue(int start, String propertyName, Object propertyValue) throws UnknownPropertyException {
		throw new UnsupportedOperationException("[iOMMp1006]");
	}

	/**
	 * Returns 0 without parsing condition or reading conditionParas, matching the
	 * ConditionObj-based count.
	 */
	@Override
	public int count(Object owner, String condition, Object... conditionParas) {
		return 0;
	}

	/**
	 * The batched delete, insert and update overloads ignore batchSize, including 0 or negative
	 * values, and return the same GeneratorUtil.EMPTY_BOOLEAN_ARR reference as the unbatched ones.
	 */
	@Override
	public boolean[] delete(Object owner, boolean byKey, Iterable records, int batchSize) {
		return GeneratorUtil.EMPTY_BOOLEAN_ARR;
	}

	@Override
	public boolean[] delete(Object owner, boolean byKey, Object[] records, int batchSize) {
		return GeneratorUtil.EMPTY_BOOLEAN_ARR;
	}

	@Override
	public boolean[] insert(Object owner, Object[] records, int batchSize) {
		return GeneratorUtil.EMPTY_BOOLEAN_ARR;
	}

	/**
	 * Multi-record update returns the shared flag constant rather than per-record flags, whereas
	 * update with a single record returns a plain false.
	 */
	@Override
	public boolean[] update(Object owner, boolean byKey, T... records) {
		return GeneratorUtil.EMPTY_BOOLEAN_ARR;
	}

	@Override
	public boolean[] update(Object owner, boolean byKey, T[] records, int batchSize) {
		return GeneratorUtil.EMPTY_BOOLEAN_ARR;
	}

	@Override
	public boolean[] update(Object owner, boolean byKey, Collection records) {
		return GeneratorUtil.EMPTY_BOOLEAN_ARR;
	}

	@Override
	public boolean[] update(Object owner, boolean byKey, Collection records, int batchSize) {
		return GeneratorUtil.EMPTY_BOOLEAN_ARR;
	}

	/**
	 * checkKey and eagerCheckKey return 0 for any row and columnShift without reading key columns.
	 */
	@Override
	public int checkKey(ResultSet resultSet) {
		return 0;
	}

	@Override
	public int checkKey(ResultSet resultSet, int columnShift) {
		return 0;
	}

	@Override
	public int eagerCheckKey(ResultSet resultSet) {
		return 0;
	}

	@Override
	public int eagerCheckKey(ResultSet resultSet, int columnShift) {
		return 0;
	}

	/**
	 * Binds none of paras and returns 0; the declared SQLException is never thrown, since pstmt is
	 * not used at all.
	 */
	@Override
	public int setParas(int columnShift, PreparedStatement pstmt, Object... paras) throws SQLException {
		return 0;
	}

	/**
	 * All nullKey and eagerNullKey overloads return 0 and set no NULL value on the statement or
	 * the ResultSet.
	 */
	@Override
	public int nullKey(PreparedStatement pstmt) {
		return 0;
	}

	@Override
	public int nullKey(PreparedStatement pstmt, int columnShift) {
		return 0;
	}

	@Override
	public int eagerNullKey(PreparedStatement pstmt) {
		return 0;
	}

	@Override
	public int eagerNullKey(PreparedStatement pstmt, int columnShift) {
		return 0;
	}

	@Override
	public int nullKey(ResultSet resultSet) {
		return 0;
	}

	@Override
	public int nullKey(ResultSet resultSet, int columnShift) {
		return 0;
	}

	@Override
	public int eagerNullKey(ResultSet resultSet) {
		return 0;
	}

	@Override
	public int eagerNullKey(ResultSet resultSet, int columnShift) {
		return 0;
	}

	/**
	 * Empty body: inf is not read and no collection is loaded into it.
	 */
	@Override
	public void eagerToGetCollection(ArrayInf<T> inf) {
	}

	/**
	 * Both index getters return the ArrayUtils.EMPTY_INT_ARR field on every call, independent of
	 * any mapping.
	 */
	@Override
	public int[] collectionSubIndexs() {
		return ArrayUtils.EMPTY_INT_ARR;
	}

	@Override
	public int[] entitySubIndexs() {
		return ArrayUtils.EMPTY_INT_ARR;
	}

	/**
	 * Returns the raw immutable Collections.EMPTY_LIST through an unchecked conversion to List<T>;
	 * the statement text is never executed, and calling add on the result throws
	 * UnsupportedOperationException.
	 */
	@Override
	public List<T> query(String selectStarStmt, Object... conditionParas) {
		return Collections.EMPTY_LIST;
	}

	/**
	 * Returns null, so code that needs an IdentityStore for the fill, getEntity or getProxy
	 * methods must supply its own.
	 */
	@Override
	public IdentityStore<T> mockCache() {
		return null;
	}

}
