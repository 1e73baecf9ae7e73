package com.eltabex.eva.impl;

import com.eltabex.eva.odm.ConverterUtil;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;

/**
 * Registers converters by their ConverterAtoB access: both directions when both are public, only the reversed
 * converter when BA is private, otherwise only the converter itself.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class AccessAwareConverterManager extends WeightedConverterRegistry {

    @Override
    public void register(WeightedConverter weightedConverter) {
        // A null access matches neither constant and falls to the last branch, so the converter is
        // then registered in its own direction only.
        ConverterAtoB.Access access = ConverterUtil.getAccess(weightedConverter);

        if (access == ConverterAtoB.Access.BOTH_PUBLIC) {
            converterEntries.add(new ConverterEntry(weightedConverter));
            converterEntries.add(new ConverterEntry(new ReversedWeightedConverter<>(weightedConverter)));
        } else {
            if (access == ConverterAtoB.Access.BA_PRIVATE) {
                //entry is private, register the reverse public one
                converterEntries.add(new ConverterEntry(new ReversedWeightedConverter<>(weightedConverter)));
            } else {
                converterEntries.add(new ConverterEntry(weightedConverter));
            }
        }
        // Forces the next entries() call to rebuild the array from the set.
        entryArray = null; //clear lazy collection
    }

}
