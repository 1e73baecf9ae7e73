/*
 * Presents a property's annotations and the classes of its generic type arguments as a
 * ConverterSetting, reading both from the wrapped PropertyInfo.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Annotations;
import com.eltabex.eva.odm.ConverterSetting;
import com.eltabex.eva.util.GenericUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

@Obfuscate(Obfuscate.Reason.IMP)
public class ConverterSettingAdapter implements ConverterSetting {
	private final PropertyInfo<?> pi;

	public ConverterSettingAdapter(PropertyInfo<?> pi) {
		this.pi = pi;
	}

	@Override
	public Annotations annos() {
		return pi.getAnnotations();
	}

	@Override
	public Class<?> tryGetTypeParameter(Type type, int i) {
		if (!(type instanceof ParameterizedType)) {
			return null;
		}
		ParameterizedType t = (ParameterizedType) type;
		Type[] types = t.getActualTypeArguments();
		if (types.length <= i) {
			return null;
		}
		Type target = types[i];
		return GenericUtil.resolveClass(pi.getDeclaringClass(), target,
				GenericUtil.getTypeBindings(pi.getDeclaringClass()));
	}
}
