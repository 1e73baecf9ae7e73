/*
 * Builds, once, a keyed property description of a bean class whose properties are all accessor
 * methods. registerMethod passes each method to the parent, and for each registered method that
 * carries the key annotation it records the ComparisonSeq number, name and registry index in
 * seqIndex. buildKeyedProperties derives Keys and Seqs from that record, wraps every registry
 * position in a KeyedBeanProperty, sorts out reference and possibly copyable types, and returns a
 * cached anonymous view over the results. Register all methods before the first build, keys or
 * seqs call, because those results are cached and later registrations would not reach them.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.SimplePropertiesUtil;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.ComparisonSeq;
import com.eltabex.eva.bean.withkey.Keys;
import com.eltabex.eva.bean.withkey.Seqs;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.bean.withkey.WithKeyPropertyUtil;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.util.GenericUtil.TypeValue;
import com.eltabex.eva.util.GenericUtil.TypeKey;
import com.eltabex.eva.util.Copyable;
import com.eltabex.eva.util.TypeHint;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public final
class AnnotationKeyedBean<T> extends BeanClassInfo<T>
{
	/**
	 * For each registered method carrying keyAnno, maps (ComparisonSeq number, registry name) to
	 * its registry index.
	 */
	private Map<Tuple2<Integer, String>, Integer> seqIndex=WithKeyPropertyUtil.newKeysRec();
	
	public final Class<? extends Annotation> keyAnno;
	
	private Keys<T> keys;
	
	private Seqs<T> seqs;
	
	private KeyedRecord<T> built;
	
	public AnnotationKeyedBean(Class<T> beanClass, Class<? extends Annotation> keyAnno) {
		super(beanClass);
		
		if(keyAnno==null)
			throw new IllegalArgumentException("[wCGBr1001]parameter null.");
		
		this.keyAnno=keyAnno;
	}

	public interface KeyedTypeInfo<T> extends KeyedRecord
	{
		
	}
	
	@Override
	public final int registerMethod(Method method)
	{
		final int index=super.registerMethod(method);
		
		// A negative index means the parent rejected the method, so nothing is recorded.
		if(index<0)
			return index;
		
		if(method.isAnnotationPresent(keyAnno)){
			
			final ComparisonSeq seq=method.getAnnotation(ComparisonSeq.class);
			// Without ComparisonSeq the number is Integer.MAX_VALUE, so a key method whose
			// registry name is id is stored as (2147483647, id).
			seqIndex.put(new Tuple2<Integer, String>(
							(seq!=null)?seq.value():Integer.MAX_VALUE, 
							registry.getNameAt(index)), 
					index);
		}
		
		return index;
	}
	
	
	private
	Keys<T>
	keys(){
		
		if(keys!=null)
			return keys;
		
		// Cached after the first call, so later registrations are not included.
		keys=WithKeyPropertyUtil.getKeys(beanClass, seqIndex);
		
		return keys;
	}
	
	private
	Seqs<T>
	seqs(){
		if(seqs!=null)
			return seqs;
		
		// Calls the parent's build directly, because this class's build leads back to
		// buildKeyedProperties.
		seqs=WithKeyPropertyUtil.getSeq(super.build(), keys(), seqIndex);
		
		return seqs;
	}
	
	public final WithKeyProperties<T, ? extends WithKeyProperty<?>> buildKeyedProperties(){
	
		if(built!=null)
			return built;
		
		final KeyedBeanProperty<?>[] slots;
		
		final int len=registry.size();
		
		slots=new KeyedBeanProperty<?>[len];
		
		IntStack refStack=CollectionsEx.EMPTY_INTSTACK;
		IntStack subIndexStack=CollectionsEx.EMPTY_INTSTACK;
		IntStack indexStack=CollectionsEx.EMPTY_INTSTACK;
		
		boolean _isThereAMethodConcrete=false;
		
		final Keys<T> keys=this.keys();
		final Seqs<T> seqs;
		
		// Same caching as seqs(), done inline.
		if(this.seqs!=null)
			seqs=this.seqs;
		else
			seqs=this.seqs=WithKeyPropertyUtil.getSeq(super.build(), this.keys(), this.seqIndex);
		
		final AnnotationCollector collector=new AnnotationCollector();
		
		for(int i=0; i<len; ++i){
			//all properties are method
			final int subIndex=registry.getIndexAt(i);
			
			// Every position is method-backed, so each slot is a KeyedBeanProperty built from the
			// registry's name, getter and setter at that position.
			final KeyedBeanProperty<?> current=
					(slots[i]=new KeyedBeanProperty<>(
							collector, i, subIndex, registry.getNameAt(i), registry.getGetter(i), registry.getSetter(i), registry.getLayout(), keys, seqs));
			
			if(!current.isAbstract())
				_isThereAMethodConcrete=true;
			
			final Class<?> type;
			// Types that are neither primitive nor wrapper go to refStack, and Copyable or
			// non-final types outside java. and javax. also go to both copyable stacks, e.g.
			// String is only a reference, while a non-final user class is both.
			if(!PrimitiveTypes.isPrimitiveOrWrapper((type=slots[i].getType()))){
				
				refStack=CollectionsEx.tryPush(refStack, i);
				
				if(Copyable.class.isAssignableFrom(type)||
						(!Modifier.isFinal(type.getModifiers())&&
								!type.getName().startsWith("java.")&&
								!type.getName().startsWith("javax."))){
					
					subIndexStack=CollectionsEx.tryPush(subIndexStack, subIndex);
					indexStack=CollectionsEx.tryPush(indexStack, i);
				}
			}
		}
		
		final int[] _refs=refStack.getArray();
		final int[] _subIndexesThatCopyable=subIndexStack.getArray();
		final int[] _indexesThatCopyable=indexStack.getArray();
		final Map<TypeKey, TypeValue> getTypeVariableMappings=registry.getLayout();
		final Map<String, KeyedBeanProperty<?>> nameMapping=SimplePropertiesUtil.indexByName(slots);
		final SubIndexProvider<KeyedBeanProperty<?>> subIndexProvider=SimplePropertiesUtil.groupByTypeHint(slots);
		// Final copy, so the anonymous class can capture it.
		final boolean _isThereAMethodConcrete1=_isThereAMethodConcrete;
		
		this.built=(new KeyedTypeInfo<T>()
		{

			//the suit class type
			private final Class<T> beanType=typeOf(AnnotationKeyedBean.this);
			
			// Captured from the builder's public keyAnno field when the view is created.
			private final Class<? extends Annotation> keyAnnoType=AnnotationKeyedBean.this.keyAnno;
			
			@Override
			public KeyedBeanProperty<?> getAtIndex(int index)
			{
				return slots[index];
			}

			@Override
			public int hashCode()
			{
				return beanType.hashCode();
			}

			@Override
			public boolean equals(Object o)
			{
				// Equal to any KeyedTypeInfo that describes the identical bean Class; hashCode
				// follows the same Class.
				if(!(o instanceof KeyedTypeInfo<?>))
					return false;
				
				if(beanType==((KeyedTypeInfo<?>)o).getType())
					return true;
				else
					return false;
			}

			@Override
			public Class<T> getType()
			{
				return this.beanType;
			}

			@Override
			public KeyedBeanProperty<?>[] getProperties()
			{
				// Returns the slots array itself on every call.
				return slots;
			}

			@Override
			public int size()
			{
				return len;
			}

			@Override
			public int[] getSubIndexesThatMaybeCopyable()
			{
				return _subIndexesThatCopyable;
			}

			@Override
			public int[] getPropertiesWithReferenceType()
			{
				return _refs;
			}

			@Override
			public int[] getIndexesThatMaybeCopyable()
			{
				return _indexesThatCopyable;
			}

			@Override
			public KeyedBeanProperty<?> getAtSubIndex(TypeHint hint, int subIndex)
			{
				return subIndexProvider.getAtSubIndex(hint, subIndex);
			}

			@Override
			public KeyedBeanProperty<?> getByName(String name)
			{
				// Null names yield null without a map lookup.
				if(name==null)
					return null;
				
				return nameMapping.get(name);
			}

			@Override
			public boolean mixWithFields()
			{
				
				// Always false, because this builder creates no field-backed properties.
				return false;
			}

			@Override
			public boolean isThereAMethodConcrete()
			{
				return _isThereAMethodConcrete1;
			}

			@Override
			public Seqs<T> getComparsionSeqs()
			{
				return seqs;
			}

			@Override
			public Keys<T> getKeys()
			{
				return keys;
			}

			@Override
			public Class<? extends Annotation> keyAnno()
			{
				return keyAnnoType;
			}

			@Override
			public Map<TypeKey,TypeValue> getTypeVariableMappings(){
				
				return getTypeVariableMappings;
			}
		});
		
		return built;
	}

	@Override
	public final PropertySet build()
	{
		
		return buildKeyedProperties();
	}
	
	/**
	 * Returns the builder's beanClass as a raw Class, used for the view's beanType.
	 */
	public static
	Class
	typeOf(AnnotationKeyedBean<?> bean){
		
		return bean.beanClass;
	}
}
