/*
 * Describes one map entry: key K is the sole @Id column and val V is the mapped value, both
 * declared non-null. Unlike SortedMapEntity, the key has no ComparisonSeq. PROPERTIES is built
 * once from MapEntity.class.
 */
package com.eltabex.eva.cdm.entity;

import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.util.ORMNodeUtil;

@Entity(collection = true, key = "{default.collection.key}", name = "{default.collection.name}")
public interface MapEntity<K, V> {
	public static final WithKeyProperties<MapEntity, ? extends WithKeyProperty<?>> PROPERTIES
		= ORMNodeUtil.getProperties(MapEntity.class);

	@Id
	@Column(nullable = false)
	public K getKey();

	public void setKey(K key);

	@Column(nullable = false)
	public V getVal();

	public void setVal(V val);
}
