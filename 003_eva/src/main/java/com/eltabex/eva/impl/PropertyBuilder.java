/*
 * Resolves per-property layout constants for generated code and builds the template buffer that
 * new instances start from. Each constructor scans the owner type's methods with
 * ObjectMethodFilter into a ProfileBuilder, so the layout is complete before resolve or
 * buildContext runs. resolve maps a method to its bit slot and answers named layout queries;
 * buildContext allocates a buffer sized by the profile, writes each DefaultValue into it and
 * caches a context that hands out copies of that buffer.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.Generator;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.struct.DefaultValue;
import com.eltabex.eva.buf.MAByteBuffer;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.odm.string.StringObjectConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

@Obfuscate(Obfuscate.Reason.IMP)
public class PropertyBuilder<T> implements KeyedMethodResolver {

    protected final ProfileBuilder<T> layout;
    /**
     * Store class passed on to the generator factory; the single-argument constructor uses
     * BitStructStore.class.
     */
    protected final Class<? extends BitStructStore> generatorClass;

    private PropertyContext<T> cachedContext;

    public PropertyBuilder(Class<T> type) {
        this(type, BitStructStore.class);
    }

    public PropertyBuilder(Class<T> type, Class<? extends BitStructStore> source) {
        this.layout = new ProfileBuilder<T>(type);
        this.generatorClass = source;
        MethodScanner.scanMethods(type, ObjectMethodFilter.INSTANCE, this.layout);
    }

    public PropertyBuilder(Class<T> genType,
            Class<? extends Annotation> anno,
            Class<? extends ComparableBean> source) {
        // SchemaBuilder, given the annotation type, takes the place of a plain ProfileBuilder,
        // which the field type requires it to extend.
        this.layout = new SchemaBuilder<T>(genType, anno);
        this.generatorClass = source;
        MethodScanner.scanMethods(genType, ObjectMethodFilter.INSTANCE, this.layout);
    }

    public PropertyBuilder(ProfileBuilder<T> layout, Class<? extends BitStructStore> source) {
        this.layout = layout;
        this.generatorClass = source;
        // If the supplied layout has already built its profile, the registrations made by this
        // scan do not reach that cached profile.
        MethodScanner.scanMethods(layout.getOwnerClass(), ObjectMethodFilter.INSTANCE, layout);
    }

    public Class<? extends BitStructStore> getGeneratorClass() {
        return this.generatorClass;
    }

    @Override
    public Class<T> getOwnerClass() {
        return this.layout.getOwnerClass();
    }

    @Override
    public int lastIndexOfMethod(Method m) {
        return this.layout.lastIndexOfMethod(m);
    }

    @Override
    public int indexOfMethod(Method m) {
        return this.layout.indexOfMethod(m);
    }

    @Override
    public Object resolve(String name, Method owner, Method m) {
        // The slot is found through lastIndexOfMethod, which registers m in the layout and returns
        // its index into the profile cached on the first build.
        final BitPropertySlot<?> prop = this.layout.buildProfile().getAtIndex(this.layout.lastIndexOfMethod(m));

        // name picks which layout value to return, boxed (the masks as Long, offset and width as
        // Integer); any name not tested here throws IllegalStateException.
        if ("bitMaskValue".equals(name))
            return prop.getBitMaskValue();
        if ("bitOffset".equals(name))
            return prop.getBitOffset();
        if ("bits".equals(name))
            return prop.getBits();
        if ("bitUnmaskValue".equals(name))
            return prop.getBitUnmaskValue();
        if ("bytes".equals(name))
            return prop.bytes();
        if ("getName".equals(name))
            return prop.getName();
        throw new IllegalStateException("[bC$Br1001]");
    }

    public PropertyContext<T> buildContext() {
        if (this.cachedContext != null)
            return this.cachedContext;
        final PropertyProfile<T> properties = this.layout.buildProfile();
        // Sized to exactly the profile's packed byte count, this buffer is the template every
        // instance starts from.
        final MonitoredBuf buf = MAByteBuffer.Allocate(properties.bytes());
        // Minimal descriptor that exists only so a BitStructStore can be built over buf; its
        // generator() and initializer() throw UnsupportedOperationException.
        final GeneratorResult<T> descriptor = new GeneratorResult<T>() {

            @Override
            public PropertyGenerator<T> generator() {
                throw new UnsupportedOperationException("[bC$Br1002]");
            }

            @Override
            public PropertyContext<T> initializer() {
                throw new UnsupportedOperationException("[bC$Br1003]");
            }

            @Override
            public PropertyProfile<T> properties() {
                return properties;
            }

            @Override
            public Class type() {
                return properties.getType();
            }
        };
        final BitStructStore<T> bitStruct = new BitStructStore<T>(descriptor, buf);
        final BitPropertySlot<?>[] defaultMethods = properties.getProperties();

        // Each DefaultValue string is converted to the slot's type and written through the store
        // over buf; slots without the annotation keep the buffer's initial content.
        for (BitPropertySlot<?> prop : defaultMethods) {
            final DefaultValue an = prop.getAnnotations().get(DefaultValue.class);

            if (an != null)
                BitFieldAccessor.writeField(bitStruct, prop, StringObjectConverter.convertFromStr(prop.getType(), an.value()));
        }

        this.cachedContext = new PropertyContext<T>() {

            @Override
            public Class<T> getType() {
                return properties.getType();
            }

            // Each call asks the template buffer, already holding the defaults, for a shallow
            // copy, so instances begin from the default values.
            @Override
            public MonitoredBuf getPropertiesStoreBuf() {
                return buf.$shallowCopy();
            }

            @Override
            public PropertyProfile<T> getProperties() {
                return properties;
            }
        };
        return this.cachedContext;
    }
}
