package com.eltabex.eva.bitstruct;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.ParaName;
import com.eltabex.eva.buf.ByteBuf;

import java.nio.ByteBuffer;

/**
 * 
 * Represents an object that can handle bitstructure instances bound to 
 * a structure interface. Instances of {@link BitStructMapper} are obtained from
 * {@link com.eltabex.eva.bitstruct.defo.DefoBitStructMappers}.
 * 
 * @param <T> The structure interface type.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface BitStructMapper<T> {
	/**
	 * Creates an instance with no caller-supplied buffer; the default mappers give its store only
	 * the binding.
	 */
	T createBitStruct();
	T ptr(@ParaName("propertiesStoreBuf") ByteBuf propertiesStoreBuf);
	T ptr(@ParaName("propertiesStoreBuf") ByteBuffer propertiesStoreBuf);
	T ptr(@ParaName("propertiesStoreBuf") byte[] propertiesStoreBuf);
	/**
	 * The default mappers cast this argument to WithBuffer, so any other type fails with
	 * ClassCastException.
	 */
	T ptr(@ParaName("structOrBitStructOrPtr") Object structOrBitStructOrPtr);
	
	T copyOnWrite(@ParaName("propertiesStoreBuf") ByteBuf propertiesStoreBuf);
	T copyOnWrite(@ParaName("propertiesStoreBuf") ByteBuffer propertiesStoreBuf);
	T copyOnWrite(@ParaName("propertiesStoreBuf") byte[] propertiesStoreBuf);
	T copyOnWrite(@ParaName("structOrBitStructOrPtr") Object structOrBitStructOrPtr);
	
	/**
	 * The default mappers copy buffer input into a fresh array, so later writes to the argument do
	 * not reach the result.
	 */
	T copy(@ParaName("propertiesStoreBuf") ByteBuf propertiesStoreBuf);
	T copy(@ParaName("propertiesStoreBuf") ByteBuffer propertiesStoreBuf);
	T copy(@ParaName("propertiesStoreBuf") byte[] propertiesStoreBuf);
	T copy(@ParaName("structOrBitStructOrPtr") Object structOrBitStructOrPtr);
}
