/*
 * Converts between objects that carry their own byte buffer and raw byte arrays. init looks up a
 * generator result for the out class through SingletonCache. from wraps the bytes in a buffer and
 * has that generator build an instance from them. to only reads the buffer of the object it is
 * given, so init must run before from, hashCode or equals but not before to.
 */
package com.eltabex.eva.odm.odc.medium.withbuf;

import com.eltabex.eva.anno.odm.Complement;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.buf.COWByteBuf;
import com.eltabex.eva.impl.ComparableBean;
import com.eltabex.eva.impl.GeneratorResult;
import com.eltabex.eva.impl.LookupFactory;
import com.eltabex.eva.impl.SingletonCache;
import com.eltabex.eva.odm.AbstractConverter;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.struct.WithBuffer;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@Complement
public class BitStructConverter extends AbstractConverter<Object, byte[]> {
	private static final GeneratorResult<?> findBitStruct(final Class type) {
		return (GeneratorResult) SingletonCache.getOrCreate(LookupFactory.of(type), type, Id.class, ComparableBean.class);
	}
	private GeneratorResult<?> bitStruct;
	public BitStructConverter() {
		super();
	}
	public void init(Class<?> clz, Class<?> out, ConverterSetting setting) {
		 this.bitStruct = findBitStruct(out);
	}
	@Override
	public byte[] to(Object data) {
		// The input must implement WithBuffer or the cast throws ClassCastException, and the
		// result is taken from the object's own buffer.
		return data == null ? null : ((WithBuffer)data).$getBuffer().GlimpseArray();
	}
	@Override
	public Object from(byte[] object) {
		// The wrapped buffer is flagged Modified(true) before it is placed in the ComparableBean
		// that the generator turns into an instance.
		return object == null ? null : this.bitStruct.generator().getInstance(new ComparableBean(this.bitStruct, COWByteBuf.Wrap(object).Modified(true)));
	}
	@Override
	public Condition<byte[]> getOutCondition() {
		throw new IllegalStateException("[wOMBr1001]");
	}
	@Override
	public Condition<Object> getInCondition() {
		throw new IllegalStateException("[wOMBr1002]");
	}

	@Override
	public int hashCode() {
		return this.bitStruct.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if ( !(obj instanceof BitStructConverter)) return false;
		// Two converters are equal only when their lookups returned the same object, compared by
		// reference, which keeps this consistent with hashCode.
		return this.bitStruct == ((BitStructConverter)obj).bitStruct;
	}
	
}
