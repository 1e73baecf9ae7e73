/*
 * Entity shape for a collection keyed by a single int index idx0, each row holding one non-null
 * value val.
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
public interface FixedArray0Entity<T>{
    /**
     * Property metadata built once from this interface's annotations when the interface is
     * initialized.
     */
    public static final WithKeyProperties<FixedArray0Entity,? extends WithKeyProperty<?>>PROPERTIES=ColumnUtil.createProperties(FixedArray0Entity.class);

    /**
     * idx0 is the only id column and comes first in comparison order.
     */
    @ComparisonSeq(0)
    @Id
    @Column(nullable=false)
    int getIdx0();
    void setIdx0(final int idx0);

    @Column(nullable=false)
    T getVal();
    void setVal(final T val);
}
