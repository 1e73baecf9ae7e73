/*
 * Packs a list of fixed-size primitive values into a flat byte array and back. init takes the
 * element type from the list's first type parameter and sets step to its byte width. to writes
 * list index k at offset k*step with the inherited byte order, so byte layout follows list order
 * exactly. from rebuilds a ListCollectionImp from consecutive step-sized slots. Equality and hash
 * cover byte order, element type and step.
 */
package com.eltabex.eva.odm.odc.medium.collection;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.ListCollectionImp;
import com.eltabex.eva.impl.TypeUtil2;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterSetting;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.util.List;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class ListBytesConverter extends ConverterWithByteOrderSetting<List, byte[]>{
	private final Condition<List> listCondition=getCondition(List.class);
	private final Condition<byte[]> bytesCondition=getCondition(byte[].class);
	private Class<?> componentType;
	private int step;
		
	@Override
	public void init(Condition<?> in, Condition<?> out, ConverterSetting setting){
		// Runs the superclass init first; order, read by to and from, is inherited.
		super.init(in, out, setting);
		componentType=setting.tryGetTypeParameter(in.paraedType(), 0);
		if (componentType==null){
			throw new IllegalStateException("[cOILr1001]Collection component type was not setted.");	
		}
		// primitiveSize returns a negative width for non-primitive types, and those are rejected
		// here.
		step=TypeUtil2.primitiveSize(componentType);
		if (step<0){
			throw new IllegalStateException("[cOILr1002]Collection component type was not primitive.");
		}
	}

	@Override
	public byte[] to(List data) {
		if (data==null) {
			return null;
		}
		int size=data.size();
		if (size==0){
			// An empty list returns GeneratorUtil.EMPTY_BYTE_ARR rather than a new array.
			return GeneratorUtil.EMPTY_BYTE_ARR;
		}
		byte[] bytes=new byte[size*step];
		for (int i=0; i<size; ++i){
			// Elements are fetched by index with get(i), so element k lands at bytes k*step
			// through k*step+step-1; with step 8, index 2 starts at offset 16.
			ByteBufOP.ReplaceThat(bytes, i*step, order, data.get(i));
		}
		return bytes;
	}

	@Override
	public Condition<List> getInCondition() {
		return listCondition;
	}

	@Override
	public Condition<byte[]> getOutCondition() {
		return bytesCondition;
	}

	@Override
	public List from(byte[] object) {
		if (object==null){
			return null;
		}
		// Bytes beyond the last whole slot are dropped: 9 bytes with step 4 yield 2 elements.
		int size=object.length/step;
		List list=new ListCollectionImp(size);
		for (int i=0; i<size; ++i) {
			list.add(ByteBufOP.GlimpseThat(object, i*step, order, componentType));
		}
		return list;
	}
	
	@Override
	public int hashCode(){
		return order.hashCode()+componentType.hashCode()+(step<<16);
	}
	
	@Override
	public boolean equals(Object obj){
		if (!(obj instanceof ListBytesConverter)){
			return false;
		}
		ListBytesConverter cvt=(ListBytesConverter)obj;
		return order==cvt.order && componentType==cvt.componentType && step==cvt.step;
	}
}
