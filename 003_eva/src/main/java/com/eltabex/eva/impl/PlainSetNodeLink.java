/*
 * A SetNodeLink whose constructor rejects, with IllegalArgumentException, any link whose target
 * type, taken from the key's second element, fails both comparability checks.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class PlainSetNodeLink extends SetNodeLink {

    PlainSetNodeLink(EdgeKey<Link, Node> key, Direction direction) {
        super(key, direction);
        // The target type must implement Comparable or pass TypeUtil2.isComparable.
        if (!Comparable.class.isAssignableFrom(key.getSecond().getType()) && !TypeUtil2.isComparable(key.getSecond().getType())) {
            throw new IllegalArgumentException("[rOISk1001]The content type is not comparable.");
        }
    }

}
