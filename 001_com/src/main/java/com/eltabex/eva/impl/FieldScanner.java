/*
 * Walks a type's public fields and hands each one to the handler when it is neither static nor
 * final. Fields marked with Ignore are skipped. A SecurityException from reflection is rethrown
 * unchecked with a prefixed message.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Ignore;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@Obfuscate(Obfuscate.Reason.IMP)
public final class FieldScanner
{
	private FieldScanner()
	{
	}

	public static final void scanFields(Class<?> type, FieldHandler handler)
	{
		try
		{
			// getFields includes inherited public fields, and the order in which it returns them
			// is not fixed.
			for (Field f : type.getFields())
			{
				if (f.isAnnotationPresent(Ignore.class))
				{
					continue;
				}

				int flag = f.getModifiers();
				
				if (Modifier.isStatic(flag))
				{
					continue;
				}

				if (Modifier.isFinal(flag))
				{
					continue;
				}

				if (Modifier.isPublic(flag))
				{
					handler.visit(f);
				}
			}
		} catch (SecurityException e)
		{
			throw new RuntimeException("[cCGFr1001]" + e.getMessage(), e);
		}
	}
}
