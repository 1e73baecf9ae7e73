/*
 * Packs a set of one fixed-size primitive element type into a byte array, one element per slot in
 * the set's iteration order and the inherited byte order, and decodes bytes back into a hash set.
 * init must run first to take the set's first type parameter and its size, and it throws when that
 * parameter is missing or not primitive.
 */
package com.eltabex.eva.odm.odc.medium.collection;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cdm.collection.TmpHashSet;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.PrimitiveTypes;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterSetting;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.util.Set;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class SetBytesConverter extends ConverterWithByteOrderSetting<Set, byte[]> {
	private Class<?> componentType;
	private int componentSize;

	@Override
	public void init(Condition<?> cdtn, Condition<?> outCdtn, ConverterSetting cs) {
		super.init(cdtn, outCdtn, cs);
		componentType = cs.tryGetTypeParameter(cdtn.paraedType(),0);
		if(componentType==null)
			throw new IllegalStateException("[cOISr1001]Collection component type was not setted.");
		componentSize = PrimitiveTypes.sizeOf(componentType);
		// A negative sizeOf result means the type has no fixed primitive size.
		if(componentSize < 0)
			throw new IllegalStateException("[cOISr1002]Collection component type was not primitive.");
	}

	@Override
	public byte[] to(Set in) {
		if(in == null)
			return null;
		int size;
		// An empty set returns the shared empty array.
		if((size = in.size()) == 0)
			return GeneratorUtil.EMPTY_BYTE_ARR;
		byte[] buf = new byte[size*componentSize];
		int pos = 0;
		for(Object item : in) {
			// The position counts elements, so the byte offset is that count times the size; the
			// third of several 2-byte elements, for example, starts at 4.
			ByteBufOP.ReplaceThat(buf, pos*componentSize, order, item);
			++pos;
		}
		return buf;
	}

	private final Condition<Set> inCondition = getCondition(Set.class);
	private final Condition<byte[]> outCondition = getCondition(byte[].class);

	@Override
	public Condition<Set> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<byte[]> getOutCondition() {
		return outCondition;
	}

	@Override
	public Set from(byte[] in) {
		if(in == null)
			return null;
		// Only whole elements are read, so 7 bytes of 2-byte elements decode to 3.
		int count = in.length/componentSize;
		Set set = new TmpHashSet(count);
		for(int i=0;i<count;++i)
			set.add(ByteBufOP.GlimpseThat(in, i*componentSize, order, componentType));
		return set;
	}

	@Override
	public int hashCode() {
		return order.hashCode() + componentType.hashCode() + (componentSize<<16);
	}

	@Override
	public boolean equals(Object o) {
		if(!(o instanceof SetBytesConverter))
			return false;
		SetBytesConverter that = (SetBytesConverter)o;
		return	this.order == that.order &&
				this.componentType == that.componentType &&
				this.componentSize == that.componentSize;
	}
}
