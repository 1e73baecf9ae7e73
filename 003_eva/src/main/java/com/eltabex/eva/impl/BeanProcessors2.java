/*
 * Supplies one stateless bean processor shared by every type; forBean and forClass ignore their
 * argument and return it through an unchecked cast that changes only the static type. The
 * processor scans public fields, builds accessors only for property lists with a concrete method,
 * and pairs an instance generator with freshly generated implementation info.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class BeanProcessors2 {
	private BeanProcessors2() {}

	public static final BeanProcessor<Object> INSTANCE = new BeanProcessor<Object>() {
		@Override
		public void onProcess(final Class<Object> clazz, final KeyedMethodResolver resolver) {
			// The resolver must be a BasicMethodResolver; any other implementation fails here with
			// a ClassCastException.
			PublicFieldScanner.scanFields(clazz, (BasicMethodResolver) resolver);
		}

		@Override
		public void onProcess(final PropertyList<Object, ? extends PropertyInfo<?>> properties,final NamePair tuple) {
			if (properties.isThereAMethodConcrete()) {
				SuperAccessorBuilder.generateAccessors(properties,tuple.firstType());
			}
		}

		@Override
		public GeneratedResult<Object> onProcess(final InstanceGenerator<Object> oldBeanGen,final PropertiesInfo<Object> wrapper) {
			// Both branches build the implementation info the same way. They differ only in the
			// generator passed on, which is wrapped in a ConcreteFactory only when it is not one
			// already and the properties mix with fields.
			if(oldBeanGen instanceof ConcreteFactory){
				final PropertiesInfo<Object> bi = BeanImpGenerator.create(false, wrapper.getProperties());
				return new GeneratedResultImpl<Object>(bi.getProperties(), oldBeanGen, bi);
			}else{
				BeanGenerator<Object> bean = oldBeanGen;
				if(wrapper.getProperties().mixWithFields()){
					bean = ConcreteFactory.wrap(oldBeanGen);
				}
				final PropertiesInfo<Object> bi = BeanImpGenerator.create(false, wrapper.getProperties());
				return new GeneratedResultImpl<Object>(bi.getProperties(), bean, bi);
			}
		}
	};

	@SuppressWarnings("unchecked")
	public static <T> BeanProcessor<T> forBean(final BeanInfoSource<T> beanInfoSource) {
		return (BeanProcessor<T>) INSTANCE;
	}
	
	@SuppressWarnings("unchecked")
	public static <T> BeanProcessor<T> forClass(final Class<T> clazz) {
		return (BeanProcessor<T>) INSTANCE;
	}
}
