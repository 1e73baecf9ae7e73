/*
 * Records a bean class's accessor methods into a PropertyRegistry through the FieldRecorder calls,
 * then build turns the registry into a cached BeanTypeDescriptor. build creates one BeanProperty
 * per registered slot, all sharing a single AnnotationCollector, and precomputes index arrays for
 * reference-typed and possibly copyable properties, plus lookups by name and by type hint. All
 * registration has to happen before the first build, because the descriptor is built once and
 * reused. The static describeClass methods take a separate route through FieldCollector and
 * ReflectiveDescriptorBuilder.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.SimplePropertiesUtil;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.BeanProperty;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.util.Copyable;
import com.eltabex.eva.util.TypeHint;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public class BeanClassInfo<T> implements FieldRecorder {
	public interface BeanTypeDescriptor<T> extends PropertySet<T, BeanProperty<?>> {}
	
	protected PropertyRegistry<T> registry;
	
	public Class<T> beanClass;
	
	public BeanClassInfo(Class<T> beanClass) {
		if (beanClass == null) {
			throw new IllegalArgumentException("[bCGBr1001]parameter null.");
		}
		this.beanClass = beanClass;
		this.registry = new PropertyRegistry<>(beanClass);
	}

	@Override
	public final Class<T> getBeanType() {
		return this.beanClass;
	}

	@Override
	public final int propertyIndex(final Method method) {
		// Goes through resolveIndex, which hands the derived name and type to the inherited
		// NameIndex without storing a getter or setter.
		return registry.resolveIndex(method);
	}
	
	
	@Override
	public int registerMethod(final Method method) {
		return registry.register(method);
	}

	private PropertySet<T, ? extends PropertyDescriptor<?>> descriptor;

	public PropertySet<T, ? extends PropertyDescriptor<?>> build() {
		// Later calls return this same object even if more methods were registered since.
		if (descriptor != null) {
			return descriptor;
		}
		int count = registry.size();
		
		final BeanProperty<?>[] slots = new BeanProperty<?>[count];
		
		IntStack referenceStack = CollectionsEx.EMPTY_INTSTACK;
		IntStack subIndexStack = CollectionsEx.EMPTY_INTSTACK;
		IntStack indexStack = CollectionsEx.EMPTY_INTSTACK;

		boolean thereIsConcrete = false;
		
		AnnotationCollector collector = new AnnotationCollector();
		int index = -1;
		for (int i = 0; i < count; i++) {
			// index comes from the registry for slot i; the sub-index stack collects these values,
			// while the other two stacks collect the slot position i.
			index = registry.getIndexAt(i);
			
			slots[i] = new BeanProperty<>(collector, i, index, registry.getNameAt(i), registry.getGetter(i), registry.getSetter(i), registry.getLayout());
			
			if (!slots[i].isAbstract()) {
				thereIsConcrete = true;
			}
			
			Class<?> type;
			// A non-primitive, non-wrapper type always joins the reference stack. It is kept out
			// of the copyable stacks when it does not implement Copyable and is either final or
			// named under java. or javax. So java.util.List is only a reference property, while a
			// non-final class elsewhere lands in all three stacks.
			if (!PrimitiveTypes.isPrimitiveOrWrapper(type = slots[i].getType())) {
				referenceStack = CollectionsEx.tryPush(referenceStack, i);
				boolean copyable = Copyable.class.isAssignableFrom(type);
				boolean rejected = (copyable == false) && (Modifier.isFinal(type.getModifiers()) || type.getName().startsWith("java.") || type.getName().startsWith("javax."));
				if (!rejected) {
					subIndexStack = CollectionsEx.tryPush(subIndexStack, index);
					indexStack = CollectionsEx.tryPush(indexStack, i);
				}
			}
		}
		
		final int[] ridx = referenceStack.getArray();
		final int[] ksidx = subIndexStack.getArray();
		final int[] meidx = indexStack.getArray();
		
		final Map<GenericUtil.TypeKey, GenericUtil.TypeValue> layout = registry.getLayout();
		Map<String, BeanProperty<?>> indexes = SimplePropertiesUtil.indexByName(slots);
		SubIndexProvider subIndexProvider = SimplePropertiesUtil.groupByTypeHint(slots);
		final boolean concrete = thereIsConcrete;
		this.descriptor = new BeanTypeDescriptor<T>() {

			@Override
			public BeanProperty<?> getAtIndex(int index) {
				return slots[index];
			}


			@Override
			public int hashCode() {
				return beanClass.hashCode();
			}

			@Override
			public boolean equals(Object obj) {
				// Equality and hashCode rest on the described class alone, so two descriptors of
				// the same class compare equal.
				if (!(obj instanceof BeanTypeDescriptor)) {
					return false;
				}
				if (beanClass == ((BeanTypeDescriptor) obj).getType()) {
					return true;
				}
				return false;
			}

			@Override
			public BeanProperty<?> getAtSubIndex(TypeHint hint, int subIndex) {
				return (BeanProperty<?>) subIndexProvider.getAtSubIndex(hint, subIndex);
			}

			@Override
			public BeanProperty<?> getByName(String name) {
				if (name == null) {
					return null;
				}
				return indexes.get(name);
			}

			@Override
			public Class<T> getType() {
				return beanClass;
			}


			@Override
			public BeanProperty<?>[] getProperties() {
				// The internal array is returned itself, so writing into it changes this
				// descriptor.
				return slots;
			}


			@Override
			public int size() {
				return count;
			}

			@Override
			public boolean mixWithFields() {
				return false;
			}

			@Override
			public int[] getSubIndexesThatMaybeCopyable() {
				return ksidx;
			}

			@Override
			public int[] getPropertiesWithReferenceType() {
				return ridx;
			}

			@Override
			public int[] getIndexesThatMaybeCopyable() {
				return meidx;
			}

			@Override
			public Map<GenericUtil.TypeKey, GenericUtil.TypeValue> getTypeVariableMappings() {
				return layout;
			}

			@Override
			public boolean isThereAMethodConcrete() {
				return concrete;
			}

		};
		return descriptor;
	}
	
	private BeanClassInfo() {}
	
	/**
	 * Unlike build, both static forms collect writable fields through FieldCollector; this one
	 * fixes the matcher to InstanceMethodFilter.INSTANCE.
	 */
	private static <T> PropertySet<T, ? extends PropertyDescriptor<?>> describeClass(Class<T> beanClass) {
		MethodMatcher method = InstanceMethodFilter.INSTANCE;
		ReflectiveDescriptorBuilder<T> builder = new ReflectiveDescriptorBuilder<>(beanClass);
		FieldCollector.collectWritableFields(beanClass, method, builder);
		
		return builder.build();
	}
	
	public static <T> PropertySet<T, ? extends PropertyDescriptor<?>> describeClass(Class<T> beanClass, final MethodMatcher filter) {
		ReflectiveDescriptorBuilder<T> builder = new ReflectiveDescriptorBuilder<>(beanClass);
		FieldCollector.collectWritableFields(beanClass, filter, builder);
		
		return builder.build();
	}
}
