package com.eltabex.eva.anno.ioc;

import com.eltabex.eva.anno.DontObfuscate;

@DontObfuscate(value=DontObfuscate.Reason.API)
public @interface ObjInterface
{
	Class<?> value();
}
