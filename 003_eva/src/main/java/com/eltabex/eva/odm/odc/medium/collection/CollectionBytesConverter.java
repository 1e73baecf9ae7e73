/*
 * Packs a collection of fixed-size primitive values into a flat byte array and unpacks it again.
 * init resolves the element type from the input's first type parameter and derives step, the byte
 * width of each element. to writes element k at offset k*step in the collection's iteration order
 * using the inherited byte order. from reads consecutive step-sized slots into a new
 * ListCollectionImp. Equality and hash combine byte order, element type and step.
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

import java.util.Collection;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class CollectionBytesConverter extends ConverterWithByteOrderSetting<Collection, byte[]>{
	private final Condition<Collection> collectionCondition=getCondition(Collection.class);
	private final Condition<byte[]> bytesCondition=getCondition(byte[].class);
	private Class<?> componentType;
	/**
	 * Byte width of one element; init rejects negative widths, so every slot is step bytes.
	 */
	private int step;
		
	@Override
	public void init(Condition<?> in, Condition<?> out, ConverterSetting setting){
		// The superclass init runs before anything here; order, read by to and from, is an
		// inherited field.
		super.init(in, out, setting);
		componentType=setting.tryGetTypeParameter(in.paraedType(), 0);
		if (componentType==null){
			throw new IllegalStateException("[cOICr1001]Collection component type was not setted.");	
		}
		// A negative size from primitiveSize marks a non-primitive element type, which init
		// rejects instead of encoding.
		step=TypeUtil2.primitiveSize(componentType);
		if (step<0){
			throw new IllegalStateException("[cOICr1002]Collection component type was not primitive.");
		}
	}

	@Override
	public byte[] to(Collection data) {
		if (data==null) {
			return null;
		}
		int size=data.size();
		if (size==0){
			// An empty collection yields GeneratorUtil.EMPTY_BYTE_ARR instead of a freshly
			// allocated array.
			return GeneratorUtil.EMPTY_BYTE_ARR;
		}
		int i=0;
		// The result is sized exactly: for example, 3 elements with a step of 4 give a 12-byte
		// array.
		byte[] bytes=new byte[size*step];
		for (Object val:data){
			ByteBufOP.ReplaceThat(bytes, i*step, order, val);
			++i;
		}
		return bytes;
	}

	@Override
	public Condition<Collection> getInCondition() {
		return collectionCondition;
	}

	@Override
	public Condition<byte[]> getOutCondition() {
		return bytesCondition;
	}

	@Override
	public Collection from(byte[] object) {
		if (object==null){
			return null;
		}
		// Integer division drops trailing bytes: a 10-byte array with step 4 gives 2 elements, and
		// bytes 8 and 9 are ignored.
		int size=object.length/step;
		Collection collection=new ListCollectionImp(size);
		for (int i=0; i<size; ++i) {
			collection.add(ByteBufOP.GlimpseThat(object, i*step, order, componentType));
		}
		return collection;
	}
	
	@Override
	public int hashCode(){
		return order.hashCode()+componentType.hashCode()+(step<<16);
	}
	
	@Override
	public boolean equals(Object obj){
		if (!(obj instanceof CollectionBytesConverter)){
			return false;
		}
		CollectionBytesConverter cvt=(CollectionBytesConverter)obj;
		return order==cvt.order && componentType==cvt.componentType && step==cvt.step;
	}
}
