package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Adds nothing to PlainLinkB; only classes in this package construct it.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class CollectionBaseNodeImpl extends PlainLinkB {

    CollectionBaseNodeImpl(EdgeKey<Link, Node> key, Direction direction) {
        super(key, direction);
    }

}
