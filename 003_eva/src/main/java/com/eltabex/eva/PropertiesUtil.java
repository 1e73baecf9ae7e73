/*
 * Static helpers for comparing objects that carry properties and for finding a property's position
 * in a schema. Equality, hashing and comparison use an object's CompareWithProperties methods when
 * it implements that interface, and otherwise fall back to equals, hashCode or
 * ComparabilityUtil.compare. Each index helper reduces its argument to a PropertySchema and reads
 * a number from the entry that getByName returns for the path. The Object overloads choose the
 * typed overload by runtime type.
 */
package com.eltabex.eva;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.GeneratorDescriptor;
import com.eltabex.eva.impl.PropertySchema;
import com.eltabex.eva.impl.SchemaTypeDescriptor;
import com.eltabex.eva.util.ComparabilityUtil;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public final class PropertiesUtil{
	private PropertiesUtil(){}

	public static boolean strictlyEq(final Object o1, final Object o2){
		// Identity comes first, so two nulls are equal and a null o1 with a non-null o2 is not;
		// only o1's type decides which equality is used.
		if(o1 == o2) return true;
		if(o1 == null) return false;
		return (o1 instanceof CompareWithProperties)? 
				((CompareWithProperties) o1).$strictlyEquals(o2)
			:	o1.equals(o2);
	}

	public static int strictlyHashcode(final Object o){
		// Null hashes to 0, in line with strictlyEq treating two nulls as equal.
		return (o==null)? 0:
			(o instanceof CompareWithProperties)? 
				((CompareWithProperties) o).$strictlyHashcode()
			:	o.hashCode();
	}
	
	@SuppressWarnings("unchecked")
	public static int strictlyCompare(final Object o1, final Object o2) {
		// Only o1's type is checked; a null o1 is not a CompareWithProperties, so it goes to
		// ComparabilityUtil.compare.
		return (o1 instanceof CompareWithProperties)? 
				((CompareWithProperties) o1).$strictlyCompareTo(o2)
			:	ComparabilityUtil.compare( o1, o2);
	}
	
	/**
	 * The sub-index is the capacity of the named entry, while index below reads size2 from the
	 * same entry.
	 */
	public static int subIndex(final PropertySchema properties, String pPath){
		return properties.getByName(pPath).capacity();
	}
	public static int index(final PropertySchema properties, String pPath){
		return properties.getByName(pPath).size2();
	}
	public static int subIndex(final WithProperties wp, String pPath){
		return subIndex(wp.$properties(),pPath);
	}
	public static int index(final WithProperties wp, String pPath){
		return index(wp.$properties(),pPath);
	}
	public static int subIndex(final SchemaTypeDescriptor td, String pPath){
		return subIndex(td.getProperties(),pPath);
	}
	public static int index(final SchemaTypeDescriptor td, String pPath){
		return index(td.getProperties(),pPath);
	}
	public static int subIndex(final GeneratorDescriptor gd, String pPath){
		return subIndex(gd.properties(),pPath);
	}
	public static int index(final GeneratorDescriptor gd, String pPath){
		return index(gd.properties(),pPath);
	}
	
	/**
	 * Checks run in the order SchemaTypeDescriptor, WithProperties, PropertySchema,
	 * GeneratorDescriptor, so an object of several of these types takes the first match; any other
	 * object, null included, gets IllegalArgumentException.
	 */
	public static int subIndex(final Object o, String pPath){
		if (o instanceof SchemaTypeDescriptor)
			return subIndex((SchemaTypeDescriptor) o, pPath);
		if (o instanceof WithProperties)
			return subIndex((WithProperties) o, pPath);
		if (o instanceof PropertySchema)
			return subIndex((PropertySchema) o, pPath);
		if (o instanceof GeneratorDescriptor)
			return subIndex((GeneratorDescriptor) o, pPath);
		throw new IllegalArgumentException("[eCGPl1001]");
	}
	/**
	 * Same dispatch order as subIndex, with its own error code.
	 */
	public static int index(final Object o, String pPath){
		if (o instanceof SchemaTypeDescriptor)
			return index((SchemaTypeDescriptor) o, pPath);
		if (o instanceof WithProperties)
			return index((WithProperties) o, pPath);
		if (o instanceof PropertySchema)
			return index((PropertySchema) o, pPath);
		if (o instanceof GeneratorDescriptor)
			return index((GeneratorDescriptor) o, pPath);
		throw new IllegalArgumentException("[eCGPl1002]");
	}
}
