/*
 * Builds a per-class property list from accessor methods and caches it. Method lookup and
 * registration go to a MethodPropertyResolver. Methods must be registered through
 * lastIndexOfMethod before the first getDescriptor call, because the descriptor is built once from
 * the resolver's size at that moment and then reused. While building, each property is created
 * with one shared AnnotationCollector, sorted into reference-type and maybe-copyable index lists,
 * and checked for a concrete accessor. The results are captured by an anonymous DescriptorView.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.util.Copyable;
import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.util.TypeHint;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public class BeanDescriptor<T> implements MethodResolver
{
	/**
	 * Keeps property names, getters, setters and annotations by index; every descriptor query is
	 * answered from what it holds.
	 */
	protected final MethodPropertyResolver<T> resolver;
	
	public final Class<T> type;
	private DescriptorView<T> descriptor;
	
	public BeanDescriptor(Class<T> type) {
			
		if(type == null) throw new IllegalArgumentException("[bCGBr1001]parameter null.");

		this.type=type;

		resolver = new MethodPropertyResolver<T>(type);
		
	}
	@Override
	public Class<T> getOwnerClass(){
		
		return type;
		
	}
	@Override
	public int indexOfMethod(Method method){
		
		// Finds the index for the property named by the method and its resolved type, without
		// adding the method to the getter or setter lists.
		return resolver.getPropertyIndex(method);
		
	}
	@Override
	public int lastIndexOfMethod(Method method){
		
		// Registers the method as getter or setter and returns its property index; malformed
		// accessors and conflicting pairings throw from the resolver.
		return resolver.registerMethod(method);
		
	}
	public PropertyList<T,? extends PropertyInfo<?>> getDescriptor(){

		// Once built, the same view is returned, even if more methods were registered since.
		if (this.descriptor!=null) return this.descriptor;
		
		int len=resolver.size();
		
		final Property<?>[] slots=new Property[len];
		
		// Each list starts as the shared empty stack; tryPush returns the stack to keep using, so
		// its result is reassigned each time.
		IntStack refs=CollectionsEx.EMPTY_INTSTACK;
		IntStack subIndexesThatCopyable=CollectionsEx.EMPTY_INTSTACK;
		IntStack indexesThatCopyable=CollectionsEx.EMPTY_INTSTACK;
		
		boolean hasConcreteMethod=false;
		
		// One collector serves as scratch space for every Property built here.
		AnnotationCollector collector=new AnnotationCollector();
		
		for(int i=0;i<len;i++){
			
			int subIndex = resolver.getSubIndex(i);
			
			slots[i]=new Property<T>(
					collector,
					i,
					subIndex,
					resolver.getName(i),
					resolver.getGetter(i),
					resolver.getSetter(i),
					resolver.getTypeMappings()
			);

			if(!slots[i].isAbstract())hasConcreteMethod=true;
			
			Class<?> type2=slots[i].getType();
			
			if(!TypeUtil2.isSimpleType(type2)){
				
				refs=CollectionsEx.tryPush(refs, i);
				
				if(Copyable.class.isAssignableFrom(type2)){

					subIndexesThatCopyable=CollectionsEx.tryPush(subIndexesThatCopyable,subIndex);
					indexesThatCopyable=CollectionsEx.tryPush(indexesThatCopyable,i);
					
				}else{
					
					// A non-Copyable reference type counts as maybe copyable only if its class is
					// not final and lies outside java. and javax.; for example a final class is
					// skipped, and so is java.util.ArrayList.
					if(!Modifier.isFinal(type2.getModifiers()) 
						&& !type2.getName().startsWith("java.") 
						&& !type2.getName().startsWith("javax.")){
						
						subIndexesThatCopyable=CollectionsEx.tryPush(subIndexesThatCopyable,subIndex);
						indexesThatCopyable=CollectionsEx.tryPush(indexesThatCopyable,i);
						
					}//else skip
					
				}
				
			}
			
		}
		
		final int[] refs2=refs.getArray();
		final int[] subIndexesThatCopyable2=subIndexesThatCopyable.getArray();
		final int[] indexesThatCopyable2=indexesThatCopyable.getArray();
		
		final Map<GenericUtil.TypeKey,GenericUtil.TypeValue> getTypeVariableMappings=resolver.getTypeMappings();
		
		final Map<String,Property<?>> nameMapping=InfUtils.indexByName(slots);
		final SubIndexProvider getBySubIndex=InfUtils.groupByType(slots);
		
		final int len2=len;
		// hasConcreteMethod is reassigned in the loop, so the anonymous class captures this final
		// copy.
		final boolean hasConcreteMethodFinal=hasConcreteMethod;
		
		descriptor=new DescriptorView<T>(){
				
			@Override
			public Property<?> getAtIndex(int index) {
			
				return slots[index];
				
			}

			@Override
			public int hashCode() {

				return type.hashCode();
				
			}

			@Override
			public boolean equals(Object obj) {

				// Two views are equal when they describe the same Class object, which matches
				// hashCode taken from that class.
				if(!(obj instanceof DescriptorView<?>))return false;

				return type==((DescriptorView<?>)obj).getType();
				
			}

			@Override
			public Property<?> getAtSubIndex(TypeHint type, int subIndex) {
				
				return (Property<?>)getBySubIndex.getAtSubIndex(type, subIndex);
				
			}

			@Override
			public Property<?> getByName(String name) {
				
				if(name==null)return null;
				
				return nameMapping.get(name);
				
			}

			@Override
			public Class<T> getType() {
				
				return type;
				
			}

			@Override
			public Property<?>[] getProperties() {
				
				// Hands back the backing array itself, not a copy.
				return slots;
				
			}

			@Override
			public int size() {
				
				return len2;
				
			}

			@Override
			public int[] getSubIndexesThatMaybeCopyable() {
				
				return subIndexesThatCopyable2;
				
			}
			@Override
			public int[] getPropertiesWithReferenceType() {
				
				return refs2;
				
			}
			@Override
			public int[] getIndexesThatMaybeCopyable() {
				
				return indexesThatCopyable2;
				
			}

			@Override
			public Map<GenericUtil.TypeKey, GenericUtil.TypeValue> getTypeVariableMappings() {
				
				return getTypeVariableMappings;
				
			}

			@Override
			public boolean isThereAMethodConcrete() {

				return hasConcreteMethodFinal;
				
			}

			@Override
			public boolean mixWithFields() {
				
				return false;
				
			}
			
		};	
		
		return descriptor;
		
	}

	public interface DescriptorView<T> extends PropertyList<T, Property<?>>{}

}
