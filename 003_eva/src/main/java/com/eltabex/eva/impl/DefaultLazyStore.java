/*
 * Declares an empty store class that takes all its behavior from BaseStoreImpl.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class DefaultLazyStore extends BaseStoreImpl {

}
