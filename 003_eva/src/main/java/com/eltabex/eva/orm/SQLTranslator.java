package com.eltabex.eva.orm;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.ParaName;
import com.eltabex.eva.sort.UnknownPropertyException;

import java.util.List;

/**
 * <p>
 * SQLTranslator translates EvaORM_SQL, which uses property names and
 * entity names, to SQL.
 * </p>
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface SQLTranslator<T> {

	/**
	 * @return tableName
	 */
	public String tableName();

	/**
	 * Translates an EvaORM_SQL statement to SQL.
	 * 
	 * @param selectStmt
	 *            whether the statement is a select statement
	 * @param evaQL
	 *            EvaORM_SQL statement
	 * @return SQL
	 */
	public String translate(@ParaName("selectStmt") boolean selectStmt, @ParaName("EvaORM_SQL") String evaQL)
			throws UnknownPropertyException;

	/**
	 * @param propertyName
	 *            property name
	 * @return DB column name of the property
	 */
	public String fieldName(@ParaName("propertyNames") String propertyName) throws UnknownPropertyException;

	/**
	 * @param selectStmt
	 *            whether the statement is a select statement
	 * @param propertyName
	 *            property name string
	 * @return join clause of a sql statement.
	 */
	public String joinClause(@ParaName("selectStmt") boolean selectStmt, @ParaName("propertyNames") String propertyName)
			throws UnknownPropertyException;

	/**
	 * convert property value to a proper value for jdbc.
	 * 
	 * @param propertyName
	 *            property name
	 * @param value
	 *            property value
	 * @return value for jdbc
	 * @throws UnknownPropertyException
	 */
	public Object fieldValue(@ParaName("propertyName") String propertyName, @ParaName("propertyValue") Object value)
			throws UnknownPropertyException;

	/**
	 * @param evaQL	select statement
	 * @param params	condition parameters
	 * @return		result records.
	 */
	public List<T> query(@ParaName("selectStarStmt") String evaQL, @ParaName("conditionParas") Object... params);
	
}
