/*
 * Extends method-based property resolution by recording, per property index, a byte order and a
 * field sequence number taken from ByteOrder and FieldSeq annotations on registered methods. Each
 * registerMethod call first lets the superclass assign the index, then merges annotation values
 * into byteOrders and fieldSeqs, rejecting two different explicit values for one index. Properties
 * with no declared sequence hold Integer.MAX_VALUE, so sortedEntries puts them after every
 * declared value below it.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.ByteOrder;
import com.eltabex.eva.anno.bean.ByteOrder.Order;
import com.eltabex.eva.anno.struct.FieldSeq;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.util.GenericUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Abstract field mapping which keeps byte order and field sequence of each property,
 * subclass must implement {@link #defaultOrder()} protected method.  
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class OrderedFieldMapping<T> extends MethodPropertyResolver<T> {

	/**
	 * Indexed by property index; a null slot means no order has been set for that property yet.
	 */
	final protected List<Order> byteOrders;
	/**
	 * Maps property index to its sequence number; Integer.MAX_VALUE marks a property for which no
	 * FieldSeq has been seen.
	 */
	final protected Map<Integer, Integer> fieldSeqs;
	
	
	private static final Comparator<Entry<Integer, Integer>> ENTRY_COMPARATOR = new Comparator<Entry<Integer, Integer>>() {
		
		@Override
		public int compare(Entry<Integer, Integer> e1, Entry<Integer, Integer> e2) {
			// Orders by sequence value first and by property index on ties. For example, {0=5,
			// 1=MAX, 2=5} sorts as 0=5, 2=5, 1=MAX.
			int compared = e1.getValue().compareTo(e2.getValue());
			if(compared != 0) { return compared; }
			return e1.getKey().compareTo(e2.getKey());
		}	
	};
	
	public OrderedFieldMapping(Class<T> type) {
		super(type);
		byteOrders = new ArrayListEx<Order>();
		fieldSeqs = new HashMap<Integer, Integer>();
	}
	
	/**
	 * get {@code ByteOrder} of property with specified index
	 */
	public java.nio.ByteOrder byteOrder(int index) {		
		// Any stored order other than LITTLE_ENDIAN, including a null slot, maps to BIG_ENDIAN.
		return  byteOrders.get(index) == Order.LITTLE_ENDIAN ? java.nio.ByteOrder.LITTLE_ENDIAN :  java.nio.ByteOrder.BIG_ENDIAN;
	}
	
	@SuppressWarnings("unchecked")
	public Entry<Integer, Integer>[] sortedEntries() {
		// Copies the entries into a fresh array so sorting leaves the map untouched; the array
		// holds one entry per index that registerMethod accepted.
		Entry<Integer, Integer>[] vs = new Entry[fieldSeqs.size()];
		fieldSeqs.entrySet().toArray(vs);
		Arrays.sort(vs, ENTRY_COMPARATOR);
		return vs;
	}
	
	
	
	protected Class<?> resolveFieldType(int index) {
		final Method getterMethod = getters.get(index);
		final Method setterMethod = setters.get(index);
				
		// The type comes from the getter's generic return type, or from the setter's first
		// parameter when there is no getter. It is resolved against targetClass using the
		// declaring class of whichever method supplied it.
		final Type type = getterMethod == null ? 
				setterMethod.getGenericParameterTypes()[0] : 
				getterMethod.getGenericReturnType();
		
		return GenericUtil.resolveClass(getterMethod == null ? setterMethod.getDeclaringClass() : getterMethod.getDeclaringClass(), type, this.targetClass);
	}
	
	/**
	 * default ByteOrder, for subclass to provide different using policy when registering field of method.
	 */
	protected abstract Order defaultOrder();

	@Override
	public int registerMethod(Method method) {
		final int index = super.registerMethod(method);
		
		// Methods the superclass rejects get neither an order nor a sequence.
		if(index == NO_INDEX) {
			return index;
		}
		
		final ByteOrder byteOrderAnno = method.getAnnotation(ByteOrder.class);
				
		// A getter and setter sharing an index may both carry ByteOrder only if they agree. An
		// unannotated method fills in defaultOrder only when no order is set yet.
		if(byteOrderAnno != null) {
			Order order = byteOrders.get(index);
			if(order != null) {
				if(order != byteOrderAnno.order()) {
					throw new IllegalStateException(new StringBuilder().append("[sC$As1001]method '").append(method.getName())
							.append("' has conflicted 'ByteOrder' setting.").toString());
				}
			} else {
				byteOrders.set(index, byteOrderAnno.order());
			}
		} else if(byteOrders.get(index) == null) {
			byteOrders.set(index, defaultOrder());
		}
		
		final FieldSeq fieldSeqAnno = method.getAnnotation(FieldSeq.class);
		if(fieldSeqAnno != null) {
			final Integer prevSeq = fieldSeqs.get(index);
			// A MAX_VALUE placeholder left by an unannotated accessor is replaced by a declared
			// sequence; a real earlier value must match exactly.
			if(prevSeq == null || prevSeq == Integer.MAX_VALUE) {
				this.fieldSeqs.put(index, fieldSeqAnno.value());
			} else {
				if(fieldSeqAnno.value() != prevSeq) {
					throw new IllegalStateException(new StringBuilder().append("[sC$As1002]method '").append(method.getName())
							.append("' has conflicted 'FieldSeq' setting.").toString());
				}
			}		
		} else {
			// no declared sequence: mark as unordered
			final Integer prevSeq = fieldSeqs.get(index);
			if(prevSeq == null || prevSeq == Integer.MAX_VALUE) {
				this.fieldSeqs.put(index, Integer.MAX_VALUE);
			} // else keep the declared field sequence
		}
		
		return index;
	}
}
