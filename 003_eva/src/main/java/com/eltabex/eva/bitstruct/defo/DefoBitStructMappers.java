/*
 * Builds BitStructMapper instances that turn empty storage, caller buffers or existing
 * buffer-backed objects into generated views of a class. Each mapper holds one GeneratorResult,
 * taken from SingletonCache for the class. Every method builds a store around that result and a
 * buffer, then passes the store to the generator's getInstance. Unkeyed mappers use BitStructStore
 * and BufferedObjectStore, while keyed mappers use ComparableBean and CowComparableBean.
 */
package com.eltabex.eva.bitstruct.defo;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bitstruct.BitStructMapper;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.COWByteBuf;
import com.eltabex.eva.buf.MAByteBuffer;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.impl.BitStructStore;
import com.eltabex.eva.impl.BufferedObjectStore;
import com.eltabex.eva.impl.ComparableBean;
import com.eltabex.eva.impl.ConverterFactory;
import com.eltabex.eva.impl.CowComparableBean;
import com.eltabex.eva.impl.GeneratorResult;
import com.eltabex.eva.impl.PropertyGenerator;
import com.eltabex.eva.impl.SingletonCache;
import com.eltabex.eva.struct.WithBuffer;

import java.lang.annotation.Annotation;
import java.nio.ByteBuffer;

@DontObfuscate(DontObfuscate.Reason.API)
public final class DefoBitStructMappers {
	
	/**
	 * Delegates with a null key annotation, which selects the unkeyed branch below.
	 */
	public static <T> BitStructMapper<T> getMapper(Class<T> clz){
		return getMapper(clz,null);
	}
	
	/**
	 * A null keyAnno gives plain stores; any other annotation gives ComparableBean-based stores,
	 * and the generator is looked up with that annotation as an extra cache argument.
	 */
	public static <T> BitStructMapper<T> getMapper(Class<T> clz,Class<? extends Annotation> keyAnno){
		if(keyAnno==null){
			// Fetched once per getMapper call and captured by every method of the returned mapper,
			// so the generator lookup is not repeated on each instance creation.
			final GeneratorResult result = SingletonCache.getOrCreate(ConverterFactory.forClass(clz), clz, BitStructStore.class);
			return new BitStructMapper<T>(){
				@Override
				public T createBitStruct() {
					
					@SuppressWarnings("unchecked")
					PropertyGenerator<T> gen = (PropertyGenerator<T>)result.generator();
					// Built from the generator result alone, with no caller buffer.
					BitStructStore<T> store = new BitStructStore<>(result);
					return gen.getInstance(store);
				}
	
				@Override
				public T ptr(ByteBuf propertiesStoreBuf) {
					@SuppressWarnings("unchecked")
					PropertyGenerator<T> gen = (PropertyGenerator<T>)result.generator();
					// ptr wraps the caller's buffer itself, whereas the copy methods first move
					// the bytes into a new array.
					BitStructStore<T> store = new BitStructStore<>(result,MAByteBuffer.Wrap(propertiesStoreBuf));
					return gen.getInstance(store);
				}
	
				@Override
				public T ptr(ByteBuffer propertiesStoreBuf) {
					@SuppressWarnings("unchecked")
					PropertyGenerator<T> gen = (PropertyGenerator<T>)result.generator();
					BitStructStore<T> store = new BitStructStore<>(result,MAByteBuffer.Wrap(propertiesStoreBuf));
					return gen.getInstance(store);
				}
	
				@Override
				public T ptr(byte[] propertiesStoreBuf) {
					@SuppressWarnings("unchecked")
					PropertyGenerator<T> gen = (PropertyGenerator<T>)result.generator();
					BitStructStore<T> store = new BitStructStore<>(result,MAByteBuffer.Wrap(propertiesStoreBuf));
					return gen.getInstance(store);
				}
	
				@Override
				public T ptr(Object structOrBitStructOrPtr) {
					// Casts without a check, so any object that does not implement WithBuffer
					// fails here with ClassCastException.
					WithBuffer bw = (WithBuffer)structOrBitStructOrPtr;
					@SuppressWarnings("unchecked")
					PropertyGenerator<T> gen = (PropertyGenerator<T>)result.generator();
					BitStructStore<T> store = new BitStructStore<>(result,bw.$getBuffer());
					return gen.getInstance(store);
				}
	
				@Override
				public T copyOnWrite(ByteBuf propertiesStoreBuf) {
					@SuppressWarnings("unchecked")
					PropertyGenerator<T> gen = (PropertyGenerator<T>)result.generator();
					// copyOnWrite hands ByteBuf and ByteBuffer inputs straight to
					// BufferedObjectStore; only the byte[] form below is wrapped first.
					BufferedObjectStore<T> store = new BufferedObjectStore<>(result,propertiesStoreBuf);
					return gen.getInstance(store);
				}
	
				@Override
				public T copyOnWrite(ByteBuffer propertiesStoreBuf) {
					@SuppressWarnings("unchecked")
					PropertyGenerator<T> gen = (PropertyGenerator<T>)result.generator();
					BufferedObjectStore<T> store = new BufferedObjectStore<>(result,propertiesStoreBuf);
					return gen.getInstance(store);
				}
	
				@Override
				public T copyOnWrite(byte[] propertiesStoreBuf) {
					@SuppressWarnings("unchecked")
					PropertyGenerator<T> gen = (PropertyGenerator<T>)result.generator();
					// A raw array is wrapped in COWByteBuf before it reaches the store, unlike the
					// array form of ptr, which uses MAByteBuffer.
					BufferedObjectStore<T> store = new BufferedObjectStore<>(result,COWByteBuf.Wrap(propertiesStoreBuf));
					return gen.getInstance(store);
				}
	
				@Override
				public T copyOnWrite(Object structOrBitStructOrPtr) {
					WithBuffer bw = (WithBuffer)structOrBitStructOrPtr;
					@SuppressWarnings("unchecked")
					PropertyGenerator<T> gen = (PropertyGenerator<T>)result.generator();
					BufferedObjectStore<T> store = new BufferedObjectStore<>(result,bw.$getBuffer());
					return gen.getInstance(store);
				}
	
				@Override
				public T copy(ByteBuf propertiesStoreBuf) {
					// Copies only the Remaining() bytes, reading them through Glimpse, and wraps
					// the new array.
					byte[] _new_ = new byte[propertiesStoreBuf.Remaining()];
					propertiesStoreBuf.Glimpse(_new_);
					@SuppressWarnings("unchecked")
					PropertyGenerator<T> gen = (PropertyGenerator<T>)result.generator();
					BitStructStore<T> store = new BitStructStore<>(result,MAByteBuffer.Wrap(_new_));
					return gen.getInstance(store);
				}
	
				@Override
				public T copy(ByteBuffer propertiesStoreBuf) {
					byte[] _new_ = new byte[propertiesStoreBuf.remaining()];
					int pos = propertiesStoreBuf.position();
					// get(byte[]) moves the position forward by the number of bytes read, so
					// resetting it to pos leaves the caller's buffer where it was; with position 4
					// and limit 10, six bytes are copied and the position ends at 4 again.
					propertiesStoreBuf.get(_new_).position(pos);
					@SuppressWarnings("unchecked")
					PropertyGenerator<T> gen = (PropertyGenerator<T>)result.generator();
					BitStructStore<T> store = new BitStructStore<>(result,MAByteBuffer.Wrap(_new_));
					return gen.getInstance(store);
				}
	
				@Override
				public T copy(byte[] propertiesStoreBuf) {
					final int size = propertiesStoreBuf.length;
					byte[] _new_ = new byte[size];
					// Copies the whole array from index 0.
					System.arraycopy(propertiesStoreBuf, 0, _new_, 0, size);
					@SuppressWarnings("unchecked")
					PropertyGenerator<T> gen = (PropertyGenerator<T>)result.generator();
					BitStructStore<T> store = new BitStructStore<>(result,MAByteBuffer.Wrap(_new_));
					return gen.getInstance(store);
				}
	
				@Override
				public T copy(Object structOrBitStructOrPtr) {
					// The copy comes from $shallowCopy of the source object's buffer rather than a
					// byte-level copy into a new array.
					MonitoredBuf mem = ((WithBuffer)structOrBitStructOrPtr).$getBuffer().$shallowCopy();
					@SuppressWarnings("unchecked")
					PropertyGenerator<T> gen = (PropertyGenerator<T>)result.generator();
					BitStructStore<T> store = new BitStructStore<>(result,mem);
					return gen.getInstance(store);
				}
			};
		}else{
			// Cached under both ComparableBean.class and keyAnno, so each key annotation gets its
			// own generator result for the same class.
			final GeneratorResult result = SingletonCache.getOrCreate(ConverterFactory.forClass(clz), clz, ComparableBean.class, keyAnno);
			return new BitStructMapper<T>(){
				@Override
				public T createBitStruct() {

					@SuppressWarnings("unchecked")
					PropertyGenerator<T> gen = (PropertyGenerator<T>)result.generator();
					// createBitStruct and every ptr form use ComparableBean, over the same kinds
					// of buffer as the unkeyed branch.
					ComparableBean<T> store = new ComparableBean<>(result);
					return gen.getInstance(store);
				}

				@Override
				public T ptr(ByteBuf propertiesStoreBuf) {
					@SuppressWarnings("unchecked")
					PropertyGenerator<T> gen = (PropertyGenerator<T>)result.generator();
					ComparableBean<T> store = new ComparableBean<>(result,MAByteBuffer.Wrap(propertiesStoreBuf));
					return gen.getInstance(store);
				}

				@Override
				public T ptr(ByteBuffer propertiesStoreBuf) {
					@SuppressWarnings("unchecked")
					PropertyGenerator<T> gen = (PropertyGenerator<T>)result.generator();
					ComparableBean<T> store = new ComparableBean<>(result,MAByteBuffer.Wrap(propertiesStoreBuf));
					return gen.getInstance(store);
				}

				@Override
				public T ptr(byte[] propertiesStoreBuf) {
					@SuppressWarnings("unchecked")
					PropertyGenerator<T> gen = (PropertyGenerator<T>)result.generator();
					ComparableBean<T> store = new ComparableBean<>(result,MAByteBuffer.Wrap(propertiesStoreBuf));
					return gen.getInstance(store);
				}

				@Override
				public T ptr(Object structOrBitStructOrPtr) {
					WithBuffer bw = (WithBuffer)structOrBitStructOrPtr;
					@SuppressWarnings("unchecked")
					PropertyGenerator<T> gen = (PropertyGenerator<T>)result.generator();
					ComparableBean<T> store = new ComparableBean<>(result,bw.$getBuffer());
					return gen.getInstance(store);
				}

				@Override
				public T copyOnWrite(ByteBuf propertiesStoreBuf) {
					@SuppressWarnings("unchecked")
					PropertyGenerator<T> gen = (PropertyGenerator<T>)result.generator();
					// Keyed copy-on-write goes through CowComparableBean, with the ByteBuf or
					// ByteBuffer passed straight in.
					CowComparableBean<T> store = new CowComparableBean<>(result,propertiesStoreBuf);
					return gen.getInstance(store);
				}

				@Override
				public T copyOnWrite(ByteBuffer propertiesStoreBuf) {
					@SuppressWarnings("unchecked")
					PropertyGenerator<T> gen = (PropertyGenerator<T>)result.generator();
					CowComparableBean<T> store = new CowComparableBean<>(result,propertiesStoreBuf);
					return gen.getInstance(store);
				}

				@Override
				public T copyOnWrite(byte[] propertiesStoreBuf) {
					@SuppressWarnings("unchecked")
					PropertyGenerator<T> gen = (PropertyGenerator<T>)result.generator();
					// As in the unkeyed branch, a raw array is first wrapped in COWByteBuf.
					CowComparableBean<T> store = new CowComparableBean<>(result,COWByteBuf.Wrap(propertiesStoreBuf));
					return gen.getInstance(store);
				}

				@Override
				public T copyOnWrite(Object structOrBitStructOrPtr) {
					WithBuffer bw = (WithBuffer)structOrBitStructOrPtr;
					@SuppressWarnings("unchecked")
					PropertyGenerator<T> gen = (PropertyGenerator<T>)result.generator();
					CowComparableBean<T> store = new CowComparableBean<>(result,bw.$getBuffer());
					return gen.getInstance(store);
				}

				@Override
				public T copy(ByteBuf propertiesStoreBuf) {
					byte[] _new_ = new byte[propertiesStoreBuf.Remaining()];
					propertiesStoreBuf.Glimpse(_new_);
					@SuppressWarnings("unchecked")
					PropertyGenerator<T> gen = (PropertyGenerator<T>)result.generator();
					// In the keyed branch every copy form builds a CowComparableBean, not a
					// ComparableBean, over the newly copied bytes.
					CowComparableBean<T> store = new CowComparableBean<>(result,MAByteBuffer.Wrap(_new_));
					return gen.getInstance(store);
				}

				@Override
				public T copy(ByteBuffer propertiesStoreBuf) {
					byte[] _new_ = new byte[propertiesStoreBuf.remaining()];
					int pos = propertiesStoreBuf.position();
					// Restores the caller's position after reading, as in the unkeyed ByteBuffer
					// copy.
					propertiesStoreBuf.get(_new_).position(pos);
					@SuppressWarnings("unchecked")
					PropertyGenerator<T> gen = (PropertyGenerator<T>)result.generator();
					CowComparableBean<T> store = new CowComparableBean<>(result,MAByteBuffer.Wrap(_new_));
					return gen.getInstance(store);
				}

				@Override
				public T copy(byte[] propertiesStoreBuf) {
					final int size = propertiesStoreBuf.length;
					byte[] _new_ = new byte[size];
					System.arraycopy(propertiesStoreBuf, 0, _new_, 0, size);
					@SuppressWarnings("unchecked")
					PropertyGenerator<T> gen = (PropertyGenerator<T>)result.generator();
					CowComparableBean<T> store = new CowComparableBean<>(result,MAByteBuffer.Wrap(_new_));
					return gen.getInstance(store);
				}

				@Override
				public T copy(Object structOrBitStructOrPtr) {
					// Takes $shallowCopy of the source buffer, like the unkeyed Object copy.
					MonitoredBuf mem = ((WithBuffer)structOrBitStructOrPtr).$getBuffer().$shallowCopy();
					@SuppressWarnings("unchecked")
					PropertyGenerator<T> gen = (PropertyGenerator<T>)result.generator();
					CowComparableBean<T> store = new CowComparableBean<>(result,mem);
					return gen.getInstance(store);
				}
			};
		}
	}

	/**
	 * Private, so the class cannot be instantiated and is used only through its static getMapper
	 * methods.
	 */
	private DefoBitStructMappers(){
		
	}
	
}
