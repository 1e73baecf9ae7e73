/*
 * A property descriptor that also reports key membership and a comparison order.
 */
package com.eltabex.eva.bean.withkey;

import com.eltabex.eva.impl.PropertyDescriptor;

public interface WithKeyProperty<T> extends PropertyDescriptor<T> {

	public boolean isKey();

	public int comparsionOrder();
}
