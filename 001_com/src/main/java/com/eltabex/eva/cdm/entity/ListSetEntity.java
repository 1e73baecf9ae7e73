/*
 * Reuses the ListEntity shape under its own entity type. It redeclares idx0 as the
 * ComparisonSeq(0) key and val as the non-null element.
 */
package com.eltabex.eva.cdm.entity;

import com.eltabex.eva.anno.bean.ComparisonSeq;
import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.util.ORMNodeUtil;

@Entity(collection = true, key = "{default.collection.key}", name = "{default.collection.name}")
public interface ListSetEntity<T> extends ListEntity<T> {
	/**
	 * Hides the inherited ListEntity.PROPERTIES, so ListSetEntity.PROPERTIES is built from this
	 * interface's Class object.
	 */
	public static final WithKeyProperties<ListSetEntity, ? extends WithKeyProperty<?>> PROPERTIES
		= ORMNodeUtil.getProperties(ListSetEntity.class);

	/**
	 * Java reflection does not carry method annotations from ListEntity down to these overrides,
	 * so the getter annotations are repeated here.
	 */
	@Override
	@Id
	@ComparisonSeq(0)
	@Column(nullable = false)
	public int getIdx0();

	@Override
	public void setIdx0(int idx0);

	@Override
	@Column(nullable = false)
	public T getVal();

	@Override
	public void setVal(T val);
}
