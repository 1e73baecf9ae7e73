/*
 * Wraps a reflected type, its raw class and an annotation array as the matching key for
 * converters. The constructor splits the class into a base class and an array dimension,
 * preferring the primitive form of the base, and equality and assignability work on that pair
 * rather than on the raw class. equals also compares annotations; isAssignableFrom ignores them.
 * The name, modifier and method getters read the raw class, and the derived conditions come from
 * ConditionUtil's cache.
 */
package com.eltabex.eva.odm;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ArrayUtil;
import com.eltabex.eva.impl.PrimitiveTypes;
import com.eltabex.eva.util.FINAL;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 *  定位判定参数的判定对象.
 *  @note: 可获得判定名、注解.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class Condition<T> {
	protected final Type paraedType;
	protected final Class<T> clz;
	protected final Annotation[] annos;
	
	protected final int dimension;
	protected final Class<?> primeClz;
	
	/* Shell 
	 ***************************** */
	public Condition (Type paraedType, Class<T> clz, Annotation[] oAnno) {
		// All three arguments are required; an empty annotation array is accepted.
		if (paraedType == null || clz == null || oAnno == null)
			throw new IllegalArgumentException("[oUlCn1001]parameter null.");
		
		this.paraedType = paraedType;
		this.clz = clz;

		// The array is stored as given, and getAnnotations returns the same array, so changing its
		// contents changes equals and hashCode.
		this.annos = oAnno;
		final Tuple2 tuple2 = ArrayUtil.baseTypeAndDimensions(clz);
		// t1 is the base class and t2 the number of array dimensions; the base goes through
		// toPrimitiveClass before it is stored.
		primeClz = PrimitiveTypes.toPrimitiveClass((Class) tuple2.t1);	// 优先使用基本类型表示
		dimension = (Integer) tuple2.t2;
	}

	public Class<T> getType() {
		return clz;
	}
	
	public Type paraedType () {
		return paraedType;
	}
	
	@Override
	public int hashCode () {
		// Uses only the base class and the annotation count, both implied by equals, so equal
		// conditions hash equally.
		return primeClz.toString().hashCode() + annos.length;
	}

	public boolean isAssignableFrom(Condition<?> c) {
		// Identity passes, and a source whose raw class is FINAL is accepted by any condition.
		// Otherwise the dimensions must match, so a dimension-1 condition never accepts a
		// dimension-0 one, and then the base classes are tested with annotations ignored.
		if (this == c)
			return true;
		else if (c.clz == FINAL.class)
			return true;
		else if (dimension != c.dimension)
			return false;
		else {
			return primeClz.isAssignableFrom(c.primeClz);
		}
	}

	public boolean isArray() {
		if (dimension > 0)
			return true;
		else
			return false;
	}

	public boolean isAnnotationPresent(final Class<? extends Annotation> annotationClass) {
		// Matches only the exact annotation type.
		for (Annotation a : annos)
			if (a.annotationType().equals(annotationClass))
				return true;

		return false;
	}

	public Annotation[] getAnnotations() {
		return annos;
	}
	
	@SuppressWarnings("unchecked")
	public <A extends Annotation> A getAnnotation(final Class<A> annotationClass) {
		for (Annotation a : annos)
			if (a.annotationType().equals(annotationClass))
				return (A) a;

		return null;
	}

	public Condition<?> getComponentType() {
		return ConditionUtil.getCondition(clz.getComponentType());
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		else if (!(obj instanceof Condition<?>))
			return false;
		
		final Condition<?> target = (Condition<?>) obj;
		// Ignores paraedType, so conditions that differ only in type arguments are equal when
		// their base, dimension and annotations match.
		if (dimension == target.dimension && primeClz.equals(target.primeClz) && Arrays.equals(annos, target.annos))
			return true;
		else 
			return false;
	}

	/**
	 * Reports the raw class name, not the base class, so an array condition gives its array name.
	 */
	public String getName() {
		return clz.getName();
	}

	public String getSimpleName() {
		return clz.getSimpleName();
	}

	public Package getPackage() {
		return clz.getPackage();
	}

	public int getModifiers() {
		return clz.getModifiers();
	}
	
	public boolean isInterface() {
		return clz.isInterface();
	}
	
	public Condition<?> getSuperclass() {
		return ConditionUtil.getCondition(clz.getSuperclass());
	}
	
	public Method getMethod(String methodName, Class<?>... parameterTypes) throws NoSuchMethodException, SecurityException {
		return clz.getMethod(methodName, parameterTypes);
	}
	
	@Override
	public String toString () {
		return clz.toString();
	}
}
