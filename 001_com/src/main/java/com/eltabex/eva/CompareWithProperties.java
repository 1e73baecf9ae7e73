package com.eltabex.eva;

import com.eltabex.eva.anno.DontObfuscate;

/**
 * Intended for generated implementations, 
 * which implement equals, compareTo and hashcode 
 * based on their properties.
 * 
 * <p>PropertiesUtil provide methods to obtain the values, falling back to 
 * equals, hashCode and plain comparison for objects not implementing 
 * this interface.</p>
 * 
 * @see PropertiesUtil
 */
public interface CompareWithProperties
{
    /**
     * Property-based counterpart of equals. PropertiesUtil.strictlyEq calls it only on a non-null
     * receiver that is not the same reference as the argument, so the argument may still be null.
     */
    @DontObfuscate( DontObfuscate.Reason.CGIMP )
	public boolean $strictlyEquals(Object value);
	
	@DontObfuscate( DontObfuscate.Reason.CGIMP )
	public int $strictlyCompareTo(Object value);

	@DontObfuscate( DontObfuscate.Reason.CGIMP )
	public int $strictlyHashcode();
}
