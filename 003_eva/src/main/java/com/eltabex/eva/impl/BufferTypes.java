/*
 * Decides which field types can live inside a struct's byte buffer and builds, for each such type,
 * a pair of a BufferFactory that makes a value viewing bytes at an offset and a BufferSetter that
 * writes a value back into those bytes. The is-type predicates classify classes, and array types
 * are judged by their component type. createAccessor covers single struct, ByteBuffer, ByteBuf and
 * Ptr values, while arrayOf, stringArrayOf and primitiveArrayOf wrap element access in a
 * FixedArray. The accessors built here take offsets relative to the buffer's current position,
 * either through Slice().PositionShift(offset) or by adding PositionOffset().
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bitstruct.BitStruct;
import com.eltabex.eva.anno.struct.Struct;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.FixedByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.proxy.ObjectGetter;
import com.eltabex.eva.ptr.Ptr;
import com.eltabex.eva.ptr.PtrUtil;
import com.eltabex.eva.reflect.FixedArray;
import com.eltabex.eva.struct.WithBuffer;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;

@Obfuscate(Obfuscate.Reason.IMP)
public final class BufferTypes {

    private BufferTypes() {
    }

    /**
     * True for String, ByteBuffer and ByteBuf, and for arrays of any depth over them, because an
     * array class recurses on its component type until a non-array class is reached; for example
     * String[][] gives true and int[] gives false.
     */
    public static final boolean isBufferType(Class<?> c) {
        if (c.isArray()) {
            return isBufferType(c.getComponentType());
        }

        if (String.class == c) {
            return true;
        }

        // Matches use ==, so only the exact class counts: the class of ByteBuffer.allocate(4) is a
        // concrete subclass and gives false here.
        if (ByteBuffer.class == c) {
            return true;
        }

        if (ByteBuf.class == c) {
            return true;
        }

        return false;
    }

    /**
     * Arrays recurse as in isBufferType; a non-array class is copyable when TypeUtil2.isCopyable
     * accepts it or when it is exactly String.
     */
    public static final boolean isCopyableType(Class<?> c) {
        if (c.isArray()) {
            return isCopyableType(c.getComponentType());
        }

        if (TypeUtil2.isCopyable(c)) {
            return true;
        }

        if (String.class == c) {
            return true;
        }

        return false;
    }

    /**
     * Either annotation makes a struct type; arrays are not unwrapped here, so Foo[] gives false
     * even when Foo is annotated.
     */
    public static final boolean isStructType(Class<?> c) {
        if (c.isAnnotationPresent(BitStruct.class)) {
            return true;
        }
        if (c.isAnnotationPresent(Struct.class)) {
            return true;
        }

        return false;
    }

    /**
     * Accepts exactly the non-array kinds that createAccessor can build without throwing:
     * annotated structs, exact ByteBuffer and ByteBuf, and any Ptr subtype. Unlike isBufferType,
     * it excludes String.
     */
    public static final boolean isBufferLikeType(Class<?> c) {
        if (c.isArray()) {
            return isBufferLikeType(c.getComponentType());
        }

        if (isStructType(c)) {
            return true;
        }

        if (ByteBuffer.class == c) {
            return true;
        }

        if (ByteBuf.class == c) {
            return true;
        }

        if (Ptr.class.isAssignableFrom(c)) {
            return true;
        }

        return false;
    }

    /**
     * Lifts an element accessor pair to a multi-dimensional array of c shaped by dimensions. The
     * len passed to the resulting factory and setter is the size of one element, not of the whole
     * array, because elements are laid out back to back from offset, each len bytes long. A null
     * dimensions throws at once; a null tuple fails at tuple.t1.
     */
    public static final Tuple2<BufferFactory<?>, BufferSetter<?>> arrayOf(final Class<?> c, final Tuple2<BufferFactory<?>, BufferSetter<?>> tuple, final int[] dimensions) {
        if (dimensions == null) {
            throw new java.lang.IllegalArgumentException("[sC$Sl1001]parameter null.");
        }

        final FixedArray fa = FixedArray.getInstance(c, dimensions);
        final BufferFactory getter = tuple.t1;
        final BufferFactory arrayFactory = new BufferFactory() {

            @Override
            public Object create(final MonitoredBuf buf, final int offset, final int len) {
                // Elements are read through copy, which starts offset bytes past buf's position.
                final MonitoredBuf copy = buf.Slice().PositionShift(offset);
                final ObjectGetter elementGetter = new ObjectGetter() {

                    @Override
                    public Object getInstance() {
                        // Each element is built at the cursor's current position, and then the
                        // cursor moves by len. With offset 8 and len 4, the first three elements
                        // come from positions 8, 12 and 16 relative to buf, so the order in which
                        // FixedArray asks for elements decides which bytes each one gets.
                        final Object $result = getter.create(copy, 0, len);
                        copy.PositionShift(len);
                        return $result;
                    }

                };
                // The getter is handed over, not called here; FixedArray decides how many elements
                // to pull from it.
                return fa.getInstance(elementGetter);
            }

        };
        final BufferSetter setter = tuple.t2;
        final BufferSetter arraySetter = new BufferSetter() {

            @Override
            public void set(final MonitoredBuf buf, final int offset, final int len, final Object obj) {
                // Writing mirrors reading: a fresh cursor at offset, then one setter call per
                // element handed out by FixedArray, each followed by a shift of len.
                final MonitoredBuf copy = buf.Slice().PositionShift(offset);
                final InstanceSetter elementSetter = new InstanceSetter() {
                    @Override
                    public void setInstance(final Object element) {
                        setter.set(copy, 0, len, element);
                        copy.PositionShift(len);
                    }
                };
                fa.setInstance(obj, elementSetter);
            }

        };

        return new Tuple2<BufferFactory<?>, BufferSetter<?>>(arrayFactory, arraySetter);
    }

    /**
     * Builds the array accessor for String elements, each stored as a fixed field of len bytes.
     * Bytes are turned into text with new String(byte[], int, int) and back with getBytes(), both
     * without a charset, so the platform default charset applies.
     */
    public static final Tuple2<BufferFactory<?>, BufferSetter<?>> stringArrayOf(final int i, final int[] dimensions) {
        if (dimensions == null) {
            throw new java.lang.IllegalArgumentException("[sC$Sl1002]parameter null.");
        }

        final FixedArray fa = FixedArray.getInstance(String.class, dimensions);
        final BufferFactory stringFactory = new BufferFactory() {

            @Override
            public Object create(final MonitoredBuf buf, final int offset, final int len) {
                final MonitoredBuf copy = buf.Slice().PositionShift(offset);
                final ObjectGetter elementGetter = new ObjectGetter() {
                    @Override
                    public String getInstance() {
                        // Reads len bytes from the backing array at the cursor's absolute offset,
                        // so the field width is fixed by len and not by the text.
                        final String $result = new String(buf.GlimpseArray(), ((ByteBuf) copy).PositionOffset(), len);
                        ((ByteBuf) copy).PositionShift(len);
                        return $result;
                    }

                };
                return fa.getInstance(elementGetter);
            }

        };
        final BufferSetter stringSetter = new BufferSetter() {

            @Override
            public void set(final MonitoredBuf buf, final int offset, final int len, final Object obj) {
                // Each String goes to Replace at the cursor, and then the cursor shifts by len, so
                // element k lands at offset plus k times len whatever the encoded length of the
                // string.
                final MonitoredBuf copy = buf.Slice().PositionShift(offset);
                final InstanceSetter elementSetter = new InstanceSetter<String>() {

                    @Override
                    public void setInstance(final String element) {
                        ((ByteBuf) copy).Replace(element.getBytes());
                        ((ByteBuf) copy).PositionShift(len);
                    }

                };
                fa.setInstance(obj, elementSetter);
            }

        };
        return new Tuple2<BufferFactory<?>, BufferSetter<?>>(stringFactory, stringSetter);
    }

    /**
     * For primitive element types the whole array is handed to FixedArray together with a slice at
     * offset; len is not used, so element size and layout are left to FixedArray.
     */
    public static final Tuple2<BufferFactory<?>, BufferSetter<?>> primitiveArrayOf(final Class<?> c, final int[] dimensions) {
        if (dimensions == null) {
            throw new java.lang.IllegalArgumentException("[sC$Sl1003]parameter null.");
        }

        final FixedArray fa = FixedArray.getInstance(c, dimensions);
        final BufferFactory factory = new BufferFactory() {

            @Override
            public Object create(final MonitoredBuf buf, final int offset, final int len) {
                final MonitoredBuf sliced = buf.Slice().PositionShift(offset);
                return fa.getInstance(sliced);
            }

        };
        final BufferSetter setter = new BufferSetter() {

            @Override
            public void set(final MonitoredBuf buf, final int offset, final int len, final Object obj) {
                fa.setInstance(obj, buf.Slice().PositionShift(offset));
            }

        };
        return new Tuple2<BufferFactory<?>, BufferSetter<?>>(factory, setter);
    }

    /**
     * Picks the accessor pair for a single value of type c by checking, in this order, the
     * bit-struct annotation, the struct annotation, exact ByteBuffer, exact ByteBuf and Ptr
     * subtypes, so a class carrying both annotations takes the bit-struct path. storeType is the
     * class instantiated for bit structs and recordType the one for structs. Any other type,
     * including String and primitives, ends in IllegalArgumentException.
     */
    public static final <T> Tuple2<BufferFactory<T>, BufferSetter<T>> createAccessor(final Class<T> c, final Class<?> recordType,
            final Class<?> storeType) {
        if (c.isAnnotationPresent(BitStruct.class)) {
            final Class<?> bitStructClass = storeType;

            // The generator result is fetched through SingletonCache when the accessor is built
            // and is captured by the factory for every store it creates later.
            final GeneratorResult tuple = SingletonCache.getOrCreate(ConverterFactory.forClass(c), c, bitStructClass);

            @SuppressWarnings({"unchecked"})
            final Class<? extends BitStructStore> bitStructType = (Class<? extends BitStructStore>) bitStructClass;

            try {
                // The constructor is looked up once, when the accessor is built, so a storeType
                // lacking a public (GeneratorResult, MonitoredBuf) constructor fails here with
                // IllegalStateException rather than on each create.
                final Constructor<? extends BitStructStore> ctor
                        = bitStructType.getConstructor(GeneratorResult.class, MonitoredBuf.class);

                final BufferFactory factory = new BufferFactory<T>() {

                    @Override

                    @SuppressWarnings({"unchecked"})
                    public T create(final MonitoredBuf buf, final int offset, final int bytes) {
                        try {
                            final PropertyGenerator descriptor
                                    = (PropertyGenerator) tuple.generator();
                            final BitStructStore refObj
                                    = ctor.newInstance(tuple, buf.Slice().PositionShift(offset).LimitItToRemain(bytes));
                            return (T) descriptor.getInstance(refObj);
                        } catch (final IllegalArgumentException ex) {
                            // Reflective failures, including an exception thrown inside the
                            // constructor, are rethrown as IllegalStateException with the cause
                            // kept.
                            throw new IllegalStateException("[sC$Sl1004]" + ex.getMessage(), ex);
                        } catch (final InstantiationException ex) {
                            throw new IllegalStateException("[sC$Sl1005]" + ex.getMessage(), ex);
                        } catch (final IllegalAccessException ex) {
                            throw new IllegalStateException("[sC$Sl1006]" + ex.getMessage(), ex);
                        } catch (final InvocationTargetException ex) {
                            throw new IllegalStateException("[sC$Sl1007]" + ex.getMessage(), ex);
                        }
                    }

                };
                final BufferSetter setter = new BufferSetter<T>() {

                    @Override
                    @SuppressWarnings({"unchecked"})
                    public void set(final MonitoredBuf buf, final int offset, final int len, final T obj) {
                        // Only values that expose their backing buffer through WithBuffer can be
                        // written; a null obj also fails this test.
                        if (!(obj instanceof WithBuffer)) {
                            throw new IllegalArgumentException("[sC$Sl1008]Can only accept struct object.");
                        }

                        final WithBuffer ref = (WithBuffer) obj;
                        final MonitoredBuf srcBuf = ref.$getBuffer();
                        final int dstOffset = buf.PositionOffset() + offset;
                        final int srcOffset = srcBuf.PositionOffset();
                        final byte[] srcArray = srcBuf.GlimpseArray();
                        // When obj already views exactly these bytes (same array, same absolute
                        // offset), copying onto itself would change nothing, so the write is
                        // skipped.
                        if (buf.GlimpseArray() == srcArray && dstOffset == srcOffset) {
                            return;
                        }

                        // Otherwise len bytes are copied from the source's position to buf's
                        // position plus offset. System.arraycopy handles overlapping ranges in the
                        // same array as if through a temporary copy.
                        System.arraycopy(srcArray, srcOffset, buf.Array(), dstOffset, len);
                    }

                };
                return new Tuple2<BufferFactory<T>, BufferSetter<T>>(factory, setter);
            } catch (final SecurityException e) {
                throw new IllegalStateException("[sC$Sl1009]" + e.getMessage(), e);
            } catch (final NoSuchMethodException e) {
                throw new IllegalStateException("[sC$Sl1010]" + e.getMessage(), e);
            }
        }

        // Follows the same scheme as the bit-struct branch, but the accessor comes from
        // AccessorFactory with both record and store types, and recordType is the class built,
        // through its public (PropertyProxy, MonitoredBuf) constructor.
        if (c.isAnnotationPresent(Struct.class)) {
            final Class<?> structClass = recordType;
            final PropertyProxy proxy
                    = SingletonCache.getOrCreate(AccessorFactory.of(c), c, structClass, storeType);

            @SuppressWarnings({"unchecked"})
            final Class<? extends StructStore> structType = (Class<? extends StructStore>) structClass;

            try {
                final Constructor<? extends StructStore> constructor
                        = structType.getConstructor(PropertyProxy.class, MonitoredBuf.class);

                final BufferFactory factory = new BufferFactory<T>() {

                    @Override
                    @SuppressWarnings({"unchecked"})
                    public T create(final MonitoredBuf buf, final int offset, final int bytes) {
                        try {
                            final ProxyGenerator descriptor
                                    = (ProxyGenerator) proxy.generator();
                            final StructStore refObj
                                    = constructor.newInstance(proxy, buf.Slice().PositionShift(offset).LimitItToRemain(bytes));
                            return (T) descriptor.getInstance(refObj);
                        } catch (final IllegalArgumentException ex) {
                            throw new IllegalStateException("[sC$Sl1011]" + ex.getMessage(), ex);
                        } catch (final InstantiationException ex) {
                            throw new IllegalStateException("[sC$Sl1012]" + ex.getMessage(), ex);
                        } catch (final IllegalAccessException ex) {
                            throw new IllegalStateException("[sC$Sl1013]" + ex.getMessage(), ex);
                        } catch (final InvocationTargetException ex) {
                            throw new IllegalStateException("[sC$Sl1014]" + ex.getMessage(), ex);
                        }
                    }

                };
                final BufferSetter setter = new BufferSetter<T>() {

                    @Override
                    @SuppressWarnings({"unchecked"})
                    public void set(final MonitoredBuf buf, final int offset, final int len, final T obj) {
                        if (!(obj instanceof WithBuffer)) {
                            throw new IllegalArgumentException("[sC$Sl1015]Can only accept struct object.");
                        }

                        final WithBuffer ref = (WithBuffer) obj;
                        final MonitoredBuf srcBuf = ref.$getBuffer();
                        final int dstOffset = buf.PositionOffset() + offset;
                        final int srcOffset = srcBuf.PositionOffset();
                        final byte[] srcArray = srcBuf.GlimpseArray();
                        if (buf.GlimpseArray() == srcArray && dstOffset == srcOffset) {
                            return;
                        }

                        System.arraycopy(srcArray, srcOffset, buf.Array(), dstOffset, len);
                    }

                };
                return new Tuple2<BufferFactory<T>, BufferSetter<T>>(factory, setter);
            } catch (final SecurityException e) {
                throw new IllegalStateException("[sC$Sl1016]" + e.getMessage(), e);
            } catch (final NoSuchMethodException e) {
                throw new IllegalStateException("[sC$Sl1017]" + e.getMessage(), e);
            }
        }

        // ByteBuffer and ByteBuf each share one stateless accessor, returned with a raw cast to
        // fit T.
        if (ByteBuffer.class == c) {
            return (Tuple2) BufferTypes.BYTE_BUFFER_ACCESSOR;
        }

        if (ByteBuf.class == c) {
            return (Tuple2) BufferTypes.BYTE_BUF_ACCESSOR;
        }

        // Any Ptr subtype uses the PtrUtil.PTR_CREATER accessor pair.
        if (Ptr.class.isAssignableFrom(c)) {
            return (Tuple2) PtrUtil.PTR_CREATER;
        }

        throw new java.lang.IllegalArgumentException("[sC$Sl1018]unprocessable type " + c.getName());
    }

    private static final Tuple2<BufferFactory<ByteBuffer>, BufferSetter<ByteBuffer>> BYTE_BUFFER_ACCESSOR
            = new Tuple2<BufferFactory<ByteBuffer>, BufferSetter<ByteBuffer>>(
                    new BufferFactory<ByteBuffer>() {

                        @Override
                        public ByteBuffer create(final MonitoredBuf buf, final int offset, final int bytes) {
                            // ByteBuffer.wrap shares the backing array, so the result is a live
                            // read-only view: position starts at the absolute offset, limit is
                            // that plus bytes, and writes through it throw
                            // ReadOnlyBufferException.
                            return ByteBuffer.wrap(buf.GlimpseArray(), buf.PositionOffset() + offset, bytes)
                                    .asReadOnlyBuffer();
                        }

                    },
                    new BufferSetter<ByteBuffer>() {

                        @Override
                        public void set(final MonitoredBuf buf, final int offset, final int len, final ByteBuffer obj) {
                            final int dstOffset = buf.PositionOffset() + offset;
                            // arrayOffset() and array() throw for a read-only or non-array-backed
                            // buffer, so only writable heap buffers can be stored. Copying starts
                            // at obj's current position in absolute array terms and leaves that
                            // position unchanged.
                            final int srcOffset = obj.arrayOffset() + obj.position();
                            final byte[] srcArray = obj.array();

                            if (buf.GlimpseArray() == srcArray && dstOffset == srcOffset) {
                                return;
                            }

                            System.arraycopy(srcArray, srcOffset, buf.Array(), dstOffset, len);
                        }

                    });

    private static final Tuple2<BufferFactory<ByteBuf>, BufferSetter<ByteBuf>> BYTE_BUF_ACCESSOR
            = new Tuple2<BufferFactory<ByteBuf>, BufferSetter<ByteBuf>>(
                    new BufferFactory<ByteBuf>() {

                        @Override
                        public ByteBuf create(final MonitoredBuf buf, final int offset, final int bytes) {
                            // The ByteBuf value is made by FixedByteBuf.Wrap over a slice at
                            // offset passed through LimitItToRemain(bytes).
                            return FixedByteBuf.Wrap(buf.Slice().PositionShift(offset)
                                    .LimitItToRemain(bytes));
                        }

                    },
                    new BufferSetter<ByteBuf>() {

                        @Override
                        public void set(final MonitoredBuf buf, final int offset, final int len, final ByteBuf obj) {
                            final int dstOffset = buf.PositionOffset() + offset;
                            final int srcOffset = obj.PositionOffset();
                            // The source array is read with GlimpseArray when obj is a
                            // MonitoredBuf and with Array() otherwise; as in the other setters, a
                            // write onto its own location is skipped.
                            final byte[] srcArray = obj instanceof MonitoredBuf
                                    ? ((MonitoredBuf) obj).GlimpseArray()
                                    : obj.Array();

                            if (buf.GlimpseArray() == srcArray && dstOffset == srcOffset) {
                                return;
                            }

                            System.arraycopy(srcArray, srcOffset, buf.Array(), dstOffset, len);
                        }

                    });
}
