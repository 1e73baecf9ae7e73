/*
 * Exposes one shared comparator that orders property descriptions by name in String natural order;
 * the class has no instances.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Comparator;

@Obfuscate(Obfuscate.Reason.IMP)
public final class PropertyNameComparator
{
	
	private PropertyNameComparator(){}
	
	public static final Comparator<PropertyInfo<?>> BY_NAME=new Comparator<PropertyInfo<?>>(){

		@Override
		public int compare(PropertyInfo<?> o1, PropertyInfo<?> o2) {

			return o1.getName().compareTo(o2.getName());
			
		}
		
	};

}
