/*
 * Filter modes for FindEntity: every entity, collection entities only, or non-collection entities
 * only.
 */
package com.eltabex.eva.util;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public enum EntityType {
    ALL_ENTITY,
    COLLECTION_ENTITY,
    DATA_ENTITY
}
