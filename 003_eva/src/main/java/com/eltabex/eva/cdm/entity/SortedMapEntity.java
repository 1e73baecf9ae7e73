/*
 * Describes a key/value record like MapEntity: a non-null generic key K marked @Id and a non-null
 * value V. The difference is that the key also carries @ComparisonSeq(0).
 */
package com.eltabex.eva.cdm.entity;

import com.eltabex.eva.anno.bean.ComparisonSeq;
import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.impl.PropertyChecks;

@Entity(collection = true, key = "{default.collection.key}", name = "{default.collection.name}")
public interface SortedMapEntity<K, V> {

	static final WithKeyProperties<SortedMapEntity, ? extends WithKeyProperty<?>> PROPERTIES =
			PropertyChecks.getIdProperties(SortedMapEntity.class);

	@Id
	@ComparisonSeq(0)
	@Column(nullable = false)
	K getKey();

	void setKey(K key);

	@Column(nullable = false)
	V getVal();

	void setVal(V val);

}
