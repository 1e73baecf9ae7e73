/*
 * Implements the ORMappers operations shown here by finding the mapper for one entity type and
 * forwarding the call to it with the same arguments. For records, conditions and copies, the type
 * is read from the argument itself: it is cast to PropertyBean and asked for $getType(). The
 * Class-based overloads pass the class straight to getMapper, which is inherited rather than
 * defined here. The class keeps no state of its own. Batch overloads take the type from the first
 * element, and most of them return a shared empty array for an empty batch without looking up any
 * mapper.
 */
package com.eltabex.eva.orm.imp;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.PropertyBean;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.orm.ORMappers;
import com.eltabex.eva.sql.SelectOption;

import java.util.List;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public abstract class AbstractORMappers implements ORMappers {

	@Override
	public <T> T deepCopy(T obj) {
		// The cast means obj must be a PropertyBean; any other object makes this line throw
		// ClassCastException before a mapper is chosen.
		return getMapper(((PropertyBean<T>) obj).$getType()).deepCopy(obj);
	}

	@Override
	public <T> T modifyAll(T obj) {
		return getMapper(((PropertyBean<T>) obj).$getType()).modifyAll(obj);
	}

	@Override
	public <T> int delete(boolean byKey, ConditionObj<T> condition) {
		return getMapper(((PropertyBean<T>) condition).$getType()).delete(byKey, condition);
	}

	@Override
	public <T> boolean delete(boolean byKey, T record) {
		return getMapper(((PropertyBean<T>) record).$getType()).delete(byKey, record);
	}

	@Override
	public <T> boolean[] delete(boolean byKey, List<T> records) {
		// The size check must come first, because records.get(0) below would throw
		// IndexOutOfBoundsException on an empty list.
		if (records.size() == 0) {
			// The shared zero-length array is returned without calling a mapper, so an empty batch
			// never reaches the database layer.
			return GeneratorUtil.EMPTY_BOOLEAN_ARR;
		}
		// Only the first record decides the mapper, and the whole list goes to it. A list that
		// mixes entity types is therefore handled entirely by the first record's mapper.
		return getMapper(((PropertyBean<T>) records.get(0)).$getType()).delete(byKey, records);
	}

	@Override
	public <T> boolean[] delete(boolean byKey, T... records) {
		if (records.length == 0) {
			return GeneratorUtil.EMPTY_BOOLEAN_ARR;
		}
		return getMapper(((PropertyBean<T>) records[0]).$getType()).delete(byKey, records);
	}

	@Override
	public <T> boolean insert(T record) {
		return getMapper(((PropertyBean<T>) record).$getType()).insert(record);
	}

	@Override
	public <T> boolean[] insert(List<T> records) {
		if (records.size() == 0) {
			return GeneratorUtil.EMPTY_BOOLEAN_ARR;
		}
		return getMapper(((PropertyBean<T>) records.get(0)).$getType()).insert(records);
	}

	@Override
	public <T> boolean[] insert(T... records) {
		if (records.length == 0) {
			return GeneratorUtil.EMPTY_BOOLEAN_ARR;
		}
		return getMapper(((PropertyBean<T>) records[0]).$getType()).insert(records);
	}

	@Override
	public <T> List<T> select(EagerToGet eager, Class<T> condition) {
		// No instance is needed here: the class picks the mapper directly, and the call reads
		// every row through selectAll.
		return getMapper(condition).selectAll(eager);
	}

	@Override
	public <T> List<T> select(boolean byKey, EagerToGet eager, ConditionObj<T> condition) {
		return getMapper(((PropertyBean<T>) condition).$getType()).select(byKey, eager, condition);
	}

	@Override
	public <T> T selectThis(boolean byKey, EagerToGet eager, T condition) {
		return getMapper(((PropertyBean<T>) condition).$getType()).selectThis(byKey, eager, condition);
	}

	@Override
	public <T> T selectThis(boolean byKey, EagerToGet eager, T condition, SelectOption option) {
		return getMapper(((PropertyBean<T>) condition).$getType()).selectThis(byKey, eager, condition, option);
	}

	@Override
	public <T> List<T> select(boolean byKey, EagerToGet eager, ConditionObj<T> condition, SelectOption option) {
		return getMapper(((PropertyBean<T>) condition).$getType()).select(byKey, eager, condition, option);
	}

	@Override
	public <T> List<T> select(EagerToGet eager, Class<T> condition, SelectOption option) {
		return getMapper(condition).selectAll(eager, option);
	}

	@Override
	public <T> int count(Class<T> condition) {
		// This counts all rows of the type's table through countAll. The ConditionObj overload
		// below counts only the matching rows.
		return getMapper(condition).countAll();
	}

	@Override
	public <T> int count(boolean byKey, ConditionObj<T> condition) {
		return getMapper(((PropertyBean<T>) condition).$getType()).count(byKey, condition);
	}

	@Override
	public <T> boolean update(boolean byKey, T record) {
		return getMapper(((PropertyBean<T>) record).$getType()).update(byKey, record);
	}

	@Override
	public <T> int update(boolean byKey, T record, ConditionObj<T> condition) {
		// The mapper comes from the record, not the condition. Both share T, so they resolve to
		// the same type.
		return getMapper(((PropertyBean<T>) record).$getType()).update(byKey, record, condition);
	}

	@Override
	public <T> void updateOrInsert(boolean byKey, T record) {
		getMapper(((PropertyBean<T>) record).$getType()).updateOrInsert(byKey, record);
	}

	@Override
	public <T> void updateOrInsert(boolean byKey, List<T> records) {
		// Unlike the insert and delete list overloads, this one has no empty check, so an empty
		// list makes get(0) throw IndexOutOfBoundsException.
		getMapper(((PropertyBean<T>) records.get(0)).$getType()).updateOrInsert(byKey, records);

	}

	@Override
	public <T> void updateOrInsert(boolean byKey, T... records) {
		// With no records, records[0] throws ArrayIndexOutOfBoundsException, since this varargs
		// overload has no length check.
		getMapper(((PropertyBean<T>) records[0]).$getType()).updateOrInsert(byKey, records);
	}

	@Override
	public <T> ConditionObj<T> newCondition(Class<T> type) {
		return getMapper(type).newCondition();
	}

	@Override
	public <T> T newModification(Class<T> type) {
		return getMapper(type).newModification();
	}

	@Override
	public <T> T newObject(Class<T> type) {
		return getMapper(type).newObject();
	}

	@Override
	public <T> T shallowCopy(T obj) {
		return getMapper(((PropertyBean<T>) obj).$getType()).shallowCopy(obj);
	}

	@Override
	public <T> List<T> select(EagerToGet eager, Class<T> condition, int pageSize) {
		// SelectOption.NONE fills in the missing option, so all class-based paged selects end in
		// the four-argument overload below.
		return select(eager, condition, SelectOption.NONE, pageSize);
	}

	@Override
	public <T> List<T> select(EagerToGet eager, Class<T> condition, SelectOption option, int pageSize) {
		return getMapper(condition).selectAll(eager, option, pageSize);
	}

	@Override
	public <T> List<T> select(boolean byKey, EagerToGet eager, ConditionObj<T> condition, int pageSize) {
		// This also supplies SelectOption.NONE, so condition-based paged selects go through the
		// five-argument overload.
		return select(byKey, eager, condition, SelectOption.NONE, pageSize);
	}

	@Override
	public <T> List<T> select(boolean byKey, EagerToGet eager, ConditionObj<T> condition, SelectOption option,
			int pageSize) {
		// The condition overloads cast the condition to PropertyBean. Whatever is passed must
		// carry its entity type, or the cast fails.
		return getMapper(((PropertyBean<T>) condition).$getType()).select(byKey, eager, condition, option, pageSize);
	}

	@Override
	public <T> T selectOne(boolean byKey, EagerToGet eager, ConditionObj<T> condition) {
		return getMapper(((PropertyBean<T>) condition).$getType()).selectOne(byKey, eager, condition);
	}

	@Override
	public <T> T selectOne(boolean byKey, EagerToGet eager, ConditionObj<T> condition, SelectOption option) {
		return getMapper(((PropertyBean<T>) condition).$getType()).selectOne(byKey, eager, condition, option);
	}

	@Override
	public <T> boolean[] delete(boolean byKey, List<T> records, int batchSize) {
		if (records.size() == 0) {
			return GeneratorUtil.EMPTY_BOOLEAN_ARR;
		}
		return getMapper(((PropertyBean<T>) records.get(0)).$getType()).delete(byKey, records, batchSize);
	}

	@Override
	public <T> boolean[] delete(boolean byKey, T[] records, int batchSize) {
		if (records.length == 0) {
			return GeneratorUtil.EMPTY_BOOLEAN_ARR;
		}
		return getMapper(((PropertyBean<T>) records[0]).$getType()).delete(byKey, records, batchSize);
	}

	@Override
	public <T> boolean[] insert(T[] records, int batchSize) {
		if (records.length == 0) {
			return GeneratorUtil.EMPTY_BOOLEAN_ARR;
		}
		return getMapper(((PropertyBean<T>) records[0]).$getType()).insert(records, batchSize);
	}

	@Override
	public <T> boolean[] update(boolean byKey, T... records) {
		if (records.length == 0) {
			return GeneratorUtil.EMPTY_BOOLEAN_ARR;
		}
		return getMapper(((PropertyBean<T>) records[0]).$getType()).update(byKey, records);
	}

	@Override
	public <T> boolean[] update(boolean byKey, T[] records, int batchSize) {
		if (records.length == 0) {
			return GeneratorUtil.EMPTY_BOOLEAN_ARR;
		}
		return getMapper(((PropertyBean<T>) records[0]).$getType()).update(byKey, records, batchSize);
	}

	@Override
	public <T> boolean[] update(boolean byKey, List<T> records) {
		if (records.size() == 0) {
			return GeneratorUtil.EMPTY_BOOLEAN_ARR;
		}
		return getMapper(((PropertyBean<T>) records.get(0)).$getType()).update(byKey, records);
	}

	@Override
	public <T> boolean[] update(boolean byKey, List<T> records, int batchSize) {
		if (records.size() == 0) {
			return GeneratorUtil.EMPTY_BOOLEAN_ARR;
		}
		return getMapper(((PropertyBean<T>) records.get(0)).$getType()).update(byKey, records, batchSize);
	}

	@Override
	public <T> boolean[] insert(List<T> records, int batchSize) {
		if (records.size() == 0) {
			return GeneratorUtil.EMPTY_BOOLEAN_ARR;
		}
		return getMapper(((PropertyBean<T>) records.get(0)).$getType()).insert(records, batchSize);
	}

	@Override
	public <T> List<T> select(boolean sortByKey, EagerToGet eager, Class<T> condition) {
		// Here the boolean is passed as sortByKey to selectAll. In the ConditionObj overloads the
		// boolean is byKey and is passed with the condition instead.
		return getMapper(condition).selectAll(sortByKey, eager);
	}

	@Override
	public <T> List<T> select(boolean sortByKey, EagerToGet eager, Class<T> condition, SelectOption option) {
		return getMapper(condition).selectAll(sortByKey, eager, option);
	}

	@Override
	public <T> List<T> select(boolean sortByKey, EagerToGet eager, Class<T> condition, int pageSize) {
		return getMapper(condition).selectAll(sortByKey, eager, pageSize);
	}

	@Override
	public <T> List<T> select(boolean sortByKey, EagerToGet eager, Class<T> condition, SelectOption option,
			int pageSize) {
		return getMapper(condition).selectAll(sortByKey, eager, option, pageSize);
	}
}
