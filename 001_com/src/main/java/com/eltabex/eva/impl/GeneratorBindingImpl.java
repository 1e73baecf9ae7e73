/*
 * An unchangeable GeneratorBinding whose three parts must all be non-null when it is built. The
 * type is read from the holder at construction and is not passed in separately. Equality and
 * hashing use the holder, the generator and the spec, so bindings can serve as map keys.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.Generator;
import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class GeneratorBindingImpl<G extends Generator, I extends TypedSpec> implements GeneratorBinding<G, I>
{
	private Class type;

	private PropertySet<?, ? extends PropertyDescriptor<?>> holder;

	private G generator;

	private I spec;

	private GeneratorBindingImpl(PropertySet<?, ? extends PropertyDescriptor<?>> holder, G g, I spec)
	{
		if (holder == null || g == null || spec == null)
		{
			throw new IllegalArgumentException("[cCGGp1001]parameter null.");
		}

		// The type is read from the holder only here, so later calls to getType return this copy
		// and not the holder's current answer.
		this.type = holder.getType();
		this.holder = holder;
		this.generator = g;
		this.spec = spec;
	}

	@Override
	public final Class getType()
	{
		return this.type;
	}

	@Override
	public final PropertySet<?, ? extends PropertyDescriptor<?>> getHolder()
	{
		return this.holder;
	}

	@Override
	public final G getGenerator()
	{
		return this.generator;
	}

	@Override
	public final I getSpec()
	{
		return this.spec;
	}

	@Override
	public final int hashCode()
	{
		// The hash uses the same three parts that equals compares, so equal bindings hash alike.
		return holder.hashCode() + generator.hashCode() + spec.hashCode();
	}

	@Override
	public final boolean equals(Object obj)
	{
		// Any GeneratorBinding implementation can be equal to this one. The type is left out of
		// the comparison because it comes from the holder.
		if (!(obj instanceof GeneratorBinding))
		{
			return false;
		}

		GeneratorBinding p = (GeneratorBinding) obj;
		if (holder.equals(p.getHolder()) && generator.equals(p.getGenerator()) && spec.equals(p.getSpec()))
		{
			return true;
		}

		return false;
	}
}
