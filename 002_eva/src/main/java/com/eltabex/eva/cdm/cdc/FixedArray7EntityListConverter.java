/*
 * Maps an array whose elements sit eight index levels deep to FixedArray7Entity rows, each row
 * holding eight indices and one value. insert and delete build a row from positional parameters
 * and hand it to the mapper. select and selectAll fetch rows and rebuild the array through
 * elementIteratorToArray, which nests lists by index and then converts them to the mapper node's
 * component type. The rebuilt array and each element value are registered with
 * ArrayOwnerEntityManager, so the owner and the row behind a value can be looked up later.
 */
package com.eltabex.eva.cdm.cdc;

import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.ArrayOwnerEntityManager;
import com.eltabex.eva.cdm.collection.CollectionImpInf;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.entity.FixedArray7Entity;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.orm.CollectionMapper;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.orm.imp.CollectionMapperInf;
import com.eltabex.eva.sql.SelectOption;

import java.util.Collections;

public class FixedArray7EntityListConverter extends AbstractCollectionConverter<Object, FixedArray7Entity> {

	/**
	 * Shared instance; the class declares no instance fields, so one object can serve every
	 * mapper.
	 */
	public static final FixedArray7EntityListConverter INSTANCE = new FixedArray7EntityListConverter();

	@Override
	public Class<FixedArray7Entity> entityType() {
		return FixedArray7Entity.class;
	}

	/**
	 * Expects at least nine parameters: indices in param[0] to param[7] and the value in param[8].
	 * A non-Integer index fails the cast with ClassCastException before the mapper is called.
	 */
	@Override
	public boolean insert(CollectionMapper<FixedArray7Entity> mapper, Object collection, Object... param) {
		FixedArray7Entity e = mapper.newObject();

		e.setIdx0((Integer) param[0]);
		e.setIdx1((Integer) param[1]);
		e.setIdx2((Integer) param[2]);
		e.setIdx3((Integer) param[3]);
		e.setIdx4((Integer) param[4]);
		e.setIdx5((Integer) param[5]);
		e.setIdx6((Integer) param[6]);
		e.setIdx7((Integer) param[7]);
		e.setVal(param[8]);
		boolean ret = mapper.insert(collection, e);

		// A value that is itself a CollectionImpInf is linked to the containing collection only
		// after the row has been stored.
		if (e.getVal() instanceof CollectionImpInf) {
			((CollectionImpInf) e.getVal()).pervious(collection);
		}

		// Records which row holds this value, the same link elementIteratorToArray sets when
		// reading.
		ArrayOwnerEntityManager.setElementEntity(e.getVal(), e);
		return ret;

	}

	/**
	 * Only the eight indices are set on the row, so any param[8] passed in is ignored.
	 */
	@Override
	public boolean delete(CollectionMapper<FixedArray7Entity> mapper, Object collection, Object... param) {
		FixedArray7Entity e = mapper.newObject();
		e.setIdx0((Integer) param[0]);
		e.setIdx1((Integer) param[1]);
		e.setIdx2((Integer) param[2]);
		e.setIdx3((Integer) param[3]);
		e.setIdx4((Integer) param[4]);
		e.setIdx5((Integer) param[5]);
		e.setIdx6((Integer) param[6]);
		e.setIdx7((Integer) param[7]);
		return mapper.delete(collection, true, e);

	}

	/**
	 * Builds an empty array of the mapped component type and ties it to the owner.
	 */
	@Override
	public Object createCollection(CollectionMapper<FixedArray7Entity> mapper, Object owner) {
		Object array = ArrayConverterUtil.toArray(Collections.EMPTY_LIST,
				((CollectionMapperInf) mapper).node().getType().getComponentType());

		ArrayOwnerEntityManager.setArrayOwner(owner, array);

		return array;
	}

	@Override
	public Object createCollection(CollectionMapper<FixedArray7Entity> mapper, Object collection,
			ElementIterator<FixedArray7Entity> iter) {
		return elementIteratorToArray(mapper, collection, iter);
	}

	@Override
	public Iterable<FixedArray7Entity> getElementIterator(CollectionMapper<FixedArray7Entity> mapper, Object collection) {
		throw new UnsupportedOperationException("[cOMFr1001]");
	}

	/**
	 * Rebuilds the array by placing each row's value at its index path; for indices
	 * 0,1,0,0,0,0,2,3 the value lands at position 3 of the list reached by descending through
	 * positions 0,1,0,0,0,0,2.
	 */
	protected Object elementIteratorToArray(CollectionMapper<FixedArray7Entity> mapper, Object owner,
			ElementIterator<FixedArray7Entity> iter) {
		ArrayListEx<?> arrayList = new ArrayListEx();
		boolean first = false;
		int i = 0;
		try {
			for (FixedArray7Entity e : iter) {
				// Only the first row decides the value kind: 1 for CollectionImpInf values, 2 for
				// arrays, 0 otherwise. An empty iterator leaves 0.
				if (first == false) {
					first = true;
					if (e.getVal() instanceof CollectionImpInf) {
						i = 1;
					} else if (e.getVal().getClass().isArray()) {
						i = 2;
					}
				}

				int in0 = e.getIdx0();
				int in1 = e.getIdx1();
				int in2 = e.getIdx2();
				int in3 = e.getIdx3();
				int in4 = e.getIdx4();
				int in5 = e.getIdx5();
				int in6 = e.getIdx6();
				int in7 = e.getIdx7();
				ArrayConverterUtil.getList(ArrayConverterUtil.getList(
						ArrayConverterUtil.getList(ArrayConverterUtil.getList(
								ArrayConverterUtil.getList(ArrayConverterUtil.getList(
										ArrayConverterUtil.getList(arrayList, in0),
										in1),
										in2),
										in3),
										in4),
										in5),
										in6).set(in7,
												e.getVal());

				ArrayOwnerEntityManager.setElementEntity(e.getVal(), e);
			}
		} finally {
			// Disposes the iterator even when reading a row or a cast throws.
			iter.dispose();
		}

		Class<?> cls = ((CollectionMapperInf) mapper).node().getType().getComponentType();
		Object array = ArrayConverterUtil.toArray(arrayList, cls);

		// Ownership of nested values is set on the converted array, because only the array is
		// returned and the nested lists are not.
		if (i == 1) {
			ArrayConverterUtil.setCollectionOwner(array, cls);
		} else if (i == 2) {
			ArrayConverterUtil.setArrayOwner(array, cls);
		}

		// Registered even when no rows were read, so an empty result still has an owner.
		ArrayOwnerEntityManager.setArrayOwner(owner, array);

		return array;
	}

	@Override
	public Object select(CollectionMapper<FixedArray7Entity> mapper, final Object collection, boolean s,
			EagerToGet eager, ConditionObj cond, SelectOption option) {

		// The caller's condition becomes the value on the THAT operand of a fresh condition from
		// the mapper.
		ConditionObj cObj = mapper.newCondition();

		((FixedArray7Entity) cObj.If(OP.THAT)).setVal(cond);

		ElementIterator<FixedArray7Entity> iter = mapper.select(collection, s, eager, cObj, option);
		return elementIteratorToArray(mapper, collection, iter);
	}

	@Override
	public Object selectAll(CollectionMapper<FixedArray7Entity> mapper, final Object collection,
			EagerToGet eager, SelectOption option) {

		// Reads every row of the collection and rebuilds the whole array.
		return elementIteratorToArray(mapper, collection, mapper.selectAll(collection, true, eager, option));

	}

	@Override
	public int count(CollectionMapper<FixedArray7Entity> mapper, Object collection, boolean s, ConditionObj cond) {

		// Wraps the caller's condition exactly as select does, so a count matches the rows that
		// select would read.
		ConditionObj cObj = mapper.newCondition();

		((FixedArray7Entity) cObj.If(OP.THAT)).setVal(cond);
		return mapper.count(collection, s, cObj);
	}

}
