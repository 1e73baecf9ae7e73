/*
 * Builds StructMapper objects that turn raw bytes or existing struct objects into generated proxy
 * instances of a class. getMapper fetches one PropertyProxy from SingletonCache per call, and the
 * returned anonymous mapper captures it; each mapper method wraps its input in a new store and
 * asks the proxy's generator for an instance bound to that store. Without a key annotation the
 * stores are StructStore and, for copyOnWrite, BufferedRow; with one they are KeyedStore and
 * WrappedKeyedStore. ptr hands over the caller's buffer, copy first copies its bytes or
 * shallow-copies its buffer, and copyOnWrite passes it to the copy-on-write store.
 */
package com.eltabex.eva.struct.defo;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.COWByteBuf;
import com.eltabex.eva.buf.MAByteBuffer;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.impl.AccessorFactory;
import com.eltabex.eva.impl.BitStructStore;
import com.eltabex.eva.impl.BufferedRow;
import com.eltabex.eva.impl.ComparableBean;
import com.eltabex.eva.impl.KeyedStore;
import com.eltabex.eva.impl.ProxyGenerator;
import com.eltabex.eva.impl.PropertyProxy;
import com.eltabex.eva.impl.SingletonCache;
import com.eltabex.eva.impl.StructStore;
import com.eltabex.eva.impl.WrappedKeyedStore;
import com.eltabex.eva.struct.StructMapper;
import com.eltabex.eva.struct.WithBuffer;

import java.lang.annotation.Annotation;
import java.nio.ByteBuffer;

/**
 * Class DefoStructMappers provides default {@link StructMapper} implementations.
 * 
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class DefoStructMappers {

    private DefoStructMappers() {
    }

    /**
     * Method getMapper returns a {@link StructMapper} implementation instance.
     * 
     * @param <T> the type
     * @param clz the class
     * @return the mapper instance
     */
    public static<T> StructMapper<T> getMapper(Class<T> clz) {
        // Same as passing a null key annotation, which selects the StructStore-based mapper.
        return getMapper(clz, null);
    }

    /**
     * Method getMapper returns a {@link StructMapper} implementation instance.
     * 
     * @param <T> the type
     * @param clz the class
     * @param keyAnno the key annotation
     * @return the mapper instance
     */
    public static<T> StructMapper<T> getMapper(Class<T> clz, Class<? extends Annotation> keyAnno) {
        // This branch fixes both the arguments passed to SingletonCache and the store types each
        // mapper method builds; the two anonymous classes differ only in those.
        if (keyAnno == null) {
            // get the proxy
            final PropertyProxy proxy = SingletonCache.getOrCreate(
                    AccessorFactory.of(clz), clz, StructStore.class, BitStructStore.class
            );
            // create a new mapper implementation
            return new StructMapper<T>() {

                @Override
                @SuppressWarnings("unchecked")
                public T createStruct() {
                    // No buffer is supplied; each call builds a new store around the shared proxy.
                    final StructStore store = new StructStore(proxy);
                    // The result is cast unchecked to T, so a type mismatch would surface only
                    // where the caller uses the returned object.
                    return (T) ((ProxyGenerator) proxy.generator()).getInstance(store);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T ptr(ByteBuf propertiesStoreBuf) {
                    // No copy is made in this method; the caller's ByteBuf goes straight to
                    // MAByteBuffer.Wrap.
                    final StructStore store = new StructStore(proxy, MAByteBuffer.Wrap(propertiesStoreBuf));
                    return (T) ((ProxyGenerator) proxy.generator()).getInstance(store);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T ptr(ByteBuffer propertiesStoreBuf) {
                    final StructStore store = new StructStore(proxy, MAByteBuffer.Wrap(propertiesStoreBuf));
                    return (T) ((ProxyGenerator) proxy.generator()).getInstance(store);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T ptr(byte[] propertiesStoreBuf) {
                    final StructStore store = new StructStore(proxy, MAByteBuffer.Wrap(propertiesStoreBuf));
                    return (T) ((ProxyGenerator) proxy.generator()).getInstance(store);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T ptr(Object structOrBitStructOrPtr) {
                    // Throws ClassCastException for any object not implementing WithBuffer; the
                    // new struct is built on the same MonitoredBuf object the source returns.
                    final WithBuffer withBuffer = (WithBuffer) structOrBitStructOrPtr;
                    final StructStore store = new StructStore(proxy, withBuffer.$getBuffer());
                    return (T) ((ProxyGenerator) proxy.generator()).getInstance(store);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T copyOnWrite(ByteBuf propertiesStoreBuf) {
                    // ByteBuf and ByteBuffer inputs reach BufferedRow as they are, whereas the
                    // byte[] overload first wraps the array with COWByteBuf.
                    final BufferedRow crow = new BufferedRow(proxy, propertiesStoreBuf);
                    return (T) ((ProxyGenerator) proxy.generator()).getInstance(crow);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T copyOnWrite(ByteBuffer propertiesStoreBuf) {
                    final BufferedRow crow = new BufferedRow(proxy, propertiesStoreBuf);
                    return (T) ((ProxyGenerator) proxy.generator()).getInstance(crow);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T copyOnWrite(byte[] propertiesStoreBuf) {
                    final BufferedRow crow = new BufferedRow(proxy, COWByteBuf.Wrap(propertiesStoreBuf));
                    return (T) ((ProxyGenerator) proxy.generator()).getInstance(crow);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T copyOnWrite(Object structOrBitStructOrPtr) {
                    final WithBuffer withBuffer = (WithBuffer) structOrBitStructOrPtr;
                    // The new copy-on-write row is built on the source's own MonitoredBuf object.
                    final BufferedRow store = new BufferedRow(proxy, withBuffer.$getBuffer());
                    return (T) ((ProxyGenerator) proxy.generator()).getInstance(store);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T copy(ByteBuf propertiesStoreBuf) {
                    // The bytes from the current position to the end are read through Glimpse into
                    // a new array, so the struct's storage is separate from the caller's ByteBuf.
                    final byte[] bytes = new byte[propertiesStoreBuf.Remaining()];
                    propertiesStoreBuf.Glimpse(bytes);
                    final StructStore store = new StructStore(proxy, MAByteBuffer.Wrap(bytes));
                    return (T) ((ProxyGenerator) proxy.generator()).getInstance(store);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T copy(ByteBuffer propertiesStoreBuf) {
                    // The position is saved because get(byte[]) advances it by the whole remaining
                    // count; restoring it leaves the caller's buffer where it was. E.g. position 4
                    // and limit 20 copy 16 bytes and reset position to 4.
                    final byte[] bytes = new byte[propertiesStoreBuf.remaining()];
                    int pos = propertiesStoreBuf.position();
                    propertiesStoreBuf.get(bytes).position(pos);
                    final StructStore store = new StructStore(proxy, MAByteBuffer.Wrap(bytes));
                    return (T) ((ProxyGenerator) proxy.generator()).getInstance(store);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T copy(byte[] propertiesStoreBuf) {
                    final int len = propertiesStoreBuf.length;
                    final byte[] bytes = new byte[len];
                    // The whole array is copied, so later writes to the caller's array and to the
                    // struct do not reach each other.
                    System.arraycopy(propertiesStoreBuf, 0, bytes, 0, len);
                    final StructStore store = new StructStore(proxy, MAByteBuffer.Wrap(bytes));
                    return (T) ((ProxyGenerator) proxy.generator()).getInstance(store);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T copy(Object structOrBitStructOrPtr) {
                    final WithBuffer withBuffer = (WithBuffer) structOrBitStructOrPtr;
                    // Unlike ptr(Object), the new struct gets the object returned by $shallowCopy
                    // rather than the source's own MonitoredBuf.
                    MonitoredBuf buf = withBuffer.$getBuffer().$shallowCopy();
                    final StructStore store = new StructStore(proxy, buf);
                    return (T) ((ProxyGenerator) proxy.generator()).getInstance(store);
                }
            };
        } else {
            // get the proxy
            final PropertyProxy proxy = SingletonCache.getOrCreate(
                    AccessorFactory.of(clz), clz, KeyedStore.class, ComparableBean.class, keyAnno
            );
            // create a new mapper implementation
            return new StructMapper<T>() {

                @Override
                @SuppressWarnings("unchecked")
                public T createStruct() {
                    // Keyed form of createStruct: a KeyedStore over the proxy that was obtained
                    // with keyAnno.
                    final KeyedStore store = new KeyedStore(proxy);
                    return (T) ((ProxyGenerator) proxy.generator()).getInstance(store);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T ptr(ByteBuf propertiesStoreBuf) {
                    // Mirrors the unkeyed ptr overloads, with KeyedStore in place of StructStore.
                    final KeyedStore store = new KeyedStore(proxy, MAByteBuffer.Wrap(propertiesStoreBuf));
                    return (T) ((ProxyGenerator) proxy.generator()).getInstance(store);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T ptr(ByteBuffer propertiesStoreBuf) {
                    final KeyedStore store = new KeyedStore(proxy, MAByteBuffer.Wrap(propertiesStoreBuf));
                    return (T) ((ProxyGenerator) proxy.generator()).getInstance(store);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T ptr(byte[] propertiesStoreBuf) {
                    final KeyedStore store = new KeyedStore(proxy, MAByteBuffer.Wrap(propertiesStoreBuf));
                    return (T) ((ProxyGenerator) proxy.generator()).getInstance(store);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T ptr(Object structOrBitStructOrPtr) {
                    final WithBuffer withBuffer = (WithBuffer) structOrBitStructOrPtr;
                    final KeyedStore store = new KeyedStore(proxy, withBuffer.$getBuffer());
                    return (T) ((ProxyGenerator) proxy.generator()).getInstance(store);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T copyOnWrite(ByteBuf propertiesStoreBuf) {
                    // Keyed copy-on-write uses WrappedKeyedStore; as in the unkeyed branch, only
                    // the byte[] overload wraps its input with COWByteBuf first.
                    final WrappedKeyedStore cstore = new WrappedKeyedStore(proxy, propertiesStoreBuf);
                    return (T) ((ProxyGenerator) proxy.generator()).getInstance(cstore);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T copyOnWrite(ByteBuffer propertiesStoreBuf) {
                    final WrappedKeyedStore cstore = new WrappedKeyedStore(proxy, propertiesStoreBuf);
                    return (T) ((ProxyGenerator) proxy.generator()).getInstance(cstore);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T copyOnWrite(byte[] propertiesStoreBuf) {
                    final WrappedKeyedStore cstore = new WrappedKeyedStore(proxy, COWByteBuf.Wrap(propertiesStoreBuf));
                    return (T) ((ProxyGenerator) proxy.generator()).getInstance(cstore);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T copyOnWrite(Object structOrBitStructOrPtr) {
                    final WithBuffer withBuffer = (WithBuffer) structOrBitStructOrPtr;
                    // Reuses the source's MonitoredBuf object, as ptr(Object) does.
                    final WrappedKeyedStore cstore = new WrappedKeyedStore(proxy, withBuffer.$getBuffer());
                    return (T) ((ProxyGenerator) proxy.generator()).getInstance(cstore);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T copy(ByteBuf propertiesStoreBuf) {
                    // Same snapshot steps as the unkeyed copy(ByteBuf), ending in a KeyedStore.
                    final byte[] bytes = new byte[propertiesStoreBuf.Remaining()];
                    propertiesStoreBuf.Glimpse(bytes);
                    final KeyedStore store = new KeyedStore(proxy, MAByteBuffer.Wrap(bytes));
                    return (T) ((ProxyGenerator) proxy.generator()).getInstance(store);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T copy(ByteBuffer propertiesStoreBuf) {
                    final byte[] bytes = new byte[propertiesStoreBuf.remaining()];
                    int pos = propertiesStoreBuf.position();
                    // get advances the position, and setting it back to pos keeps the caller's
                    // buffer unchanged.
                    propertiesStoreBuf.get(bytes).position(pos);
                    final KeyedStore store = new KeyedStore(proxy, MAByteBuffer.Wrap(bytes));
                    return (T) ((ProxyGenerator) proxy.generator()).getInstance(store);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T copy(byte[] propertiesStoreBuf) {
                    final int len = propertiesStoreBuf.length;
                    final byte[] bytes = new byte[len];
                    // Independent copy of the entire array; an empty array gives a store over an
                    // empty array.
                    System.arraycopy(propertiesStoreBuf, 0, bytes, 0, len);
                    final KeyedStore store = new KeyedStore(proxy, MAByteBuffer.Wrap(bytes));
                    return (T) ((ProxyGenerator) proxy.generator()).getInstance(store);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T copy(Object structOrBitStructOrPtr) {
                    final WithBuffer withBuffer = (WithBuffer) structOrBitStructOrPtr;
                    // A keyed struct over the $shallowCopy of the source's buffer; a
                    // non-WithBuffer argument has already failed at the cast above.
                    MonitoredBuf buf = withBuffer.$getBuffer().$shallowCopy();
                    final KeyedStore store = new KeyedStore(proxy, buf);
                    return (T) ((ProxyGenerator) proxy.generator()).getInstance(store);
                }
            };
        }
    }
}
