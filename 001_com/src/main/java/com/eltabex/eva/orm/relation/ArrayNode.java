/*
 * Node for an array class, which it passes to NodeWithIndex as both of its type arguments,
 * together with an entity property set chosen by the caller. Its serializability check refuses
 * nested arrays before deferring to the inherited rule.
 */
package com.eltabex.eva.orm.relation;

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
public class ArrayNode extends NodeWithIndex {
    /**
     * Ten property sets in order from Array0Entity to Array9Entity, so position n holds
     * ArrayNEntity.PROPERTIES.
     */
    public static final WithKeyProperties<?, ? extends WithKeyProperty<?>>[] ARRAY_ENTITIES = new WithKeyProperties[]{
              Array0Entity.PROPERTIES, Array1Entity.PROPERTIES, Array2Entity.PROPERTIES
            , Array3Entity.PROPERTIES, Array4Entity.PROPERTIES, Array5Entity.PROPERTIES
            , Array6Entity.PROPERTIES, Array7Entity.PROPERTIES, Array8Entity.PROPERTIES
            , Array9Entity.PROPERTIES
    };

    public ArrayNode(Class<?> type, WithKeyProperties<?, ? extends WithKeyProperty<?>> entityProperties) {
        super(type, type, entityProperties);
    }

    @Override
    public boolean ableToSerialize() {
        // Assumes type is an array class, because getComponentType returns null for any other
        // class. For example, int[][] has component int[] and yields false, while String[] falls
        // through to the inherited check.
        if (type.getComponentType().isArray()) {
            return false;
        }
        return super.ableToSerialize();
    }
}
