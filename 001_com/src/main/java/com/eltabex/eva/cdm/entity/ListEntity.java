/*
 * Describes one list element as a bean. The int idx0 is the only @Id column, ranked first by
 * ComparisonSeq(0), and val holds the non-null element of type T. ListSetEntity and
 * ListSortedSetEntity extend this shape, and PROPERTIES is built once from ListEntity.class.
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
public interface ListEntity<T> {
	public static final WithKeyProperties<ListEntity, ? extends WithKeyProperty<?>> PROPERTIES
		= ORMNodeUtil.getProperties(ListEntity.class);

	@Id
	@ComparisonSeq(0)
	@Column(nullable = false)
	public int getIdx0();

	public void setIdx0(int idx0);

	@Column(nullable = false)
	public T getVal();

	public void setVal(T val);
}
