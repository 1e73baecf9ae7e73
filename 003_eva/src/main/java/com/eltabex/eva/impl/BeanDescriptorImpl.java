/*
 * Builds the property description of a keyed bean type once and caches it in descriptor2, so later
 * getInfo calls return the same object. The description pairs the bean's class with the property
 * list from buildProperties. Per-kind array sizes are read from Range once, while it is built.
 * Each getPropertiesStore call then creates a fresh ArrayPropertyStore with new arrays of those
 * sizes, using GeneratorUtil's empty arrays for kinds of size zero. resolve is not supported and
 * always throws.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.cg.cglib.GeneratorUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Date;

/**
 * Builds and caches the properties info of a keyed bean type.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class BeanDescriptorImpl<T> extends WithKeyPropertiesBuilder<T> implements BeanInfoSource<T>{

    /**
     * Null until the first getInfo call builds the description; after that it is returned as is.
     */
    private PropertiesInfo<T> descriptor2 = null;

    public BeanDescriptorImpl(Class<T> type, Class<? extends Annotation> oKeyAnno) {
        super(type, oKeyAnno);
    }

    @Override
    public Object resolve(String key, Method baseMethod, Method currentMethod){
        // Key resolution is never done through this class; every call throws.
        throw new UnsupportedOperationException("[wCGKr1001]");
    }

    @Override
    public PropertiesInfo<T> getInfo() {
        if(descriptor2!=null) return descriptor2;

        // Built once per description; every store handed out by getPropertiesStore shares this
        // same property list.
        final WithKeyProperties beanProperties = buildProperties();

        // The sizes are captured in final locals so the anonymous class can use them; they are
        // fixed at this point, and every store made later uses these same sizes.
        final int boolIndexSize = Range.bools();
        final int byteIndexSize = Range.bytes();
        final int charIndexSize = Range.chars();
        final int shortIndexSize = Range.shorts();
        final int intIndexSize = Range.ints();
        final int longIndexSize = Range.longs();
        final int floatIndexSize = Range.floats();
        final int doubleIndexSize = Range.doubles();
        final int strIndexSize = Range.strs();
        final int bytesIndexSize = Range.bytess();
        final int dateIndexSize = Range.dates();
        final int objectIndexesSize = Range.objs();
        // Holds the initial object values; each store gets its own clone, so stores do not share
        // one array, though the clone is shallow and the element objects themselves are shared.
        final Object[] objectInitArray = Range.objectInits().toArray();

        descriptor2 =  new PropertiesInfo<T>()                    {

            // Read once through beanTypeOf, which reads the type field of the enclosing
            // descriptor.
            private final Class<T> type = beanTypeOf(BeanDescriptorImpl.this);

            @Override
            public Class<T> getType() { return type; }

            @Override
            public PropertyList<T, ? extends PropertyInfo<?>> getProperties() {
                return beanProperties;
            }

            @Override
            public KeyedArrayInf<T> getPropertiesStore(){
                // A new store on every call, so two stores never share value arrays. For example,
                // if ints has size 3 and longs size 0, the store gets a new int[3] and the shared
                // GeneratorUtil.EMPTY_LONG_ARR.
                return new ArrayPropertyStore<T>(beanProperties,
                        boolIndexSize > 0 ? new boolean[boolIndexSize] : GeneratorUtil.EMPTY_BOOLEAN_ARR,
                        byteIndexSize > 0 ? new byte[byteIndexSize] : GeneratorUtil.EMPTY_BYTE_ARR,
                        charIndexSize > 0 ? new char[charIndexSize] : GeneratorUtil.EMPTY_CHAR_ARR,
                        shortIndexSize > 0 ? new short[shortIndexSize] : GeneratorUtil.EMPTY_SHORT_ARR,
                        intIndexSize > 0 ? new int[intIndexSize] : GeneratorUtil.EMPTY_INT_ARR,
                        longIndexSize > 0 ? new long[longIndexSize] : GeneratorUtil.EMPTY_LONG_ARR,
                        floatIndexSize > 0 ? new float[floatIndexSize] : GeneratorUtil.EMPTY_FLOAT_ARR,
                        doubleIndexSize > 0 ? new double[doubleIndexSize] : GeneratorUtil.EMPTY_DOUBLE_ARR,
                        strIndexSize > 0 ? new String[strIndexSize] : GeneratorUtil.EMPTY_STR_ARR,
                        bytesIndexSize > 0 ? new byte[bytesIndexSize][] : GeneratorUtil.EMPTY_BYTES_ARR,
                        dateIndexSize > 0 ? new Date[dateIndexSize] : GeneratorUtil.EMPTY_DATE_ARR,
                        (objectIndexesSize > 0) ?
                        objectInitArray.clone() : GeneratorUtil.EMPTY_OBJECT_ARR);
            }
        };

        return descriptor2;
    }

    /**
     * Returns the type field of the given descriptor as a raw Class; getInfo uses it to set the
     * type of the anonymous description.
     */
    public static Class beanTypeOf(BeanDescriptorImpl r){
        return r.type;
    }
}
