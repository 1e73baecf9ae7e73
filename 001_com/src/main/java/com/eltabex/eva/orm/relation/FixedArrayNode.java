/*
 * Node for an array class with a fixed size for each level. The constructor passes the class to
 * NodeWithIndex as both types, then requires one dimension per level, as counted by
 * ArrayUtil.arrayDimensions, before storing the sizes.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.cdm.entity.FixedArray0Entity;
import com.eltabex.eva.cdm.entity.FixedArray1Entity;
import com.eltabex.eva.cdm.entity.FixedArray2Entity;
import com.eltabex.eva.cdm.entity.FixedArray3Entity;
import com.eltabex.eva.cdm.entity.FixedArray4Entity;
import com.eltabex.eva.cdm.entity.FixedArray5Entity;
import com.eltabex.eva.cdm.entity.FixedArray6Entity;
import com.eltabex.eva.cdm.entity.FixedArray7Entity;
import com.eltabex.eva.cdm.entity.FixedArray8Entity;
import com.eltabex.eva.cdm.entity.FixedArray9Entity;
import com.eltabex.eva.impl.ArrayUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public class FixedArrayNode extends NodeWithIndex {
    /**
     * Ten property sets in order from FixedArray0Entity to FixedArray9Entity, so position n holds
     * FixedArrayNEntity.PROPERTIES.
     */
    public static final WithKeyProperties<?, ? extends WithKeyProperty<?>>[] FIXED_ARRAY_ENTITIES = new WithKeyProperties[]{
            FixedArray0Entity.PROPERTIES, FixedArray1Entity.PROPERTIES, FixedArray2Entity.PROPERTIES
          , FixedArray3Entity.PROPERTIES, FixedArray4Entity.PROPERTIES, FixedArray5Entity.PROPERTIES
          , FixedArray6Entity.PROPERTIES, FixedArray7Entity.PROPERTIES, FixedArray8Entity.PROPERTIES
          , FixedArray9Entity.PROPERTIES
    };

    /**
     * One size for each array level; its length is checked at construction.
     */
    protected final int[] dimensions;

    public FixedArrayNode(Class<?> rawType, WithKeyProperties<?, ? extends WithKeyProperty<?>> entityProperties, int... dimensions ) {
        super(rawType, rawType, entityProperties);
        // Null or empty dimensions fail before ArrayUtil is called. Otherwise the length must
        // equal the count returned for rawType: a count of 2 accepts (3, 4) and rejects (3).
        if (dimensions == null || dimensions.length == 0 || ArrayUtil.arrayDimensions(rawType) != dimensions.length) {
            throw new IllegalArgumentException("[rOIFe1001]parameter conflict.");
        }
        // The array reference is kept without copying, so later writes by the caller show through
        // dimensions().
        this.dimensions = dimensions;
    }

    public int [] dimensions() { return dimensions; }
}
