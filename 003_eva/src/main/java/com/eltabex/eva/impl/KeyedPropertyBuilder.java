/*
 * Builds the property list of a bean type and notes which properties carry a chosen key
 * annotation. As the base class resolves methods and fields, the overridden lookups record each
 * annotated one under its comparison number and name. getKeys, getSeqs and getProperties2 then
 * turn those records into Keys, Seqs and a KeyedProperties view, each computed once and cached.
 * getDescriptor returns that view instead of the base descriptor.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.ComparisonSeq;
import com.eltabex.eva.bean.withkey.Keys;
import com.eltabex.eva.bean.withkey.Seqs;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.bean.withkey.WithKeyPropertyUtil;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.util.Copyable;
import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.util.TypeHint;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * 用于构建 {@link KeyedProperties}
 * <p>
 * 遍历所有属性时同时收集带有 {@link #keyAnno} 注解的属性
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class KeyedPropertyBuilder<T>
extends TypeProperties<T> 
implements CombinedMarkerSource{
	
	//Key 属性: (比较序号, 名称) -> 索引
	protected final Map<Tuple2<Integer,String>,Integer> keyIndexes;

	/**
	 * Type of the keyed property view; getProperties2 returns an anonymous implementation of it.
	 */
	public static interface KeyedProperties<T>
	extends FieldPropertiesSet{}
	
	/**
	 * Annotation that marks key properties; the constructor rejects null with
	 * IllegalArgumentException.
	 */
	protected final Class<? extends Annotation> keyAnno;
	
	public KeyedPropertyBuilder(Class<T> type, Class<? extends Annotation> keyAnno){
		super(type);
		this.keyIndexes = WithKeyPropertyUtil.newKeysRec();
		if(keyAnno == null){
			throw new IllegalArgumentException("[mCGBr1001]parameter null.");
		}
		this.keyAnno = keyAnno;
	}
	
//-------------------------------------------------------------------------------------
//				getter
//-------------------------------------------------------------------------------------
	private Keys<T> keys;
	/**
	 * Like keys, seqs and properties stay null until their getter first runs and are never reset,
	 * so they reflect keyIndexes as it stood at that first call.
	 */
	private Seqs<T> seqs;
	private WithKeyProperties<T, ? extends WithKeyProperty<?>> properties;
	
	@Override
	public int lastIndexOfMethod(Method m) {
		final int index = super.lastIndexOfMethod(m);
		// Only indexes the base class resolved (non-negative) are recorded. A key without
		// ComparisonSeq gets Integer.MAX_VALUE as its number, and putting the same (number, name)
		// pair twice keeps the later index.
		if (index >= 0 && m.isAnnotationPresent(keyAnno)){
			final ComparisonSeq seq = m.getAnnotation(ComparisonSeq.class);
			final int num = seq != null ? seq.value() : Integer.MAX_VALUE;
			keyIndexes.put(new Tuple2<Integer, String>(num, propertyTable.nameOf(index)), index);
		}
		return index;
	}


	@Override
	public int getOffset(Field f) {
		final int offset = super.getOffset(f);
		// Same recording as for methods, keyed by the field's offset.
		if (offset >= 0
				&& f.isAnnotationPresent(keyAnno)) {
			final ComparisonSeq seq = f.getAnnotation(ComparisonSeq.class);
			final int num = seq != null ? seq.value() : Integer.MAX_VALUE;
			keyIndexes.put(new Tuple2<Integer, String>(num, propertyTable.nameOf(offset)), offset);
		}
		return offset;
	}
	
//--------------------------------
//	KEY
//--------------------------------
	
	/**
	 * 获取带有键注解的属性列表,结果会缓存
	 */
	public Keys<T> getKeys(){
		// Because the result is cached, calling this before every property has been visited fixes
		// Keys without entries recorded later.
		if(this.keys != null){
			return this.keys;
		}
		this.keys = WithKeyPropertyUtil.getKeys(beanType, keyIndexes);
		return this.keys;
	}
	
//--------------------------------
//	SEQ
//--------------------------------

	/**
	 * 获取比较属性列表,结果会缓存
	 */
	public Seqs<T> getSeqs(){
		if (this.seqs != null){
			return seqs;
		}
		// Uses the base descriptor on purpose: this class's getDescriptor calls getProperties2,
		// which calls getSeqs, so going through it here would recurse.
		final PropertyList<T, ?> bd = super.getDescriptor();
		final Keys<T> keys = (Keys<T>) getKeys();
		
		this.seqs = WithKeyPropertyUtil.getSeq(bd, keys, keyIndexes);
		return this.seqs;
	}
	
	/**
	 * 构建全部属性,结果会缓存
	 */
	public WithKeyProperties<T, ? extends WithKeyProperty<?>> getProperties2(){
		if (this.properties != null){
			return this.properties;
		}
		// Each stack starts as the shared empty stack, and tryPush returns the stack to keep
		// using, which is why every push is reassigned.
		final int len = propertyTable.size();
		final WithKeyProperty<?>[] slots = new WithKeyProperty[len];
		IntStack refStack = CollectionsEx.EMPTY_INTSTACK;
		IntStack subIndexStack = CollectionsEx.EMPTY_INTSTACK;
		IntStack indexStack = CollectionsEx.EMPTY_INTSTACK;
		
		final Keys<T> keys = getKeys();
		final Seqs<T> seqs = getSeqs();
		// f becomes true once any property is a field, and b once any method-backed property is
		// not abstract; the view exposes both.
		boolean f = false;
		boolean b = false;
		final AnnotationCollector annos = new AnnotationCollector();
		
		for (int i = 0; i < len; ++i) {
			final int subid = propertyTable.subIndexOf(i);
			
			// fieldFlags decides the backing: a field gets a WithKeyFieldProperty, and anything
			// else gets a SlotProperty built from the table's name, type and modifiers.
			if (fieldFlags.get(i)){
				f = true;
				slots[i]  = new WithKeyFieldProperty<>(i, subid, fields.get(i), propertyTable.typeVariableMappings(), keys, seqs);
			} else {
				final SlotProperty<?> slot_i = new SlotProperty(
						annos, i, subid,
						propertyTable.nameOf(i),
						propertyTable.typeOf(i),
						propertyTable.modifiersOf(i),
						propertyTable.typeVariableMappings(),
						keys,
						seqs);
				slots[i] = slot_i;
				if(!slot_i.isAbstract()) {
					b = true;
				}
			}
			final Class<?> type = slots[i].getType();
			// Types that isValueType rejects are listed as references. Of those, Copyable types
			// and non-final types outside java. and javax. are also listed as maybe copyable. So a
			// non-final app.Item goes into all three stacks, while java.util.List goes into refs
			// only.
			if (!TypeUtil2.isValueType(type)) {
				refStack = CollectionsEx.tryPush(refStack, i);
				if (Copyable.class.isAssignableFrom(type)){
					// Sub-index and index are pushed together, so the two copyable arrays have
					// equal length and pair up by position.
					subIndexStack = CollectionsEx.tryPush(subIndexStack, subid);
					indexStack = CollectionsEx.tryPush(indexStack, i);
				} else if (!Modifier.isFinal(type.getModifiers())
						&& !type.getName().startsWith("java.")
						&& !type.getName().startsWith("javax.")){
					subIndexStack = CollectionsEx.tryPush(subIndexStack, subid);
					indexStack = CollectionsEx.tryPush(indexStack, i);
				}
			}
		}
		
		final int[] refs = refStack.getArray();
		final int[] subIndexesThatCopyable = subIndexStack.getArray();
		final int[] indexesThatCopyable = indexStack.getArray();
		final Map<GenericUtil.TypeKey, GenericUtil.TypeValue> typeVariables = propertyTable.typeVariableMappings();
		
		// Built once here so getByName and sub-index lookups need no scan of slots.
		final Map<String, WithKeyProperty<?>> nameMapping = InfUtils.nameMapOf(slots);

		@SuppressWarnings("unchecked")
		final SubIndexProvider<T, WithKeyProperty<?>> subIndexLookup
			= (SubIndexProvider<T, WithKeyProperty<?>>) InfUtils.subIndexProviderOf(slots);
		
		// Copied into finals so the anonymous view can capture them.
		final boolean isThereField = f;
		final boolean isThereAMethodConcrete = b;
		final Class<? extends Annotation> keyAnno = this.keyAnno;
		// The view captures the locals above, and its array getters return those arrays
		// themselves, so changing a returned array changes the view.
		this.properties = new KeyedProperties<T>(){
			// Reads the enclosing builder's beanType through typeOf.
			private final Class<T> type = typeOf(KeyedPropertyBuilder.this);

			@Override
			public WithKeyProperty<?> getAtIndex(int index) {
				return slots[index];
			}

			@Override
			public int hashCode() {
				return type.hashCode();
			}

			@Override
			public boolean equals(Object o) {
				// Equality and hashCode depend only on the bean type, so two views of the same
				// type are equal whatever their contents.
				if (!(o instanceof KeyedProperties)){
					return false;
				}
				return type == ((KeyedProperties<?>)o).getType();
			}
			
			@Override
			public Class<T> getType() {
				return type;
			}

			@Override
			public WithKeyProperty<?>[] getProperties() {
				return slots;
			}

			@Override
			public int size() {
				return len;
			}

			@Override
			public int[] getSubIndexesThatMaybeCopyable() {
				return subIndexesThatCopyable;
			}

			@Override
			public int[] getPropertiesWithReferenceType() {
				return refs;
			}

			@Override
			public int[] getIndexesThatMaybeCopyable() {
				return indexesThatCopyable;
			}

			@Override
			public WithKeyProperty<?> getAtSubIndex(TypeHint hint, int i) {
				return subIndexLookup.getAtSubIndex(hint, i);
			}

			@Override
			public WithKeyProperty<?> getByName(String name) {
				// A null name returns null rather than reaching the map.
				if (name == null) return null;
				return nameMapping.get(name);
			}

			@Override
			public Seqs<T> getComparsionSeqs() {
				return seqs;
			}

			@SuppressWarnings("unchecked")
			@Override
			public Keys<T> getKeys() {
				return (Keys<T>) keys;
			}

			@Override
			public Map<GenericUtil.TypeKey, GenericUtil.TypeValue> getTypeVariableMappings() {
				return typeVariables;
			}
			@Override
			public boolean isThereAMethodConcrete() {
				return isThereAMethodConcrete;
			}
			@Override
			public boolean mixWithFields() {
				return isThereField;
			}
			@Override
			public Class<? extends Annotation> keyAnno() {
				return keyAnno;
			}
			
		};

		

		return this.properties;
	}
	
	/**
	 * Replaces the base descriptor with the keyed view, building and caching it on first call.
	 */
	@Override
	public PropertyList<T, ?> getDescriptor(){
		return getProperties2();
	}
	
	/**
	 * The raw return type lets the anonymous view assign the result to Class<T> without a cast.
	 */
	public static Class typeOf(KeyedPropertyBuilder<?> b){
		return b.beanType;
	}
}
