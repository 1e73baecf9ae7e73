/*
 * Registers a bidirectional converter according to its access setting. BOTH_PUBLIC adds the
 * converter and its inverse, BA_PRIVATE adds only the inverse, and any other value adds only the
 * forward converter.
 */
package com.eltabex.eva.odm.weighted;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.odm.ConverterUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public class InvWeightedConverterManager extends WeightedConverterManagerImp
{

	@Override
	public void register(WeightedConverter converter)
	{
		ConverterAtoB.Access access = ConverterUtil.getAccess(converter);
		if (access==ConverterAtoB.Access.BOTH_PUBLIC)
		{
			converters.add(new EntryNode(converter));
			converters.add(new EntryNode(new InvWeightedConverter(converter)));
		} else
		if (access==ConverterAtoB.Access.BA_PRIVATE)
		{
			converters.add(new EntryNode(new InvWeightedConverter(converter)));
		} else
		{
			converters.add(new EntryNode(converter));
		}
	}

}
