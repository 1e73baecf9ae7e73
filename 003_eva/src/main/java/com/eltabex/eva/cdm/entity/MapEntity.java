/*
 * Describes a key/value record whose single key column is the generic K, marked @Id and non-null,
 * alongside a non-null value of type V.
 */
package com.eltabex.eva.cdm.entity;

import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.impl.PropertyChecks;

@Entity(collection = true, key = "{default.collection.key}", name = "{default.collection.name}")
public interface MapEntity<K, V> {

	static final WithKeyProperties<MapEntity, ? extends WithKeyProperty<?>> PROPERTIES =
			PropertyChecks.getIdProperties(MapEntity.class);

	@Id
	@Column(nullable = false)
	K getKey();

	void setKey(K key);

	@Column(nullable = false)
	V getVal();

	void setVal(V val);

}
