/*
 * Builds the description of a bean class once, from its keyed properties, and hands out value
 * stores sized to it. getInfo counts the properties of each of twelve kinds and keeps those counts
 * in an anonymous PropertiesInfo. Its getPropertiesStore then allocates one array per kind for
 * every new store. The descriptor is cached in a field, so later calls skip the property build,
 * and resolving methods by name always throws.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.util.TypeHint;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Date;

@Obfuscate(Obfuscate.Reason.IMP)
public class CglibBeanStoreFactory<T> extends WithKeyPropertiesBuilder<T> implements BeanInfoSource<T>,CompositeMethodResolver{
	/**
	 * Null until the first getInfo call; after that, every call returns this same descriptor.
	 */
	private PropertiesInfo<T> beanDescriptor;
	public CglibBeanStoreFactory(final Class<T> beanClass,final Class<? extends Annotation> keyAnnoClass) {
		super(beanClass, keyAnnoClass);
	}

	@Override
	public Object resolve(final String name,final Method m,final Method abstractMethod) {
		throw new UnsupportedOperationException("[mCGBr1001]");
	}
	

	
	@Override
	public PropertiesInfo<T> getInfo() {
		if(this.beanDescriptor != null){
			return this.beanDescriptor;
		}
		final WithKeyProperties<T, ? extends WithKeyProperty<?>> beanProperties = this.buildProperties();
		// Each count walks the whole property list. For a bean with int id, int age and String
		// name this gives intIndexSize 2, strIndexSize 1 and zero for every other kind.
		final int boolIndexSize = count(beanProperties, TypeHint.BOOLEAN);
		final int byteIndexSize = count(beanProperties, TypeHint.BYTE);
		final int charIndexSize = count(beanProperties, TypeHint.CHAR);
		final int shortIndexSize = count(beanProperties, TypeHint.SHORT);
		final int intIndexSize = count(beanProperties, TypeHint.INT);
		final int longIndexSize = count(beanProperties, TypeHint.LONG);
		final int floatIndexSize = count(beanProperties, TypeHint.FLOAT);
		final  int doubleIndexSize  = count(beanProperties, TypeHint.DOUBLE);
		final  int strIndexSize  = count(beanProperties, TypeHint.STR);
		final  int bytesIndexSize  = count(beanProperties, TypeHint.BYTES);
		final  int dateIndexSize  = count(beanProperties, TypeHint.DATE);
		final int objectIndexesSize = count(beanProperties, TypeHint.OBJECT);
		// Holds only nulls and is created once; each store gets its own clone, so stores never
		// share object slots.
		final Object[] objectInitArray = new Object[objectIndexesSize];
		
		this.beanDescriptor = new PropertiesInfo<T>() {
			private final Class<T> type = CglibBeanStoreFactory.this.type;
			@Override
			public Class<T> getType() {
				return this.type;
			}

			@Override
			public WithKeyProperties<T, ? extends WithKeyProperty<?>> getProperties() {
				return beanProperties;
			}
			
			@Override
			public KeyedArrayInf<T> getPropertiesStore() {
				// A fresh array set is allocated on every call, so two stores never share values.
				// A kind with a count of zero gets the shared empty constant instead of a new
				// zero-length array.
				return new ArrayPropertyStore<T>(
					beanProperties,
					boolIndexSize > 0 ? new boolean[boolIndexSize] : GeneratorUtil.EMPTY_BOOLEAN_ARR,
					byteIndexSize > 0 ? new byte[byteIndexSize] : GeneratorUtil.EMPTY_BYTE_ARR,
					charIndexSize > 0 ? new char[charIndexSize] : GeneratorUtil.EMPTY_CHAR_ARR,
					shortIndexSize > 0  ? new short[shortIndexSize] : GeneratorUtil.EMPTY_SHORT_ARR,
					intIndexSize > 0  ? new int[intIndexSize] : GeneratorUtil.EMPTY_INT_ARR,
					longIndexSize > 0  ? new long[longIndexSize] : GeneratorUtil.EMPTY_LONG_ARR,
					floatIndexSize > 0  ? new float[floatIndexSize] : GeneratorUtil.EMPTY_FLOAT_ARR,
					doubleIndexSize > 0  ? new double[doubleIndexSize] : GeneratorUtil.EMPTY_DOUBLE_ARR,
					strIndexSize > 0  ? new String[strIndexSize] : GeneratorUtil.EMPTY_STR_ARR,
					bytesIndexSize > 0  ? new byte[bytesIndexSize][] : GeneratorUtil.EMPTY_BYTES_ARR,
					dateIndexSize > 0  ? new Date[dateIndexSize] : GeneratorUtil.EMPTY_DATE_ARR,
					objectIndexesSize > 0  ? objectInitArray.clone() : GeneratorUtil.EMPTY_OBJECT_ARR
				);
			}
		};
		
		return this.beanDescriptor;
	}
	

	/**
	 * Number of the properties of the given kind: the length of that kind's value array.
	 */
	private static int count(final WithKeyProperties<?, ? extends WithKeyProperty<?>> properties, final TypeHint hint) {
		// Hints are compared by identity; with an empty list the loop does not run and the count
		// is 0.
		int n = 0;
		for (int i = 0, len = properties.size(); i < len; i++) {
			if (properties.getAtIndex(i).getHint() == hint) {
				n++;
			}
		}
		return n;
	}
}
