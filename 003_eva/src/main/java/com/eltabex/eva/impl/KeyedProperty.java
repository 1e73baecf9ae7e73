/*
 * Property slot that also records whether it is a key and its comparison order. Both values come
 * from WithKeyPropertyUtil.getProfile, applied to the keys, the sequences and this property's
 * index.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.Keys;
import com.eltabex.eva.bean.withkey.Seqs;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.bean.withkey.WithKeyPropertyUtil;
import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.reflect.Method;
import java.nio.ByteOrder;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public class KeyedProperty<T> extends BitPropertySlot<T> implements WithKeyProperty<T> {
    /**
     * Both fields are final, so a property's key status and order stay as given by the Keys and
     * Seqs passed at construction.
     */
    protected final boolean key;
    protected final int seq;

    public KeyedProperty(AnnotationCollector coll, int index, int subIndex, String name, Method getter,
                         Method setter, Map<GenericUtil.TypeKey, GenericUtil.TypeValue> typeMapping,
                         int slot, int slotOffset, int leftOverBits, int size, ByteOrder bo, Keys<T> keys,Seqs<T> seq) {
        super(coll, index, subIndex, name, getter, setter, typeMapping, slot, slotOffset, leftOverBits, size, bo);
        // The first tuple value is the key flag and the second is the order. The constructor
        // parameter seq is a Seqs, so the int field is set through this.seq.
        final Tuple2<Boolean, Integer> keySeqs = WithKeyPropertyUtil.getProfile(keys, seq, index);
       key=keySeqs.t1;
        this.seq=keySeqs.t2;
    }



    @Override
    public int comparsionOrder() {
        return (seq);
    }

    @Override
    public boolean isKey() {
        return (key);
    }
}
