package com.eltabex.eva.orm;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.ParaName;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.sql.SelectOption;

import java.util.Collection;

/**
 * <b>接口定义</b><br>
 * 集合映射对象包含针对数据库表实施操作的一系列方法。<br>
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface CollectionMapper<T> extends ORMOperand<T>, ORMRelation, SQLTranslator<T> {

	/**
	 * 单条插入数据库。
	 * 
	 * @param collectionPropertyRef 集合属性的引用   
	 * @param record 要插入到数据库中的一条记录
	 * @return 插入是否成功
	 */
	public boolean insert(@ParaName("ref") Object collectionPropertyRef, 
			
			@ParaName("record") T record);

	/**
	 * 批量插入数据库。
	 * 
	 * @param collectionPropertyRef 集合属性的引用  
	 * @param records 要插入的记录
	 * @return 每条记录是否插入成功
	 */
	public boolean[] insert(@ParaName("ref") Object collectionPropertyRef, 
			
			@ParaName("records") Iterable<T> records);

	/**
	 * 批量插入数据库。
	 * 
	 * @param collectionPropertyRef 集合属性的引用
	 * @param records               记录的可变参数（每条记录占用一个位置）
	 * @return 每条记录是否插入成功
	 */
	public boolean[] insert(@ParaName("ref") Object collectionPropertyRef, 
			
			@ParaName("records") T... records);

	/**
	 * 按批次批量插入数据库。
	 * 
	 * @param collectionPropertyRef 集合属性的引用  
	 * @param records 要插入的记录
	 * @param batchSize             每批处理条数
	 * @return 每条记录是否插入成功
	 */
	public boolean[] insert(@ParaName("ref") Object collectionPropertyRef,
			
			@ParaName("records") T[] records, @ParaName("batchSize") int batchSize);

	/**
	 * 删除所有记录。<br>
	 * 
	 * @param collectionPropertyRef 集合属性的引用 
	 * @return 删除的记录数
	 */
	public int deleteAll(@ParaName("ref") Object collectionPropertyRef);

	/**
	 * 条件删除方法。
	 * 
	 * @param collectionPropertyRef  集合属性的引用 
	 * @param logicallyAndVersion  是否按主键
	 * @param condition 删除条件
	 * @return 删除的记录数
	 */
	public int delete(@ParaName("ref") Object collectionPropertyRef, 
			
			@ParaName("byKey") boolean logicallyAndVersion,
			
			@ParaName("condition") ConditionObj<T> condition);

	/**
	 * 删除一条记录。
	 * 
	 * @param collectionPropertyRef 集合属性的引用 
	 * @param logicallyAndVersion  是否按主键
	 * @param t 要删除的记录
	 * @return 是否删除成功
	 */
	public boolean delete(@ParaName("ref") Object collectionPropertyRef, 
			
			@ParaName("byKey") boolean logicallyAndVersion, 
			
			@ParaName("record") T t);

	/**
	 * 批量删除记录。
	 * 
	 * @param collectionPropertyRef 集合属性的引用 
	 * @param logicallyAndVersion  是否按主键
	 * @param records 要删除的记录
	 * @return 每条记录是否删除成功
	 */
	public boolean[] delete(@ParaName("ref") Object collectionPropertyRef, 
			
			@ParaName("byKey") boolean logicallyAndVersion, 
			
			@ParaName("records") Iterable<T> records);

	/**
	 * 按批次批量删除记录。
	 * 
	 * @param collectionPropertyRef 集合属性的引用 
	 * @param logicallyAndVersion  是否按主键
	 * @param records 要删除的记录
	 * @param batchSize 每批处理条数
	 * @return 每条记录是否删除成功
	 */
	public boolean[] delete(@ParaName("ref") Object collectionPropertyRef, 
			
			@ParaName("byKey") boolean logicallyAndVersion, 
			
			@ParaName("records") Iterable<T> records,
			
			@ParaName("batchSize") int batchSize);

	/**
	 * 批量删除记录。
	 * 
	 * @param collectionPropertyRef 集合属性的引用 
	 * @param logicallyAndVersion  是否按主键
	 * @param records 要删除的记录
	 * @return 每条记录是否删除成功
	 */
	public boolean[] delete(@ParaName("ref") Object collectionPropertyRef, 
			
			@ParaName("byKey") boolean logicallyAndVersion, 
			
			@ParaName("records") T... records);

	/**
	 * 按批次批量删除记录。
	 * 
	 * @param collectionPropertyRef 集合属性的引用 
	 * @param logicallyAndVersion  是否按主键
	 * @param records 要删除的记录
	 * @param batchSize 每批处理条数
	 * @return 每条记录是否删除成功
	 */
	public boolean[] delete(@ParaName("ref") Object collectionPropertyRef, 
			
			@ParaName("byKey") boolean logicallyAndVersion, 
			
			@ParaName("records") T[] records,
			
			@ParaName("batchSize") int batchSize);

	/**
	 * 单条更新记录。
	 * 
	 * @param collectionPropertyRef 集合属性的引用 
	 * @param logicallyAndVersion 是否按主键
	 * @param modifications 更新模型
	 * @return true 更新有效
	 */
	public boolean update(@ParaName("ref") Object collectionPropertyRef, 
			
			@ParaName("byKey") boolean logicallyAndVersion,

			@ParaName("record") T modifications);

	/**
	 * 更新多条记录。
	 * 
	 * @param collectionPropertyRef 集合属性的引用 
	 * @param logicallyAndVersion 是否按主键
	 * @param models 要更新的记录
	 * @return 每条记录是否更新成功
	 */
	public boolean[] update(@ParaName("ref") Object collectionPropertyRef, 
			
			@ParaName("byKey") boolean logicallyAndVersion, 
			
			@ParaName("records")T... models);

	/**
	 * 按批次更新多条记录。
	 * 
	 * @param collectionPropertyRef 集合属性的引用 
	 * @param logicallyAndVersion 是否按主键
	 * @param models 要更新的记录
	 * @param batchSize 每批处理条数
	 * @return 每条记录是否更新成功
	 */
	public boolean[] update(@ParaName("ref") Object collectionPropertyRef, 
			
			@ParaName("byKey") boolean logicallyAndVersion, 
			
			@ParaName("records")T[] models, 
			
			@ParaName("batchSize") int batchSize);

	/**
	 * 更新多条记录。
	 * 
	 * @param collectionPropertyRef 集合属性的引用 
	 * @param logicallyAndVersion 是否按主键
	 * @param models 要更新的记录
	 * @return 每条记录是否更新成功
	 */
	public boolean[] update(@ParaName("ref") Object collectionPropertyRef, 
			
			@ParaName("byKey") boolean logicallyAndVersion, 
			
			@ParaName("records")Collection<T> models);

	/**
	 * 按批次批量更新。
	 * 
	 * @param collectionPropertyRef 集合属性的引用 
	 * @param logicallyAndVersion 是否按主键
	 * @param modifications 要更新的记录
	 * @param batchSize 每批处理条数
	 * @return 每条记录是否更新成功
	 */
	public boolean[] update(@ParaName("ref") Object collectionPropertyRef, 
			
			@ParaName("byKey") boolean logicallyAndVersion, 
			
			@ParaName("records")Collection<T> modifications, 
			
			@ParaName("batchSize") int batchSize);

	/**
	 * 按条件更新数据。
	 * 
	 * @param collectionPropertyRef 集合属性的引用 
	 * @param logicallyAndVersion 是否按主键
	 * @param modifications 修改内容
	 * @param condition 更新条件
	 * @return 更新的记录数
	 */
	public int update(@ParaName("ref") Object collectionPropertyRef, 
			
			@ParaName("byKey") boolean logicallyAndVersion, 
			
			@ParaName("modifications") T modifications, 
			
			@ParaName("condition") ConditionObj<T> condition);

	
	// 查询相关

	/**
	 * <b>查询方法</b><br>
	 * 查询与参数condition对应的一条记录。
	 * 
	 * @param collectionPropertyRef 集合属性的引用 
	 * @param logicallyAndVersion 是否按主键
	 * @param eager  根据此参数，为查询返回的实体惰性加载或者急加载
	 * @param condition 查询条件
	 * @return 符合条件的记录
	 */
	public T selectThis(@ParaName("ref") Object collectionPropertyRef,
			
			@ParaName("byKey") boolean logicallyAndVersion,
			
			@ParaName("eager") EagerToGet eager, 
			
			@ParaName("condition") T condition);

	/**
	 * 查询与参数condition对应的一条记录，并使用查询选项。
	 * 
	 * @param collectionPropertyRef 集合属性的引用 
	 * @param nullEqOrConditional 是否按主键
	 * @param eager  根据此参数，为查询返回的实体惰性加载或者急加载
	 * @param condition 查询条件
	 * @param option  查询选项
	 * @return 符合条件的记录
	 */
	public T selectThis(@ParaName("ref") Object collectionPropertyRef, 
			
			@ParaName("byKey") boolean nullEqOrConditional, 
			
			@ParaName("eager") EagerToGet eager, 
			
			@ParaName("condition") T condition, 
			
			@ParaName("option") SelectOption option);
	
	/**
	 * 查询所有记录。
	 * 
	 * @param collectionPropertyRef   集合属性的引用 
	 * @param sortByKey   本次查询中是否要按照主键排序
	 * @param eager  根据此参数，为查询返回的实体惰性加载或者急加载
	 * @return 所有记录
	 */
	public ElementIterator<T> selectAll(@ParaName("ref") Object collectionPropertyRef,
			
			@ParaName("sortByKey") boolean sortByKey, 
			
			@ParaName("eager") EagerToGet eager);

	/**
	 * 查询所有记录。
	 * @param collectionPropertyRef   集合属性的引用 
	 * @param sortByKey   本次查询中是否要按照主键排序
	 * @param eager  根据此参数，为查询返回的实体惰性加载或者急加载
	 * @param checkConditionFaithful  查询选项
	 * @return 所有记录
	 */
	public ElementIterator<T> selectAll(@ParaName("ref") Object collectionPropertyRef, 
			
			@ParaName("sortByKey") boolean sortByKey, 
			
			@ParaName("eager") EagerToGet eager, 
			
			@ParaName("option") SelectOption checkConditionFaithful);

	/**
	 * 按条件查询记录
	 * 
	 * @param collectionPropertyRef 集合属性的引用 
	 * @param logicallyAndVersion 是否按主键
	 * @param eager  根据此参数，为查询返回的实体惰性加载或者急加载
	 * @param condition 查询条件
	 * @return 符合条件的记录
	 */
	public ElementIterator<T> select(@ParaName("ref") Object collectionPropertyRef,
			
			@ParaName("byKey") boolean logicallyAndVersion,
			
			@ParaName("eager") EagerToGet eager,
			
			@ParaName("condition") ConditionObj<T> condition);

	/**
	 * 按条件查询记录
	 * 
	 * @param collectionPropertyRef 集合属性的引用 
	 * @param logicallyAndVersion 是否按主键
	 * @param eager  根据此参数，为查询返回的实体惰性加载或者急加载
	 * @param condition 查询条件
	 * @param option 查询选项
	 * @return 符合条件的记录
	 */
	public ElementIterator<T> select(@ParaName("ref") Object collectionPropertyRef,
			
			@ParaName("byKey") boolean logicallyAndVersion, 
			
			@ParaName("eager") EagerToGet eager, 
			
			@ParaName("condition") ConditionObj<T> condition, 
			
			@ParaName("option") SelectOption option);

	/**
	 * 使用条件语句进行查询 
	 * 
	 * @param collectionPropertyRef 集合属性的引用 
	 * @param eager  根据此参数，为查询返回的实体惰性加载或者急加载
	 * @param condition  条件语句
	 * @param conditionParas  条件参数
	 * @return 符合条件的记录
	 */
	public ElementIterator<T> select(@ParaName("ref") Object collectionPropertyRef,
			
			@ParaName("byKey") EagerToGet eager, 
			
			@ParaName("condition") String condition,
			
			@ParaName("conditionParas") Object... conditionParas);
	
	/**
	 * 使用条件语句进行查询 
	 * 
	 * @param collectionPropertyRef 集合属性的引用 
	 * @param eager  根据此参数，为查询返回的实体惰性加载或者急加载
	 * @param condition  条件语句
	 * @param conditionParas  条件参数
	 * @param option  查询选项
	 * @return 符合条件的记录
	 */
	public ElementIterator<T> select(@ParaName("ref") Object collectionPropertyRef,
			
			@ParaName("byKey") EagerToGet eager, 
			
			@ParaName("condition") String condition, 
			
			Object[] conditionParas, 
			
			@ParaName("option") SelectOption option);

	// 统计相关
	/**
	 * 统计所有
	 * 
	 * @param collectionPropertyRef 集合属性的引用 
	 * @return 记录数
	 */
	public int countAll(@ParaName("ref") Object collectionPropertyRef);
	/**
	 * 按条件统计记录数。
	 * 
	 * @param collectionPropertyRef 集合属性的引用 
	 * @param logicallyAndVersion 是否按主键
	 * @param condition 统计条件
	 * @return 统计记录总数
	 */
	public int count(@ParaName("ref") Object collectionPropertyRef,
			
			@ParaName("byKey") boolean logicallyAndVersion,
			
			@ParaName("condition") ConditionObj<T> condition);

	
	/**
	 * 使用条件语句统计记录数
	 * 
	 * @param collectionPropertyRef 集合属性的引用 
	 * @param condition 条件语句
	 * @param conditionParas 条件参数
	 * @return 统计记录总数
	 */
	public int count(@ParaName("ref") Object collectionPropertyRef, 
			
			@ParaName("condition") String condition,
			
			@ParaName("conditionParas") Object... conditionParas);

	/**
	 * 更新或者插入一条记录<br>
	 * @param collectionPropertyRef  集合属性的引用 
	 * @param logicallyAndVersion  是否按主键
	 * @param record 实体
	 */
	public void updateOrInsert(@ParaName("ref") Object collectionPropertyRef, 
			
			@ParaName("byKey") boolean logicallyAndVersion,
			
			@ParaName("record") T record);

	/**
	 * 更新或者插入多条记录<br>
	 * @param collectionPropertyRef  集合属性的引用
	 * @param logicallyAndVersion  是否按主键
	 * @param records 集合
	 */
	public void updateOrInsert(@ParaName("ref") Object collectionPropertyRef,
			
			@ParaName("byKey") boolean logicallyAndVersion,
			
			@ParaName("records") Collection<T> records);

	/**
	 * 更新或者插入多条记录<br>
	 * @param collectionPropertyRef  集合属性的引用
	 * @param logicallyAndVersion  是否按主键
	 * @param records 记录
	 */
	public void updateOrInsert(@ParaName("ref") Object collectionPropertyRef,
			
			@ParaName("byKey") boolean logicallyAndVersion,
			
			@ParaName("records") T... records);
}
