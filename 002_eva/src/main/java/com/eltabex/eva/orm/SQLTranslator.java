package com.eltabex.eva.orm;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.ParaName;
import com.eltabex.eva.sort.UnknownPropertyException;

import java.util.List;

/**
 * Translate SQLs in logical forms to the real statements.
 * 	 
 * @param <T> type of POJO class to specify the relational table
 */

@DontObfuscate(DontObfuscate.Reason.API)
public interface SQLTranslator<T>
{
	
	/**
	 * To return the name of the table mapped by this translator.
	 *   
	 * @return the name of this table
	 */
	public String tableName();
	
	/**
	 * To translate a sql SELECT statement into its correct format, in the way of 
	 * refinement.  
	 * @param selectStmt if the SQL is select format
	 * @param EvaORM_SQL the SQL to be translated
	 * @return target EvaORM_SQL
	 * @throws UnknownPropertyException if the EvaORM_Token is not EvaORM-oriented or there is no 
	 * corresponding POJO property to materialize it  
	 */
	public String translate(@ParaName("selectStmt") boolean selectStmt, @ParaName("EvaORM_SQL") String EvaORM_SQL) throws UnknownPropertyException;
	
	
	
	/**
	 * To translate / materialize a property name to a matched column name of the 
	 * mapping.
	 *  
	 * @param propertyNames a property name to be refined
	 * @return the target column name 
	 * @throws UnknownPropertyException if the EvaORM_Token is not EvaORM-oriented or there is no 
	 * corresponding POJO property to materialize it 
	 */
	public String columnName(@ParaName("propertyNames") String propertyNames) throws UnknownPropertyException;
	
	
	
	
	/**
	 * Translate the props expression to its recognizable form.  
	 * @param selectStmt if the props expression is select format
	 * @param propertyNames a property name to be refined
	 * @return the target SQL 
	 * @throws UnknownPropertyException if the EvaORM_Token is not EvaORM-oriented or there is no 
	 * corresponding POJO property to materialize it 
	 */
	public String joinClause(@ParaName("selectStmt") boolean selectStmt, @ParaName("propertyNames") String propertyNames) throws UnknownPropertyException;




	/**
	 * To translate the property value to the column value in the mapping.
	 * @param propertyName
	 * @param propertyValue
	 * @return desired column-type value 
	 * @throws UnknownPropertyException if the EvaORM_Token is not EvaORM-oriented or there is no 
	 * corresponding POJO property down there
	 */
	public Object columnValue(@ParaName("propertyName") String propertyName, @ParaName("propertyValue") Object propertyValue) throws UnknownPropertyException;
	
	
	
	/**
	 * Execute the given select statement with the given parameters and return
	 * the matched records.
	 *   
	 * @param selectStarStmt the statement to be executed
	 * @param conditionParas the conditionParas to fill in the placeholders.
	 * @return all matched records
	 */
	public List<T> query(@ParaName("selectStarStmt") String selectStarStmt, @ParaName("conditionParas") Object... conditionParas);
}
