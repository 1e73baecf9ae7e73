/*
 * Entity shape for a collection keyed by seven int indexes, idx0 through idx6, holding one
 * non-null value val for each key.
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
public interface Array6Entity<T>{
    /**
     * Property metadata derived from this interface's annotations at class initialization.
     */
    public static final WithKeyProperties<Array6Entity,? extends WithKeyProperty<?>>PROPERTIES=ColumnUtil.createProperties(Array6Entity.class);

    /**
     * Seven non-nullable int id columns, numbered 0 to 6 by ComparisonSeq to match idx0 through
     * idx6.
     */
    @ComparisonSeq(0)
    @Id
    @Column(nullable=false)
    int getIdx0();
    void setIdx0(final int idx0);

    @ComparisonSeq(1)
    @Id
    @Column(nullable=false)
    int getIdx1();
    void setIdx1(final int idx1);

    @ComparisonSeq(2)
    @Id
    @Column(nullable=false)
    int getIdx2();
    void setIdx2(final int idx2);

    @ComparisonSeq(3)
    @Id
    @Column(nullable=false)
    int getIdx3();
    void setIdx3(final int idx3);

    @ComparisonSeq(4)
    @Id
    @Column(nullable=false)
    int getIdx4();
    void setIdx4(final int idx4);

    @ComparisonSeq(5)
    @Id
    @Column(nullable=false)
    int getIdx5();
    void setIdx5(final int idx5);

    /**
     * idx6 is the last id, with ComparisonSeq 6, so it is compared after the six before it.
     */
    @ComparisonSeq(6)
    @Id
    @Column(nullable=false)
    int getIdx6();
    void setIdx6(final int idx6);

    /**
     * val is the only non-id column and may not be null.
     */
    @Column(nullable=false)
    T getVal();
    void setVal(final T val);
}
