/*
 * Packs a collection of one fixed-size primitive element type into a flat byte array and unpacks
 * it again. init must run first: it reads the collection's first type parameter and its byte size,
 * and fails when the parameter is missing or not primitive. to writes element n at offset n times
 * the size, in iteration order and the inherited order; from reads whole elements back into a
 * list.
 */
package com.eltabex.eva.odm.odc.medium.collection;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cdm.collection.TmpArrayListEy;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.PrimitiveTypes;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterSetting;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.util.Collection;
import java.util.List;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class CollectionBytesConverter extends ConverterWithByteOrderSetting<Collection, byte[]> {
	private Class<?> componentType;
	private int componentSize;

	@Override
	public void init(Condition<?> cdtn, Condition<?> outCdtn, ConverterSetting cs) {
		super.init(cdtn, outCdtn, cs);
		componentType = cs.tryGetTypeParameter(cdtn.paraedType(),0);
		if(componentType==null)
			throw new IllegalStateException("[cOICr1001]Collection component type was not setted.");
		componentSize = PrimitiveTypes.sizeOf(componentType);
		// A negative size marks a type PrimitiveTypes cannot size, so it is rejected here rather
		// than when buffers are built.
		if(componentSize < 0)
			throw new IllegalStateException("[cOICr1002]Collection component type was not primitive.");
	}

	@Override
	public byte[] to(Collection in) {
		if(in == null)
			return null;
		int size;
		// An empty collection yields the shared empty array rather than a new one.
		if((size = in.size()) == 0)
			return GeneratorUtil.EMPTY_BYTE_ARR;
		// For example, three Integer items with a size of 4 need 12 bytes, and item 2 starts at
		// offset 8.
		byte[] buf = new byte[size*componentSize];
		int pos = 0;
		for(Object item : in) {
			ByteBufOP.ReplaceThat(buf, pos*componentSize, order, item);
			++pos;
		}
		return buf;
	}

	private final Condition<Collection> inCondition = getCondition(Collection.class);
	private final Condition<byte[]> outCondition = getCondition(byte[].class);

	@Override
	public Condition<Collection> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<byte[]> getOutCondition() {
		return outCondition;
	}

	@Override
	public Collection from(byte[] in) {
		if(in == null)
			return null;
		// Trailing bytes short of a whole element are ignored: 10 bytes with a size of 4 give 2
		// elements.
		int count = in.length/componentSize;
		List col = new TmpArrayListEy(count);
		for(int i=0;i<count;++i)
			col.add(ByteBufOP.GlimpseThat(in, i*componentSize, order, componentType));
		return col;
	}

	@Override
	public int hashCode() {
		// Combines the same three values that equals compares, so equal converters hash alike.
		return order.hashCode() + componentType.hashCode() + (componentSize<<16);
	}

	@Override
	public boolean equals(Object o) {
		if(!(o instanceof CollectionBytesConverter))
			return false;
		CollectionBytesConverter that = (CollectionBytesConverter)o;
		return	this.order == that.order &&
				this.componentType == that.componentType &&
				this.componentSize == that.componentSize;
	}
}
