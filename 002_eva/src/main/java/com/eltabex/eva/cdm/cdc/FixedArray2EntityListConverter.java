/*
 * Maps a three-dimensional Java array property onto FixedArray2Entity rows, each holding a value
 * and its positions idx0, idx1 and idx2. insert takes the three indexes and the value as one
 * varargs array, while delete takes them as separate arguments. Every read path ends in
 * elementIteratorToArray, which files rows into lists nested two deep, builds an array of the
 * property's component type and fixes ownership. ArrayOwnerEntityManager ties the host to the
 * array and each value to its entity. Reads run eagerly.
 */
package com.eltabex.eva.cdm.cdc;

import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.ArrayOwnerEntityManager;
import com.eltabex.eva.cdm.collection.CollectionImpInf;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.entity.FixedArray2Entity;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.orm.CollectionMapper;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.orm.imp.CollectionMapperInf;
import com.eltabex.eva.sql.SelectOption;

import java.util.Collections;
import java.util.List;

public class FixedArray2EntityListConverter extends AbstractCollectionConverter<Object,FixedArray2Entity> {
	public static final FixedArray2EntityListConverter INSTANCE = new FixedArray2EntityListConverter();

	@Override
	public Class<FixedArray2Entity> entityType() {
		return FixedArray2Entity.class;
	}

	@Override
	public boolean insert(CollectionMapper<FixedArray2Entity> mapper, Object host, Object... elements) {
		// elements must hold three Integer indexes followed by the value; fewer than four entries
		// throw ArrayIndexOutOfBoundsException, and a non-Integer index throws ClassCastException.
		FixedArray2Entity re = mapper.newObject();
		re.setIdx0((Integer) elements[0]);
		re.setIdx1((Integer) elements[1]);
		re.setIdx2((Integer) elements[2]);
		re.setVal(elements[3]);
		
		boolean ret = mapper.insert(host, re);		
		
		// Only after the mapper insert does a value that is a mapped collection get pervious
		// called with the host.
		if(re.getVal() instanceof CollectionImpInf) {
			((CollectionImpInf)re.getVal()).pervious(host);
		}		
		ArrayOwnerEntityManager.setElementEntity(re.getVal(), re);
		
		return ret;				
	}
	
	@Override
	public boolean delete(CollectionMapper<FixedArray2Entity> mapper, Object host, Object idx0, Object idx1, Object idx2) {
		// The row is addressed by all three indexes, and the value is left unset on the template.
		FixedArray2Entity re = mapper.newObject();
		re.setIdx0((Integer) idx0);
		re.setIdx1((Integer) idx1);
		re.setIdx2((Integer) idx2);
		
		return mapper.delete(host,true, re);
	}
	
	@Override	
	public Object createCollection(CollectionMapper<FixedArray2Entity> mapper, Object host) {
		CollectionMapperInf mapperInf = (CollectionMapperInf) mapper;
		
		Class<?> type = mapperInf.node().getType();
		// For a node type of String[][][], coType is String[][], the element type of the empty
		// outer array.
		Class<?> coType = type.getComponentType();		
		Object re = ArrayConverterUtil.toArray(Collections.EMPTY_LIST, coType);		
		
		ArrayOwnerEntityManager.setArrayOwner(host, re);
		
		return re;
	}

	@Override
	public Object createCollection(CollectionMapper<FixedArray2Entity> mapper, Object host, ElementIterator<FixedArray2Entity> itera) {
		return elementIteratorToArray(mapper, host, itera);
	}

	@Override
	public Iterable<FixedArray2Entity> getElementIterator(CollectionMapper<FixedArray2Entity> mapper,Object val) {
		// Arrays offer no element iterator here, so every call throws.
		throw new UnsupportedOperationException("[cOMFr1001]");		
	}	
	
	protected Object elementIteratorToArray(CollectionMapper<FixedArray2Entity> mapper, Object host, ElementIterator<FixedArray2Entity> itera) {
		ArrayListEx<Object> retList = new ArrayListEx<>();

		boolean hasVal = false;
		boolean hasCollection = false;
		boolean hasArr = false;
		try {
			for (FixedArray2Entity value : itera) {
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
				int idx0 = value.getIdx0();
				int idx1 = value.getIdx1();
				int idx2 = value.getIdx2();
				
				// A row with idx0 = 0, idx1 = 1 and idx2 = 3 is reached through two getList calls,
				// first outer position 0 and then position 1, and its value is set at position 3,
				// which gives result[0][1][3].
				List<Object> obl0 = ArrayConverterUtil.getList(retList, idx0);
				List<Object> obl1 = ArrayConverterUtil.getList(obl0, idx1);
				
				obl1.set(idx2,value.getVal());
				ArrayOwnerEntityManager.setElementEntity(value.getVal(), value);
			}			
		}
		finally {
			// The iterator is disposed on every exit, even when a row throws mid-loop.
			itera.dispose();
		}		
		
		CollectionMapperInf mapperInf = (CollectionMapperInf) mapper;
		
		Class<?> type = mapperInf.node().getType();		
		Class<?> coType = type.getComponentType();
		
		Object re = ArrayConverterUtil.toArray(retList, coType);
		
		// The ownership fix-up follows the first row's flags; with an empty result neither branch
		// runs.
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
	public Object select(CollectionMapper<FixedArray2Entity> mapper, Object host, boolean fillback, EagerToGet etg, ConditionObj condition, SelectOption so) {
		ConditionObj conobj = mapper.newCondition();
		FixedArray2Entity ce = (FixedArray2Entity) conobj.If(OP.THAT);
		ce.setVal(condition);
		
		// The query runs immediately, and its rows are drained into the array before returning.
		ElementIterator<FixedArray2Entity> itera = mapper.select(host , fillback, etg, conobj, so);
		return elementIteratorToArray(mapper, host, itera);
	}

	@Override
	public Object selectAll(CollectionMapper<FixedArray2Entity> mapper, Object host,EagerToGet etg, SelectOption so) {		
		// fillback is always true here, whereas select forwards the caller's flag.
		ElementIterator<FixedArray2Entity> itera = mapper.selectAll(host,true, etg, so);
		return elementIteratorToArray(mapper, host, itera);
	}
	
	@Override
	public int count(CollectionMapper<FixedArray2Entity> mapper,Object host, boolean distinct, ConditionObj condition) {
		ConditionObj conobj = mapper.newCondition();
		// The caller's condition is nested as the template's val, so the count filters on stored
		// element values.
		FixedArray2Entity ce = (FixedArray2Entity) conobj.If(OP.THAT);
		ce.setVal(condition);
		return mapper.count(host, distinct, conobj);
	}
}
