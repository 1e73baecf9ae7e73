/*
 * Holds the settings for one new class: its base class, its interfaces, a method filter, a
 * public-constructor flag, a ClassNamer and a FieldValueSource. The private setters check their
 * input and return this so calls can be chained. getName builds the name once from the naming
 * policy and the base class, then caches it. resolvePackage picks a package whose name does not
 * begin with "java". equals and hashCode compare the name, the interface list in order, the
 * filter, the flag and the factory.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ClassSpec
{
	private Class<?> superClass = Object.class;

	private static final Class<?>[] EmptyInterfaces = new Class<?>[0];

	/**
	 * One shared empty array is the default, so interfaces is never null unless a null array is
	 * set.
	 */
	private Class<?>[] interfaces = EmptyInterfaces;

	private MethodMatcher methodFilter = NonStaticMethodFilter.INSTANCE;

	private boolean canPublicConstructor = false;
	
	private ClassNamer namingPolicy = ClassNameGenerator.INSTANCE;
		
	private FieldValueSource factory = new MethodIdSequence();

	/**
	 * Stays null until the first getName call fills it.
	 */
	private String name = null;

	/**
	 * The class to base the new class on
	 */
	private ClassSpec setSuperclass(Class<?> superClass)
	{
		// Null, final classes and interfaces cannot be extended; for null the message shows "null"
		// instead of a class name.
		if (superClass == null || Modifier.isFinal(superClass.getModifiers()) || superClass.isInterface())
		{
			throw new IllegalArgumentException(new StringBuilder("[cCGGr1001]").append("Cannot extend from the class ").append(superClass == null ? null : superClass.getName()).toString());
		}
		
		this.superClass = superClass;
		
		return this;
	}

	private Class<?> getSuperclass()
	{
		return superClass;
	}

	/**
	 * The interfaces to implement
	 */
	private ClassSpec setInterfaces(Class<?>... interfaces)
	{
		// A null array or a null element throws NullPointerException here, and duplicate entries
		// are accepted.
		for (Class<?> i : interfaces)
		{
			if (!i.isInterface())
			{
				throw new IllegalArgumentException(new StringBuilder("[cCGGr1002]").append("Class ").append(i.getName()).append(" is not a interface.").toString());
			}
		}
		
		// The caller's array is stored as it is, so later changes to that array also change this
		// spec.
		this.interfaces = interfaces;
		
		return this;
	}

	private Class<?>[] getInterfaces()
	{
		return interfaces;
	}

	private List<Class<?>> getAllTypes()
	{
		List<Class<?>> types = new ArrayList<Class<?>>();
		// The superclass always comes first, then the interfaces in the order they were set.
		types.add(superClass);
		Collections.addAll(types, interfaces);
		return types;
	}

	private ClassSpec setStrategy(MethodMatcher methodFilter)
	{
		this.methodFilter = methodFilter;
		return this;
	}

	private MethodMatcher getStrategy()
	{
		return methodFilter;
	}

	private ClassSpec setFlag(boolean canPublicConstructor)
	{
		this.canPublicConstructor = canPublicConstructor;
		return this;
	}

	private boolean isFlag()
	{
		return canPublicConstructor;
	}

	private ClassSpec setPolicy(ClassNamer namingPolicy)
	{
		if (namingPolicy == null)
		{
			throw new IllegalArgumentException("[cCGGr1003]parameter null.");
		}

		this.namingPolicy = namingPolicy;
		return this;
	}

	private ClassNamer getPolicy()
	{
		return namingPolicy;
	}

	private ClassSpec setFactory(FieldValueSource factory)
	{
		if (factory == null)
		{
			throw new IllegalArgumentException("[cCGGr1004]parameter null.");
		}

		this.factory = factory;
		return this;
	}

	private FieldValueSource getFactory()
	{
		return factory;
	}

	public final String getName()
	{
		// Once computed, the name is kept, so setting a new superclass or policy after this first
		// call does not change it.
		if (name == null)
		{
			name = namingPolicy.generate(superClass);
		}
		return name;
	}

	/**
	 * Returns the superclass's package unless it begins with "java". Otherwise it returns the
	 * first interface package that does not; failing that, ClassSpec's own package. Example: base
	 * java.util.AbstractList with interface org.sample.Api gives "org.sample". Note that
	 * startsWith also matches prefixes such as "javax".
	 */
	private String resolvePackage()
	{
		Package thePackage = superClass.getPackage();
		if (thePackage != null)
		{
			String name = superClass.getPackage().getName();
			if (!name.startsWith("java"))
			{
				return name;
			}

			for (Class<?> i : interfaces)
			{
				thePackage = i.getPackage();
				if (thePackage != null)
				{
					name = i.getPackage().getName();
					if (!name.startsWith("java"))
					{
						return name;
					}
				} else
				{
					// An interface with no package ends the search, and the text of the superclass
					// name before its last dot is returned.
					name = superClass.getName();
					int lastInd = name.lastIndexOf(".");
					if (lastInd < 0)
					{
						return "";
					} else
					{
						return name.substring(0, lastInd);
					}
				}
			}

			// Every type sits in a package beginning with "java", so the new class goes into
			// ClassSpec's own package.
			thePackage = ClassSpec.class.getPackage();
			return thePackage.getName();
		} else
		{
			// With no Package object, the package is taken from the class name; a name without a
			// dot means the default package "".
			String name = superClass.getName();
			int lastInd = name.lastIndexOf(".");
			if (lastInd < 0)
			{
				return "";
			} else
			{
				return name.substring(0, lastInd);
			}
		}
	}

	@Override
	public final int hashCode()
	{
		// This sums the hashes of the name, the filter, the factory and each interface, plus the
		// interface count, plus 0x1000 when the flag is set; int overflow simply wraps around.
		final int interfaceHashcode = this.interfaces.length;
		int code = getName().hashCode() + interfaceHashcode + methodFilter.hashCode() + (this.canPublicConstructor ? 0x1000 : 0) + factory.hashCode();
		for (int i = 0; i < interfaceHashcode; i++)
		{
			code += this.interfaces[i].hashCode();
		}
		return code;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}

		if (!(obj instanceof ClassSpec))
		{
			return false;
		}

		ClassSpec cs = (ClassSpec) obj;
		final int interfaceHashcode = this.interfaces.length;
		if (interfaceHashcode != cs.interfaces.length)
		{
			return false;
		}

		// The superclass and naming policy are compared only through the cached name, and the
		// interfaces are compared by position, so the same set in a different order is unequal.
		if (!getName().equals(cs.getName()))
		{
			return false;
		}

		if (!methodFilter.equals(cs.methodFilter))
		{
			return false;
		}

		if (this.canPublicConstructor != cs.canPublicConstructor)
		{
			return false;
		}

		if (!factory.equals(cs.factory))
		{
			return false;
		}
		
		for (int i = 0; i < interfaceHashcode; i++)
		{
			if (!this.interfaces[i].equals(cs.interfaces[i]))
			{
				return false;
			}
		}

		return true;
	}
}
