/*
 * Adds nothing to PropertyLink; its package-private constructor passes the key and direction
 * straight through.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class SetNodeLink extends PropertyLink {

    SetNodeLink(EdgeKey<Link, Node> key, Direction direction) {
        super(key, direction);
    }

}
