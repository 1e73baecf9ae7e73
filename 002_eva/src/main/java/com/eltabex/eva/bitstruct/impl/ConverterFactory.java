/*
 * Instantiates an array of weighted converter classes into converter objects, one per class in the
 * same order, through ConverterInstantiator; an empty input gives an empty array.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.odm.weighted.OneWayWeightedConverter;
import com.eltabex.eva.odm.weighted.WeightedConverter;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ConverterFactory {

    private ConverterFactory() {
    }

    public static OneWayWeightedConverter<?, ?>[] createAll(Class<? extends WeightedConverter<?, ?>>... arr) {
        final OneWayWeightedConverter<?, ?>[] ret = new OneWayWeightedConverter<?, ?>[arr.length];

        for (int i = 0, len = arr.length; i < len; i++) {
            try {
                // A class that cannot be instantiated or accessed aborts the whole call with an
                // IllegalStateException naming that class; no partial array is returned.
                ret[i] = ConverterInstantiator.getInstance(arr[i]);
            } catch (InstantiationException e) {
                throw new IllegalStateException("[iCGFl1005]cannot create converter with type " + arr[i].getName());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("[iCGFl1006]cannot create converter with type " + arr[i].getName());
            }
        }
        return ret;
    }

}
