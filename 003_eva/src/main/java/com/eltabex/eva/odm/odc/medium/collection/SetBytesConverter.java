/*
 * Packs a set of fixed-size primitive values into a flat byte array and back. init resolves the
 * element type from the first type parameter and sets step to its byte width. to writes elements
 * in the set's iteration order at offsets k*step, using the inherited byte order. from reads
 * consecutive step-sized slots into a CollectionHashSet, so decoded values that are equal collapse
 * into one entry. Equality and hash combine byte order, element type and step.
 */
package com.eltabex.eva.odm.odc.medium.collection;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashSet;
import com.eltabex.eva.impl.TypeUtil2;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterSetting;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.util.Set;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class SetBytesConverter extends ConverterWithByteOrderSetting<Set, byte[]>{
	private final Condition<Set> setCondition=getCondition(Set.class);
	private final Condition<byte[]> bytesCondition=getCondition(byte[].class);
	private Class<?> componentType;
	private int step;
		
	@Override
	public void init(Condition<?> in, Condition<?> out, ConverterSetting setting){
		// Superclass init runs first; order, used by to and from, is inherited.
		super.init(in, out, setting);
		componentType=setting.tryGetTypeParameter(in.paraedType(), 0);
		if (componentType==null){
			throw new IllegalStateException("[cOISr1001]Collection component type was not setted.");	
		}
		// A negative width means the element type is not primitive, which init rejects.
		step=TypeUtil2.primitiveSize(componentType);
		if (step<0){
			throw new IllegalStateException("[cOISr1002]Collection component type was not primitive.");
		}
	}

	@Override
	public byte[] to(Set data) {
		if (data==null) {
			return null;
		}
		int size=data.size();
		if (size==0){
			// An empty set returns GeneratorUtil.EMPTY_BYTE_ARR without allocating.
			return GeneratorUtil.EMPTY_BYTE_ARR;
		}
		int i=0;
		byte[] bytes=new byte[size*step];
		// Byte layout follows whatever iteration order the set gives, so the same contents can
		// produce different arrays for different set implementations.
		for (Object val:data){
			ByteBufOP.ReplaceThat(bytes, i*step, order, val);
			++i;
		}
		return bytes;
	}

	@Override
	public Condition<Set> getInCondition() {
		return setCondition;
	}

	@Override
	public Condition<byte[]> getOutCondition() {
		return bytesCondition;
	}

	@Override
	public Set from(byte[] object) {
		if (object==null){
			return null;
		}
		// Trailing bytes short of a full slot are ignored. If the bytes hold the same value twice,
		// the resulting set is smaller than size.
		int size=object.length/step;
		Set set=new CollectionHashSet(size);
		for (int i=0; i<size; ++i) {
			set.add(ByteBufOP.GlimpseThat(object, i*step, order, componentType));
		}
		return set;
	}
	
	@Override
	public int hashCode(){
		return order.hashCode()+componentType.hashCode()+(step<<16);
	}
	
	@Override
	public boolean equals(Object obj){
		if (!(obj instanceof SetBytesConverter)){
			return false;
		}
		SetBytesConverter cvt=(SetBytesConverter)obj;
		return order==cvt.order && componentType==cvt.componentType && step==cvt.step;
	}
}
