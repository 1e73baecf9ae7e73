package com.eltabex.eva.odm.weighted;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for a converter to define access modifiers. See {@link Access} for details.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface ConverterAtoB
{

	/**
	 * Values to the ConverterAtoB annotation. The enum contains access modifiers for a converter of type A to type B. BOTH_PUBLIC means that a converter can be accessed in both directions. AB_PRIVATE means that only in the way of A to B the converter can be accessed. BA_PRIVATE means that only in the way of B to A the converter can be accessed.
	 */
	@DontObfuscate
	public enum Access
	{
		/**
		 * InvWeightedConverterManager registers both directions for BOTH_PUBLIC, only the inverse
		 * for BA_PRIVATE, and only the forward converter otherwise.
		 */
		AB_PRIVATE, BA_PRIVATE, BOTH_PUBLIC
	}

	/**
	 * The access type of the Converter.
	 * 
	 * @see Access
	 * @return Access
	 */
	public Access value();

}
