/*
 * Contract for choosing a MarkerFactory by a plain size, by a property list or by a keyed property
 * list; EmptyMarkerFactory answers all three with one shared no-op factory.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface MarkerFactoryProvider {
    <T> MarkerFactory<T> forSize(int size);

    <T> MarkerFactory<T> forProperties(PropertyList<T, ? extends Property<?>> properties);

    <T> MarkerFactory<T> forKeyedProperties(WithKeyProperties<T, ? extends WithKeyProperty<?>> properties);
}
