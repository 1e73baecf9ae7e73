/*
 * Stores the elements of a plain java.util.Collection as CollectionEntity rows through a
 * CollectionMapper, each element held in an entity's val. insert, delete and count call the mapper
 * at once. The read methods return LazyCollection wrappers whose createElementIterator runs the
 * mapper query only when LazyCollection asks for an iterator. The class keeps no state.
 */
package com.eltabex.eva.cdm.cdc;

import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.bitstruct.impl.LazyCollection;
import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.collection.CollectionImp;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.entity.CollectionEntity;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.orm.CollectionMapper;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.orm.imp.CollectionMapperInf;
import com.eltabex.eva.sql.SelectOption;

public class CollectionEntityListConverter extends AbstractCollectionConverter<java.util.Collection,CollectionEntity> {	
	/**
	 * Holds no fields, so one shared instance serves every mapper.
	 */
	public static final CollectionEntityListConverter INSTANCE = new CollectionEntityListConverter();

	@Override
	public Class<CollectionEntity> entityType() {
		return CollectionEntity.class;
	}

	@Override
	public boolean insert(CollectionMapper<CollectionEntity> mapper, Object host,Object val) {
		// A fresh entity from the mapper carries the element as its val, and the mapper's boolean
		// result is returned unchanged.
		CollectionEntity e = mapper.newObject();
		e.setVal(val);				
		return mapper.insert(host,e);
	}

	@Override
	public boolean delete(CollectionMapper<CollectionEntity> mapper, Object host,Object val) {
		// The cast means a mapper that is not a CollectionMapperInf fails here with
		// ClassCastException.
		CollectionMapperInf mapinf = (CollectionMapperInf) mapper;
		CollectionEntity e = (CollectionEntity) mapinf.newObject();
		e.setVal(val);
		
		return mapinf.delete(host,false, e);
	}

	@Override
	public java.util.Collection createCollection(CollectionMapper<CollectionEntity> mapper, Object host) {
		return new CollectionImp<>(mapper,host, new java.util.ArrayList<>());
	}

	@Override
	public java.util.Collection createCollection(CollectionMapper<CollectionEntity> mapper, Object host,ElementIterator<CollectionEntity> itera) {
		// Hands back the supplied iterator instead of running a query.
		return new LazyCollection(mapper,host) {
			@Override
			protected ElementIterator createElementIterator() {			
				return itera;
			}			
		};
	}

	@Override
	public Iterable<CollectionEntity> getElementIterator(CollectionMapper<CollectionEntity> mapper,java.util.Collection coll) {
		CollectionEntity e = mapper.newObject();
		return new CollectionImp.CollectionEntityIterator<>(coll,e);
	}

	@Override
	public java.util.Collection select(CollectionMapper<CollectionEntity> mapper,Object owner, boolean fillback, EagerToGet etg, ConditionObj condition, SelectOption opt) {
		// Nothing is queried yet; the mapper is asked inside createElementIterator, with the lazy
		// collection itself passed as host rather than owner.
		return new LazyCollection(mapper,owner) {
			@Override
			protected ElementIterator createElementIterator() {
				ConditionObj con = mapper.newCondition();
				// If(OP.THAT) yields an entity template, and putting the caller's condition into
				// its val aims the filter at stored element values.
				CollectionEntity ce = con.If(OP.THAT);
				ce.setVal(condition);
				return mapper.select(this, fillback, etg, con, opt);
			}			
		};
	}

	@Override
	public java.util.Collection selectAll(CollectionMapper<CollectionEntity> mapper, Object owner, EagerToGet etg,
			SelectOption opt) {
		return new LazyCollection(mapper,owner) {
			@Override
			protected ElementIterator createElementIterator() {
				// fillback is fixed to false, while select forwards the caller's flag.
				return mapper.selectAll(this, false, etg, opt);
			}			
		};		
	}

	@Override
	public int count(CollectionMapper<CollectionEntity> mapper, Object owner,boolean distinct, ConditionObj con) {
		// Uses the same wrapping as select, but the count is taken right away for owner.
		ConditionObj ccon = mapper.newCondition();
		CollectionEntity ce = ccon.If(OP.THAT);
		ce.setVal(con);
		return mapper.count(owner,distinct, ccon);
	}
}
