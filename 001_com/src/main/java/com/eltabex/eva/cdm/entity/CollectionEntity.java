/*
 * Declares a collection entity with a single non-nullable value of type T and no index or @Id
 * property, unlike the Array and FixedArray interfaces.
 */
package com.eltabex.eva.cdm.entity;

import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.util.ORMNodeUtil;

@Entity(
		collection = true,
		name = "{default.collection.name}",
		key = "{default.collection.key}"
)
public interface CollectionEntity<T> {
	
	/**
	 * Property metadata for this class, from ORMNodeUtil.
	 */
	public static final WithKeyProperties<CollectionEntity, ? extends WithKeyProperty<?>> PROPERTIES = ORMNodeUtil.getProperties(CollectionEntity.class);

	@Column(nullable = false)
	T getVal();
	void setVal(T val);

}
