/*
 * Declares how instances of a struct interface are obtained, either fresh or from a property store
 * given as ByteBuf, ByteBuffer, byte array or an Object, each through ptr, copyOnWrite or copy.
 */
package com.eltabex.eva.struct;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.ParaName;
import com.eltabex.eva.buf.ByteBuf;

import java.nio.ByteBuffer;

/**
 * Handles struct instances bound to a struct interface. Instances are obtained from
 * {@link com.eltabex.eva.struct.defo.DefoStructMappers}.
 *
 * @param <T> The struct interface type.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface StructMapper<T> {
	T createStruct();
	/**
	 * Each of the ptr, copyOnWrite and copy groups has the same four overloads.
	 */
	T ptr(@ParaName("propertiesStoreBuf") ByteBuf propertiesStoreBuf);
	T ptr(@ParaName("propertiesStoreBuf") ByteBuffer propertiesStoreBuf);
	T ptr(@ParaName("propertiesStoreBuf") byte[] propertiesStoreBuf);
	/**
	 * Java picks the more specific overload at compile time, so this one is reached only when the
	 * argument's static type is not ByteBuf, ByteBuffer or byte[].
	 */
	T ptr(@ParaName("structOrBitStructOrPtr") Object structOrBitStructOrPtr);

	T copyOnWrite(@ParaName("propertiesStoreBuf") ByteBuf propertiesStoreBuf);
	T copyOnWrite(@ParaName("propertiesStoreBuf") ByteBuffer propertiesStoreBuf);
	T copyOnWrite(@ParaName("propertiesStoreBuf") byte[] propertiesStoreBuf);
	T copyOnWrite(@ParaName("structOrBitStructOrPtr") Object structOrBitStructOrPtr);

	T copy(@ParaName("propertiesStoreBuf") ByteBuf propertiesStoreBuf);
	T copy(@ParaName("propertiesStoreBuf") ByteBuffer propertiesStoreBuf);
	T copy(@ParaName("propertiesStoreBuf") byte[] propertiesStoreBuf);
	T copy(@ParaName("structOrBitStructOrPtr") Object structOrBitStructOrPtr);
}
