/*
 * Entity shape for a collection row that holds only a non-null value val, with no index or id
 * column declared.
 */
package com.eltabex.eva.cdm.entity;

import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.bitstruct.impl.ColumnUtil;

@Entity(name="{default.collection.name}",key="{default.collection.key}",collection=true)
public interface CollectionEntity<T>{
    /**
     * Property metadata derived from this interface's annotations at class initialization.
     */
    public static final WithKeyProperties<CollectionEntity,? extends WithKeyProperty<?>>PROPERTIES=ColumnUtil.createProperties(CollectionEntity.class);

    @Column(nullable=false)
    T getVal();
    void setVal(final T val);
}
