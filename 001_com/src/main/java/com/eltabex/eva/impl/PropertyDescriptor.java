package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Annotations;
import com.eltabex.eva.util.TypeHint;

import java.lang.reflect.Type;

/**
 * One property of a bean class, found through its accessor methods (bean.BeanProperty) or its
 * field (FieldProperty). The index is the position in its PropertySet; the sub-index is the
 * position among the properties of the same TypeHint.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface PropertyDescriptor<T> {

	public int getPropertyIndex();

	public int getPropertySubIndex();

	public String getName();

	public Class<T> getType();

	public Type getGenericType();

	public TypeHint getTypeHint();

	public Annotations getAnnotations();

	public Class<?> getDeclaringClass();

	public boolean isReadOnly();

	public boolean isWriteOnly();

	public boolean isReferenceType();

	public boolean isMaybeCopyable();

	public boolean isAbstract();
}
