/*
 * Widens the condition store so values can also be keyed by a marker-only HBMsKey or by a
 * ConditionRef over K. Each new form again has get, put and remove, alongside all inherited forms.
 */
package com.eltabex.eva.hb;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.ParaName;
import com.eltabex.eva.bitstruct.impl.ConditionRef;

@DontObfuscate(DontObfuscate.Reason.API)
public interface HashingByModifications<K, V> extends HashingByConditions<K, V> {
	V get(@ParaName("condition") HBMsKey condition);
	V put(@ParaName("condition") HBMsKey condition, @ParaName("obj") V obj);
	V remove(@ParaName("condition") HBMsKey condition);
	
	V get(@ParaName("condition") ConditionRef<K> condition);
	V put(@ParaName("condition") ConditionRef<K> condition, @ParaName("obj") V obj);
	V remove(@ParaName("condition") ConditionRef<K> condition);
}
