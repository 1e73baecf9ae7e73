/*
 * Entity shape for a collection keyed by two int indexes, idx0 then idx1, with one non-null value
 * val for each key.
 */
package com.eltabex.eva.cdm.entity;

import com.eltabex.eva.anno.bean.ComparisonSeq;
import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.bitstruct.impl.ColumnUtil;

@Entity(name="{default.collection.name}",key="{default.collection.key}",collection=true)
public interface FixedArray1Entity<T>{
    /**
     * Property metadata derived from this interface's annotations at class initialization.
     */
    public static final WithKeyProperties<FixedArray1Entity,? extends WithKeyProperty<?>>PROPERTIES=ColumnUtil.createProperties(FixedArray1Entity.class);

    @ComparisonSeq(0)
    @Id
    @Column(nullable=false)
    int getIdx0();
    void setIdx0(final int idx0);

    /**
     * Second id column; its ComparisonSeq of 1 places it after idx0.
     */
    @ComparisonSeq(1)
    @Id
    @Column(nullable=false)
    int getIdx1();
    void setIdx1(final int idx1);

    @Column(nullable=false)
    T getVal();
    void setVal(final T val);
}
