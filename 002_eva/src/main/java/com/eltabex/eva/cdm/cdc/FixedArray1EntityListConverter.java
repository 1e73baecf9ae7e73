/*
 * Maps a two-dimensional Java array property onto FixedArray1Entity rows, each holding a value and
 * its positions idx0 and idx1. insert and delete address one row by both indexes. select,
 * selectAll and createCollection with an iterator all go through elementIteratorToArray, which
 * files each row into nested lists by its indexes and then builds an array of the property's
 * component type. ArrayOwnerEntityManager records the host as owner of the array and links each
 * value to its entity. Reads run eagerly.
 */
package com.eltabex.eva.cdm.cdc;

import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.ArrayOwnerEntityManager;
import com.eltabex.eva.cdm.collection.CollectionImpInf;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.entity.FixedArray1Entity;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.orm.CollectionMapper;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.orm.imp.CollectionMapperInf;
import com.eltabex.eva.sql.SelectOption;

import java.util.Collections;

public class FixedArray1EntityListConverter extends AbstractCollectionConverter<Object,FixedArray1Entity> {
	public static final FixedArray1EntityListConverter INSTANCE = new FixedArray1EntityListConverter();
	
	@Override
	public Class<FixedArray1Entity> entityType() {
		return FixedArray1Entity.class;
	}

	@Override
	public boolean insert(CollectionMapper<FixedArray1Entity> mapper,Object host,Object idx0,Object idx1,Object val) {
		FixedArray1Entity re = mapper.newObject();
		// Both indexes must be Integer objects, or the casts throw ClassCastException before
		// anything is written.
		re.setIdx0((Integer) idx0);
		re.setIdx1((Integer) idx1);
		re.setVal(val);
		
		boolean ret = mapper.insert(host, re);

		// A value that is a mapped collection gets pervious called with the host, but only after
		// the mapper insert.
		if(re.getVal() instanceof CollectionImpInf) {
			((CollectionImpInf)re.getVal()).pervious(host);
		}
		
		ArrayOwnerEntityManager.setElementEntity(re.getVal(), re);
		
		return ret;				
	}
	
	@Override
	public boolean delete(CollectionMapper<FixedArray1Entity> mapper, Object host, Object idx0, Object idx1) {
		// The row is identified by both indexes; the value stays unset on the template.
		FixedArray1Entity re = mapper.newObject();
		re.setIdx0((Integer) idx0);
		re.setIdx1((Integer) idx1);
		
		return mapper.delete(host, true, re);
	}
	
	@Override
	public Object createCollection(CollectionMapper<FixedArray1Entity> mapper, Object host) {
		CollectionMapperInf mapperInf = (CollectionMapperInf) mapper;
		
		Class<?> type = mapperInf.node().getType();
		// For a node type of String[][], coType is String[], which gives the element type of the
		// empty outer array.
		Class<?> coType = type.getComponentType();		
		Object re = ArrayConverterUtil.toArray(Collections.EMPTY_LIST, coType);
		
		ArrayOwnerEntityManager.setArrayOwner(host, re);
		
		return re;
	}

	@Override
	public Object createCollection(CollectionMapper<FixedArray1Entity> mapper, Object host,ElementIterator<FixedArray1Entity> itera) {
		return elementIteratorToArray(mapper, host, itera);
	}

	@Override
	public Iterable<FixedArray1Entity> getElementIterator(CollectionMapper<FixedArray1Entity> mapper, Object val) {
		// No element iterator is offered for arrays; every call throws.
		throw new UnsupportedOperationException("[cOMFr1001]");
	}	
	
	protected Object elementIteratorToArray(CollectionMapper<FixedArray1Entity> mapper, Object host, ElementIterator<FixedArray1Entity> itera) {
		ArrayListEx<Object> retList = new ArrayListEx<>();
		boolean hasVal = false;
		boolean hasCollection = false;
		boolean hasArr = false;

		try {
			for (FixedArray1Entity value : itera) {			
				// The first row alone sets the flags for collection or array values, and later
				// rows are not checked.
				if(!hasVal) {
					hasVal = true;					
					if(value.getVal() instanceof CollectionImpInf) {
						hasCollection = true;
					}
					else if(value.getVal().getClass().isArray()) {
						hasArr = true;
					}
				}
				
				int idx0 = value.getIdx0();
				int idx1 = value.getIdx1();
				// A row with idx0 = 1 and idx1 = 2 reaches the inner list at outer position 1
				// through getList and stores its value at inner position 2, so it ends up at
				// result[1][2].
				ArrayConverterUtil.<Object>getList(retList, idx0).set(idx1,value.getVal());
				ArrayOwnerEntityManager.setElementEntity(value.getVal(), value);
			}
		}
		finally {
			// Runs even when a row throws, so the iterator is disposed on every exit.
			itera.dispose();
		}
		
		CollectionMapperInf mapperInf = (CollectionMapperInf) mapper;
		
		Class<?> type = mapperInf.node().getType();		
		Class<?> coType = type.getComponentType();
		
		Object re = ArrayConverterUtil.toArray(retList, coType);
		
		// The owner fix-up depends on the first row's flags; when no rows came back, neither
		// branch runs.
		if(hasCollection) {
			ArrayConverterUtil.setCollectionOwner(re, coType);
		}
		else if(hasArr) {
			ArrayConverterUtil.setArrayOwner(re, coType);
		}
		
		ArrayOwnerEntityManager.setArrayOwner(host, re);
		
		return re;		
	}

	@Override
	public Object select(CollectionMapper<FixedArray1Entity> mapper,Object host, boolean fillback, EagerToGet etg, ConditionObj condition, SelectOption so) {
		ConditionObj conobj = mapper.newCondition();
		FixedArray1Entity ce = (FixedArray1Entity) conobj.If(OP.THAT);
		ce.setVal(condition);
		
		ElementIterator<FixedArray1Entity> itera = mapper.select(host, fillback, etg, conobj, so);
		return elementIteratorToArray(mapper, host, itera);
	}

	@Override
	public Object selectAll(CollectionMapper<FixedArray1Entity> mapper, Object host, EagerToGet etg,SelectOption so) {
		// fillback is always true here, while select forwards the caller's flag.
		ElementIterator<FixedArray1Entity> itera = mapper.selectAll(host, true, etg, so);
		return elementIteratorToArray(mapper, host, itera);
	}
	
	@Override
	public int count(CollectionMapper<FixedArray1Entity> mapper, Object host, boolean distinct ,ConditionObj condition) {
		// The caller's condition is wrapped as the template's val, so the count is filtered on
		// stored values.
		ConditionObj conobj = mapper.newCondition();
		FixedArray1Entity ce = (FixedArray1Entity) conobj.If(OP.THAT);
		ce.setVal(condition);		
		return mapper.count(host, distinct ,conobj);
	}
}
