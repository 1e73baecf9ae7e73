/*
 * Builds BitStructMapper implementations for a structure interface by binding a generated instance
 * generator to a store class, then wrapping each input form (ByteBuf, ByteBuffer, byte array, or
 * an object exposing a buffer) in a new store handed to that generator. Without a key annotation
 * every method uses BitStore, except copyOnWrite, which uses BufferStore. With a key annotation,
 * createBitStruct and ptr use KeyedBitStructStore, while copyOnWrite and copy use
 * KeyedCopyOnWriteBitStructStore. The binding is created once per getMapper call and shared by
 * every instance the returned mapper creates.
 */
package com.eltabex.eva.bitstruct.defo;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bitstruct.BitStructMapper;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.COWByteBuf;
import com.eltabex.eva.buf.MAByteBuffer;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.bitstruct.impl.BitStore;
import com.eltabex.eva.bitstruct.impl.BitStructGenerator;
import com.eltabex.eva.bitstruct.impl.BufferStore;
import com.eltabex.eva.bitstruct.impl.ClassDescriptors;
import com.eltabex.eva.bitstruct.impl.DescriptorFactory;
import com.eltabex.eva.bitstruct.impl.InstanceGeneratorBinding;
import com.eltabex.eva.bitstruct.impl.KeyedBitStructStore;
import com.eltabex.eva.bitstruct.impl.KeyedCopyOnWriteBitStructStore;
import com.eltabex.eva.struct.WithBuffer;

import java.lang.annotation.Annotation;
import java.nio.ByteBuffer;

@DontObfuscate(DontObfuscate.Reason.API)
public final class DefoBitStructMappers {
	private DefoBitStructMappers() {}
	
	/**
	 * Passing a null key annotation selects the unkeyed branch below.
	 */
	public static <T> BitStructMapper<T> getMapper(final Class<T> clz) {
		return getMapper(clz, null);
	}
	
	public static <T> BitStructMapper<T> getMapper(final Class<T> clz, 
			final Class<? extends Annotation> keyAnno) {
		// The key annotation decides both the store class registered in the binding and the stores
		// the mapper builds, so the two branches must stay aligned.
		if (keyAnno == null) {
			// BitStore is registered as the store class here, matching the stores the anonymous
			// mapper passes to getInstance.
			final InstanceGeneratorBinding binding = DescriptorFactory.create(ClassDescriptors.of(clz), 
					clz, BitStore.class);

			return new BitStructMapper<T>() {
				public T createBitStruct() {
					// No buffer is given, so the store is built from the binding alone.
					return ((BitStructGenerator<T>)binding.generator()).getInstance(
							new BitStore<T>(binding));
				}
				public T ptr(final ByteBuf propertiesStoreBuf) {
					// No bytes are duplicated here; the argument goes to MAByteBuffer.Wrap as is,
					// in contrast with the copy overloads.
					return ((BitStructGenerator<T>)binding.generator()).getInstance(
							new BitStore<T>(binding, MAByteBuffer.Wrap(propertiesStoreBuf)));
				}
				public T ptr(final ByteBuffer propertiesStoreBuf) {
					return ((BitStructGenerator<T>)binding.generator()).getInstance(
							new BitStore<T>(binding, MAByteBuffer.Wrap(propertiesStoreBuf)));
				}
				public T ptr(final byte[] propertiesStoreBuf) {
					return ((BitStructGenerator<T>)binding.generator()).getInstance(
							new BitStore<T>(binding, MAByteBuffer.Wrap(propertiesStoreBuf)));
				}
				@SuppressWarnings("unchecked")
				public T ptr(final Object structOrBitStructOrPtr) {
					// A non-WithBuffer argument fails this cast with ClassCastException; a null
					// argument fails on $getBuffer with NullPointerException.
					final WithBuffer prop = (WithBuffer)structOrBitStructOrPtr;
					return ((BitStructGenerator<T>)binding.generator()).getInstance(
							new BitStore<T>(binding, prop.$getBuffer()));
				}
				
				public T copyOnWrite(final ByteBuf propertiesStoreBuf) {
					// The ByteBuf is given to BufferStore directly, without MAByteBuffer wrapping.
					return ((BitStructGenerator<T>)binding.generator()).getInstance(
							new BufferStore<T>(binding, propertiesStoreBuf));
				}
				public T copyOnWrite(final ByteBuffer propertiesStoreBuf) {
					return ((BitStructGenerator<T>)binding.generator()).getInstance(
							new BufferStore<T>(binding, propertiesStoreBuf));
				}
				public T copyOnWrite(final byte[] propertiesStoreBuf) {
					// Only the array overload wraps its input in COWByteBuf before it reaches
					// BufferStore.
					return ((BitStructGenerator<T>)binding.generator()).getInstance(
							new BufferStore<T>(binding, COWByteBuf.Wrap(propertiesStoreBuf)));
				}
				@SuppressWarnings("unchecked")
				public T copyOnWrite(final Object structOrBitStructOrPtr) {
					final WithBuffer prop = (WithBuffer)structOrBitStructOrPtr;
					return ((BitStructGenerator<T>)binding.generator()).getInstance(
							new BufferStore<T>(binding, prop.$getBuffer()));
				}
				
				public T copy(final ByteBuf propertiesStoreBuf) {
					// Only the remaining bytes are copied: a buffer with 6 bytes remaining yields
					// a 6-byte array, which Glimpse fills.
					final byte[] p = new byte[propertiesStoreBuf.Remaining()];
					propertiesStoreBuf.Glimpse(p);
					return ((BitStructGenerator<T>)binding.generator()).getInstance(
							new BitStore<T>(binding, MAByteBuffer.Wrap(p)));
				}
				public T copy(final ByteBuffer propertiesStoreBuf) {
					final byte[] p = new byte[propertiesStoreBuf.remaining()];
					// Saving the position lets the bulk get below consume the remaining bytes and
					// then restore it; with position 4 and limit 10, p holds 6 bytes and the
					// position returns to 4.
					final int pos = propertiesStoreBuf.position();
					propertiesStoreBuf.get(p).position(pos);
					return ((BitStructGenerator<T>)binding.generator()).getInstance(
							new BitStore<T>(binding, MAByteBuffer.Wrap(p)));
				}
				public T copy(final byte[] propertiesStoreBuf) {
					// The whole array is copied regardless of its contents; a zero-length input
					// yields a store over an empty array.
					final int l = propertiesStoreBuf.length;
					final byte[] p = new byte[l];
					System.arraycopy(propertiesStoreBuf, 0, p, 0, l);
					return ((BitStructGenerator<T>)binding.generator()).getInstance(
							new BitStore<T>(binding, MAByteBuffer.Wrap(p)));
				}
				@SuppressWarnings("unchecked")
				public T copy(final Object structOrBitStructOrPtr) {
					// Here the source buffer is duplicated with $shallowCopy instead of copying
					// bytes into a new array.
					final MonitoredBuf buf = ((WithBuffer)structOrBitStructOrPtr).$getBuffer().$shallowCopy();
					return ((BitStructGenerator<T>)binding.generator()).getInstance(
							new BitStore<T>(binding, buf));
				}
			};
		} else {
			// The key annotation is passed to the descriptor factory along with
			// KeyedBitStructStore as the store class.
			final InstanceGeneratorBinding binding = DescriptorFactory.create(ClassDescriptors.of(clz), 
					clz, KeyedBitStructStore.class, keyAnno);

			return new BitStructMapper<T>() {
				public T createBitStruct() {
					return ((BitStructGenerator<T>)binding.generator()).getInstance(
							new KeyedBitStructStore<T>(binding));
				}
				public T ptr(final ByteBuf propertiesStoreBuf) {
					return ((BitStructGenerator<T>)binding.generator()).getInstance(
							new KeyedBitStructStore<T>(binding, MAByteBuffer.Wrap(propertiesStoreBuf)));
				}
				public T ptr(final ByteBuffer propertiesStoreBuf) {
					return ((BitStructGenerator<T>)binding.generator()).getInstance(
							new KeyedBitStructStore<T>(binding, MAByteBuffer.Wrap(propertiesStoreBuf)));
				}
				public T ptr(final byte[] propertiesStoreBuf) {
					return ((BitStructGenerator<T>)binding.generator()).getInstance(
							new KeyedBitStructStore<T>(binding, MAByteBuffer.Wrap(propertiesStoreBuf)));
				}
				@SuppressWarnings("unchecked")
				public T ptr(final Object structOrBitStructOrPtr) {
					final WithBuffer prop = (WithBuffer)structOrBitStructOrPtr;
					return ((BitStructGenerator<T>)binding.generator()).getInstance(
							new KeyedBitStructStore<T>(binding, prop.$getBuffer()));
				}
				
				public T copyOnWrite(final ByteBuf propertiesStoreBuf) {
					// Keyed copy-on-write instances use KeyedCopyOnWriteBitStructStore rather than
					// the BufferStore used in the unkeyed branch.
					return ((BitStructGenerator<T>)binding.generator()).getInstance(
							new KeyedCopyOnWriteBitStructStore<T>(binding, propertiesStoreBuf));
				}
				public T copyOnWrite(final ByteBuffer propertiesStoreBuf) {
					return ((BitStructGenerator<T>)binding.generator()).getInstance(
							new KeyedCopyOnWriteBitStructStore<T>(binding, propertiesStoreBuf));
				}
				public T copyOnWrite(final byte[] propertiesStoreBuf) {
					// As in the unkeyed branch, only the array overload is wrapped in COWByteBuf
					// first.
					return ((BitStructGenerator<T>)binding.generator()).getInstance(
							new KeyedCopyOnWriteBitStructStore<T>(binding, COWByteBuf.Wrap(propertiesStoreBuf)));
				}
				@SuppressWarnings("unchecked")
				public T copyOnWrite(final Object structOrBitStructOrPtr) {
					final WithBuffer prop = (WithBuffer)structOrBitStructOrPtr;
					return ((BitStructGenerator<T>)binding.generator()).getInstance(
							new KeyedCopyOnWriteBitStructStore<T>(binding, prop.$getBuffer()));
				}
				
				public T copy(final ByteBuf propertiesStoreBuf) {
					// Unlike the unkeyed copy, the copied bytes go into a
					// KeyedCopyOnWriteBitStructStore, the same store class as copyOnWrite, over
					// the new array.
					final byte[] p = new byte[propertiesStoreBuf.Remaining()];
					propertiesStoreBuf.Glimpse(p);
					return ((BitStructGenerator<T>)binding.generator()).getInstance(
							new KeyedCopyOnWriteBitStructStore<T>(binding, MAByteBuffer.Wrap(p)));
				}
				public T copy(final ByteBuffer propertiesStoreBuf) {
					final byte[] p = new byte[propertiesStoreBuf.remaining()];
					// The position is restored after get so the caller's ByteBuffer is left where
					// it was.
					final int pos = propertiesStoreBuf.position();
					propertiesStoreBuf.get(p).position(pos);
					return ((BitStructGenerator<T>)binding.generator()).getInstance(
							new KeyedCopyOnWriteBitStructStore<T>(binding, MAByteBuffer.Wrap(p)));
				}
				public T copy(final byte[] propertiesStoreBuf) {
					// A full copy of the array is made before wrapping, so later changes to the
					// argument array do not reach the new array.
					final int l = propertiesStoreBuf.length;
					final byte[] p = new byte[l];
					System.arraycopy(propertiesStoreBuf, 0, p, 0, l);
					return ((BitStructGenerator<T>)binding.generator()).getInstance(
							new KeyedCopyOnWriteBitStructStore<T>(binding, MAByteBuffer.Wrap(p)));
				}
				@SuppressWarnings("unchecked")
				public T copy(final Object structOrBitStructOrPtr) {
					// The shallow copy of the source buffer becomes the backing of a keyed
					// copy-on-write store.
					final MonitoredBuf buf = ((WithBuffer)structOrBitStructOrPtr).$getBuffer().$shallowCopy();
					return ((BitStructGenerator<T>)binding.generator()).getInstance(
							new KeyedCopyOnWriteBitStructStore<T>(binding, buf));
				}
			};
		}
	}
}
