package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Bean API that adds compareTo, bound through its method pattern.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public interface ComparableApi<T> extends BeanProxy<T> {
	
	/**
     * Compares this bean with another bean of the same class.
     * 
     * @param o the other bean
     * @return the comparison result
	 */
    @Lookup(pattern = "compareTo",priority = 10) int compareTo(Object o);
    
}
