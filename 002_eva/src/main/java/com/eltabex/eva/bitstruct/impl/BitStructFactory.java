/*
 * Builds the bit layout for a class and produces a template store whose buffer holds each
 * property's declared default. Each constructor creates a profile builder and feeds it the class's
 * non-Object methods, which records every setter's bit count. createStore then reads the finished
 * profile, sizes a buffer from it, writes defaults, and caches the result. handleMethodPair
 * answers attribute queries, such as offset, width or masks, for the field behind a given setter.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.Generator;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.struct.DefaultValue;
import com.eltabex.eva.buf.MAByteBuffer;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.odm.string.StringObjectConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

// 位结构工厂类：用于根据指定的类创建存储数据的对象
@Obfuscate(Obfuscate.Reason.IMP)
public class BitStructFactory<T> implements MethodPairCallback
{
    protected final BitStructProfileBuilder<T> profileInfo;

    /**
     * Store class kept for callers that read getGeneratorClass.
     */
    protected final Class<? extends BitStore> generatorClass;

    /**
     * Built by the first createStore call and returned by every later call.
     */
    private BitStructStore<T> cachedStore;

    public BitStructFactory(Class<T> clazz)
    {
        this(clazz, BitStore.class);
    }

    public BitStructFactory(Class<T> clazz, Class<? extends BitStore> generatorClass)
    {
        this.profileInfo = new BitStructProfileBuilder<T>(clazz);

        this.generatorClass = generatorClass;

        // Methods go to profileInfo, whose getSetterIndex records each setter's bit count; this
        // has to finish before getProfile runs, because the profile is built once and then cached.
        MethodCollector.collectMethods(clazz, NonObjectMethodFilter.INSTANCE, this.profileInfo);
    }

    public BitStructFactory(Class<T> clazz, Class<? extends Annotation> indexKeyAnno,
                            Class<? extends KeyedBitStructStore> generatorClass)
    {

        // Same flow as above, but with a keyed builder that also receives the index-key
        // annotation.
        this.profileInfo = new KeyedBitStructProfileBuilder<T>(clazz, indexKeyAnno);

        this.generatorClass = generatorClass;

        MethodCollector.collectMethods(clazz, NonObjectMethodFilter.INSTANCE, this.profileInfo);
    }

    /**
     * Collection still runs on the supplied builder, but if it has already built its profile, the
     * cached profile does not change.
     */
    public BitStructFactory(BitStructProfileBuilder<T> profileInfo, Class<? extends BitStore> generatorClass)
    {
        this.profileInfo = profileInfo;

        this.generatorClass = generatorClass;

        MethodCollector.collectMethods(profileInfo.getType(), NonObjectMethodFilter.INSTANCE, this.profileInfo);
    }

    public Class<? extends BitStore> getGeneratorClass()
    {
        return generatorClass;
    }

    @Override
    public Class<T> getType()
    {
        return this.profileInfo.getType();
    }

    @Override
    public int getSetterIndex(Method setter)
    {
        return this.profileInfo.getSetterIndex(setter);
    }

    @Override
    public int getPropertyIndex(Method setter)
    {
        return this.profileInfo.getPropertyIndex(setter);
    }

    @Override
    public Object handleMethodPair(String currMethodName, Method getter, Method setter)
    {
        // The setter's index selects the field and currMethodName picks the attribute; for a 3-bit
        // field at bit 5, "bitOffset" gives 5, "bits" gives 3 and "bitMaskValue" gives 7.
        BitField<?> entry = this.profileInfo.getProfile().getAtIndex(this.profileInfo.getSetterIndex(setter));

        if ("bitMaskValue".equals(currMethodName))
        {
            return entry.getBitMaskValue();
        }
        else if ("bitOffset".equals(currMethodName))
        {
            return entry.getBitOffset();
        }
        else if ("bits".equals(currMethodName))
        {
            return entry.getBitCount();
        }
        else if ("bitUnmaskValue".equals(currMethodName))
        {
            return entry.getBitUnmaskValue();
        }
        else if ("bytes".equals(currMethodName))
        {
            return entry.bytes();
        }
        else if ("getName".equals(currMethodName))
        {
            return entry.getName();
        }
        else
        {
            // Any other name raises IllegalStateException, so each new attribute needs its own
            // branch.
            throw new IllegalStateException("[bC$Br1001]");
        }
    }

    public BitStructStore<T> createStore()
    {
        if (this.cachedStore != null)
        {
            return this.cachedStore;
        }

        // getProfile caches its result, so every store from this factory shares one profile.
        final BitStructProfile<T> profile = profileInfo.getProfile();

        //封装一个获取 binding 实例的匿名类
        InstanceGeneratorBinding binding = new InstanceGeneratorBinding()
        {
            @Override
            public Generator generator()
            {
                throw new UnsupportedOperationException("[bC$Br1002]");
            }

            @Override
            public BeanDescriptor initializer()
            {
                throw new UnsupportedOperationException("[bC$Br1003]");
            }

            @Override
            public BitStructProfile properties()
            {
                return profile;
            }

            @Override
            public Class type()
            {
                return profile.getType();
            }
        };

        // Buffer size is the profile's byte count, which is the total bit count rounded up to
        // whole bytes.
        final MonitoredBuf buf = MAByteBuffer.Allocate(profile.bytes());
        final BitStore store = new BitStore(binding, buf);
		/* 对有默认值注解的属性赋值默认值 */
        for (BitField bf : profile.getProperties())
        {
            // Properties without DefaultValue are not written here.
            final DefaultValue anno = bf.getAnnotations().get(DefaultValue.class);
            if (anno != null)
            {
                final Class<?> clazz = bf.getType();
                // The annotation's string is converted to the property's type, then written at the
                // property's bit position.
                final Object value = StringObjectConverter.convertFromStr(clazz, anno.value());
                BitStoreValues.setValue(store, bf, value);
            }
        }

		/* 创建一个匿名类，保存给 store 赋值 默认值后的 buf 实例 */
        this.cachedStore = new BitStructStore<T>()
        {
            @Override
            public Class<T> getType()
            {
                return profile.getType();
            }

            @Override
            public MonitoredBuf getPropertiesStoreBuf()
            {
                // Each call returns $shallowCopy of the buffer holding the defaults written above,
                // not that buffer itself.
                return buf.$shallowCopy();
            }

            @Override
            public BitStructProfile<T> getProperties()
            {
                return profile;
            }
        };

        return this.cachedStore;
    }

}
