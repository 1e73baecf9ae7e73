/*
 * Creates an instance of each given converter class through InstanceFactory and returns them as a
 * OneWayWeightedConverter array, in argument order.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.odm.weighted.OneWayWeightedConverter;
import com.eltabex.eva.odm.weighted.WeightedConverter;

@Obfuscate(Obfuscate.Reason.IMP)
public final class WeightedConverters {

    private WeightedConverters() {

    }

    public static OneWayWeightedConverter<?, ?>[] create(Class<? extends WeightedConverter<?, ?>>... converterClazz) {
        final OneWayWeightedConverter<?, ?>[] result = new OneWayWeightedConverter<?, ?>[converterClazz.length];
        for (int i = 0, size = converterClazz.length; i < size; i++) {
            try {
                // If any class fails with an instantiation or access error, the whole call throws
                // IllegalStateException naming that class, and no partial array is returned. No
                // arguments give an empty array.
                result[i] = InstanceFactory.getInstance(converterClazz[i]);
            } catch (InstantiationException e) {
                throw new IllegalStateException("[iCGFl1005]cannot create converter with type " + converterClazz[i].getName());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("[iCGFl1006]cannot create converter with type " + converterClazz[i].getName());
            }
        }

        return (result);
    }

}
