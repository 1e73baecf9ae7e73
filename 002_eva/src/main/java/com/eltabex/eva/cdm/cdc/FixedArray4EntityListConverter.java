/*
 * Maps a five-index array onto FixedArray4Entity rows holding idx0 to idx4 plus a value, in both
 * directions. Writes go one row per call: insert and delete copy Integer indices from the varargs
 * into a new mapper entity. Reads from select, selectAll and createCollection with an iterator are
 * all turned into arrays by elementIteratorToArray, whose nesting depth matches the index count.
 * Ownership links between property, array and values are kept through ArrayOwnerEntityManager and
 * ArrayConverterUtil.
 */
package com.eltabex.eva.cdm.cdc;

import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.ArrayOwnerEntityManager;
import com.eltabex.eva.cdm.collection.CollectionImpInf;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.entity.FixedArray4Entity;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.orm.CollectionMapper;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.orm.imp.CollectionMapperInf;
import com.eltabex.eva.sql.SelectOption;

import java.util.Collections;
import java.util.Iterator;

/**
 * <p>固定配列をMapperでCRUDするためのコンバータ</p>
 */
public class FixedArray4EntityListConverter extends AbstractCollectionConverter<Object, FixedArray4Entity> {

	/**
	 * Shared instance; the class has no other fields, so one object can serve any mapper.
	 */
	public static final FixedArray4EntityListConverter INSTANCE = new FixedArray4EntityListConverter();
    
	@Override
	public Class<FixedArray4Entity> entityType() {
		return FixedArray4Entity.class;
	}

	/**
	 * Layout of elements: five Integer indices then the value, so (0, 1, 0, 2, 4, v) stores v with
	 * idx0 = 0 and idx4 = 4.
	 */
	@Override
	public boolean insert(final CollectionMapper<FixedArray4Entity> entityMapper,
			final Object collection, final Object... elements) {
		final FixedArray4Entity entity = entityMapper.newObject();
		entity.setIdx0((Integer)elements[0]);
		entity.setIdx1((Integer)elements[1]);
		entity.setIdx2((Integer)elements[2]);
		entity.setIdx3((Integer)elements[3]);
		entity.setIdx4((Integer)elements[4]);
		entity.setVal(elements[5]);
		final boolean ret = entityMapper.insert(collection, entity);
		// Only a value that is a CollectionImpInf is handed the enclosing collection through
		// pervious, after the row has been inserted.
		if (entity.getVal() instanceof CollectionImpInf) {
			((CollectionImpInf) entity.getVal()).pervious(collection);
		}
		ArrayOwnerEntityManager.setElementEntity(entity.getVal(), entity);
		return ret;
	}
    
	@Override
	public boolean delete(final CollectionMapper<FixedArray4Entity> entityMapper,
			final Object collection, final Object... elements) {
		final FixedArray4Entity entity = entityMapper.newObject();
		entity.setIdx0((Integer)elements[0]);
		entity.setIdx1((Integer)elements[1]);
		entity.setIdx2((Integer)elements[2]);
		entity.setIdx3((Integer)elements[3]);
		entity.setIdx4((Integer)elements[4]);
		return entityMapper.delete(collection, true, entity);
	}
    
	/**
	 * Returns an empty array typed by the mapper's node and registers indexedProperty as its
	 * owner.
	 */
	@Override
	public Object createCollection(final CollectionMapper<FixedArray4Entity> entityMapper, 
			final Object indexedProperty) {
		final Object empty = ArrayConverterUtil.toArray(Collections.EMPTY_LIST, ((CollectionMapperInf) entityMapper).node().getType().getComponentType());
		ArrayOwnerEntityManager.setArrayOwner(indexedProperty, empty); 
		return empty;
	}
    
	@Override
	public Object createCollection(final CollectionMapper<FixedArray4Entity> entityMapper, 
			final Object indexedProperty, final ElementIterator<FixedArray4Entity> iterator) {
		return elementIteratorToArray(entityMapper, indexedProperty, iterator);
	}

	/**
	 * Always throws; this converter offers no element iteration over an existing array.
	 */
	@Override
	public Iterable<FixedArray4Entity> getElementIterator(final CollectionMapper<FixedArray4Entity> entityMapper,
			final Object arrayList) {
		throw new UnsupportedOperationException("[cOMFr1001]");
	}

	@SuppressWarnings("unchecked")
	protected Object elementIteratorToArray(final CollectionMapper<FixedArray4Entity> entityMapper, 
			final Object indexedProperty, final ElementIterator<FixedArray4Entity> iterator) {
		final ArrayListEx ret = new ArrayListEx<>();
		boolean first = false;
		boolean collection = false;
		boolean array = false;
		try {
			for (final Iterator<FixedArray4Entity> iter = iterator.iterator(); iter.hasNext(); ) {
				final FixedArray4Entity item = iter.next();
				// 先頭要素の値の型で所有者の設定方法を決める
				if (first == false) {
					first = true;
					// Only the first row is inspected, so the flags assume all values share its
					// kind; a value that is neither leaves both false and no element owner is set
					// after the loop.
					if (item.getVal() instanceof CollectionImpInf) {
						collection = true;
					} else if (item.getVal().getClass().isArray()) {
						array = true;
					}
				}
				final int idx = item.getIdx0();
				final int idx1 = item.getIdx1();
				final int idx2 = item.getIdx2();
				final int idx3 = item.getIdx3();
				// Example: indices (2, 0, 1, 1, 5) reach ret via four getList steps at 2, 0, 1 and
				// 1, then the value is set at position 5.
				ArrayConverterUtil.getList(ArrayConverterUtil.getList(ArrayConverterUtil.getList(ArrayConverterUtil.getList(ret,
					idx), idx1), idx2), idx3).set(item.getIdx4(), item.getVal());
				ArrayOwnerEntityManager.setElementEntity(item.getVal(), item);
			}
		} finally {
			iterator.dispose();
		}
		final Class componentType = ((CollectionMapperInf) entityMapper).node().getType().getComponentType();
		// With no rows ret is empty and an empty array of the component type results, still
		// registered to indexedProperty below.
		final Object arr = ArrayConverterUtil.toArray(ret, componentType);
		if (collection) {
			ArrayConverterUtil.setCollectionOwner(arr, componentType); 
		} else if (array) {
			ArrayConverterUtil.setArrayOwner(arr, componentType); 
		}
		ArrayOwnerEntityManager.setArrayOwner(indexedProperty, arr); 
		return arr;
	}

	@Override
	public Object select(final CollectionMapper<FixedArray4Entity> entityMapper,
			final Object collection, final boolean partition, 
			final EagerToGet eager, final ConditionObj condition, final SelectOption option) {
		final ConditionObj con = entityMapper.newCondition();
		((FixedArray4Entity) con.If(OP.THAT)).setVal(condition);
		final ElementIterator<FixedArray4Entity> iterator = entityMapper.select(collection, partition, eager, con, option);
		// collection also serves as the indexedProperty, so the returned array is registered as
		// owned by it.
		return elementIteratorToArray(entityMapper, collection, iterator);
	}
    
	@Override
	public Object selectAll(final CollectionMapper<FixedArray4Entity> entityMapper,
			final Object collection, 
			final EagerToGet eager, final SelectOption option) {
		final ElementIterator<FixedArray4Entity> iterator = entityMapper.selectAll(collection, true, eager, option);
		return elementIteratorToArray(entityMapper, collection, iterator);
	}

	@Override
	public int count(final CollectionMapper<FixedArray4Entity> entityMapper,
			final Object collection, final boolean partition,
			final ConditionObj condition) {
		// Wraps the condition exactly as select does, then returns the mapper's count without
		// further work.
		final ConditionObj con = entityMapper.newCondition();
		((FixedArray4Entity) con.If(OP.THAT)).setVal(condition);
		return entityMapper.count(collection, partition, con);
	}
    
}
