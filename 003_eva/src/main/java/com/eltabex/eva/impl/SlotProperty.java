/*
 * Property slot that also holds whether it is a key and its comparison order. Both are looked up
 * from Keys and Seqs by the slot's index, once, in the constructor.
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
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public class SlotProperty<T> extends Property<T> implements WithKeyProperty<T> {

    protected final boolean key;
    protected final int     seq;

    
    public SlotProperty(AnnotationCollector c,int index,int subIndex,String name,
            Method getter,Method setter,Map<GenericUtil.TypeKey, GenericUtil.TypeValue> value,
            Keys<T> keys, Seqs<T> seqs) {
        super(c, index, subIndex, name, getter, setter, value);
        // getProfile returns the key flag and the sequence number for this index as a pair; both
        // are stored in final fields, so they stay fixed for the slot's lifetime.
        Tuple2<Boolean, Integer> tup = WithKeyPropertyUtil.getProfile(keys, seqs, index);
        this.key = tup.t1;
        this.seq = tup.t2;
    }

    @Override
    public boolean isKey() {
        return key;
    }

    @Override
    public int comparsionOrder() {
        return seq;
    }

    @Override
    public boolean equals(Object o){
        // Only another SlotProperty can be equal; the rest of the test is left to Property.
        if(o instanceof SlotProperty == false){
            return false;
        }
        return super.equals(o);
    }

    @Override
    public String toString(){
        // Example output: property id,type=java.lang.String,index=0,subIndex=0,key=true,seq=1.
        return "property "+this.name +
               ",type="+this.type.getName()+
               ",index="+this.index+
               ",subIndex="+this.subIndex+
               ",key="+this.key+
               ",seq="+this.seq;
    }
}
