/*
 * Read-only description of a property: its name, class, generic type, type hint and annotations,
 * plus whatever Sized declares.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Annotations;
import com.eltabex.eva.util.TypeHint;

import java.lang.reflect.Type;

@Obfuscate(Obfuscate.Reason.IMP)
public interface TypedProperty<T> extends Sized {

    String getName();
    Class<T> getType();
    TypeHint getHint();
    Type getGenericType();
    Annotations getAnnotations();
}
