/*
 * Describes one set member whose value is its own key. val is the only property and carries @Id,
 * so equal values share one key. It has no ComparisonSeq, unlike SortedSetEntity, and PROPERTIES
 * is built once from SetEntity.class.
 */
package com.eltabex.eva.cdm.entity;

import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.util.ORMNodeUtil;

@Entity(collection = true, key = "{default.collection.key}", name = "{default.collection.name}")
public interface SetEntity<T> {
	public static final WithKeyProperties<SetEntity, ? extends WithKeyProperty<?>> PROPERTIES
		= ORMNodeUtil.getProperties(SetEntity.class);

	@Id
	@Column(nullable = false)
	public T getVal();

	public void setVal(T val);
}
