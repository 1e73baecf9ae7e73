/*
 * Packs a map whose keys and values are both fixed-size primitives into a flat byte array of
 * key-value records and back. init resolves both type parameters and sets keySize and step, the
 * record width covering key plus value. to writes each entry as one record, key first, value at
 * offset keySize, in entry-set iteration order. from reads whole records into a CollectionHashMap.
 * Equality and hash combine byte order, both types and both widths.
 */
package com.eltabex.eva.odm.odc.medium.collection;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.impl.TypeUtil2;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterSetting;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.util.Map;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class MapBytesConverter extends ConverterWithByteOrderSetting<Map, byte[]>{
	private final Condition<Map> mapCondition=getCondition(Map.class);
	private final Condition<byte[]> bytesCondition=getCondition(byte[].class);
	private Class<?> keyType;
	private Class<?> valueType;
	private int keySize;
	/**
	 * After init, step is the full record width in bytes, key width plus value width, not the
	 * value width alone.
	 */
	private int step;
		
	@Override
	public void init(Condition<?> in, Condition<?> out, ConverterSetting setting){
		// The superclass init runs first; order, used in to and from, is inherited.
		super.init(in, out, setting);
		keyType=setting.tryGetTypeParameter(in.paraedType(), 0);
		if (keyType==null){
			throw new IllegalStateException("[cOIMr1001]Map key type was not setted.");	
		}
		valueType=setting.tryGetTypeParameter(in.paraedType(), 1);
		if (valueType==null){
			throw new IllegalStateException("[cOIMr1002]Map value type was not setted.");	
		}
		keySize=TypeUtil2.primitiveSize(keyType);
		if (keySize<0){
			throw new IllegalStateException("[cOIMr1003]Map key type was not primitive.");
		}
		step=TypeUtil2.primitiveSize(valueType);
		if (step<0){
			throw new IllegalStateException("[cOIMr1004]Map value type was not primitive.");
		}
		// With a key width of 4 and a value width of 8, step becomes 12: key at record offset 0,
		// value at offset 4.
		step+=keySize;
	}

	@Override
	public byte[] to(Map data) {
		if (data==null) {
			return null;
		}
		int size=data.size();
		if (size==0){
			return GeneratorUtil.EMPTY_BYTE_ARR;
		}
		// Here i is a byte offset, not an entry index, and advances by step after each entry.
		int i=0;
		byte[] bytes=new byte[size*step];
		for (Object entry : data.entrySet()){
			ByteBufOP.ReplaceThat(bytes, i, order, ((Map.Entry)entry).getKey());
			ByteBufOP.ReplaceThat(bytes, i+keySize, order, ((Map.Entry)entry).getValue());
			i+=step;
		}
		return bytes;
	}

	@Override
	public Condition<Map> getInCondition() {
		return mapCondition;
	}

	@Override
	public Condition<byte[]> getOutCondition() {
		return bytesCondition;
	}

	@Override
	public Map from(byte[] object) {
		if (object==null){
			return null;		
		}
		int len=object.length;
		// The map is created with the record count as its size argument; for example, 24 bytes
		// with step 12 gives 2.
		Map map=new CollectionHashMap(len/step);
		// The i+step<=len guard reads only complete records, so a partial trailing record is
		// ignored. A repeated key in the bytes is overwritten by the later record.
		for (int i=0; i+step<=len; i+=step) {
			map.put(ByteBufOP.GlimpseThat(object, i, order, keyType),
				ByteBufOP.GlimpseThat(object, i+keySize, order, valueType));
		}
		return map;
	}
	
	@Override
	public int hashCode(){
		// The shifts spread the fields into different bit ranges of the sum; any overflow simply
		// wraps.
		return order.hashCode() + (keyType.hashCode())
				+ (valueType.hashCode()<<8) + (step<<16)
				+ (keySize<<24);
	}
	
	@Override
	public boolean equals(Object obj){
		if (!(obj instanceof MapBytesConverter)){
			return false;
		}
		MapBytesConverter cvt=(MapBytesConverter)obj;
		return order==cvt.order && keyType==cvt.keyType && valueType==cvt.valueType
				&& step==cvt.step && keySize==cvt.keySize;
	}
}
