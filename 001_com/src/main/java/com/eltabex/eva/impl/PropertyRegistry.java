/*
 * Keeps parallel lists of getters, setters and first-seen annotations, positioned by the property
 * index held in the inherited name maps. register derives a decapitalised property name from an
 * is, get or set prefix, then either opens a new slot or fills in the other side of an existing
 * one. It rejects malformed accessors, getter and setter types that differ, and conflicting
 * annotations. resolveIndex only derives the name and type and hands them to the inherited
 * register.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.ArrayListEx;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public final class PropertyRegistry<T> extends NameIndex<T> {
	/**
	 * Slot i in each of the three lists describes property i; a side not yet seen holds null.
	 */
	private List<Method> getters = new ArrayListEx<Method>();

	private List<Method> setters = new ArrayListEx<Method>();
	
	private List<Annotation[]> annotationLists = new ArrayListEx<Annotation[]>();
	
	public PropertyRegistry(Class<T> beanClass) {
		super(beanClass);
	}
	
	public final Method getGetter(int i) {
		return this.getters.get(i);
	}

	public final Method getSetter(int i) {
		return this.setters.get(i);
	}

	/**
	 * Returns the opposite accessor at slot i: the setter for an is or get name, the getter for a
	 * set name; any other name throws.
	 */
	private Method pickAccessor(int i, final Method method) {
		final String name;
		if ((name = method.getName()).startsWith("is") || name.startsWith("get")) {
			return this.setters.get(i);
		}
		else if (name.startsWith("set")) {
			return this.getters.get(i);
		}
		else {
			throw new IllegalStateException("[bCGBs1001]");
		}
	}

	private static String lowerCharAt(String name, int i) {
		char first = name.charAt(i);
		
		// Only an ASCII capital is lowered, by adding 32; e.g. getTitle at 3 gives title and isURL
		// at 2 gives uRL.
		return (first <= 'Z' && first >= 'A' ? new StringBuilder().append((char)(first + 32)) : new StringBuilder().append(first)).append(name.substring(i + 1)).toString();
	}

	public final int resolveIndex(Method method) {
		
		String name;
		
		if ((name = method.getName()).length() < 3) {
			return NOT_FOUND;
		}
		
		String propertyName;
		
		boolean is;
		
		// Any name starting with is counts, so isolate yields olate; other names of exactly three
		// characters, such as get or set alone, are rejected.
		if ((is = name.startsWith("is"))) {
			propertyName = lowerCharAt(name, 2);
		}
		else if (name.length() == 3) {
			return NOT_FOUND;
		}
		else {
			propertyName = lowerCharAt(name, 3);
		}

		Class carryType = null;
		
		boolean typed = true;
		
		// Getters are typed by their resolved return type and setters by their first parameter's;
		// anything else, including a parameterless set name, is not found.
		if (is || name.startsWith("get")) {
			carryType = GenericUtil.resolveClass(method.getDeclaringClass(), method.getGenericReturnType(), this.layout);
		}
		else if (name.startsWith("set") && method.getParameterTypes().length > 0) {
			carryType = GenericUtil.resolveClass(method.getDeclaringClass(), method.getGenericParameterTypes()[0], this.layout);
		}
		else {
			typed = false;
		}
		
		if (!typed) {
			return NOT_FOUND;
		}
		
		return super.register(propertyName, carryType);
	}

	
	public final int register(final Method method) {
		
		// The result is discarded; the lookup below reads indexes directly.
		resolveIndex(method);
		
		String name;
		if ((name = method.getName()).length() < 3) {
			return NOT_FOUND;
		}
		boolean is;
		String propertyName;
		
		if ((is = name.startsWith("is"))) {
			propertyName = lowerCharAt(name, 2);
		}
		else if (name.length() == 3) {
			return NOT_FOUND;
		}
		else {
			propertyName = lowerCharAt(name, 3);
		}
		//propertyName is decapitalized.
		Integer i = this.indexes.get(propertyName);
		Class carryType = null;		
		if (i == null) {
			//new property
			
			if (is || name.startsWith("get")) {
				
				carryType = GenericUtil.resolveClass(method.getDeclaringClass(), method.getGenericReturnType(), this.layout);
				if (carryType == void.class || method.getParameterTypes().length > 0) {
					throw new IllegalArgumentException(new StringBuilder().append("[bCGBs1003]method '").append(name).append("' is a wrong format of property getter.").toString());
				}
				
				this.getters.add(method);
				this.setters.add(null);
			}
			else if (name.startsWith("set")) {
				
				
				if (method.getReturnType() != void.class || method.getParameterTypes().length != 1) {
					throw new IllegalArgumentException(new StringBuilder().append("[bCGBs1004]method '").append(name).append("' is a wrong format of property setter.").toString());
				}
				
				this.getters.add(null);
				this.setters.add(method);
			}
			else {
				return NOT_FOUND;
			}

			// The position is indexes.size() before the put, matching the entries just appended to
			// getters and setters.
			i = this.indexes.size();
			this.indexes.put(propertyName, i);
			this.names.add(propertyName);
			
			// Only the first accessor's annotations are stored; later accessors of the property
			// are compared against them.
			this.annotationLists.add(method.getAnnotations());
			
		}
		else {
			
			//property already registered.
			Annotation conflict;
			
			if ((conflict = AnnotationUtil.findMismatchedAnnotation(this.annotationLists.get(i), method.getAnnotations())) != null) {
				
				throw new IllegalStateException(new StringBuilder().append("[bCGBs1005]").append("The setting of ").append(conflict.annotationType().getName()).append(" is conflicted.").toString());
			}
			
			Class setType;
			if (is || name.startsWith("get")) {
				
				carryType = GenericUtil.resolveClass(method.getDeclaringClass(), method.getGenericReturnType(), this.layout);
				if (carryType == void.class || method.getParameterTypes().length > 0) {
					throw new IllegalArgumentException(new StringBuilder().append("[bCGBs1006]method '").append(name).append("' is a wrong format of property getter.").toString());
				}
				
				// With no setter yet, the getter's own type is used, so the check passes.
				// Otherwise the two resolved classes are compared by identity, and a different
				// class fails even if it is assignable.
				setType = this.setters.get(i) == null ? carryType : GenericUtil.resolveClass(this.setters.get(i).getDeclaringClass(), this.setters.get(i).getGenericParameterTypes()[0], this.layout);
				if (carryType != setType) {
					throw new IllegalArgumentException(new StringBuilder().append("[bCGBs1007]wrong property definition:").append(propertyName).toString());
				}
				
				// A second getter, such as getX after isX, replaces the earlier one, since both
				// decapitalise to x.
				this.getters.set(i, method);
					
			}
			else if (name.startsWith("set")) {
				
				if (method.getReturnType() != void.class || method.getParameterTypes().length != 1) {
					throw new IllegalArgumentException(new StringBuilder().append("[bCGBs1008]method '").append(name).append("' is a wrong format of property setter.").toString());
				}
				
				setType = GenericUtil.resolveClass(method.getDeclaringClass(), method.getGenericParameterTypes()[0], this.layout);
				
				// Mirror of the getter check: the parameter type must be the same class as the
				// stored getter's resolved return type.
				carryType = this.getters.get(i) == null ? setType : GenericUtil.resolveClass(this.getters.get(i).getDeclaringClass(), this.getters.get(i).getGenericReturnType(), this.layout);
				if (setType != carryType) {
					throw new IllegalArgumentException(new StringBuilder().append("[bCGBs1009]wrong property definition:").append(propertyName).toString());
				}
				
				this.setters.set(i, method);
			}
			else {
				return NOT_FOUND;
			}

		}//property registered.
		
		return i;
	}
	
	private static Integer NOT_FOUND = -1;
}
