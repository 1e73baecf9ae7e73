/*
 * An unchangeable pair of two non-null ClassDeclaration references, built only through its private
 * constructors, either from two class names or from two existing declarations. equals and hashCode
 * read both halves, so pairs holding equal declarations in the same slots act as the same key.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class BuilderPairImpl implements BuilderPair
{
	private final ClassDeclaration firstBuilder;

	private final ClassDeclaration secondBuilder;

	private BuilderPairImpl(String cn1, String cn2)
	{
		// Each name gets its own new ClassDeclaration.
		this(new ClassDeclaration(cn1), new ClassDeclaration(cn2));
	}

	private BuilderPairImpl(ClassDeclaration fb, ClassDeclaration sb)
	{
		// Both halves must be set, because hashCode and equals call methods on them without
		// further checks.
		if (fb == null || sb == null)
		{
			throw new IllegalArgumentException("[cCGCp1001]parameter null.");
		}
		
		this.firstBuilder = fb;
		this.secondBuilder = sb;
	}

	@Override
	public final ClassDeclaration getFirst()
	{
		return firstBuilder;
	}

	@Override
	public final ClassDeclaration getSecond()
	{
		return secondBuilder;
	}

	@Override
	public final int hashCode()
	{
		// Adding the two hashes means a swapped pair hashes the same; equals still tells them
		// apart because it compares the halves slot by slot.
		return firstBuilder.hashCode() + secondBuilder.hashCode();
	}

	@Override
	public final boolean equals(Object obj)
	{
		// Only another BuilderPairImpl can be equal, so null or any other BuilderPair
		// implementation gives false.
		if (!(obj instanceof BuilderPairImpl))
		{
			return false;
		}

		BuilderPairImpl pair = (BuilderPairImpl) obj;
		if (firstBuilder.equals(pair.firstBuilder) && secondBuilder.equals(pair.secondBuilder))
		{
			return true;
		}

		return false;
	}
}
