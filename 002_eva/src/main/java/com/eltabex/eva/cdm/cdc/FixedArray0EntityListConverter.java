/*
 * Maps a one-dimensional Java array property onto FixedArray0Entity rows, each holding a value and
 * its position idx0. insert and delete touch single rows through the mapper. select, selectAll and
 * createCollection with an iterator all funnel into elementIteratorToArray, which places rows by
 * index in a list and turns it into an array of the property's component type.
 * ArrayOwnerEntityManager records that the host owns the array and links each value to its entity.
 * Reads here run at once, unlike the lazy collection converter.
 */
package com.eltabex.eva.cdm.cdc;

import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.ArrayOwnerEntityManager;
import com.eltabex.eva.cdm.collection.CollectionImpInf;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.entity.FixedArray0Entity;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.orm.CollectionMapper;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.orm.imp.CollectionMapperInf;
import com.eltabex.eva.sql.SelectOption;

import java.util.Collections;
import java.util.List;

public class FixedArray0EntityListConverter extends AbstractCollectionConverter<Object,FixedArray0Entity> {
	public static final FixedArray0EntityListConverter INSTANCE = new FixedArray0EntityListConverter();
	
	@Override
	public Class<FixedArray0Entity> entityType() {
		return FixedArray0Entity.class;
	}

	@Override
	public boolean insert(CollectionMapper<FixedArray0Entity> mapper, Object host, Object idx0, Object val) {
		FixedArray0Entity re = mapper.newObject();
		// idx0 must be an Integer, or this throws ClassCastException before the mapper is called.
		re.setIdx0((Integer) idx0);		
		re.setVal(val);
		
		boolean ret = mapper.insert(host, re);					

		// Only after the row is written does a value that is a mapped collection get pervious
		// called with the host; the value is then linked to the new entity.
		if(re.getVal() instanceof CollectionImpInf) {
			((CollectionImpInf)re.getVal()).pervious(host);
		}
		
		ArrayOwnerEntityManager.setElementEntity(re.getVal(), re);
				
		return ret;
	}
	
	@Override
	public boolean delete(CollectionMapper<FixedArray0Entity> mapper, Object host, Object idx0) {
		FixedArray0Entity re = mapper.newObject();
		re.setIdx0((Integer) idx0);
		// The template carries only the position, and its value is left unset.
		return mapper.delete(host, true, re);
	}
	
	@Override
	public Object createCollection(CollectionMapper<FixedArray0Entity> mapper, Object host) {
		CollectionMapperInf mapperInf = (CollectionMapperInf) mapper;
		
		// The mapper node's type is the array type; its component type, such as String for
		// String[], sets the element type of the empty array.
		Class<?> type = mapperInf.node().getType();
		Class<?> coType = type.getComponentType();		
		Object re = ArrayConverterUtil.toArray(Collections.EMPTY_LIST, coType);		
		
		ArrayOwnerEntityManager.setArrayOwner(host, re);
		
		return re;
	}

	@Override
	public Object createCollection(CollectionMapper<FixedArray0Entity> mapper, Object host, ElementIterator<FixedArray0Entity> itera) {		
		return elementIteratorToArray(mapper, host, itera);
	}

	@Override
	public Iterable<FixedArray0Entity> getElementIterator(CollectionMapper<FixedArray0Entity> mapper, Object val) {
		// This converter gives no element iterator, so every call throws.
		throw new UnsupportedOperationException("[cOMFr1001]");		
	}	
	
	protected Object elementIteratorToArray(CollectionMapper<FixedArray0Entity> mapper, Object host, ElementIterator<FixedArray0Entity> itera) {
		List<Object> retList = new ArrayListEx<>();

		boolean hasVal = false; 
		boolean hasCollection = false;
		boolean hasArr = false;
		try {
			for (FixedArray0Entity value : itera) {			
				// Only the first row decides whether values are mapped collections or nested
				// arrays; later rows are not checked.
				if(!hasVal) {
					hasVal = true;
					if(value.getVal() instanceof CollectionImpInf) {
						hasCollection = true;
					}
					else if(value.getVal().getClass().isArray()) {
						hasArr = true;
					}
				}
				// Rows are placed by idx0, not by arrival order: a row with idx0 = 2 goes to index
				// 2 even if it comes first.
				retList.set(value.getIdx0(), value.getVal());
				ArrayOwnerEntityManager.setElementEntity(value.getVal(), value);
			}
		}
		finally {
			// Disposal happens on every exit, including when a row throws.
			itera.dispose();
		}

		CollectionMapperInf mapperInf = (CollectionMapperInf) mapper;
		
		Class<?> type = mapperInf.node().getType();		
		Class<?> coType = type.getComponentType();
		
		Object re = ArrayConverterUtil.toArray(retList, coType);
		
		// Nested owners are set after the array exists, using the flags from the first row; with
		// no rows neither branch runs.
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
	public Object select(CollectionMapper<FixedArray0Entity> mapper, Object host, boolean fillback, EagerToGet etg, ConditionObj condition, SelectOption so) {
		ConditionObj conobj = mapper.newCondition();
		FixedArray0Entity re = (FixedArray0Entity) conobj.If(OP.THAT);
		re.setVal(condition);
		
		// The query runs now, and its rows are drained immediately.
		ElementIterator<FixedArray0Entity> itera = mapper.select(host, fillback, etg, conobj, so);
		return elementIteratorToArray(mapper, host, itera);
	}

	@Override
	public Object selectAll(CollectionMapper<FixedArray0Entity> mapper, Object host,EagerToGet etg, SelectOption so) {		
		// fillback is always true here, while select forwards the caller's flag.
		ElementIterator<FixedArray0Entity> itera = mapper.selectAll(host, true, etg, so);
		return elementIteratorToArray(mapper, host, itera);
	}
	
	@Override
	public int count(CollectionMapper<FixedArray0Entity> mapper, Object host,boolean distinct, ConditionObj condition) {
		// The caller's condition becomes the val of the template, so the filter applies to stored
		// element values.
		ConditionObj conobj = mapper.newCondition();
		FixedArray0Entity re = (FixedArray0Entity) conobj.If(OP.THAT);
		re.setVal(condition);		
		return mapper.count(host, distinct, conobj);
	}
}
