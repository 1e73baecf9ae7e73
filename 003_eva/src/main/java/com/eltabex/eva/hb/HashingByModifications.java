/*
 * Declares get, put and remove keyed by an HBMsKey, and the same three keyed by a
 * MarkedEventBean<K>, on top of the operations inherited from HashingByConditions; each returns a
 * V.
 */
package com.eltabex.eva.hb;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.ParaName;
import com.eltabex.eva.impl.MarkedEventBean;

/**
 * Provides method for find changes and re-hashing changes objects.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface HashingByModifications<K, V> extends HashingByConditions<K, V> {

    V get(@ParaName("condition") HBMsKey condition);

    V put(@ParaName("condition") HBMsKey condition,
            @ParaName("obj") V obj);

    V remove(@ParaName("condition") HBMsKey condition);

    V get(@ParaName("condition") MarkedEventBean<K> condition);

    V put(@ParaName("condition") MarkedEventBean<K> condition,
            @ParaName("obj") V obj);

    V remove(@ParaName("condition") MarkedEventBean<K> condition);
}
