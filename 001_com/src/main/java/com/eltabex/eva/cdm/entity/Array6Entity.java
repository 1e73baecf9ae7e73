/*
 * Declares a collection entity with seven int @Id indices, idx0 to idx6, and a non-nullable value
 * of type T; the setters take the same types as their getters and carry no annotations.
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
public interface Array6Entity<T> {
	
	/**
	 * Raw generic type on WithKeyProperties, with the property type left as a bounded wildcard.
	 */
	public static final WithKeyProperties<Array6Entity, ? extends WithKeyProperty<?>> PROPERTIES = ORMNodeUtil.getProperties(Array6Entity.class);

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
	
	@Id @ComparisonSeq(5) @Column(nullable = false)
	int getIdx5();
	void setIdx5(int val);
	
	/**
	 * Highest index for this rank, ComparisonSeq 6.
	 */
	@Id @ComparisonSeq(6) @Column(nullable = false)
	int getIdx6();
	void setIdx6(int val);	
		
	@Column(nullable = false)
	T getVal();
	void setVal(T val);

}
