/*
 * Declares a collection entity whose rows carry two int indices and one value of type T; both
 * indices are @Id, ordered idx0 then idx1 by their ComparisonSeq numbers.
 */
package com.eltabex.eva.cdm.entity;

import com.eltabex.eva.anno.bean.ComparisonSeq;
import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.util.ORMNodeUtil;

@Entity(
		collection = true,
		name = "{default.collection.name}",
		key = "{default.collection.key}"
)
public interface Array1Entity<T> {
	
	/**
	 * Interface fields are implicitly public static final, so this is one shared instance per
	 * interface, set on first initialization.
	 */
	public static final WithKeyProperties<Array1Entity, ? extends WithKeyProperty<?>> PROPERTIES = ORMNodeUtil.getProperties(Array1Entity.class);

	@Id @ComparisonSeq(0) @Column(nullable = false)
	int getIdx0();
	void setIdx0(int val);	
	
	@Id @ComparisonSeq(1) @Column(nullable = false)
	int getIdx1();
	void setIdx1(int val);	
		
	@Column(nullable = false)
	T getVal();
	void setVal(T val);

}
