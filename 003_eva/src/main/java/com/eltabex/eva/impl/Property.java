/*
 * Describes one bean property from its getter, its setter or both: the generic and resolved type,
 * merged annotations, abstractness, and flags saying whether the type is a reference type and
 * whether it may be copied. Every value is computed once in the constructor and only read
 * afterwards. At least one accessor must be non-null, and the getter supplies the type whenever it
 * is present.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Annotations;
import com.eltabex.eva.util.Copyable;
import com.eltabex.eva.util.EqualityUtil;
import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.util.TypeHint;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public class Property<T> implements PropertyInfo<T>{

	protected final int index;
	protected final int subIndex;
	protected final String name;
	protected final Class<T> type;
	protected final Type genericType;
	protected final Method getter;
	protected final Method setter;
	protected final Annotations annotations;
	/**
	 * isComplex marks non-simple types; finalFlag marks reference types that may be copied and is
	 * reported by isFinal and isMaybeCopyable.
	 */
	protected final boolean isComplex;
	protected final boolean finalFlag;
	protected final TypeHint typeHint;
	protected final boolean abstractProperty;
	
	public Property(
			AnnotationCollector collector,
			int index,
			int subIndex,
			String name,
			Method getter,
			Method setter,
			Map<GenericUtil.TypeKey, GenericUtil.TypeValue> typeBridges){
		
		if (index < 0)
			throw new IllegalArgumentException("[bCGBy1001]index out of bound.");
		
		if (subIndex < 0) 
			throw new IllegalArgumentException("[bCGBy1002]subIndex out of bound.");

		if (name == null)
			throw new IllegalArgumentException("[bCGBy1003]parameter null.");

		// With no getter, the setter's first parameter type is used, so a null getter requires a
		// non-null setter.
		this.genericType = (getter == null) ? setter.getGenericParameterTypes()[0] : getter.getGenericReturnType();
		
		this.index = index;
		this.subIndex = subIndex;
		this.name = name;
		this.getter = getter;
		this.setter = setter;
		// getDeclaringClass reads the getter and setter fields, so they must be assigned before
		// this line.
		this.type = (Class<T>)GenericUtil.resolveClass(getDeclaringClass(), this.genericType, typeBridges);

		if(getter==null){
			
			this.annotations=new Annotations(setter.getAnnotations());
			this.abstractProperty=Modifier.isAbstract(setter.getModifiers());
			
		}else{
			
			if(setter==null){
				
				this.annotations=new Annotations(getter.getAnnotations());
				this.abstractProperty=Modifier.isAbstract(getter.getModifiers());
				
			}else{
				
				this.abstractProperty=Modifier.isAbstract(getter.getModifiers());
				
				// Getter and setter must match in abstractness; an abstract getX with a concrete
				// setX throws.
				if(this.abstractProperty != Modifier.isAbstract(setter.getModifiers())){
					
					throw new IllegalArgumentException("[bCGBy1004]Method '" + getter.getName() + "' and '"
							+ setter.getName() + "' must have the same abstract or concrete modifier.");
					
				}
				
				// The frame keeps annotations already in the shared collector out of this result,
				// and the finally block closes it even when building Annotations throws.
				collector.beginFrame();
				try{
					
					Annotation[] getterAnnotations=getter.getAnnotations();

					for(Annotation a:getterAnnotations)collector.add(a);

					for(Annotation a:setter.getAnnotations())
						if(getter.getAnnotation(a.annotationType())==null)collector.add(a);//getter has more priority

					this.annotations=new Annotations(collector.getAnnotations());
					
				}finally{
					
					collector.endFrame();
					
				}

			}
			
		}

		this.isComplex = !TypeUtil2.isSimpleType(this.type);

		if (isComplex) {

			// Copyable is checked first, so a final Copyable class still gets finalFlag true.
			if (Copyable.class.isAssignableFrom(this.type)) {

				this.finalFlag = true;

			} else {

				// Other reference types may be copied only when they are not final and lie outside
				// java. and javax.; a String property gets false.
				if (Modifier.isFinal(this.type.getModifiers()) 
						|| this.type.getName().startsWith("java.")||this.type.getName().startsWith("javax."))
					this.finalFlag = false;
				else {

					this.finalFlag = true;

				}

			}

		} else {

			this.finalFlag = false;

		}
		
		this.typeHint=TypeUtil2.getTypeHint(this.type);
		
	}
	/**
	 * size2 returns the property index, and capacity returns the sub index.
	 */
	@Override
	public int size2(){
		
		return index;
		
	}
	@Override
	public int capacity(){
		
		return subIndex;
		
	}
	@Override
	public String getName(){

		return name;

	}

	@Override
	public boolean isReadOnly(){

		return setter == null;

	}

	// The PropertyDescriptor members that WithKeyProperty implementers (KeyedProperty,
	// KeyedPropertySlot, SlotProperty) inherit from here.
	public int getPropertyIndex(){ return index; }

	public int getPropertySubIndex(){ return subIndex; }

	public TypeHint getTypeHint(){ return typeHint; }

	public boolean isWriteOnly(){ return getter == null; }

	public boolean isReferenceType(){ return isComplex; }

	public boolean isMaybeCopyable(){ return finalFlag; }

	/**
	 * True exactly when there is no getter, the same test as isWriteOnly; getDeclaringClass then
	 * falls back to the setter.
	 */
	@Override
	public boolean isNative(){

		return getter == null;

	}
	public Method getGetter(){
		
		return getter;
		
	}
	public Method getSetter(){
		
		return setter;
		
	}
	@Override
	public Class<?> getDeclaringClass(){

		return (isNative()) ? setter.getDeclaringClass() : getter.getDeclaringClass();

	}

	@Override
	public Class<T> getType(){

		return type;

	}

	@Override
	public Annotations getAnnotations(){

		return annotations;

	}

	@Override
	public Type getGenericType(){
		
		return genericType;
		
	}

	/**
	 * Reports the reference-type flag, not a static modifier.
	 */
	@Override
	public boolean isStatic(){

		return isComplex;

	}

	@Override
	public boolean isFinal(){

		return finalFlag;

	}
	@Override
	public TypeHint getHint(){
		
		return typeHint;
		
	}
	@Override
	public int hashCode(){

		// Hashes the accessor names, summing both when both exist, so properties with equal
		// accessors hash alike.
		if (getter == null)
			return setter.getName().hashCode();
		else {

			if (setter == null) {

				return getter.getName().hashCode();

			} else {

				return setter.getName().hashCode() + getter.getName().hashCode();

			}

		}

	}

	@Override
	public boolean equals(Object obj){

		if (!(obj instanceof Property))
			return false;
		else {

			final Property<?> other=(Property<?>)obj;

			return EqualityUtil.eq(getter, other.getter) && EqualityUtil.eq(setter, other.setter);
			
		}
		
	}

	@Override
	public String toString(){

		// Yields e.g. "property count,type=int,index=0,subIndex=0".
		return "property " + name + ",type=" + type.getName() + ",index=" + index + ",subIndex="
				+ subIndex;

	}
	@Override
	public boolean isAbstract(){
		
		return this.abstractProperty;
		
	}

}
