/*
 * Declares a collection entity with six int @Id indices, idx0 to idx5, and one value of type T;
 * all seven getters are marked non-nullable.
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
public interface Array5Entity<T> {
	
	/**
	 * Static metadata for this interface, obtained via ORMNodeUtil with Array5Entity.class and
	 * fixed once the interface initializes.
	 */
	public static final WithKeyProperties<Array5Entity, ? extends WithKeyProperty<?>> PROPERTIES = ORMNodeUtil.getProperties(Array5Entity.class);

	@Id @ComparisonSeq(0) @Column(nullable = false)
	int getIdx0();
	void setIdx0(int val);
	
	@Id @ComparisonSeq(1) @Column(nullable = false)
	int getIdx1();
	void setIdx1(int val);	
	
	@Id @ComparisonSeq(2) @Column(nullable = false)
	int getIdx2();
	void setIdx2(int val);	
	
	@Id @ComparisonSeq(3) @Column(nullable = false)
	int getIdx3();
	void setIdx3(int val);	
	
	@Id @ComparisonSeq(4) @Column(nullable = false)
	int getIdx4();
	void setIdx4(int val);
	
	/**
	 * Sixth index; its ComparisonSeq of 5 places it after idx0 through idx4.
	 */
	@Id @ComparisonSeq(5) @Column(nullable = false)
	int getIdx5();
	void setIdx5(int val);
		
	@Column(nullable = false)
	T getVal();
	void setVal(T val);

}
