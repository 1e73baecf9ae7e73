/*
 * Type node for array classes, with ARRAY_PROPERTIES giving ten fixed property sets indexed 0 to
 * 9. Nested arrays never report simple element types.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.cdm.entity.Array0Entity;
import com.eltabex.eva.cdm.entity.Array1Entity;
import com.eltabex.eva.cdm.entity.Array2Entity;
import com.eltabex.eva.cdm.entity.Array3Entity;
import com.eltabex.eva.cdm.entity.Array4Entity;
import com.eltabex.eva.cdm.entity.Array5Entity;
import com.eltabex.eva.cdm.entity.Array6Entity;
import com.eltabex.eva.cdm.entity.Array7Entity;
import com.eltabex.eva.cdm.entity.Array8Entity;
import com.eltabex.eva.cdm.entity.Array9Entity;

@Obfuscate(Obfuscate.Reason.IMP)
public class ArrayEntityNode extends TypeNode{
	@SuppressWarnings("unchecked")
	public static final WithKeyProperties<?,? extends WithKeyProperty<?>>[]
	ARRAY_PROPERTIES = new WithKeyProperties[]{
			Array0Entity.PROPERTIES, Array1Entity.PROPERTIES, Array2Entity.PROPERTIES,
			Array3Entity.PROPERTIES, Array4Entity.PROPERTIES, Array5Entity.PROPERTIES,
			Array6Entity.PROPERTIES, Array7Entity.PROPERTIES, Array8Entity.PROPERTIES,
			Array9Entity.PROPERTIES
	};

	public ArrayEntityNode(Class<?> type,
			WithKeyProperties<?,? extends WithKeyProperty<?>> properties){
		// The array class is passed as both type arguments of the super constructor.
		super(type, type, properties);
	}

	@Override
	public boolean hasSimpleElementTypes(){
		// type must be an array class, or getComponentType returns null and this call fails. For
		// example, int[][] returns false and String[] defers to super.
		if(type.getComponentType().isArray()){
			return false;
		}
		else{
			return super.hasSimpleElementTypes();
		}
	}
}
