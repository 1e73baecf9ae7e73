/*
 * Answers every mapping, persistence and query call of the two implemented mapper interfaces
 * without touching a database or any argument it is given. Counters report 0, boolean results are
 * false, lists are the immutable Collections.EMPTY_LIST, batch results are a shared boolean array
 * constant, and object, iterator and helper lookups are null. The class holds no state beyond its
 * single static instance, so call order never matters and concurrent callers share nothing mutable
 * through this class. The two paged string-condition selects are the only methods that call
 * another method here, and both still end in an empty list. The six name and translation methods
 * throw UnsupportedOperationException, so SQL-building code fails at once instead of receiving
 * text.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.cdm.CollectionConverter;
import com.eltabex.eva.cdm.accessor.CollectionAccessor;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.orm.CollectionMapper;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.orm.imp.CollectionMapperImp;
import com.eltabex.eva.orm.imp.ORMapperImp;
import com.eltabex.eva.sort.UnknownPropertyException;
import com.eltabex.eva.sql.SelectOption;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A null ORMapper singleton: its operations do nothing and return empty or default results,
 * while the SQL translation methods are unsupported.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class NullORMapper<T> implements CollectionMapperImp<T>, ORMapperImp<T> {
    /**
     * The only instance handed out by getInstance. It is held as a raw ORMapperImp so one object
     * serves every entity type T; this works because no method reads a T, and every T-typed result
     * is null.
     */
    private static final ORMapperImp INSTANCE = new NullORMapper<>();

    /**
     * Protected rather than private, so subclasses and same-package code can still create further
     * instances; getInstance is the way to reach the shared one.
     */
    protected NullORMapper() {
    }

    /**
     * Returns the same object on every call. The raw return type means assigning it to an
     * ORMapperImp of a specific type is an unchecked conversion, which cannot fail here because
     * every T-typed return is null.
     */
    public static ORMapperImp getInstance() {
        return INSTANCE;
    }

    /**
     * Neither readAt overload reads the ResultSet or changes objs, so the cursor position and the
     * store contents after the call are exactly what they were before.
     */
    @Override
    public void readAt(int propertyIndex, ResultSet resultSet, ArrayInf<T> objs) {

    }

    @Override
    public void readAt(int propertyIndex, ResultSet resultSet, ArrayInf<T> objs, int columnIndex) {

    }

    /**
     * All four writeAt overloads leave the ResultSet row and the PreparedStatement parameters
     * unset; a statement executed afterwards still needs its parameters bound by other code.
     */
    @Override
    public void writeAt(int propertyIndex, ResultSet resultSet, ArrayInf<T> objs) {

    }

    @Override
    public void writeAt(int propertyIndex, PreparedStatement stmt, ArrayInf<T> objs) {

    }

    @Override
    public void writeAt(int propertyIndex, ResultSet resultSet, ArrayInf<T> objs, int columnIndex) {

    }

    @Override
    public void writeAt(int propertyIndex, PreparedStatement stmt, ArrayInf<T> objs, int columnIndex) {

    }

    /**
     * The column readers and writers return 0 as the count of columns handled. If a caller adds
     * the result to a running column index, a shift of 3 plus 0 stays at 3, so the next mapper
     * starts at the same column.
     */
    @Override
    public int readAllColumnsButCFKs(ResultSet resultSet, ArrayInf<T> objs) {
        return 0;
    }

    /**
     * columnShift is ignored; the result is 0 for any offset, including zero and negative values.
     */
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

    /**
     * Both readData overloads report 0 and leave objs unchanged, the same as the column readers
     * above.
     */
    @Override
    public int readData(ResultSet resultSet, ArrayInf<T> objs) {
        return 0;
    }

    @Override
    public int readData(ResultSet resultSet, ArrayInf<T> objs, int columnShift) {
        return 0;
    }

    /**
     * Key readers report 0 key columns, and objs keeps whatever key values it already held.
     */
    @Override
    public int readKeyButCFKs(ResultSet resultSet, ArrayInf<T> objs) {
        return 0;
    }

    @Override
    public int readKeyButCFKs(ResultSet resultSet, ArrayInf<T> objs, int columnShift) {
        return 0;
    }

    /**
     * Writers aimed at a ResultSet call no update method on it, so no column of the current row is
     * changed by this mapper.
     */
    @Override
    public int writeAllColumnsButCFKs(ResultSet resultSet, ArrayInf<T> objs) {
        return 0;
    }

    @Override
    public int writeAllColumnsButCFKs(ResultSet resultSet, ArrayInf<T> objs, int columnShift) {
        return 0;
    }

    /**
     * The PreparedStatement variants bind no parameter yet report 0, leaving all parameter index
     * bookkeeping to the caller.
     */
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

    /**
     * Key writers behave like the other writers: nothing is bound and 0 is returned, whatever
     * columnShift says.
     */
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
     * getEntity and getProxy return null without consulting the IdentityStore, so nothing is
     * cached, and a caller that dereferences the result gets a NullPointerException.
     */
    @Override
    public T getEntity(IdentityStore<T> cache, ResultSet result, MarkerFactory<T> factory, EagerToGet eager) {
        return null;
    }

    @Override
    public T getProxy(IdentityStore<T> cache, ResultSet result, MarkerFactory<T> factory, EagerToGet eager) {
        return null;
    }

    /**
     * setEntity and setProxy leave obj exactly as passed; no column of result is read into it.
     */
    @Override
    public void setEntity(ResultSet result, T obj) {

    }

    @Override
    public void setProxy(ResultSet result, T obj) {

    }

    /**
     * The owner overloads behave the same; owner is never examined, so null is accepted.
     */
    @Override
    public T getEntity(IdentityStore<T> cache, Object owner, ResultSet result, MarkerFactory<T> factory, EagerToGet eager) {
        return null;
    }

    @Override
    public T getProxy(IdentityStore<T> cache, Object owner, ResultSet result, MarkerFactory<T> factory, EagerToGet eager) {
        return null;
    }

    @Override
    public void setEntity(Object owner, ResultSet result, T obj) {

    }

    @Override
    public void setProxy(Object owner, ResultSet result, T obj) {

    }

    /**
     * getRawObject and getRawProxy return null without calling factory, so a null factory or cache
     * causes no error.
     */
    @Override
    public T getRawObject(MarkerFactory<T> factory) {
        return null;
    }

    @Override
    public T getRawProxy(IdentityStore<T> cache, MarkerFactory<T> factory) {
        return null;
    }

    /**
     * The store accessors return null for any argument, including null, so callers must check
     * before using the ArrayInf.
     */
    @Override
    public ArrayInf<T> getProxyStoreImp(T result) {
        return null;
    }

    @Override
    public ArrayInf<T> getStoreImp(T result) {
        return null;
    }

    /**
     * init has no work to do; calling it once, many times or never has the same effect.
     */
    @Override
    public void init() {

    }

    /**
     * Returns 0 and binds nothing; if the caller adds the result to ptr, a ptr of 5 stays at 5.
     */
    @Override
    public int writeModified(int ptr, MarkedEventBean<T> obj, PreparedStatement pstmt) {
        return 0;
    }

    /**
     * deepCopy, modifyAll and shallowCopy return null rather than obj, so the result can never
     * stand in for a copy of the input.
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
     * The condition-based delete reports 0 rows removed and never inspects condition.
     */
    @Override
    public int delete(boolean byKey, ConditionObj<T> condition) {
        return 0;
    }

    /**
     * Returns false, the same value a failed delete gives, so the result cannot tell a missing
     * record from this mapper's empty behaviour.
     */
    @Override
    public boolean delete(boolean byKey, T record) {
        return false;
    }

    /**
     * Batch deletes return the GeneratorUtil.EMPTY_BOOLEAN_ARR constant for any input size, so the
     * array does not track records: three records in, the same constant out. It is one shared
     * array, so writing into it would affect every later caller that receives it.
     */
    @Override
    public boolean[] delete(boolean byKey, Collection<T> records) {
        return GeneratorUtil.EMPTY_BOOLEAN_ARR;
    }

    @Override
    public boolean[] delete(boolean byKey, T... records) {
        return GeneratorUtil.EMPTY_BOOLEAN_ARR;
    }

    /**
     * Returns false and leaves record untouched, so no key or other column is filled in on it.
     */
    @Override
    public boolean insert(T record) {
        return false;
    }

    @Override
    public boolean[] insert(Collection<T> records) {
        return GeneratorUtil.EMPTY_BOOLEAN_ARR;
    }

    @Override
    public boolean[] insert(T... records) {
        return GeneratorUtil.EMPTY_BOOLEAN_ARR;
    }

    /**
     * update reports false for one record and 0 rows for the condition form.
     */
    @Override
    public boolean update(boolean byKey, T record) {
        return false;
    }

    @Override
    public int update(boolean byKey, T record, ConditionObj<T> condition) {
        return 0;
    }

    /**
     * The updateOrInsert overloads return nothing and do nothing, so there is no signal of whether
     * an update or an insert would have been chosen.
     */
    @Override
    public void updateOrInsert(boolean byKey, T record) {

    }

    @Override
    public void updateOrInsert(boolean byKey, Collection<T> records) {

    }

    @Override
    public void updateOrInsert(boolean byKey, T... records) {

    }

    /**
     * Returns null, so building a condition on the result fails with a NullPointerException at the
     * first chained call.
     */
    @Override
    public ConditionObj<T> newCondition() {
        return null;
    }


    /**
     * newModification and newObject also return null instead of a fresh T.
     */
    @Override
    public T newModification() {
        return null;
    }

    @Override
    public T newObject() {
        return null;
    }

    /**
     * Collections.EMPTY_LIST is raw and immutable; adding to it throws
     * UnsupportedOperationException, so callers that want to append must copy it first.
     */
    @Override
    public List<T> select(boolean byKey, EagerToGet eager, ConditionObj<T> condition) {
        return Collections.EMPTY_LIST;
    }

    /**
     * condition is not read, so even a fully populated example object yields null.
     */
    @Override
    public T selectThis(boolean byKey, EagerToGet eager, T condition) {
        return null;
    }

    @Override
    public List<T> selectAll(EagerToGet eager) {
        return Collections.EMPTY_LIST;
    }

    /**
     * count and countAll return 0, matching the empty lists from select, so a count followed by a
     * select agrees.
     */
    @Override
    public int count(boolean byKey, ConditionObj<T> condition) {
        return 0;
    }

    @Override
    public int countAll() {
        return 0;
    }

    /**
     * The SelectOption overloads ignore option and give the same null or empty results as the
     * forms without it.
     */
    @Override
    public T selectThis(boolean byKey, EagerToGet eager, T condition, SelectOption option) {
        return null;
    }

    @Override
    public List<T> select(boolean byKey, EagerToGet eager, ConditionObj<T> condition, SelectOption option) {
        return Collections.EMPTY_LIST;
    }

    @Override
    public List<T> selectAll(EagerToGet eager, SelectOption option) {
        return Collections.EMPTY_LIST;
    }

    @Override
    public T shallowCopy(T obj) {
        return null;
    }

    /**
     * Returns null for any property name, known or not, and raises nothing for an unknown one.
     */
    @Override
    public CollectionMapper<T> getCollectionMapper(String collectionPropertyName) {
        return null;
    }

    @Override
    public int deleteAll() {
        return 0;
    }

    /**
     * node and table both return null, so code that walks the entity graph from here must stop at
     * this mapper.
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
     * The fill family returns 0 columns consumed, leaves storeImp untouched and adds nothing to
     * cache; the columnShift overloads ignore the shift.
     */
    @Override
    public int eagerFill(IdentityStore<T> cache, Object owner, ArrayInf<T> storeImp, ResultSet resultSet, EagerToGet eager) {
        return 0;
    }

    @Override
    public int eagerFill(IdentityStore<T> cache, Object owner, ArrayInf<T> storeImp, ResultSet resultSet, EagerToGet eager, int columnShift) {
        return 0;
    }

    @Override
    public int fillKey(IdentityStore<T> cache, Object owner, ArrayInf<T> storeImp, ResultSet resultSet, EagerToGet eager) {
        return 0;
    }

    @Override
    public int fillKey(IdentityStore<T> cache, Object owner, ArrayInf<T> storeImp, ResultSet resultSet, EagerToGet eager, int columnShift) {
        return 0;
    }

    @Override
    public int fillLocal(IdentityStore<T> cache, Object owner, ArrayInf<T> storeImp, ResultSet resultSet, EagerToGet eager) {
        return 0;
    }

    @Override
    public int fillLocal(IdentityStore<T> cache, Object owner, ArrayInf<T> storeImp, ResultSet resultSet, EagerToGet eager, int columnShift) {
        return 0;
    }

    @Override
    public int fillData(IdentityStore<T> cache, Object owner, ArrayInf<T> storeImp, ResultSet resultSet, EagerToGet eager) {
        return 0;
    }

    @Override
    public int fillData(IdentityStore<T> cache, Object owner, ArrayInf<T> storeImp, ResultSet resultSet, EagerToGet eager, int columnShift) {
        return 0;
    }

    /**
     * Returns false and does not reload storeImp from cache.
     */
    @Override
    public boolean refill(IdentityStore<T> cache, ArrayInf<T> storeImp) {
        return false;
    }

    /**
     * retrieveKey and retrieveLocal read no column and bind no parameter, returning 0 in all four
     * forms.
     */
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
    public int retrieveLocal(ArrayInf<T> storeImp, PreparedStatement pstmt) {
        return 0;
    }

    @Override
    public int retrieveLocal(ArrayInf<T> storeImp, ResultSet resultSet) {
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

    /**
     * insertLocal behaves like retrieveLocal: nothing is bound or read, and 0 is returned.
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

    /**
     * Returns 0 rather than advancing ptr; condition is not inspected, so an Object of any type,
     * or null, is accepted.
     */
    @Override
    public int writeCondition(int ptr, Object condition, PreparedStatement pstmt) {
        return 0;
    }

    /**
     * Owner-scoped operations give the same results as their owner-free counterparts; owner is
     * ignored.
     */
    @Override
    public int delete(Object owner, boolean byKey, ConditionObj<T> condition) {
        return 0;
    }

    @Override
    public boolean delete(Object owner, boolean byKey, T record) {
        return false;
    }

    /**
     * The Iterable is never iterated, so a lazy or single-use Iterable is left unconsumed.
     */
    @Override
    public boolean[] delete(Object owner, boolean byKey, Iterable<T> records) {
        return GeneratorUtil.EMPTY_BOOLEAN_ARR;
    }

    @Override
    public boolean[] delete(Object owner, boolean byKey, T... records) {
        return GeneratorUtil.EMPTY_BOOLEAN_ARR;
    }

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
     * Unlike the owner-free select, which returns an empty list, the owner-scoped select and
     * selectAll return a null ElementIterator, so callers must test for null rather than loop over
     * it.
     */
    @Override
    public ElementIterator<T> select(Object owner, boolean byKey, EagerToGet eager, ConditionObj<T> condition) {
        return null;
    }

    @Override
    public T selectThis(Object owner, boolean byKey, EagerToGet eager, T condition) {
        return null;
    }

    @Override
    public ElementIterator<T> selectAll(Object owner, boolean sortByKey, EagerToGet eager) {
        return null;
    }

    @Override
    public boolean update(Object owner, boolean byKey, T record) {
        return false;
    }

    @Override
    public int update(Object owner, boolean byKey, T record, ConditionObj<T> condition) {
        return 0;
    }

    @Override
    public int deleteAll(Object owner) {
        return 0;
    }

    /**
     * getCollectionAccessor returns null for any name, and converter returns null as well.
     */
    @Override
    public CollectionAccessor<T> getCollectionAccessor(String collectionPropertyName) {
        return null;
    }

    @Override
    public CollectionConverter converter() {
        return null;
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

    /**
     * The overloads that take an ArrayInf also ignore that store and return null.
     */
    @Override
    public T getRawObject(MarkerFactory<T> factory, ArrayInf<T> arrayInf) {
        return null;
    }

    @Override
    public T getRawProxy(IdentityStore<T> cache, MarkerFactory<T> factory, ArrayInf<T> arrayInf) {
        return null;
    }

    /**
     * Owner-scoped updateOrInsert does nothing in all three forms, whatever the size of records.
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
     * A raw ConditionObj is accepted and never read; the result is 0.
     */
    @Override
    public int count(Object owner, boolean byKey, ConditionObj condition) {
        return 0;
    }

    @Override
    public int countAll(Object owner) {
        return 0;
    }

    /**
     * These raw-typed owner selects return null, like the generic ones above.
     */
    @Override
    public ElementIterator select(Object owner, boolean byKey, EagerToGet eager, ConditionObj condition, SelectOption option) {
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
     * conn is not used, so no statement is opened and the connection's state is unchanged;
     * pageSize and pageNum are not checked, so zero or negative values return the same empty list.
     */
    @Override
    public List<T> select(Connection conn, boolean byKey, EagerToGet eager, ConditionObj<T> condition, SelectMode option, int pageSize, int pageNum) {
        return Collections.EMPTY_LIST;
    }

    @Override
    public List<T> selectAll(Connection conn, boolean sortByKey, EagerToGet eager, SelectMode option, int pageSize, int pageNum) {
        return Collections.EMPTY_LIST;
    }

    /**
     * Both Connection-based counts return 0 without querying conn.
     */
    @Override
    public int count(Connection conn, boolean byKey, ConditionObj<T> condition) {
        return 0;
    }

    @Override
    public int countAll(Connection conn) {
        return 0;
    }

    /**
     * pageSize is ignored in these overloads, unlike the two string-condition overloads below that
     * branch on it.
     */
    @Override
    public List<T> select(boolean byKey, EagerToGet eager, ConditionObj<T> condition, int pageSize) {
        return Collections.EMPTY_LIST;
    }

    @Override
    public List<T> select(boolean byKey, EagerToGet eager, ConditionObj<T> condition, SelectOption option, int pageSize) {
        return Collections.EMPTY_LIST;
    }

    @Override
    public List<T> selectAll(EagerToGet eager, int pageSize) {
        return Collections.EMPTY_LIST;
    }

    @Override
    public List<T> selectAll(EagerToGet eager, SelectOption option, int pageSize) {
        return Collections.EMPTY_LIST;
    }

    /**
     * The condition text is not parsed, so malformed text raises no error, and conditionParas are
     * never bound.
     */
    @Override
    public List<T> select(EagerToGet eager, String condition, Object... conditionParas) {
        return Collections.EMPTY_LIST;
    }

    @Override
    public List<T> select(EagerToGet eager, String condition, Object[] conditionParas, SelectOption option) {
        return Collections.EMPTY_LIST;
    }

    /**
     * When pageSize is 0 or less the call goes to the varargs select with no parameters, which
     * returns Collections.EMPTY_LIST; any positive value returns that list directly. Either way
     * pageSize 0 and pageSize 20 give the same empty list.
     */
    @Override
    public List<T> select(EagerToGet eager, String condition, Object[] conditionParas, int pageSize) {
        if (pageSize <= 0) return select(eager, condition);
        return Collections.EMPTY_LIST;
    }

    /**
     * Same branch as above; the delegated call also ends in Collections.EMPTY_LIST, so the result
     * does not depend on pageSize.
     */
    @Override
    public List<T> select(EagerToGet eager, String condition, Object[] conditionParas, SelectOption option, int pageSize) {
        if (pageSize <= 0) return select(eager, condition, option);
        return Collections.EMPTY_LIST;
    }

    /**
     * The string-condition count returns 0 and never reads condition or conditionParas.
     */
    @Override
    public int count(String condition, Object... conditionParas) {
        return 0;
    }

    /**
     * Throws the unchecked UnsupportedOperationException instead of returning a name, so
     * SQL-building code must not call it on this instance.
     */
    @Override
    public String tableName() {
        throw new UnsupportedOperationException();
    }

    /**
     * The declared UnknownPropertyException is never thrown here; a catch for only that exception
     * will not stop the UnsupportedOperationException.
     */
    @Override
    public String fieldName(String propertyNames) throws UnknownPropertyException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object fieldValue(String propertyName, Object propertyValue) throws UnknownPropertyException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String joinClause(boolean selectStmt, String propertyNames) throws UnknownPropertyException {
        throw new UnsupportedOperationException();
    }

    /**
     * translate throws for any input, including null or empty text, before selectStmt is
     * considered.
     */
    @Override
    public String translate(boolean selectStmt, String EvaSQL) throws UnknownPropertyException {
        throw new UnsupportedOperationException();
    }

    /**
     * The overload with a start offset throws in the same way, whatever start is.
     */
    @Override
    public Object fieldValue(int start, String propertyName, Object propertyValue) throws UnknownPropertyException {
        throw new UnsupportedOperationException();
    }

    /**
     * The owner-scoped string selects return null, not an empty iterator.
     */
    @Override
    public ElementIterator<T> select(Object owner, EagerToGet eager, String condition, Object... conditionParas) {
        return null;
    }

    @Override
    public ElementIterator<T> select(Object owner, EagerToGet eager, String condition, Object[] conditionParas, SelectOption option) {
        return null;
    }

    @Override
    public int count(Object owner, String condition, Object... conditionParas) {
        return 0;
    }

    /**
     * batchSize is ignored in every batch overload, so zero or negative sizes cause no error.
     */
    @Override
    public boolean[] delete(boolean byKey, Collection<T> records, int batchSize) {
        return GeneratorUtil.EMPTY_BOOLEAN_ARR;
    }

    @Override
    public boolean[] delete(boolean byKey, T[] records, int batchSize) {
        return GeneratorUtil.EMPTY_BOOLEAN_ARR;
    }

    @Override
    public boolean[] insert(T[] records, int batchSize) {
        return GeneratorUtil.EMPTY_BOOLEAN_ARR;
    }

    @Override
    public boolean[] delete(Object owner, boolean byKey, Iterable<T> records, int batchSize) {
        return GeneratorUtil.EMPTY_BOOLEAN_ARR;
    }

    @Override
    public boolean[] delete(Object owner, boolean byKey, T[] records, int batchSize) {
        return GeneratorUtil.EMPTY_BOOLEAN_ARR;
    }

    @Override
    public boolean[] insert(Object owner, T[] records, int batchSize) {
        return GeneratorUtil.EMPTY_BOOLEAN_ARR;
    }

    /**
     * The array update forms return the shared constant regardless of how many records are given.
     */
    @Override
    public boolean[] update(boolean byKey, T... records) {
        return GeneratorUtil.EMPTY_BOOLEAN_ARR;
    }

    @Override
    public boolean[] update(boolean byKey, T[] records, int batchSize) {
        return GeneratorUtil.EMPTY_BOOLEAN_ARR;
    }

    @Override
    public boolean[] update(Object owner, boolean byKey, T... records) {
        return GeneratorUtil.EMPTY_BOOLEAN_ARR;
    }

    @Override
    public boolean[] update(Object owner, boolean byKey, T[] records, int batchSize) {
        return GeneratorUtil.EMPTY_BOOLEAN_ARR;
    }

    /**
     * Raw Collection arguments are accepted without element type checks, since the collection is
     * never read.
     */
    @Override
    public boolean[] update(boolean byKey, Collection records) {
        return GeneratorUtil.EMPTY_BOOLEAN_ARR;
    }

    @Override
    public boolean[] update(boolean byKey, Collection records, int batchSize) {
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

    @Override
    public boolean[] insert(Collection<T> records, int batchSize) {
        return GeneratorUtil.EMPTY_BOOLEAN_ARR;
    }

    /**
     * selectOne returns null in all four forms, whatever condition or option is given.
     */
    @Override
    public T selectOne(boolean byKey, EagerToGet eager, ConditionObj<T> condition) {
        return null;
    }

    @Override
    public T selectOne(boolean byKey, EagerToGet eager, ConditionObj<T> condition, SelectOption option) {
        return null;
    }

    @Override
    public T selectOne(EagerToGet eager, String condition, Object... conditionParas) {
        return null;
    }

    @Override
    public T selectOne(EagerToGet eager, String condition, Object[] conditionParas, SelectOption option) {
        return null;
    }

    /**
     * checkKey and eagerCheckKey report 0 and read no column of resultSet.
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
     * The string-condition delete and update report 0 rows; modifications is not inspected.
     */
    @Override
    public int delete(String condition, Object... conditionParas) {
        return 0;
    }

    @Override
    public int update(T modifications, String condition, Object... conditionParas) {
        return 0;
    }

    /**
     * Binds none of paras and returns 0; the declared SQLException is never thrown because pstmt
     * is not touched.
     */
    @Override
    public int setParas(int columnShift, PreparedStatement pstmt, Object... paras) throws SQLException {
        return 0;
    }

    /**
     * sortByKey has no effect, since the returned list is always empty.
     */
    @Override
    public List<T> selectAll(boolean sortByKey, EagerToGet eager) {
        return Collections.EMPTY_LIST;
    }

    @Override
    public List<T> selectAll(boolean sortByKey, EagerToGet eager, SelectOption option) {
        return Collections.EMPTY_LIST;
    }

    @Override
    public List<T> selectAll(boolean sortByKey, EagerToGet eager, int pageSize) {
        return Collections.EMPTY_LIST;
    }

    @Override
    public List<T> selectAll(boolean sortByKey, EagerToGet eager, SelectOption option, int pageSize) {
        return Collections.EMPTY_LIST;
    }

    /**
     * nullKey and eagerNullKey set no SQL nulls on pstmt or resultSet and report 0 in every form.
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
     * inf is left unchanged; no collection is fetched into it.
     */
    @Override
    public void eagerToGetCollection(ArrayInf<T> inf) {

    }

    /**
     * collectionSubIndexs and entitySubIndexs return the shared ArrayUtils.EMPTY_INT_ARR constant,
     * the same array object on each call.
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
     * selectStarStmt is neither parsed nor executed; Collections.EMPTY_LIST is returned for any
     * text.
     */
    @Override
    public List<T> query(String selectStarStmt, Object... conditionParas) {
        return Collections.EMPTY_LIST;
    }

    /**
     * Returns null; passing that into getEntity or the fill methods here is harmless, since they
     * never read the cache.
     */
    @Override
    public IdentityStore<T> mockCache() {
        return null;
    }
}
