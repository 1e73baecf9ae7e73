package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Selects which Entity classes EntityScanner keeps, decided by Entity.collection().
 */
@Obfuscate(Obfuscate.Reason.IMP)
public enum EntityScope {
    /**
     * Collect all of the entities, whether they are collection entities or
     * just simple data entities.
     */
    ALL_ENTITY,
    /**
     * Collect only the collection entities.
     */
    COLLECTION_ENTITY,
    /**
     * Collect only the data entities.
     */
    DATA_ENTITY;
}
