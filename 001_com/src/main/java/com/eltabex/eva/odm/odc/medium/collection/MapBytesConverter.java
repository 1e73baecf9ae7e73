/*
 * Serialises a map whose key and value types are both fixed-size primitives as consecutive
 * key-then-value records in the inherited byte order, and rebuilds a hash map from such bytes.
 * init must run first: it reads type parameters 0 and 1, sizes them and stores the record length
 * in entrySize. equals and hashCode use the order, both types and both sizes.
 */
package com.eltabex.eva.odm.odc.medium.collection;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cdm.collection.TmpHashMap;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.PrimitiveTypes;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterSetting;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.util.Map;
import java.util.Set;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class MapBytesConverter extends ConverterWithByteOrderSetting<Map, byte[]> {
	private Class<?> keyType;
	private Class<?> valueType;
	private int keySize;
	private int entrySize;

	@Override
	public void init(Condition<?> cdtn, Condition<?> outCdtn, ConverterSetting cs) {
		super.init(cdtn, outCdtn, cs);
		keyType = cs.tryGetTypeParameter(cdtn.paraedType(),0);
		if(keyType == null)
			throw new IllegalStateException("[cOIMr1001]Map key type was not setted.");
		valueType = cs.tryGetTypeParameter(cdtn.paraedType(),1);
		if(valueType == null)
			throw new IllegalStateException("[cOIMr1002]Map value type was not setted.");
		keySize = PrimitiveTypes.sizeOf(keyType);
		if(keySize < 0)
			throw new IllegalStateException("[cOIMr1003]Map key type was not primitive.");
		entrySize = PrimitiveTypes.sizeOf(valueType);
		if(entrySize < 0)
			throw new IllegalStateException("[cOIMr1004]Map value type was not primitive.");
		// entrySize now holds key size plus value size; with a 4-byte int key and an 8-byte long
		// value it is 12, and the value starts at offset 4 of each record.
		entrySize += keySize;
	}

	@Override
	public byte[] to(Map in) {
		if(in == null)
			return null;
		int size;
		if((size = in.size()) == 0)
			return GeneratorUtil.EMPTY_BYTE_ARR;
		byte[] buf = new byte[size*entrySize];
		int pos = 0;
		// Records follow the map's own entry iteration order, so the byte layout is whatever order
		// the given map iterates in.
		for(Map.Entry entry : (Set<Map.Entry>)in.entrySet()) {
			ByteBufOP.ReplaceThat(buf, pos, order, entry.getKey());
			ByteBufOP.ReplaceThat(buf, pos+keySize, order, entry.getValue());
			pos+= entrySize;
		}
		return buf;
	}

	private final Condition<Map> inCondition = getCondition(Map.class);
	private final Condition<byte[]> outCondition = getCondition(byte[].class);

	@Override
	public Condition<Map> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<byte[]> getOutCondition() {
		return outCondition;
	}

	@Override
	public Map from(byte[] in) {
		if(in == null)
			return null;
		int pos = 0, count = in.length, keySize = this.keySize, entrySize = this.entrySize;
		// Initial capacity is the number of whole records; 30 bytes of 12-byte records, for
		// example, give 2.
		Map map = new TmpHashMap(count/entrySize);
		// The loop stops once fewer than entrySize bytes remain, so a partial trailing record is
		// skipped; a key repeated in the bytes keeps the later record's value.
		for(;pos+entrySize<=count;pos+=entrySize)
			map.put(
				ByteBufOP.GlimpseThat(in,       pos, order, keyType),
				ByteBufOP.GlimpseThat(in, pos + keySize, order, valueType)
			);
		return map;
	}

	@Override
	public int hashCode() {
		return order.hashCode() + keyType.hashCode() + (valueType.hashCode()<<8) + (entrySize<<16) + (keySize<<24);
	}

	@Override
	public boolean equals(Object o) {
		if(!(o instanceof MapBytesConverter))
			return false;
		MapBytesConverter that = (MapBytesConverter)o;
		return	this.order == that.order &&
				this.keyType == that.keyType &&
				this.valueType == that.valueType &&
				this.entrySize == that.entrySize &&
				this.keySize == that.keySize;
	}
}
