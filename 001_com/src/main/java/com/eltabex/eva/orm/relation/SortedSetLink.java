/*
 * Restricts a set link to a stem whose target type can be ordered. The SetLink constructor runs
 * first, then the check.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.impl.PrimitiveTypes;
import com.eltabex.eva.relation.LinkDirection;
import com.eltabex.eva.relation.tree.Stem;

@Obfuscate(Obfuscate.Reason.IMP)
public class SortedSetLink extends SetLink {

	SortedSetLink(Stem<ORMLink, ORMNode> stem, LinkDirection direction) {
		super(stem, direction);
		// Primitive or wrapper types pass, even though a primitive class such as int does not
		// implement Comparable.
		if(!Comparable.class.isAssignableFrom(stem.getTarget().getType()) && 
				!PrimitiveTypes.isPrimitiveOrWrapper(stem.getTarget().getType())){
			throw new IllegalArgumentException("[rOISk1001]The content type is not comparable.");
		}
	}

}
