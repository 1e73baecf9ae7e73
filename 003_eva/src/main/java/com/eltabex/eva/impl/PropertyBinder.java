/*
 * Collects a type's accessor methods into a property resolver and turns the result into a
 * StructPropertyStore: a template buffer holding each property's default value plus, per struct
 * slot, the accessor pair that reads or writes that slot's bytes. Each constructor scans the
 * methods into the resolver immediately. buildStructProperties builds the store once and returns
 * the same instance afterwards. resolve answers metadata questions about the property a sibling
 * method belongs to. The record and store classes are passed on to BufferTypes.createAccessor as
 * the classes to instantiate for struct and bit-struct slots.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.Generator;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Dimension;
import com.eltabex.eva.anno.struct.DefaultValue;
import com.eltabex.eva.buf.MAByteBuffer;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.odm.string.StringObjectConverter;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

@Obfuscate(Obfuscate.Reason.IMP)
public class PropertyBinder<T> implements KeyedMethodResolver {

    /**
     * Scans type's methods through ObjectMethodFilter into a new StructResolver before the
     * constructor returns.
     */
    @SuppressWarnings({"unchecked"})
    public PropertyBinder(
            final Class<T> type,
            final Class<? extends StructStore> recordType,
            final Class<? extends BitStructStore> storeType) {
        this.properties = new StructResolver<T>(type);
        this.recordType = recordType;
        this.storeType = storeType;
        MethodScanner.scanMethods(type, ObjectMethodFilter.INSTANCE, this.properties);
    }

    /**
     * Same as the first constructor, except that the methods are gathered by a KeyedTypeBuilder
     * that also takes annotationType.
     */
    @SuppressWarnings({"unchecked"})
    public PropertyBinder(final Class<T> type, final Class<? extends Annotation> annotationType,
            final Class<? extends KeyedStore> recordType,
            final Class<? extends ComparableBean> storeType) {
        this.properties = new KeyedTypeBuilder<T>(type, annotationType);
        this.recordType = recordType;
        this.storeType = storeType;
        MethodScanner.scanMethods(type, ObjectMethodFilter.INSTANCE, this.properties);
    }

    /**
     * Reuses a resolver built elsewhere and scans its owner class into it again.
     */
    @SuppressWarnings({"unchecked"})
    public PropertyBinder(final StructResolver<T> properties, final Class<? extends StructStore> recordType,
            final Class<? extends BitStructStore> storeType) {
        this.properties = properties;
        this.recordType = (Class<? extends StructStore>) recordType;
        this.storeType = storeType;
        MethodScanner.scanMethods(properties.getOwnerClass(), ObjectMethodFilter.INSTANCE, this.properties);
    }

    public Class<? extends BitStructStore> getStoreType() {
        return storeType;
    }

    public Class<? extends StructStore> getRecordType() {
        return recordType;
    }

    @Override
    public Class<T> getOwnerClass() {
        return properties.getOwnerClass();
    }

    @Override
    public int lastIndexOfMethod(final Method method) {
        return properties.lastIndexOfMethod(method);
    }

    @Override
    public int indexOfMethod(final Method method) {
        return properties.indexOfMethod(method);
    }

    /**
     * Finds the property through sibling's last index in the resolver and returns the value named
     * by mName. Only bytes, getName, offset and structIndex are known, and any other name throws
     * IllegalStateException. buildStructInfo runs on every call.
     */
    @Override
    public Object resolve(final String mName, final Method method, final Method sibling) {
        final PropertySlot slot = (PropertySlot) properties.buildStructInfo().getAtIndex(properties.lastIndexOfMethod(sibling));
        if ("bytes".equals(mName)) {
            return slot.bytes();
        }

        if ("getName".equals(mName)) {
            return slot.getName();
        }

        if ("offset".equals(mName)) {
            return slot.getOffset();
        }

        if ("structIndex".equals(mName)) {
            return slot.getStructIndex();
        }

        throw new java.lang.IllegalStateException("[sC$Sr1001]");
    }

    /**
     * Lazy and memoised: the first successful call does all the work, and later calls return the
     * same store, without any locking.
     */
    public StructPropertyStore<T> buildStructProperties() {
        if (cachedProperties != null) {
            return cachedProperties;
        }

        final StructProperties properties = this.properties.buildStructInfo();
        final StructProperties profile = this.properties.buildStructInfo();

        // One template buffer of profile.bytes() bytes receives all default values below;
        // afterwards it is only handed out through $deepCopy().
        final MonitoredBuf buf = MAByteBuffer.Allocate(profile.bytes());
        // The proxy only serves properties and type; generator and initializer throw
        // UnsupportedOperationException, so this store cannot be used to make generated struct
        // objects.
        final PropertyProxy<T> proxy = new PropertyProxy<T>() {

            @Override
            public ProxyGenerator<T> generator() {
                throw new java.lang.UnsupportedOperationException("[sC$Sr1002]");
            }

            @Override
            public StructPropertyStore<T> initializer() {
                throw new java.lang.UnsupportedOperationException("[sC$Sr1003]");
            }

            @Override
            public StructProperties<T> properties() {
                return profile;
            }

            @Override
            public Class<T> type() {
                return profile.getType();
            }

        };

        // Slots and creators are indexed by structIndex and sized by structs(); a slot with a
        // negative structIndex gets no entry.
        final int structs = properties.structs();
        final PropertySlot[] slots;
        slots = new PropertySlot[structs];
        final Tuple2[] creators;
        creators = new Tuple2[structs];

        // stays true while every slot is an uncached array, so the creators can be handed out as they are
        boolean plain = true;

        for (final PropertySlot slot : (PropertySlot[]) properties.getProperties()) {

            final int structIndex = slot.getStructIndex();
            if (structIndex >= 0) {

                final Class<?> baseType = ArrayUtils.getBaseComponentType(slot.getType());
                slots[structIndex] = slot;
                final Dimension dimension = slot.getDimension();
                // No Dimension means a single value, so createAccessor picks the accessor by type
                // and throws for an unsupported one; a single value also clears plain.
                if (dimension == null) {
                    plain = false;
                    creators[structIndex] = BufferTypes.createAccessor(baseType, recordType, storeType);
                } else {
                    // An array with arrayCache gets its array object built per struct instance,
                    // which needs the non-plain store.
                    if (slot.getDimension().arrayCache()) {
                        plain = false;
                    }
                    // Element accessors are chosen by base type: String, a primitive, or any type
                    // createAccessor accepts, which arrayOf then wraps.
                    if (baseType == String.class) {
                        creators[structIndex] = BufferTypes.stringArrayOf(slot.bytes(), dimension.value());
                    } else if (baseType.isPrimitive()) {
                        creators[structIndex] = BufferTypes.primitiveArrayOf(baseType, dimension.value());
                    } else {
                        final Tuple2 tuple = BufferTypes.createAccessor(baseType, recordType, storeType);
                        creators[structIndex] = BufferTypes.arrayOf(baseType, tuple, dimension.value());
                    }
                }
            }
        }

        // The store writes into buf, so the default values below land in the template buffer.
        final StructStore store = new StructStore<T>(proxy, buf, creators);

        for (final PropertySlot slot : (PropertySlot[]) properties.getProperties()) {
            // Every slot with a DefaultValue has its string converted to the slot's type and
            // written, including slots with a negative structIndex. A cached array with a default
            // throws UnsupportedOperationException, and since nothing is memoised the failure
            // repeats on every call.
            final DefaultValue value = slot.getAnnotations().get(DefaultValue.class);
            if (value != null) {
                if (slot.getStructIndex() >= 0) {
                    if (slot.getDimension() == null) {
                        final Object obj = StringObjectConverter.convertFromStr(slot.getType(), value.value());
                        StructValues.writeValue(store, slot, obj);
                    } else {
                        if (slot.getDimension().arrayCache()) {
                            throw new java.lang.UnsupportedOperationException("[sC$Sr1004]Cached array cannot have default value.");
                        } else {
                            final Object obj = StringObjectConverter.convertFromStr(slot.getType(), value.value());
                            StructValues.writeValue(store, slot, obj);
                        }
                    }
                } else {
                    final Object obj = StringObjectConverter.convertFromStr(slot.getType(), value.value());
                    StructValues.writeValue(store, slot, obj);
                }
            }
        }

        // When plain, every struct slot is an uncached array, so createStructObjects returns the
        // shared creators array unchanged, ignores its buf argument and gives callers the same
        // array each time.
        if (plain) {
            this.cachedProperties = new StructPropertyStore<T>() {

                @Override
                public Class<T> getType() {
                    return properties.getType();
                }

                @Override
                public MonitoredBuf getPropertiesStoreBuf() {
                    return buf.$deepCopy();
                }

                @Override
                public Object[] createStructObjects(final MonitoredBuf buf) {
                    return creators;
                }

                @Override
                public StructProperties<T> getProperties() {
                    return properties;
                }

            };
        } else {
            this.cachedProperties = new StructPropertyStore<T>() {

                @Override
                @SuppressWarnings({"unchecked"})
                public Class<T> getType() {
                    return properties.getType();
                }

                @Override
                public MonitoredBuf getPropertiesStoreBuf() {
                    return buf.$deepCopy();
                }

                // The buf parameter shadows the template buffer, so objects are built over the
                // caller's buffer. For each slot, a single value becomes a view created at the
                // slot's offset and size, an uncached array yields its accessor pair, and a cached
                // array yields a pair of the created array and the setter.
                @Override
                public Object[] createStructObjects(final MonitoredBuf buf) {
                    final int structs = properties.structs();
                    final Object[] os = new Object[structs];
                    for (int slotIndex = 0; slotIndex < structs; slotIndex++) {
                        final PropertySlot slot = slots[slotIndex];
                        final Tuple2 tuple = creators[slotIndex];
                        if (slot.getDimension() == null) {
                            os[slotIndex] = ((BufferFactory) tuple.t1).create(buf, slot.getOffset(), slot.bytes());
                        } else if (!slot.getDimension().arrayCache()) {
                            os[slotIndex] = tuple;
                        } else {
                            os[slotIndex] = new Tuple2(((BufferFactory) tuple.t1)
                                    .create(buf, slot.getOffset(), slot.bytes()), tuple.t2);
                        }
                    }

                    return os;
                }

                @Override
                public StructProperties<T> getProperties() {
                    return properties;
                }

            };
        }

        return cachedProperties;
    }

    /**
     * Passed to createAccessor as recordType, the class instantiated for Struct-annotated slots.
     */
    protected final Class<? extends StructStore> recordType;
    protected StructResolver<T> properties;
    /**
     * Passed to createAccessor as storeType, the class instantiated for BitStruct-annotated slots.
     */
    protected final Class<? extends BitStructStore> storeType;

    /**
     * Null until the first successful buildStructProperties.
     */
    private StructPropertyStore<T> cachedProperties;
}
