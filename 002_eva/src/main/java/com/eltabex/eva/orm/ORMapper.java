package com.eltabex.eva.orm;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.ParaName;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.sql.SelectOption;

import java.util.Collection;
import java.util.List;

/**
 * Object-Relation Mapper for any table, and also supports cascade reading, 
 * saving, deleting etc. %%Supports JDBC transaction Nesting%% which will aslo
 * guarantee atomic work for multiple tables& cascade changes.
 *
 * @param <T> type of POJO class mapped to the target table
 */

@DontObfuscate(DontObfuscate.Reason.API)
public interface ORMapper<T> extends ORMOperand<T>, ORMRelation, SQLTranslator<T>
{
	/**
	 * Insert a record or cascade-insert the record followed by foreign keys, 
	 * on a table whose associated POJO class is specified as target type T.
	 * @param record
	 */
	public boolean insert(@ParaName("record") T record);

	/**
	 * Insert given collection of records or cascade-insert to relevant tables.
	 * @param records
	 */
	public boolean[] insert(@ParaName("records") Collection<T> records);
	
	/**
	 * Insert given collection of records or cascade-insert to relevant tables.
	 * @param records
	 */
	public boolean[] insert(@ParaName("records") Collection<T> records, @ParaName("batchSize") int batchSize);
	
	/**
	 * Insert a batch of records.
	 * @param records
	 */
	public boolean[] insert(@ParaName("records") T... records);
	
	/**
	 * Insert records in batches of batchSize.
	 * @param records
	 * @param batchSize
	 */
	public boolean[] insert(@ParaName("records") T[] records, @ParaName("batchSize") int batchSize);

	
	/**
	 * Delete all records from target table, 
	 */
	public int deleteAll();
	
	/**
	 * Delete all records which satisfy given conditionObj expression, or cascade
	 * delete all child tables; The affected rows are counted against only the 
	 * TARGET table.
	 * @param byKey to determine whether do the deletion by condition or by key
	 * @param conditionObj to test against each row of target table
	 * @return number of affected rows on the target table
	 */
	public int delete(@ParaName("byKey") boolean byKey, @ParaName("condition") ConditionObj<T> conditionObj);

	/**
	 * Delete all records which satisfy given condition expression, or cascade
	 * delete all child tables; The affected rows are counted against only the 
	 * TARGET table. Use &$ notation to specify your property instead of hardcode
	 * column name.
	 * 
	 * For example:<br>
	 * <pre>
	 * // Suppose there is a table 'T_User' mapped to a POJO class 'User', which has a property 'orgId'.
	 * int c = manager.wrapper(User.class).delete("&$orgId&<=?", 200);
	 * // this can be so similar to following direct-SQL deletion
	 * // DELETE FROM T_User WHERE org_id <= ?
	 * </pre>
	 * 
	 * @param condition to test against each row of target table
	 * @param conditionParas the conditionParas to fill in the placeholders.
	 * @return the number of affected rows on the target table
	 */
	public int delete(@ParaName("condition") String condition, @ParaName("conditionParas") Object... conditionParas);
	
	/**
	 * Delete one record or cascade-delete record followed by all child records; 
	 * Criteria count or record&s primary fields.
	 * @param record
	 */
	public boolean delete(@ParaName("byKey") boolean byKey, @ParaName("record") T record);

	/**
	 * Delete given collection of records or cascade-delete records followed by 
	 * all child records; Criteria count or records&s primary fields.
	 * @param records
	 */
	public boolean[] delete(@ParaName("byKey") boolean byKey, @ParaName("records") Collection<T> records);
	
	/**
	 * Delete given collection of records or cascade-delete records followed by 
	 * all child records; Criteria count or records&s primary fields.
	 * @param records
	 */
	public boolean[] delete(@ParaName("byKey") boolean byKey, @ParaName("records") Collection<T> records, @ParaName("batchSize") int batchSize);
	
	/**
	 * Delete batch of records; Criteria count or records&s primary fields.
	 * @param records
	 */
	public boolean[] delete(@ParaName("byKey") boolean byKey, @ParaName("records") T... records);
	
	/**
	 * Delete array / batch of records; Criteria count or records&s primary fields.
	 * @param records
	 */
	public boolean[] delete(@ParaName("byKey") boolean byKey, @ParaName("records") T[] records, @ParaName("batchSize") int batchSize);

	
	/**
	 * Update all records which satisfy given conditionObj expression, 
	 * The updates are range-bound to only the TARGET table. Only properties 
	 * which have non-null values, or non-zero values for types like [int, double]
	 * are modified in the one-entry-update.
	 * @param byKey to determine whether do the updating by condition or by key
	 * @param modifications to be applied on rows which satisfy given condition 
	 * @param conditionObj to test against each row of target table
	 * @return the number of affected rows on the target table
	 */
	public int update(@ParaName("byKey") boolean byKey, @ParaName("modifications") T modifications, @ParaName("condition") ConditionObj<T> conditionObj);
	
	/**
	 * Update all records which satisfy given criteria, which should be an expression  
	 * of conditions, or cascade updates all child tables; The affected rows are counted 
	 * against only the TARGET table.
	 * 
	 * Use &$ notation to specify your property instead of hardcode column name.
	 * 
	 * According to the null-ignore rule, we therefore put our modifications in the first 
	 * parameter. For example:<br>
	 * <pre>
	 * User user = new User();          
	 * user.setAge(23);
	 * // update the age of the records whose USERNAME is 'Midone' to 23
	 * int c = manager.wrapper(User.class).update(user, "&$USERNAME&=?", "Midone");
	 * </pre>
	 *   
	 * @param modifications to be applied on rows which satisfy given condition
	 * @param condition expression to test against each row of target table
	 * @param conditionParas the conditionParas to fill in the placeholders.
	 * @return the number of affected rows on the target table
	 */
	public int update(@ParaName("modifications") T modifications, @ParaName("condition") String condition, @ParaName("conditionParas") Object... conditionParas);
	
	/**
	 * Update one record
	 * @param record
	 */
	public boolean update(@ParaName("byKey") boolean byKey, @ParaName("record") T record);

	/**
	 * Update given collection of records
	 * @param records
	 */
	public boolean[] update(@ParaName("byKey") boolean byKey, @ParaName("records") Collection<T> records);
	
	/**
	 * Update given collection of records
	 * @param records
	 */
	public boolean[] update(@ParaName("byKey") boolean byKey, @ParaName("records") Collection<T> records, @ParaName("batchSize") int batchSize);
	
	/**
	 * Update batch of records
	 * @param records
	 */
	public boolean[] update(@ParaName("byKey") boolean byKey, @ParaName("records") T... records);
	
	/**
	 * Update batch of records
	 * @param records
	 */
	public boolean[] update(@ParaName("byKey") boolean byKey, @ParaName("records") T[] records, @ParaName("batchSize") int batchSize);

	
	/**
	 * Query all eager properties first, then collect all records which
	 * belong to the primary table.
	 * 
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param eager which of the records' properties are eager to get
	 * @return matching records
	 */
	public List<T> selectAll(@ParaName("eager") EagerToGet eager);
	
	/**
	 * Query all eager properties first, then collect all records which
	 * belong to the primary table.
	 * 
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param eager which of the records' properties are eager to get
	 * @param option select options like offset and fetchSize and so on.
	 * @return final records for output
	 */
	public List<T> selectAll(@ParaName("eager") EagerToGet eager, @ParaName("option") SelectOption option);

	/**
	 * Query all eager properties first, then collect all records which
	 * belong to the primary table.
	 * 
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param eager which of the records' properties are eager to get
	 * @param pageSize if pagination is enabled
	 * @return outputs ready for GUI presentation
	 */
	public List<T> selectAll(@ParaName("eager") EagerToGet eager, @ParaName("pageSize") int pageSize);

	/**
	 * Query all eager properties first, then collect all records which
	 * belong to the primary table.
	 * 
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param eager which of the records' properties are eager to get
	 * @param pageSize if pagination is enabled
	 * @param option select options like offset and fetchSize and so on.
	 * @return outputs ready for GUI presentation
	 */
	public List<T> selectAll(@ParaName("eager") EagerToGet eager, @ParaName("option") SelectOption option, @ParaName("pageSize") int pageSize);


	/**
	 * Query all eager properties first, then collect all records which
	 * belong to the primary table.
	 * 
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param sortByKey sorted by primary keys or not, if value is true, tick on this
	 * @param eager which of the records' properties are eager to get
	 * @return matching records
	 */
	public List<T> selectAll(@ParaName("sortByKey") boolean sortByKey, @ParaName("eager") EagerToGet eager);
	
	/**
	 * Query all eager properties first, then collect all records which
	 * belong to the primary table.
	 * 
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param sortByKey sorted by primary keys or not, if value is true, tick on this
	 * @param eager which of the records' properties are eager to get
	 * @param option select options like offset and fetchSize and so on.
	 * @return final records for output
	 */
	public List<T> selectAll(@ParaName("sortByKey") boolean sortByKey, @ParaName("eager") EagerToGet eager, @ParaName("option") SelectOption option);

	/**
	 * Query all eager properties first, then collect all records which
	 * belong to the primary table.
	 * 
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param sortByKey sorted by primary keys or not, if value is true, tick on this
	 * @param eager which of the records' properties are eager to get
	 * @param pageSize if pagination is enabled
	 * @return outputs ready for GUI presentation
	 */
	public List<T> selectAll(@ParaName("sortByKey") boolean sortByKey, @ParaName("eager") EagerToGet eager, @ParaName("pageSize") int pageSize);
	
	/**
	 * Query all eager properties first, then collect all records which
	 * belong to the primary table.
	 * 
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param sortByKey sorted by primary keys or not, if value is true, tick on this
	 * @param eager which of the records' properties are eager to get
	 * @param pageSize if pagination is enabled
	 * @param option select options like offset and fetchSize and so on.
	 * @return outputs ready for GUI presentation
	 */
	public List<T> selectAll(@ParaName("sortByKey") boolean sortByKey, @ParaName("eager") EagerToGet eager, @ParaName("option") SelectOption option, @ParaName("pageSize") int pageSize);
	
	
	/**
	 * Collect the only/first satisfying record of the records from the primary 
	 * table which satisfy the given condition expression.
	 * 
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param byKey to determine whether do the selecting by condition or by key
	 * @param eager which of the records' properties are eager to get
	 * @param condition expression by which we will pick up from original records
	 * @return output ready-to-GUI-able proxy
	 */
	public T selectThis(@ParaName("byKey") boolean byKey, @ParaName("eager") EagerToGet eager, @ParaName("condition") T condition);
	
	/**
	 * Collect the only/first satisfying record of the records from the primary 
	 * table which satisfy the given condition expression.
	 * 
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param byKey to determine whether do the selecting by condition or by key
	 * @param eager which of the records' properties are eager to get
	 * @param condition expression by which we will pick up from original records
	 * @param option select options like offset and fetchSize and so on.
	 * @return output ready-to-GUI-able proxy
	 */
	public T selectThis(@ParaName("byKey") boolean byKey, @ParaName("eager") EagerToGet eager, @ParaName("condition") T condition, @ParaName("option") SelectOption option);

	
	/**
	 * Query all eager properties first, then collect all match-able records which
	 * belong to the primary table and satisfy the given condition expression
	 * 
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param byKey to determine whether do the selecting by condition or by key
	 * @param eager which of the records' properties are eager to get
	 * @param condition where to pick up from original records
	 * @return output ready for GUI out
	 */
	public List<T> select(@ParaName("byKey") boolean byKey, @ParaName("eager") EagerToGet eager, @ParaName("condition") ConditionObj<T> condition);

	/**
	 * Query all eager properties first, then collect all match-able records which
	 * belong to the primary table and satisfy the given condition expression
	 * 
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param byKey to determine whether do the selecting by condition or by key
	 * @param eager which of the records' properties are eager to get
	 * @param condition where to pick up from original records
	 * @param option select options like offset and fetchSize and so on.
	 * @return final records for output
	 */
	public List<T> select(@ParaName("byKey") boolean byKey, @ParaName("eager") EagerToGet eager, @ParaName("condition") ConditionObj<T> condition, @ParaName("option") SelectOption option);
	
	/**
	 * Query all eager properties first, then collect all match-able records which
	 * belong to the primary table and satisfy the given condition expression
	 * 
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param byKey to determine whether do the selecting by condition or by key
	 * @param eager which of the records' properties are eager to get
	 * @param condition where to pick up from original records
	 * @param pageSize if pagination is enabled
	 * @return outputs ready for GUI presentation
	 */
	public List<T> select(@ParaName("byKey") boolean byKey, @ParaName("eager") EagerToGet eager, @ParaName("condition") ConditionObj<T> condition, @ParaName("pageSize") int pageSize);

	/**
	 * Query all eager properties first, then collect all match-able records which
	 * belong to the primary table and satisfy the given condition expression
	 * 
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param byKey to determine whether do the selecting by condition or by key
	 * @param eager which of the records' properties are eager to get
	 * @param condition where to pick up from original records
	 * @param pageSize if pagination is enabled
	 * @param option select options like offset and fetchSize and so on.
	 * @return outputs ready for GUI presentation
	 */
	public List<T> select(@ParaName("byKey") boolean byKey, @ParaName("eager") EagerToGet eager, @ParaName("condition") ConditionObj<T> condition, @ParaName("option") SelectOption option, @ParaName("pageSize") int pageSize);

	
	/**
	 * Query all eager properties first, then collect all match-able records which
	 * belong to the primary table and satisfy the given condition expression
	 * 
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param eager which of the records' properties are eager to get
	 * @param condition expression by which we will pick up from original records
	 * @param conditionParas the conditionParas to fill in the placeholders.
	 * @return matching records
	 */
	public List<T> select(@ParaName("byKey") EagerToGet eager, @ParaName("condition") String condition, @ParaName("conditionParas") Object... conditionParas);
	
	/**
	 * Query all eager properties first, then collect all match-able records which
	 * belong to the primary table and satisfy the given condition expression
	 * 
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param eager which of the records' properties are eager to get
	 * @param condition expression by which we will pick up from original records
	 * @param conditionParas the conditionParas to fill in the placeholders.
	 * @param option select options like offset and fetchSize and so on.
	 * @return final records for output
	 */
	public List<T> select(@ParaName("byKey") EagerToGet eager, @ParaName("condition") String condition, @ParaName("conditionParas") Object[] conditionParas, @ParaName("option") SelectOption option);


	/**
	 * Query all eager properties first, then collect all match-able records which
	 * belong to the primary table and satisfy the given condition expression
	 * 
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param eager which of the records' properties are eager to get
	 * @param condition expression by which we will pick up from original records
	 * @param conditionParas the conditionParas to fill in the placeholders.
	 * @param pageSize if pagination is enabled
	 * @return outputs ready for GUI presentation
	 */
	public List<T> select(@ParaName("byKey") EagerToGet eager, @ParaName("condition") String condition, @ParaName("conditionParas") Object[] conditionParas, @ParaName("pageSize") int pageSize);

	
	/**
	 * Query all eager properties first, then collect all match-able records which
	 * belong to the primary table and satisfy the given condition expression
	 * 
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param eager which of the records' properties are eager to get
	 * @param condition expression by which we will pick up from original records
	 * @param conditionParas the conditionParas to fill in the placeholders.
	 * @param pageSize if pagination is enabled
	 * @param option select options like offset and fetchSize and so on.
	 * @return outputs ready for GUI presentation
	 */
	public List<T> select(@ParaName("eager") EagerToGet eager, @ParaName("condition") String condition, @ParaName("conditionParas") Object[] conditionParas, @ParaName("option") SelectOption option, @ParaName("pageSize") int pageSize);


	
	/**
	 * Collect the only/first satisfying record of the records from the primary 
	 * table which satisfy the given condition expression.
	 * 
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param byKey to determine whether do the selecting by condition or by key
	 * @param eager which of the records' properties are eager to get
	 * @param condition expression by which we will pick up from original records
	 * @return output ready-to-GUI-able proxy
	 */
	public T selectOne(@ParaName("byKey") boolean byKey, @ParaName("eager") EagerToGet eager, @ParaName("condition") ConditionObj<T> condition);
	
	/**
	 * Collect the only/first satisfying record of the records from the primary 
	 * table which satisfy the given condition expression.
	 * 
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param byKey to determine whether do the selecting by condition or by key
	 * @param eager which of the records' properties are eager to get
	 * @param condition expression by which we will pick up from original records
	 * @param option select options like offset and fetchSize and so on.
	 * @return output ready-to-GUI-able proxy
	 */
	public T selectOne(@ParaName("byKey") boolean byKey, @ParaName("eager") EagerToGet eager, @ParaName("condition") ConditionObj<T> condition, @ParaName("option") SelectOption option);
	
	/**
	 * Collect the only/first record of the records which are matched by the given 
	 * SQL-Wrapping Expression.
	 * 
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param eager which of the records' properties are eager to get
	 * @param condition to filter out the only/first record
	 * @param conditionParas the conditionParas to fill in the placeholders.
	 * @return output ready-to-GUI-able proxy
	 */
	public T selectOne(@ParaName("eager") EagerToGet eager, @ParaName("condition") String condition, @ParaName("conditionParas") Object... conditionParas);
	
	
	/**
	 * Collect the only/first record of the records which are matched by the given 
	 * SQL-Wrapping Expression.
	 * 
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param eager which of the records' properties are eager to get
	 * @param condition to filter out the only/first record
	 * @param conditionParas the conditionParas to fill in the placeholders.
	 * @param option select options like offset and fetchSize and so on.
	 * @return output ready-to-GUI-able proxy
	 */
	public T selectOne(@ParaName("eager") EagerToGet eager, @ParaName("condition") String condition, @ParaName("conditionParas") Object[] conditionParas, @ParaName("option") SelectOption option);

	
	/**
	 * Counts all records of the primary table.
	 * @return the number of records in the primary table in underlying database
	 */
	public int countAll();
	
	/**
	 * Count all records from the RELATIONAL DATABASE by the given RESULT-FILTERING
	 * EXPRESSION.
	 * @param byKey to determine whether do the counting by condition or by key
	 * @param condition to filter out the underlying records from the DB
	 * @return record count that can be matched 
	 */
	public int count(@ParaName("byKey") boolean byKey, @ParaName("condition") ConditionObj<T> condition);
	
	/**
	 * Count all records from the RELATIONAL DATABASE by the given RESULT-FILTERING
	 * EXPRESSION.
	 * @param condition to filter out the underlying records from the DB
	 * @param conditionParas to specify the conditionParas to fill in the placeholders.
	 * @return record count that can be matched 
	 */
	public int count(@ParaName("condition") String condition, @ParaName("conditionParas") Object... conditionParas);

	/**
	 * You should code the record in the sense that you are placing it like there
	 * is a logic built such that if it is found in DB, oldEntry will be replaced by
	 * the one provided by you; and if not found by db and oldEntry, it will insert
	 * your new record into database.
	 * @param record your new record; if must provide value of its primary keys
	 */ 
	public void updateOrInsert(@ParaName("byKey") boolean byKey, @ParaName("record") T record);

	/**
	 * You should code the record in the sense that you are placing it like there
	 * is a logic built such that if it is found in DB, oldEntry will be replaced by
	 * the one provided by you; and if not found by db and oldEntry, it will insert
	 * your new record into database.
	 * @param records your combination of old/new records; must provide value for their primary keys
	 */
	public void updateOrInsert(@ParaName("byKey") boolean byKey, @ParaName("records") Collection<T> records);
	
	
	/**
	 * You should code the record in the sense that you are placing it like there
	 * is a logic built such that if it is found in DB, oldEntry will be replaced by
	 * the one provided by you; and if not found by db and oldEntry, it will insert
	 * your new record into database.
	 * @param records your combination of old/new records; must provide value for their primary keys
	 */
	public void updateOrInsert(@ParaName("byKey") boolean byKey, @ParaName("records") T... records);
}
