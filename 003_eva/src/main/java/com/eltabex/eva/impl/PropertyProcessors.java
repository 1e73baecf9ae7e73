/*
 * Shares one stateless BeanProcessor for all bean types; forDescriptor and forClass ignore their
 * argument and return that processor cast to the requested type. The processor does nothing for a
 * class, generates super accessors for property lists that have a concrete method, and turns a
 * generator plus property info into a GeneratedResult.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;

/**
 * factory class.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class PropertyProcessors {
	private PropertyProcessors() {}


	public final static BeanProcessor<Object> instance = new BeanProcessor<Object>(){

		@Override
		public void onProcess(Class<Object> c, KeyedMethodResolver r) {
		}

		@Override
		public void onProcess(PropertyList<Object,? extends PropertyInfo<?>> descriptor, NamePair tuple){
			// Property lists with only abstract methods get no super accessors; the accessors are
			// generated against tuple.firstType().
			if (descriptor.isThereAMethodConcrete()){
	            SuperAccessorBuilder.generateAccessors((PropertyList) descriptor, tuple.firstType());
	        }
		}

        @Override
        public GeneratedResult<Object> onProcess(InstanceGenerator<Object> cg, PropertiesInfo<Object> descriptor) {
            // The descriptor is rebuilt by BeanImplGenerator with false as first argument, and the
            // result pairs the rebuilt properties with the given generator.
            PropertiesInfo desc = BeanImplGenerator.create(false,(WithKeyProperties)descriptor.getProperties());
            return new GeneratedResultImpl<Object>(desc.getProperties(),cg,desc);
        }
	};

	public static <T> BeanProcessor<T> forDescriptor(BeanInfoSource<T> source) {
		return (BeanProcessor)instance;
	}

    public static <T> BeanProcessor<T> forClass(Class<T> object) {
        return (BeanProcessor)instance;
    }
}
