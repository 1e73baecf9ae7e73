package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.annotation.Annotation;

/**
 * Key annotation source interface
 *
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface KeyAnnotationSource {

    /**
     * Gets key annotation type
     *
     * @return annotation
     */
    Class<? extends Annotation> keyAnno();

}
