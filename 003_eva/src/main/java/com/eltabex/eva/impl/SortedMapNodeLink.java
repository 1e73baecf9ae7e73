package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Adds nothing to MapBeanLink; only classes in this package construct it.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class SortedMapNodeLink extends MapBeanLink {

    SortedMapNodeLink(EdgeKey<Link, Node> key, Direction direction) {
        super(key, direction);
    }

}
