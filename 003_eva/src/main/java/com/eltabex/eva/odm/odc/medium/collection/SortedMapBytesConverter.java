/*
 * Packs a sorted map of fixed-size primitive keys and values into a flat byte array of key-value
 * records and back. init resolves key and value types, sets keySize and the record width step,
 * and, when a MemberComparator annotation is present, instantiates its comparator class. to writes
 * records in the map's sorted entry order, key first and value at offset keySize. from rebuilds a
 * CollectionTreeMap ordered by that comparator, or by natural key order when there is none.
 * Equality and hash include the comparator together with byte order, both types and both widths.
 */
package com.eltabex.eva.odm.odc.medium.collection;

import com.eltabex.eva.anno.odm.MemberComparator;
import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.impl.InstanceFactory;
import com.eltabex.eva.impl.TypeUtil2;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterSetting;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.util.Comparator;
import java.util.Map;
import java.util.SortedMap;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class SortedMapBytesConverter extends ConverterWithByteOrderSetting<SortedMap, byte[]>{
	private final Condition<SortedMap> sortedMapCondition=getCondition(SortedMap.class);
	private final Condition<byte[]> bytesCondition=getCondition(byte[].class);
	private Class<?> keyType;
	private Class<?> valueType;
	private int keySize;
	private int step;
	/**
	 * Stays null when no MemberComparator annotation is present, which makes from use natural key
	 * ordering.
	 */
	private Comparator comparator;
		
	@Override
	public void init(Condition<?> in, Condition<?> out, ConverterSetting setting){
		// The superclass init runs first; order, read by to and from, is inherited.
		super.init(in, out, setting);
		keyType=setting.tryGetTypeParameter(in.paraedType(), 0);
		if (keyType==null){
			throw new IllegalStateException("[cOISr1001]Map key type was not setted.");	
		}
		valueType=setting.tryGetTypeParameter(in.paraedType(), 1);
		if (valueType==null){
			throw new IllegalStateException("[cOISr1002]Map value type was not setted.");	
		}
		keySize=TypeUtil2.primitiveSize(keyType);
		if (keySize<0){
			throw new IllegalStateException("[cOISr1003]Map key type was not primitive.");
		}
		step=TypeUtil2.primitiveSize(valueType);
		if (step<0){
			throw new IllegalStateException("[cOISr1004]Map value type was not primitive.");
		}
		// step becomes the full record width; a key width of 8 and a value width of 4 give 12.
		step+=keySize;		
		// The comparator is read from the setting's annotations, so two converters for the same
		// types can differ only in ordering.
		MemberComparator cptor=setting.annos().get(MemberComparator.class);
		if (cptor!=null){
			try {
				comparator=InstanceFactory.getInstance(cptor.value());
			} catch (InstantiationException e) {
				// Both instantiation failures are rethrown with the same code, 1005.
				throw new IllegalStateException("[cOISr1005]"+e.getMessage(),e);
			}catch (IllegalAccessException e) {
				throw new IllegalStateException("[cOISr1005]"+e.getMessage(),e);
			}
		}
	}

	@Override
	public byte[] to(SortedMap data) {
		if (data==null) {
			return null;
		}
		int size=data.size();
		if (size==0){
			return GeneratorUtil.EMPTY_BYTE_ARR;
		}
		int i=0;
		byte[] bytes=new byte[size*step];
		// Entries come out in the map's sorted order, so the bytes list records by ascending key
		// under that map's ordering.
		for (Object entry : data.entrySet()){
			ByteBufOP.ReplaceThat(bytes, i, order, ((Map.Entry)entry).getKey());
			ByteBufOP.ReplaceThat(bytes, i+keySize, order, ((Map.Entry)entry).getValue());
			i+=step;
		}
		return bytes;
	}

	@Override
	public Condition<SortedMap> getInCondition() {
		return sortedMapCondition;
	}

	@Override
	public Condition<byte[]> getOutCondition() {
		return bytesCondition;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	public SortedMap from(byte[] object) {
		if (object==null){
			return null;		
		}
		int len=object.length;
		// Keys are ordered by the configured comparator if there is one, otherwise by natural
		// ordering, which then needs comparable keys.
		SortedMap map=(comparator==null)?new CollectionTreeMap():new CollectionTreeMap(comparator);
		// Only whole records are read; a repeated key is replaced by the later record.
		for (int i=0; i+step<=len; i+=step) {
			map.put(ByteBufOP.GlimpseThat(object, i, order, keyType),
				ByteBufOP.GlimpseThat(object, i+keySize, order, valueType));
		}
		return map;
	}
	
	@Override
	public int hashCode(){
		// A null comparator adds 0, so converters without a comparator still hash consistently.
		return order.hashCode() + (comparator==null?0:comparator.hashCode()) + (keyType.hashCode())
				+ (valueType.hashCode()<<8) + (step<<16)
				+ (keySize<<24);
	}
	
	@Override
	public boolean equals(Object obj){
		if (!(obj instanceof SortedMapBytesConverter)){
			return false;
		}
		SortedMapBytesConverter cvt=(SortedMapBytesConverter)obj;
		// Comparators are compared with their own equals, while class fields and byte order use
		// identity.
		return order==cvt.order
				&& (comparator==null?cvt.comparator==null:comparator.equals(cvt.comparator)) &&
				keyType==cvt.keyType && valueType==cvt.valueType
				&& step==cvt.step && keySize==cvt.keySize;
	}
}
