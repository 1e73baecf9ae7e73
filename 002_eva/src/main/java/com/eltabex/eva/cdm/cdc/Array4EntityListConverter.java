/*
 * Maps an owner's multi-dimensional array to rows of Array4Entity, each holding five Integer
 * indices and one element value. insert and delete build entities from varargs index tuples for
 * the CollectionMapper. All reads, filtered or not, go through elementIteratorToArray. It places
 * each row into nested lists by its indices, converts them to an array of the node's component
 * type, marks the array for mode 1 or 2, and registers it under the owner. select and count attach
 * the caller's condition to the element value.
 */
package com.eltabex.eva.cdm.cdc;

import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.ArrayOwnerEntityManager;
import com.eltabex.eva.cdm.collection.CollectionImpInf;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.entity.Array4Entity;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.orm.CollectionMapper;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.orm.imp.CollectionMapperInf;
import com.eltabex.eva.sql.SelectOption;

import java.util.Collections;
import java.util.List;

public class Array4EntityListConverter extends AbstractCollectionConverter<Object, Array4Entity>{
	/**
	 * A single shared instance; nothing in the class holds per-call state between methods.
	 */
	public static final Array4EntityListConverter INSTANCE = new Array4EntityListConverter();

	@Override
	public Class<Array4Entity> entityType() {
		return Array4Entity.class;
	}

	/**
	 * values must be five Integer indices followed by the element. For example, (2, 0, 1, 0, 3, v)
	 * stores v at [2][0][1][0][3]. A wrong type or a too-short array makes the casts or indexing
	 * throw.
	 */
	@Override
	public boolean insert(CollectionMapper<Array4Entity> entityMapper,
			Object owner, Object... values) {
		Array4Entity entity = entityMapper.newObject();
		entity.setIdx0((Integer)values[0]);
		entity.setIdx1((Integer)values[1]);
		entity.setIdx2((Integer)values[2]);
		entity.setIdx3((Integer)values[3]);
		entity.setIdx4((Integer)values[4]);
		entity.setVal(values[5]);
		
		boolean r = entityMapper.insert(owner, entity);
		// This runs after the mapper insert. A managed collection element learns its owner through
		// pervious, and the value is tied to its entity so it can be found later.
		if(entity.getVal() instanceof CollectionImpInf){
			((CollectionImpInf)entity.getVal()).pervious(owner);
		}
		ArrayOwnerEntityManager.setElementEntity(entity.getVal(), entity);
		return r;
	}

	/**
	 * Deletion matches on the five indices alone; no value is set on the entity.
	 */
	@Override
	public boolean delete(CollectionMapper<Array4Entity> entityMapper,
			Object owner, Object... values) {
		Array4Entity entity = entityMapper.newObject();
		entity.setIdx0((Integer)values[0]);
		entity.setIdx1((Integer)values[1]);
		entity.setIdx2((Integer)values[2]);
		entity.setIdx3((Integer)values[3]);
		entity.setIdx4((Integer)values[4]);
		return entityMapper.delete(owner, true, entity);
	}

	/**
	 * Creates an empty array of the mapped component type and records the owner for it in
	 * ArrayOwnerEntityManager.
	 */
	@Override
	public Object createCollection(CollectionMapper<Array4Entity> entityMapper,
			Object owner) {
		Object o = ArrayConverterUtil.toArray(Collections.EMPTY_LIST, ((CollectionMapperInf)entityMapper).node().getType().getComponentType());
		ArrayOwnerEntityManager.setArrayOwner(owner, o);
		return o;
	}

	/**
	 * Delegates to elementIteratorToArray, which also disposes the iterator.
	 */
	@Override
	public Object createCollection(CollectionMapper<Array4Entity> entityMapper,
			Object owner, ElementIterator<Array4Entity> eIt) {
		return elementIteratorToArray(entityMapper, owner, eIt);
	}
	
	/**
	 * These arrays cannot be iterated as entities; every call throws
	 * UnsupportedOperationException.
	 */
	@Override
	public Iterable<Array4Entity> getElementIterator(
			CollectionMapper<Array4Entity> entityMapper, Object c) {
		throw new UnsupportedOperationException("[cOMAr1001]");
	}

	protected Object elementIteratorToArray(
			CollectionMapper<Array4Entity> entityMapper, Object owner,
			ElementIterator<Array4Entity> eIt) {
		
		ArrayListEx bottomList = new ArrayListEx();
		
		boolean start = false;
		// 1: elements are managed collections, 2: elements are arrays
		int retMode = 0;
		try{
			for(Array4Entity entity:eIt){
				// retMode is fixed by the first row alone: 1 for a managed collection value, 2 for
				// an array value, otherwise 0.
				if(start == false){
					start = true;
					if(entity.getVal() instanceof CollectionImpInf){
						retMode = 1;
					}else{
						if(entity.getVal().getClass().isArray()){
							retMode = 2;
						}
					}
				}
				int idx0 = entity.getIdx0();
				int idx1 = entity.getIdx1();
				int idx2 = entity.getIdx2();
				int idx3 = entity.getIdx3();
				int idx4 = entity.getIdx4();
				
				// The first four indices each descend one list level, and the fifth is the slot
				// that is set. Indices (2, 0, 1, 0, 3) set bottomList[2][0][1][0][3].
				List l = bottomList;
				l = ArrayConverterUtil.getList(l, idx0);
				l = ArrayConverterUtil.getList(l, idx1);
				l = ArrayConverterUtil.getList(l, idx2);
				l = ArrayConverterUtil.getList(l, idx3);
				l.set(idx4, entity.getVal());
			}
		}finally{
			// The iterator is released even when building throws.
			eIt.dispose();
		}
		
		// The array type comes from the mapped node, not from the loaded values, so an empty
		// result still has the right component type.
		Class comType = ((CollectionMapperInf)entityMapper).node().getType().getComponentType();
		Object a = ArrayConverterUtil.toArray(bottomList, comType);
		
		// When the first value was a collection or array, the nested arrays also get owner
		// records; mode 0 adds none.
		if(retMode == 1){
			ArrayConverterUtil.setCollectionOwner(a, comType);
		}else if(retMode == 2){
			ArrayConverterUtil.setArrayOwner(a, comType);
		}
		
		// Registers the finished array under the owner, the same as the empty array in
		// createCollection.
		ArrayOwnerEntityManager.setArrayOwner(owner, a);
		return a;
	}

	@Override
	public Object select(CollectionMapper<Array4Entity> entityMapper, Object owner,
			boolean loadElementEntity, EagerToGet eagerToGet, ConditionObj condition,
			SelectOption option) {
		// The given condition is set as the value of the THAT entity, so it is tested against
		// element values.
		ConditionObj e = entityMapper.newCondition();
		((Array4Entity)e.If(OP.THAT)).setVal(condition);
		ElementIterator<Array4Entity> eIt = entityMapper.select(owner, loadElementEntity, eagerToGet, e, option);
		return elementIteratorToArray(entityMapper, owner, eIt);
	}

	@Override
	public Object selectAll(CollectionMapper<Array4Entity> entityMapper,
			Object owner, EagerToGet eagerToGet, SelectOption option) {
		// Element entities are always requested here (true), unlike select, which forwards
		// loadElementEntity.
		ElementIterator<Array4Entity> eIt = entityMapper.selectAll(owner, true, eagerToGet, option);
		return elementIteratorToArray(entityMapper, owner, eIt);
	}

	@Override
	public int count(CollectionMapper<Array4Entity> entityMapper, Object owner,
			boolean ignoreFK, ConditionObj condition) {
		// Uses the same wrapped condition as select and passes ignoreFK to the mapper.
		ConditionObj e = entityMapper.newCondition();
		((Array4Entity)e.If(OP.THAT)).setVal(condition);
		return entityMapper.count(owner, ignoreFK, e);
	}

}
