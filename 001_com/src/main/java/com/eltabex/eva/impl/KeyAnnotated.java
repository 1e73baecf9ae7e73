/*
 * Reports the annotation type an implementer uses to mark keys.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.annotation.Annotation;

@Obfuscate(Obfuscate.Reason.IMP)
public
interface KeyAnnotated
{
	public Class<? extends Annotation> keyAnno();
}
