package com.eltabex.eva.bean;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Annotations;
import com.eltabex.eva.impl.AnnotationCollector;
import com.eltabex.eva.impl.PrimitiveTypes;
import com.eltabex.eva.impl.PropertyDescriptor;
import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.util.Copyable;
import com.eltabex.eva.util.EqualityUtil;
import com.eltabex.eva.util.TypeHint;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Default {@link PropertyDescriptor} implementation that store a type of property information, includes name, index, <br>
 * type, annotations and etc.<br>
 * <br>
 *
 * @param <T> type of property value.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class BeanProperty<T> implements PropertyDescriptor<T> {

	/**
	 * index
	 */
	protected final int index;
	
	/**
	 * subIndex
	 */
	protected final int subIndex;
	
	/**
	 * name
	 */
	protected final String name;

	/**
	 * class of type
	 */
	protected final Class<T> type;
	
	/**
	 * generic type
	 */
	protected final Type genericType;

	/**
	 * getter method, can be null
	 */
	protected final Method getMethod;

	/**
	 * setter method, can be null
	 */
	protected final Method setMethod;

	/**
	 * annotations.
	 */
	protected final Annotations annotations;
	
	/**
	 * primitive type don't mark as reference type.
	 */
	protected final boolean isReferenceType;

	/**
	 * reference type that is {@link Copyable}, or that is not final and not from java./javax. packages.
	 */
	protected final boolean isMaybeCopyable;

	/**
	 * type hint
	 */
	protected final TypeHint hint;
	
	/**
	 * True to indicate that the accessors are abstract.
	 */
	protected final boolean isAbstract;
	
	/**
	 * constructor. <br>
	 * <br>
	 * @param annoCollector annotation collector used to merge getter and setter annotations. <br>
	 * @param index index in these properties. <br>
	 * @param subIndex index in group. <br>
	 * @param name name of property. <br> 
	 * @param getMethod getter method, can be null <br>
	 * @param setMethod setter method, can be null <br>
	 * @param genericContext caches of generic type variables of this class.  <br>
	 */
	public BeanProperty(AnnotationCollector annoCollector, int index, int subIndex, String name, Method getMethod, Method setMethod, Map<GenericUtil.TypeKey, GenericUtil.TypeValue> genericContext) {

		if (index < 0)
			throw new IllegalArgumentException("[bCGBy1001]index out of bound.");
		
		if (subIndex<0)
			throw new IllegalArgumentException("[bCGBy1002]subIndex out of bound.");
			
		if (name == null) {
			throw new IllegalArgumentException("[bCGBy1003]parameter null.");
		}

		// At least one accessor must be non-null. The getter's return type takes precedence, and
		// the setter's first parameter is used only when there is no getter.
		this.genericType = (getMethod == null) ? setMethod.getGenericParameterTypes()[0] : getMethod.getGenericReturnType();
		
		this.index = index;
		this.subIndex = subIndex;
		this.name = name;
		this.getMethod = getMethod;
		this.setMethod = setMethod;
		
		// This must stay after the accessors are assigned, because getDeclaringClass reads
		// getMethod and setMethod to find the class whose type variables are resolved.
		this.type = (Class<T>)GenericUtil.resolveClass(getDeclaringClass(), this.genericType, genericContext);
		
		// maintain annotations
		if (getMethod == null) {

			this.annotations = new Annotations(setMethod.getAnnotations());
			this.isAbstract = Modifier.isAbstract(setMethod.getModifiers());
			
		} else if (setMethod == null) {
			
			this.annotations = new Annotations(getMethod.getAnnotations());
			this.isAbstract = Modifier.isAbstract(getMethod.getModifiers());
			
		} else {
			
			// getter and setter must both be abstract or both be concrete
			this.isAbstract = Modifier.isAbstract(getMethod.getModifiers());
			
			// A read-write property cannot mix an abstract accessor with a concrete one; a
			// mismatch is rejected here.
			if (this.isAbstract!= Modifier.isAbstract(setMethod.getModifiers())) {
				
				throw new IllegalArgumentException(new StringBuilder("[bCGBy1004]Method '").append(getMethod.getName()).append("' and '").append(setMethod.getName()).append("' must have the same abstract or concrete modifier.").toString());
				
			}
			
			// begin and end bracket one merge. The finally block ensures end runs even if adding
			// an annotation throws.
			annoCollector.beginFrame();
			
			try {
            
				// annotations of getter
				for (Annotation anno : getMethod.getAnnotations()) {
	
					annoCollector.add(anno);
				}
	
				// annotations of setter
				for (Annotation anno : setMethod.getAnnotations()) {
					
					Annotation anno1;
					
					// just don't add annotation that has been in getter
					if ((anno1 = getMethod.getAnnotation(anno.annotationType())) == null) {
	
						annoCollector.add(anno);
					}
				}
	
				this.annotations = new Annotations(annoCollector.getAnnotations());
            
			} finally {
            
				annoCollector.endFrame();
			}
		}

		// reference type
		this.isReferenceType = !PrimitiveTypes.isPrimitiveOrWrapper(this.type);

		if (isReferenceType) {
			
			// The Copyable test runs first, so a final Copyable type, or one from java. or javax.,
			// still counts as maybe copyable.
			if (Copyable.class.isAssignableFrom(this.type))
				isMaybeCopyable = true;
			else if (!Modifier.isFinal(this.type.getModifiers()) && !this.type.getName().startsWith("java.") && !this.type.getName().startsWith("javax."))
				isMaybeCopyable = true;
			else
				isMaybeCopyable = false;

		} else {
			
			// Primitive and wrapper types are never treated as copyable.
			isMaybeCopyable = false;
		}

		// The hint comes from the resolved class, not the generic type.
		this.hint = PrimitiveTypes.typeHintOf(type);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getPropertyIndex() {

		return index;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getPropertySubIndex() {

		return subIndex;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {

		return name;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isReadOnly() {
		
		return setMethod == null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isWriteOnly() {
		
		return getMethod == null;
	}

	/**
	 * @return getter method, can be null
	 */
	public Method getGetMethod() {

		return getMethod;
	}

	/**
	 * @return setter method, can be null
	 */
	public Method getSetMethod() {

		return setMethod;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class<?> getDeclaringClass() {
	
		// When both accessors exist, the getter's declaring class is reported.
		return isWriteOnly() ? this.setMethod.getDeclaringClass() : this.getMethod.getDeclaringClass(); 
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class<T> getType() {

		return type;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Annotations getAnnotations() {

		return annotations;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Type getGenericType() {
			
		return this.genericType;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isReferenceType() {

		return isReferenceType;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isMaybeCopyable() {

		return isMaybeCopyable;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TypeHint getTypeHint() {
		
		return hint;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {

		// The hash uses only accessor names, which stays consistent with equals because equal
		// accessors have equal names. For example, getX and setX give "setX".hashCode() +
		// "getX".hashCode(), and the sum may wrap in int arithmetic.
		if (this.getMethod == null) {
			return this.setMethod.getName().hashCode();
		} else if (this.setMethod == null) {
			return this.getMethod.getName().hashCode();
		} else {
			return this.setMethod.getName().hashCode() + this.getMethod.getName().hashCode();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object object) {
		
		// Equality depends only on the getter and setter, so name, index and subIndex are ignored.
		if (!(object instanceof BeanProperty))
			return false;

		BeanProperty pd = (BeanProperty) object;

		if (EqualityUtil.eq(this.getMethod, pd.getMethod) && EqualityUtil.eq(this.setMethod, pd.setMethod)) {
			return true;
		}

		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {

		return new StringBuilder("property ").append(name).append(",type=").append(this.type.getName()).append(",index=").append(this.index).append(",subIndex=").append(this.subIndex).toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isAbstract() {
		
		return this.isAbstract;
	}
}
