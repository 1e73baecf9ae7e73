/*
 * Describes a value slot by its parameterized type, raw class and annotations. It precomputes the
 * array dimension and innermost component class, so equality, hashing and assignability compare
 * those instead of the raw class. Most type queries pass straight to the raw class, while
 * component and superclass lookups go back through the shared condition factory.
 */
package com.eltabex.eva.odm;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ArrayUtils;
import com.eltabex.eva.impl.ConditionFactory5;
import com.eltabex.eva.impl.TypeUtil2;
import com.eltabex.eva.util.FINAL;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Arrays;

@DontObfuscate(DontObfuscate.Reason.API)
public class Condition<T> {
	protected final Type paraedType;
	protected final Class<T> clz;
	protected final Annotation[] annos;
	/**array dimension of <b>clz</b>; 0 if it's not an array. */
	protected final int dimension;
	/**derived from the innermost component type of <b>clz</b>. */
	protected final Class<?> primeClz;
	
	public Condition(Type paraedType, Class<T> clz, Annotation[] annos) {
		// All three arguments are required; an empty annotation array is accepted.
		if (paraedType == null || clz == null || annos == null) {
			throw new IllegalArgumentException("[oUlCn1001]parameter null.");
		}
		this.paraedType = paraedType;
		this.clz = clz;
		this.annos = annos;
		// For String[][] the split yields the innermost type and 2, so dimension is 2; a non-array
		// class gives 0.
		Tuple2 tuple = ArrayUtils.splitArrayType(clz);
		this.primeClz = TypeUtil2.toPrimeClass((Class<?>) tuple.t1);
		this.dimension = (Integer) tuple.t2;
	}
	
	public Class<T> getType() {
		return this.clz;
	}
	
	public Type paraedType() {
		return this.paraedType;
	}
	
	public int hashCode() {
		// Conditions equal under equals share primeClz and have annotation arrays of the same
		// length, so they hash alike.
		return this.primeClz.toString().hashCode() + this.annos.length;
	}
	
	public boolean isAssignableFrom(Condition<?> c) {
		if (this == c) {
			return true;
		}
		
		// A FINAL source is accepted whatever its dimension or class.
		if (c.clz == FINAL.class) {
			return true;
		}
		
		// Array depth must match exactly, so an Object condition is not assignable from a String[]
		// one here, unlike plain Java.
		if (this.dimension != c.dimension) {
			return false;
		}
		
		return this.primeClz.isAssignableFrom(c.primeClz);
	}

	public boolean isArray() {
		return this.dimension > 0;
	}

	public boolean isAnnotationPresent(
			Class<? extends Annotation> annotationClass) {
		for (Annotation a : this.annos) {
			if (a.annotationType().equals(annotationClass)) {
				return true;
			}
		}

		return false;
	}

	public Annotation[] getAnnotations() {
		// Returns the field array itself, so writes to it change later equality and annotation
		// lookups.
		return this.annos;
	}

	public <A extends Annotation> A getAnnotation(Class<A> annotationClass) {
		for (Annotation a : this.annos) {
			if (a.annotationType().equals(annotationClass)) {
				// The cast holds because the annotation's type equals the requested class; the
				// first match wins.
				return (A) a;
			}
		}

		return null;
	}

	public Condition<?> getComponentType() {
		return ConditionFactory5.forType(this.clz.getComponentType());
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (!(obj instanceof Condition<?>)) {
			return false;
		}

		Condition<?> condition = (Condition<?>) obj;
		// paraedType is not compared, and annotations must match in the same order.
		return (this.dimension == condition.dimension)
				&& this.primeClz.equals(condition.primeClz)
				&& Arrays.equals(annos, condition.annos);
	}

	public String getName() {
		return this.clz.getName();
	}

	public String getSimpleName() {
		return this.clz.getSimpleName();
	}

	public Package getPackage() {
		return this.clz.getPackage();
	}

	public int getModifiers() {
		return this.clz.getModifiers();
	}

	public boolean isInterface() {
		return this.clz.isInterface();
	}

	public Condition<?> getSuperclass() {
		return ConditionFactory5.forType(this.clz.getSuperclass());
	}

	public Method getMethod(String name, Class<?>... parameterTypes)
			throws NoSuchMethodException, SecurityException {
		return this.clz.getMethod(name, parameterTypes);
	}
	
	@Override
	public String toString() {
		return this.clz.toString();
	}
}
