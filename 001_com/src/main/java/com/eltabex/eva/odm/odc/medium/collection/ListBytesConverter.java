/*
 * Packs a list of one fixed-size primitive element type into a byte array and back, with element i
 * at offset i times the element size, in the inherited byte order. init must run before any
 * conversion to record the list's first type parameter and its size; it throws when the parameter
 * is absent or not primitive. Instances with the same order, element type and size are equal.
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

import java.util.List;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class ListBytesConverter extends ConverterWithByteOrderSetting<List, byte[]> {
	private Class<?> componentType;
	private int componentSize;

	@Override
	public void init(Condition<?> cdtn, Condition<?> outCdtn, ConverterSetting cs) {
		super.init(cdtn, outCdtn, cs);
		componentType = cs.tryGetTypeParameter(cdtn.paraedType(),0);
		if(componentType==null)
			throw new IllegalStateException("[cOILr1001]Collection component type was not setted.");
		// sizeOf returns a negative value for types it cannot size, which the next check rejects.
		componentSize = PrimitiveTypes.sizeOf(componentType);
		if(componentSize < 0)
			throw new IllegalStateException("[cOILr1002]Collection component type was not primitive.");
	}

	@Override
	public byte[] to(List in) {
		if(in == null)
			return null;
		int size;
		// Empty lists map to the shared empty array.
		if((size = in.size()) == 0)
			return GeneratorUtil.EMPTY_BYTE_ARR;
		byte[] buf = new byte[size*componentSize];
		// Reads by index, so the bytes follow list order; with 8-byte elements, for example, the
		// fourth item fills bytes 24 to 31.
		for(int i=0;i<size;++i)
			ByteBufOP.ReplaceThat(buf, i*componentSize, order, in.get(i));
		return buf;
	}

	private final Condition<List> inCondition = getCondition(List.class);
	private final Condition<byte[]> outCondition = getCondition(byte[].class);

	@Override
	public Condition<List> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<byte[]> getOutCondition() {
		return outCondition;
	}

	@Override
	public List from(byte[] in) {
		if(in == null)
			return null;
		// Integer division drops a trailing partial element, so 17 bytes of 8-byte elements decode
		// to 2 items.
		int count = in.length/componentSize;
		List list = new TmpArrayListEy(count);
		for(int i=0;i<count;++i)
			list.add(ByteBufOP.GlimpseThat(in, i*componentSize, order, componentType));
		return list;
	}

	@Override
	public int hashCode() {
		return order.hashCode() + componentType.hashCode() + (componentSize<<16);
	}

	@Override
	public boolean equals(Object o) {
		if(!(o instanceof ListBytesConverter))
			return false;
		ListBytesConverter that = (ListBytesConverter)o;
		return	this.order == that.order &&
				this.componentType == that.componentType &&
				this.componentSize == that.componentSize;
	}
}
