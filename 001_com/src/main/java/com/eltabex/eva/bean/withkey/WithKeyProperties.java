/*
 * Joins a property set with its key set and comparison sequence.
 */
package com.eltabex.eva.bean.withkey;

import com.eltabex.eva.impl.PropertySet;

public interface WithKeyProperties<T, E extends WithKeyProperty<?>>
extends
		WithKeys<T>,
		PropertySet<T, E> {
}
