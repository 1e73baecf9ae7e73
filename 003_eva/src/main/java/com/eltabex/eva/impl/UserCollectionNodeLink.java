/*
 * Adds nothing to PropertyLink; its package-private constructor forwards the edge key and
 * direction unchanged.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class UserCollectionNodeLink extends PropertyLink {

    UserCollectionNodeLink(EdgeKey<Link, Node> key, Direction direction) {
        super(key, direction);
    }

}
