/*
 * A concrete store class that adds nothing to GeneratorSupport.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class BaseStoreImpl extends GeneratorSupport{
}
