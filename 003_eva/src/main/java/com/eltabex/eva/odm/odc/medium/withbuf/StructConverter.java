/*
 * Converts between objects that carry their own byte buffer and raw byte arrays. init looks up a
 * PropertyProxy for the in class through SingletonCache. from wraps the bytes in a buffer, places
 * it in a KeyedStore and asks the proxy's generator for an instance. to only reads the object's
 * buffer, so init must run before from, hashCode or equals but not before to.
 */
package com.eltabex.eva.odm.odc.medium.withbuf;

import com.eltabex.eva.anno.odm.Complement;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.buf.COWByteBuf;
import com.eltabex.eva.impl.BitStructStore;
import com.eltabex.eva.impl.AccessorFactory;
import com.eltabex.eva.impl.KeyedStore;
import com.eltabex.eva.impl.PropertyProxy;
import com.eltabex.eva.impl.SingletonCache;
import com.eltabex.eva.impl.StructStore;
import com.eltabex.eva.odm.AbstractConverter;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.struct.WithBuffer;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@Complement
public class StructConverter extends AbstractConverter<Object, byte[]> {
	private static final PropertyProxy<?> findStruct(final Class type) {
		return (PropertyProxy) SingletonCache.getOrCreate(AccessorFactory.of(type), type, StructStore.class, BitStructStore.class, Id.class);
	}
	private PropertyProxy<?> struct;
	public StructConverter() {
		super();
	}
	public void init(Class<?> clz, Class<?> out, ConverterSetting setting) {
		 // The lookup is keyed by clz, the in class, whereas BitStructConverter keys by out.
		 this.struct = findStruct(clz);
	}
	@Override
	public byte[] to(Object data) {
		// A non-WithBuffer input throws ClassCastException here.
		return data == null ? null : ((WithBuffer)data).$getBuffer().GlimpseArray();
	}
	@Override
	public Object from(byte[] object) {
		// The buffer is flagged Modified(true) before it is handed to the KeyedStore.
		return object == null ? null : this.struct.generator().getInstance(new KeyedStore(this.struct, COWByteBuf.Wrap(object).Modified(true)));
	}
	@Override
	public Condition<byte[]> getOutCondition() {
		throw new IllegalStateException("[wOMSr1001]");
	}
	@Override
	public Condition<Object> getInCondition() {
		throw new IllegalStateException("[wOMSr1002]");
	}

	@Override
	public int hashCode() {
		return this.struct.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if ( !(obj instanceof StructConverter)) return false;
		// Two converters are equal only when both hold the same proxy by reference, which matches
		// the proxy-based hashCode.
		return this.struct == ((StructConverter)obj).struct;
	}
	
}
