package com.eltabex.eva.orm;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.ParaName;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.sql.SelectOption;

import java.util.List;

/**
 * Object-Relation Mappers for any/multiple tables, and also supports cascade reading, 
 * saving, deleting etc. %%Supports JDBC transaction Nesting%% which will aslo
 * guarantee atomic work for multiple tables& cascade changes.
 */

@DontObfuscate(DontObfuscate.Reason.API)
public interface ORMappers extends ConnectionManager, ORMOperandEx, ORMRelationEx
{
	/**
	 * Insert a record or cascade-insert the record followed by foreign keys, 
	 * on a table whose associated POJO class is specified as target type T.
	 * 
	 * @param <T>
	 * @param record
	 */
	public <T> boolean insert(@ParaName("record") T record);

	/**
	 * Insert given collection of records or cascade-insert to relevant tables.
	 * 
	 * @param <T>
	 * @param records
	 */
	public <T> boolean[] insert(@ParaName("records") List<T> records);
	
	/**
	 * Insert given collection of records or cascade-insert to relevant tables.
	 * 
	 * @param <T>
	 * @param batchSize
	 * @param records
	 */
	public <T> boolean[] insert(@ParaName("records") List<T> records, @ParaName("batchSize") int batchSize);
	
	/**
	 * Insert a batch of records.
	 * 
	 * @param <T>
	 * @param records
	 */
	public <T> boolean[] insert(@ParaName("records") T... records);
	
	/**
	 * Insert records in batches of batchSize.
	 * 
	 * @param <T>
	 * @param records
	 * @param batchSize
	 */
	public <T> boolean[] insert(@ParaName("records") T[] records, @ParaName("batchSize") int batchSize);

	
	/**
	 * Delete all records which satisfy the given condition.
	 * 
	 * @param byKey to determine whether do the deletion by condition or by key
	 * @param conditionClass to test against each row of target table
	 */
	public <T> int delete(@ParaName("byKey") boolean byKey, ConditionObj<T> conditionClass);

	/**
	 * Delete a record or cascade-delete record followed by all child records; 
	 * Criteria count or record&s primary fields.
	 * 
	 * @param <T>
	 * @param byKey
	 * @param record
	 */
	public <T> boolean delete(@ParaName("byKey") boolean byKey, @ParaName("record") T record);

	/**
	 * Delete given collection of records or cascade-delete records followed by 
	 * all child records; Criteria count or records&s primary fields.
	 * 
	 * @param <T>
	 * @param byKey
	 * @param records
	 */
	public <T> boolean[] delete(@ParaName("byKey") boolean byKey, @ParaName("records") List<T> records);
	
	/**
	 * Delete given collection of records or cascade-delete records followed by 
	 * all child records; Criteria count or records&s primary fields.
	 * 
	 * @param <T>
	 * @param byKey
	 * @param records
	 * @param batchSize
	 */
	public <T> boolean[] delete(@ParaName("byKey") boolean byKey, @ParaName("records") List<T> records, @ParaName("batchSize") int batchSize);
	
	/**
	 * Delete batch of records; Criteria count or records&s primary fields.
	 * 
	 * @param <T>
	 * @param byKey
	 * @param records
	 */
	public <T> boolean[] delete(@ParaName("byKey") boolean byKey, @ParaName("records") T... records);
	
	/**
	 * Delete array / batch of records; Criteria count or records&s primary fields.
	 * 
	 * @param <T>
	 * @param records
	 */
	public <T> boolean[] delete(@ParaName("byKey") boolean byKey, @ParaName("records") T[] records, @ParaName("batchSize") int batchSize);

	
	/**
	 * Update a record
	 * 
	 * @param <T>
	 * @param byKey
	 * @param record
	 */
	public <T> boolean update(@ParaName("byKey") boolean byKey, @ParaName("record") T record);

	/**
	 * Update batch of records
	 * 
	 * @param <T>
	 * @param byKey
	 * @param records
	 */
	public <T> boolean[] update(@ParaName("byKey") boolean byKey, @ParaName("records") T... records);
	
	/**
	 * Update batch of records
	 * 
	 * @param <T>
	 * @param byKey
	 * @param records
	 */
	public <T> boolean[] update(@ParaName("byKey") boolean byKey, @ParaName("records") T[] records, @ParaName("batchSize") int batchSize);

	/**
	 * Update given collection of records
	 * 
	 * @param <T>
	 * @param byKey
	 * @param records
	 */
	public <T> boolean[] update(@ParaName("byKey") boolean byKey, @ParaName("records") List<T> records);
	
	/**
	 * Update given collection of records
	 * 
	 * @param <T>
	 * @param byKey
	 * @param records
	 */
	public <T> boolean[] update(@ParaName("byKey") boolean byKey, @ParaName("records") List<T> records, @ParaName("batchSize") int batchSize);

	
	/**
	 * Apply the modifications to all records which satisfy the given condition.
	 */
	public <T> int update(@ParaName("byKey") boolean byKey, @ParaName("modifications") T modifications, @ParaName("condition") ConditionObj<T> condition);
	
	
	/**
	 * Collect the only/first record of the records which are matched by the given 
	 * SQL-Wrapping Expression.
	 * 
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param <T> type of POJO class to specify the relational table
	 * @param byKey to determine whether do the selecting by condition or by key
	 * @param eager which of the records' properties are eager to get
	 * @param condition to filter out the only/first record
	 * @return output ready-to-GUI-able proxy
	 */
	public <T> T selectThis(@ParaName("byKey") boolean byKey, @ParaName("eager") EagerToGet eager, @ParaName("condition") T condition);
	
	/**
	 * Collect the only/first record of the records which are matched by the given 
	 * SQL-Wrapping Expression.
	 * 
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param <T> type of POJO class to specify the relational table
	 * @param byKey to determine whether do the selecting by condition or by key
	 * @param eager which of the records' properties are eager to get
	 * @param condition to filter out the only/first record
	 * @param option with which to specify extra query tricks
	 * @return output ready-to-GUI-able proxy
	 */
	public <T> T selectThis(@ParaName("byKey") boolean byKey, @ParaName("eager") EagerToGet eager, @ParaName("condition") T condition, @ParaName("option") SelectOption option);

	
	
	/**
	 * Query all records from RELATIONAL DATABASE first, then collect all eager 
	 * properties including those in the field list, and pack them into the outputs.
	 * <br>
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param <T> type of POJO class to specify the relational table
	 * @param eager which of the records' properties are eager to get
	 * @param tblClass table class
	 * @return matching records
	 */
	public <T> List<T> select(@ParaName("eager") EagerToGet eager, @ParaName("condition") Class<T> tblClass);
	
	/**
	 * Query all records from RELATIONAL DATABASE first, then collect all eager 
	 * properties including those in the field list, and pack them into the outputs.
	 * <br>
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param eager which of the records' properties are eager to get
	 * @param option with which to specify extra query tricks
	 * @param tblClass table class
	 * @return matching records
	 */
	public <T> List<T> select(@ParaName("eager") EagerToGet eager, @ParaName("condition") Class<T> tblClass, @ParaName("option") SelectOption option);

	/**
	 * Query all records from RELATIONAL DATABASE first, then collect all eager 
	 * properties including those in the field list, and pack them into the outputs.
	 * <br>
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param <T> type of POJO class to specify the relational table
	 * @param eager which of the records' properties are eager to get
	 * @param tblClass table class
	 * @param pageSize if pagination is enabled
	 * @return outputs ready for GUI presentation
	 */
	public <T> List<T> select(@ParaName("eager") EagerToGet eager, @ParaName("condition") Class<T> tblClass, @ParaName("pageSize") int pageSize);

	/**
	 * Query all records from RELATIONAL DATABASE first, then collect all eager 
	 * properties including those in the field list, and pack them into the outputs.
	 * <br>
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param <T> type of POJO class to specify the relational table
	 * @param eager which of the records' properties are eager to get
	 * @param tblClass table class
	 * @param pageSize if pagination is enabled
	 * @param option select options like offset and fetchSize and so on.
	 * @return outputs ready for GUI presentation
	 */
	public <T> List<T> select(@ParaName("eager") EagerToGet eager, @ParaName("condition") Class<T> tblClass, @ParaName("option") SelectOption option, @ParaName("pageSize") int pageSize);


	/**
	 * Query all records from RELATIONAL DATABASE first, then collect all eager 
	 * properties including those in the field list, and pack them into the outputs.
	 * <br>
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param <T> type of POJO class to specify the relational table
	 * @param sortByKey sorted by primary keys or not!
	 * @param eager which of the records' properties are eager to get
	 * @param tblClass table class
	 * @return matching records
	 */
	public <T> List<T> select(@ParaName("sortByKey") boolean sortByKey, @ParaName("eager") EagerToGet eager, @ParaName("condition") Class<T> tblClass);
	
	/**
	 * Query all records from RELATIONAL DATABASE first, then collect all eager 
	 * properties including those in the field list, and pack them into the outputs.
	 * <br>
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param sortByKey sorted by primary keys or not!
	 * @param eager which of the records' properties are eager to get
	 * @param option with which to specify extra query tricks
	 * @param tblClass table class
	 * @return matching records
	 */
	public <T> List<T> select(@ParaName("sortByKey") boolean sortByKey, @ParaName("eager") EagerToGet eager, @ParaName("condition") Class<T> tblClass, @ParaName("option") SelectOption option);

	/**
	 * Query all records from RELATIONAL DATABASE first, then collect all eager 
	 * properties including those in the field list, and pack them into the outputs.
	 * <br>
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param <T> type of POJO class to specify the relational table
	 * @param sortByKey sorted by primary keys or not!
	 * @param eager which of the records' properties are eager to get
	 * @param tblClass table class
	 * @param pageSize if pagination is enabled
	 * @return outputs ready for GUI presentation
	 */
	public <T> List<T> select(@ParaName("sortByKey") boolean sortByKey, @ParaName("eager") EagerToGet eager, @ParaName("condition") Class<T> tblClass, @ParaName("pageSize") int pageSize);
	
	/**
	 * Query all records from RELATIONAL DATABASE first, then collect all eager 
	 * properties including those in the field list, and pack them into the outputs.
	 * <br>
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param <T> type of POJO class to specify the relational table
	 * @param sortByKey sorted by primary keys or not!
	 * @param eager which of the records' properties are eager to get
	 * @param tblClass table class
	 * @param option with which to specify extra query tricks
	 * @param pageSize if pagination is enabled
	 * @return outputs ready for GUI presentation
	 */
	public <T> List<T> select(@ParaName("sortByKey") boolean sortByKey, @ParaName("eager") EagerToGet eager, @ParaName("condition") Class<T> tblClass, @ParaName("option") SelectOption option, @ParaName("pageSize") int pageSize);
	

	
	/**
	 * Query all records from RELATIONAL DATABASE by the given RESULT-FILTERING
	 * EXPRESSION, then collect all eager properties including those in the field
	 * list, and pack them into the outputs.
	 * <br>
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param <T> type of POJO class to specify the relational table
	 * @param byKey to determine whether do the selecting by condition or by key
	 * @param eager which of the records' properties are eager to get
	 * @param condition to filter out the underlying records from the DB
	 * @return output ready for GUI out
	 */
	public <T> List<T> select(@ParaName("byKey") boolean byKey, @ParaName("eager") EagerToGet eager, @ParaName("condition") ConditionObj<T> condition);

	/**
	 * Query all records from RELATIONAL DATABASE by the given RESULT-FILTERING
	 * EXPRESSION, then collect all eager properties including those in the field
	 * list, and pack them into the outputs.
	 * <br>
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param <T> type of POJO class to specify the relational table
	 * @param byKey to determine whether do the selecting by condition or by key
	 * @param eager which of the records' properties are eager to get
	 * @param condition to filter out the underlying records from the DB
	 * @param option with which to specify extra query tricks
	 * @return final output
	 */
	public <T> List<T> select(@ParaName("byKey") boolean byKey, @ParaName("eager") EagerToGet eager, @ParaName("condition") ConditionObj<T> condition, @ParaName("option") SelectOption option);
	
	/**
	 * Query all records from RELATIONAL DATABASE by the given RESULT-FILTERING
	 * EXPRESSION, then collect all eager properties including those in the field
	 * list, and pack them into the outputs.
	 * <br>
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param <T> type of POJO class to specify the relational table
	 * @param byKey to determine whether do the selecting by condition or by key
	 * @param eager which of the records' properties are eager to get
	 * @param condition to filter out the underlying records from the DB
	 * @param pageSize if pagination is enabled
	 * @return outputs ready for GUI presentation
	 */
	public <T> List<T> select(@ParaName("byKey") boolean byKey, @ParaName("eager") EagerToGet eager, @ParaName("condition") ConditionObj<T> condition, @ParaName("pageSize") int pageSize);

	/**
	 * Query all records from RELATIONAL DATABASE by the given RESULT-FILTERING
	 * EXPRESSION, then collect all eager properties including those in the field
	 * list, and pack them into the outputs.
	 * <br>
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param <T> type of POJO class to specify the relational table
	 * @param byKey to determine whether do the selecting by condition or by key
	 * @param eager which of the records' properties are eager to get
	 * @param condition to filter out the underlying records from the DB
	 * @param option with which to specify extra query tricks
	 * @param pageSize if pagination is enabled
	 * @return final output
	 */
	public <T> List<T> select(@ParaName("byKey") boolean byKey, @ParaName("eager") EagerToGet eager, @ParaName("condition") ConditionObj<T> condition, @ParaName("option") SelectOption option, @ParaName("pageSize") int pageSize);
	
	
	
	/**
	 * Collect the only/first satisfying record of the records from the primary 
	 * table which satisfy the given condition expression.
	 * 
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param <T>
	 * @param byKey to determine whether do the selecting by condition or by key
	 * @param eager which of the records' properties are eager to get
	 * @param condition to filter out the underlying records from the DB
	 * @return output ready for GUI-use
	 */
	public <T> T selectOne(@ParaName("byKey") boolean byKey, @ParaName("eager") EagerToGet eager, @ParaName("condition") ConditionObj<T> condition);
	
	/**
	 * Collect the only/first satisfying record of the records from the primary 
	 * table which satisfy the given condition expression.
	 * 
	 * Calling this method, you would be free from the null-pointer-exception check
	 * of collection/list/map type outputs, since your getter method declared for 
	 * collection type will be always returning non-null Lists, Collections or Maps;
	 * @param <T>
	 * @param byKey to determine whether do the selecting by condition or by key
	 * @param eager which of the records' properties are eager to get
	 * @param condition to filter out the underlying records from the DB
	 * @param option with which to specify extra query tricks
	 * @return output ready for GUI-use
	 */
	public <T> T selectOne(@ParaName("byKey") boolean byKey, @ParaName("eager") EagerToGet eager, @ParaName("condition") ConditionObj<T> condition, @ParaName("option") SelectOption option);
	
	/**
	 * Count all records of the table mapped to the given class.
	 * 
	 * @param <T>
	 * @param condition table class
	 * @return record count that can be matched 
	 */
	public <T> int count(@ParaName("condition") Class<T> condition);
	
	/**
	 * Count all records from the RELATIONAL DATABASE by the given RESULT-FILTERING
	 * EXPRESSION.
	 * 
	 * @param <T>
	 * @param byKey to determine whether do the counting by condition or by key
	 * @param condition to filter out the underlying records from the DB
	 * @return record count that can be matched 
	 */
	public <T> int count(@ParaName("byKey") boolean byKey, @ParaName("condition") ConditionObj<T> condition);
	
	/**
	 * You should code the record in the sense that you are placing it like there
	 * is a logic built such that if it is found in DB, oldEntry will be replaced by
	 * the one provided by you; and if not found by db and oldEntry, it will insert
	 * your new record into database.
	 * @param <T> type of POJO class to specify the relational table
	 * @param record your new record; at least provide value for primary keys
	 */ 
	public <T> void updateOrInsert(@ParaName("byKey") boolean byKey, @ParaName("record") T record);

	/**
	 * You should code the record in the sense that you are placing it like there
	 * is a logic built such that if it is found in DB, oldEntry will be replaced by
	 * the one provided by you; and if not found by db and oldEntry, it will insert
	 * your new record into database.
	 * @param <T> type of POJO class to specify the relational table
	 * @param records your combination of old/new records; at least provide value for primary keys
	 */
	public <T> void updateOrInsert(@ParaName("byKey") boolean byKey, @ParaName("records") List<T> records);
	
	
	/**
	 * You should code the record in the sense that you are placing it like there
	 * is a logic built such that if it is found in DB, oldEntry will be replaced by
	 * the one provided by you; and if not found by db and oldEntry, it will insert
	 * your new record into database.
	 * @param <T> type of POJO class to specify the relational table
	 * @param records your combination of old/new records; at least provide value for primary keys
	 */
	public <T> void updateOrInsert(@ParaName("byKey") boolean byKey, @ParaName("records") T... records);
}
