/*
 * Map-like contract that stores values under a condition, given as a raw key K, as a ConditionObj
 * over K, or as a prebuilt HBCsKey. Each of the three forms has get, put and remove returning V,
 * and clear empties the store.
 */
package com.eltabex.eva.hb;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.ParaName;
import com.eltabex.eva.bean.condition.ConditionObj;

@DontObfuscate(DontObfuscate.Reason.API)
public interface HashingByConditions<K, V> {
	V get(@ParaName("condition") K condition);
	V put(@ParaName("condition") K condition, @ParaName("obj") V obj);
	V remove(@ParaName("condition") K condition);
	
	V get(@ParaName("condition") ConditionObj<K> condition);
	V put(@ParaName("condition") ConditionObj<K> condition, @ParaName("obj") V obj);
	V remove(@ParaName("condition") ConditionObj<K> condition);
	
	V get(@ParaName("condition") HBCsKey condition);
	V put(@ParaName("condition") HBCsKey condition, @ParaName("obj") V obj);
	V remove(@ParaName("condition") HBCsKey condition);
	
	void clear();
}
