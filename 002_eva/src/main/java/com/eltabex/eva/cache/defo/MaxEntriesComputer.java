package com.eltabex.eva.cache.defo;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.ParaName;

/**
 * Max Entries Computer
 *
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface MaxEntriesComputer {

    /**
     * Max entries
     *
     * @param type
     * @param combination
     * @return
     */
    int maxEntries(@ParaName("type") Class<?> type,
                   @ParaName("combination") int combination);

}
