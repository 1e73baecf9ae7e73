package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * <p>
 * Task interface
 * </p>
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public interface Task<T> {

    /**
     * Method run
     */
    void run();
}
