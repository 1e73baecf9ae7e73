/*
 * Marker with no methods, implemented by MaybeCollectionLink, MaybeSetLink and MaybeSortedSetLink.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface MaybeAddIndexLink {

}
