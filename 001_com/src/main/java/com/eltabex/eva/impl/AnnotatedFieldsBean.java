/*
 * Builds, once, a keyed property description of a bean class whose properties may be both fields
 * and accessor methods. The parent registers each member, and registerMethod and visit also record
 * in seqIndex every registered member that carries the key annotation, with its ComparisonSeq
 * number. buildMixedProperties then derives Keys and Seqs from that record, wraps each registry
 * position in a keyed field or method property, sorts out reference and possibly copyable types,
 * and returns an anonymous view over the results. All registration must happen before the first
 * build, keys or seqs call, since each result is cached.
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
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public final
class AnnotatedFieldsBean<T> extends ReflectiveDescriptorBuilder<T> implements BeanIntrospector
{
	/**
	 * For each registered key member, maps (ComparisonSeq number, registry name) to its registry
	 * index.
	 */
	private Map<Tuple2<Integer, String>, Integer> seqIndex=WithKeyPropertyUtil.newKeysRec();
	
	private Class<? extends Annotation> keyAnno;
	
	private Keys<T> keys;
	
	private Seqs<T> seqs;
	
	/**
	 * Cached result of buildMixedProperties; once set, build and buildMixedProperties return it
	 * unchanged.
	 */
	private WithKeyProperties<T, ? extends WithKeyProperty<?>> built;
	
	public AnnotatedFieldsBean(final Class<T> type, final Class<? extends Annotation> keyAnno) {
		super(type);
	
		if(keyAnno==null)
			throw new IllegalArgumentException("[mCGBr1001]parameter null.");
		
		this.keyAnno=keyAnno;
	}

	public interface AnnotatedTypeInfo<T> extends KeyedRecord
	{
	}
	
	@Override
	public final int registerMethod(Method method)
	{
		final int index=super.registerMethod(method);
		
		// A negative index means the parent did not register the method, so it is returned without
		// recording a key.
		if(index<0)
			return index;
		
		if(method.isAnnotationPresent(keyAnno)){
			
			final ComparisonSeq seq=method.getAnnotation(ComparisonSeq.class);
			// A key member without ComparisonSeq is recorded with Integer.MAX_VALUE as its number,
			// e.g. (2147483647, its registry name) mapped to its index.
			seqIndex.put(new Tuple2<Integer, String>(
							(seq!=null)?seq.value():Integer.MAX_VALUE, 
							registry.getNameAt(index)), 
					index);
		}
		
		return index;
	}
	
	@Override
	public final int visit(Field field)
	{
		final int index=super.visit(field);
		
		if(index<0)
			return index;
		
		// Same rule as registerMethod, applied to fields the parent accepted.
		if(field.isAnnotationPresent(keyAnno)){
			
			final ComparisonSeq seq=field.getAnnotation(ComparisonSeq.class);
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
		
		// Computed once from seqIndex, so members registered after this call are not included.
		keys=WithKeyPropertyUtil.getKeys(beanClass, seqIndex);
		
		return keys;
	}
	
	private
	Seqs<T>
	seqs(){
		if(seqs!=null)
			return seqs;
		
		// super.build() calls the parent's build, because this class's build would loop back into
		// buildMixedProperties.
		seqs=WithKeyPropertyUtil.getSeq(super.build(), keys(), seqIndex);
		
		return seqs;
	}
	
	public final WithKeyProperties<T, ? extends WithKeyProperty<?>> buildMixedProperties(){
	
		if(built!=null)
			return built;
		
		final WithKeyProperty<?>[] slots;
		
		final int len=registry.size();
		
		slots=new WithKeyProperty[len];
		
		IntStack refStack=CollectionsEx.EMPTY_INTSTACK;
		IntStack subIndexStack=CollectionsEx.EMPTY_INTSTACK;
		IntStack indexStack=CollectionsEx.EMPTY_INTSTACK;
		
		final Keys<T> keys=this.keys();
		final Seqs<T> seqs;
		
		// Reuses seqs if it is already computed, otherwise computes and caches it the same way as
		// seqs().
		if(this.seqs!=null)
			seqs=this.seqs;
		else
			seqs=this.seqs=WithKeyPropertyUtil.getSeq(super.build(), this.keys(), this.seqIndex);
		
		boolean _isThereField=false;
		boolean _isThereAMethodConcrete=false;
		
		final AnnotationCollector collector=new AnnotationCollector();
		
		for(int i=0; i<len; ++i){
			
			final int subIndex=registry.getIndexAt(i);
			final boolean isField;
			
			// fieldFlags and fields are indexed by the same position i as registry.
			if((isField=fieldFlags.get(i))){
				
				_isThereField=true;
				
				slots[i]=new KeyedFieldProperty<>(i, subIndex, fields.get(i), registry.getLayout(), keys, seqs);
			}else{
				
				// Method-backed property whose getter and setter come from the registry at the
				// same position; any non-abstract one marks the result as having a concrete
				// method.
				final KeyedBeanProperty<?> cur=new KeyedBeanProperty<>(collector, i, subIndex, registry.getNameAt(i), registry.getGetter(i), registry.getSetter(i), registry.getLayout(), keys, seqs);
				
				slots[i]=cur;
				
				if(!cur.isAbstract())
					_isThereAMethodConcrete=true;
			}
			
			final Class<?> type;
			// Types that are neither primitive nor wrapper are recorded as reference properties;
			// tryPush returns the stack to keep, so each push reassigns the variable.
			if(!PrimitiveTypes.isPrimitiveOrWrapper((type=slots[i].getType()))){
				
				refStack=CollectionsEx.tryPush(refStack, i);
				
				// A reference type counts as maybe copyable if it implements Copyable or is
				// non-final and outside the java. and javax. packages, e.g. a non-final user class
				// is included, while String (final) and ArrayList (java.util) are only references.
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
		final Map<String, WithKeyProperty<?>> nameMapping=SimplePropertiesUtil.indexByName(slots);
		// Final copies, so the anonymous class below can capture these values.
		final boolean _isThereField1=_isThereField;
		final boolean _isThereAMethodConcrete1=_isThereAMethodConcrete;
		final SubIndexProvider<WithKeyProperty<?>> subIndexProvider=SimplePropertiesUtil.groupByTypeHint(slots);
		final Class<? extends Annotation> keyAnno=this.keyAnno;

		// The view holds no copies: it returns the arrays and maps built above, and getProperties
		// returns slots itself.
		this.built=(new AnnotatedTypeInfo<T>()
		{

			//the suit class type
			private final Class<T> beanType=typeOf(AnnotatedFieldsBean.this);
			
			@Override
			public WithKeyProperty<?> getAtIndex(int index)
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
				// Two views are equal when they describe the same bean Class, compared by
				// identity, which matches hashCode.
				if(!(o instanceof AnnotatedTypeInfo))
					return false;
				
				if(beanType==((AnnotatedTypeInfo)o).getType())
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
			public WithKeyProperty<?>[] getProperties()
			{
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
			public WithKeyProperty<?> getAtSubIndex(TypeHint hint, int subIndex)
			{
				return subIndexProvider.getAtSubIndex(hint, subIndex);
			}

			@Override
			public WithKeyProperty<?> getByName(String name)
			{
				// A null name returns null instead of reaching the name map.
				if(name==null)
					return null;
				
				return nameMapping.get(name);
			}

			@Override
			public boolean mixWithFields()
			{
				
				return _isThereField1;
			}

			@Override
			public boolean isThereAMethodConcrete()
			{
				return _isThereAMethodConcrete1;
			}

			@Override
			public Map<TypeKey,TypeValue> getTypeVariableMappings(){
				
				return getTypeVariableMappings;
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
				return keyAnno;
			}
		});
		
		
		return built;
	}
	
	@Override
	public final PropertySet build()
	{
		return buildMixedProperties();
	}

	/**
	 * Returns any builder's beanClass as a raw Class, which sets the view's beanType.
	 */
	public static
	Class
	typeOf(AnnotatedFieldsBean<?> bean){
		
		return bean.beanClass;
	}
}
