/*
 * Returns one fixed entry limit for every type and combination and ignores both arguments.
 */
package com.eltabex.eva.cache.defo;

import com.eltabex.eva.anno.DontObfuscate;

@DontObfuscate(DontObfuscate.Reason.API)
public class DefaultMaxEntriesComputer implements MaxEntriesComputer {

    // Configurations
    protected final int maxEnties;

    /**
     * @param maxEnties max entries
     */
    public DefaultMaxEntriesComputer(int maxEnties) {
        // Zero or negative limits are rejected here, so maxEntries always returns at least 1.
        if (maxEnties <= 0) {
            throw new IllegalArgumentException("[dCIDr1001]");
        }
        this.maxEnties = maxEnties;
    }

    /**
     * Max entries
     *
     * @param type
     * @param combination
     * @return
     */
    @Override
    public int maxEntries(Class<?> type, int combination) {
        return maxEnties;
    }

}
