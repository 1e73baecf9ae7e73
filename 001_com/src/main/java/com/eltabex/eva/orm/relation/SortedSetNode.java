/*
 * A set node for sorted sets that adds nothing to SetNode. Its constructor passes type, content
 * class and properties straight to the superclass.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

import java.lang.reflect.Type;

@Obfuscate(Obfuscate.Reason.IMP)
public class SortedSetNode extends SetNode {

	public SortedSetNode(Type type, Class<?> content,
			WithKeyProperties<?, ? extends WithKeyProperty<?>> properties) {
		super(type, content, properties);
	}

}
