/*
 * Describes a set element record in which the element val is itself the only key column, so it is
 * both @Id and non-null.
 */
package com.eltabex.eva.cdm.entity;

import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.impl.PropertyChecks;

@Entity(collection = true, key = "{default.collection.key}", name = "{default.collection.name}")
public interface SetEntity<T> {

	static final WithKeyProperties<SetEntity, ? extends WithKeyProperty<?>> PROPERTIES =
			PropertyChecks.getIdProperties(SetEntity.class);

	@Id
	@Column(nullable = false)
	T getVal();

	void setVal(T val);

}
