/*
 * Holds one shared comparator that orders property descriptors by the natural String order of
 * their names; a null name makes it throw.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Comparator;

@Obfuscate(Obfuscate.Reason.IMP)
public final class PropertyNameComparators {
	public static final Comparator<PropertyDescriptor<?>> BY_NAME = new Comparator<PropertyDescriptor<?>>(){
		@Override
		public final int compare(PropertyDescriptor<?> a, PropertyDescriptor<?> b) {
			return a.getName().compareTo(b.getName());
		}
	};

	private PropertyNameComparators() {}
}
