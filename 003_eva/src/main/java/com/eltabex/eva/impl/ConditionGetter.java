/*
 * Marker type: an ObjectGetter whose objects are ConditionObj values over T; it adds no members.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.proxy.ObjectGetter;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface ConditionGetter<T> extends ObjectGetter<ConditionObj<T>>{

}
