/*
 * Serialises a sorted map of fixed-size primitive keys and values as key-then-value records in the
 * inherited byte order, and rebuilds a tree map from them. init must run first: it sizes both type
 * parameters and, when the setting carries a MemberComparator annotation, instantiates its
 * comparator class. Because to walks the sorted map, records come out in ascending key order under
 * that map's ordering; from sorts again with the stored comparator or natural ordering. The
 * comparator takes part in equals and hashCode.
 */
package com.eltabex.eva.odm.odc.medium.collection;

import com.eltabex.eva.anno.odm.MemberComparator;
import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cdm.collection.TmpTreeMap;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.Instantiator;
import com.eltabex.eva.impl.PrimitiveTypes;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterSetting;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class SortedMapBytesConverter extends ConverterWithByteOrderSetting<SortedMap, byte[]> {
	private Class<?> keyType;
	private Class<?> valueType;
	private int keySize;
	private int entrySize;
	/**
	 * Null when no MemberComparator annotation is present, in which case keys are ordered
	 * naturally.
	 */
	private Comparator comparator;

	@Override
	public void init(Condition<?> cdtn, Condition<?> outCdtn, ConverterSetting cs) {
		super.init(cdtn, outCdtn, cs);
		keyType = cs.tryGetTypeParameter(cdtn.paraedType(),0);
		if(keyType == null)
			throw new IllegalStateException("[cOISr1001]Map key type was not setted.");
		valueType = cs.tryGetTypeParameter(cdtn.paraedType(),1);
		if(valueType == null)
			throw new IllegalStateException("[cOISr1002]Map value type was not setted.");
		keySize = PrimitiveTypes.sizeOf(keyType);
		if(keySize < 0)
			throw new IllegalStateException("[cOISr1003]Map key type was not primitive.");
		entrySize = PrimitiveTypes.sizeOf(valueType);
		if(entrySize < 0)
			throw new IllegalStateException("[cOISr1004]Map value type was not primitive.");
		// Record length is key size plus value size; a 2-byte short key and a 4-byte float value,
		// for example, give 6.
		entrySize += keySize;
		MemberComparator com = cs.annos().get(MemberComparator.class);
		// Both instantiation failures are rethrown with the same code.
		if(com != null) try {
			comparator = Instantiator.instantiate(com.value());
		} catch (InstantiationException e) {
			throw new IllegalStateException("[cOISr1005]"+e.getMessage(),e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("[cOISr1005]"+e.getMessage(),e);
		}
	}

	@Override
	public byte[] to(SortedMap in) {
		if(in == null)
			return null;
		int size;
		if((size = in.size()) == 0)
			return GeneratorUtil.EMPTY_BYTE_ARR;
		byte[] buf = new byte[size*entrySize];
		int pos = 0;
		for(Map.Entry entry : (Set<Map.Entry>)in.entrySet()) {
			ByteBufOP.ReplaceThat(buf, pos, order, entry.getKey());
			ByteBufOP.ReplaceThat(buf, pos+keySize, order, entry.getValue());
			pos+= entrySize;
		}
		return buf;
	}

	private final Condition<SortedMap> inCondition = getCondition(SortedMap.class);
	private final Condition<byte[]> outCondition = getCondition(byte[].class);

	@Override
	public Condition<SortedMap> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<byte[]> getOutCondition() {
		return outCondition;
	}

	@Override
	public SortedMap from(byte[] in) {
		if(in == null)
			return null;
		int pos = 0, count = in.length, keySize = this.keySize, entrySize = this.entrySize;
		// Without a comparator the tree map uses natural ordering, which requires the decoded keys
		// to be Comparable.
		SortedMap map = comparator == null ? new TmpTreeMap() : new TmpTreeMap(comparator);
		// Stops before a trailing partial record; a key repeated in the bytes, or equal to another
		// under the comparator, keeps the later value.
		for(;pos+entrySize<=count;pos+=entrySize)
			map.put(
				ByteBufOP.GlimpseThat(in,       pos, order, keyType),
				ByteBufOP.GlimpseThat(in, pos + keySize, order, valueType)
			);
		return map;
	}

	@Override
	public int hashCode() {
		return order.hashCode() + (comparator == null ? 0 : comparator.hashCode()) + keyType.hashCode() + (valueType.hashCode()<<8) + (entrySize<<16) + (keySize<<24);
	}

	@Override
	public boolean equals(Object o) {
		if(!(o instanceof SortedMapBytesConverter))
			return false;
		SortedMapBytesConverter that = (SortedMapBytesConverter)o;
		return	this.order == that.order &&
				(this.comparator == null ? that.comparator == null : this.comparator.equals(that.comparator)) &&
				this.keyType == that.keyType &&
				this.valueType == that.valueType &&
				this.entrySize == that.entrySize &&
				this.keySize == that.keySize;
	}
}
