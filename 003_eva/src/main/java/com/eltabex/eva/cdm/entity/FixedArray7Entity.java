/*
 * Describes a generic record with eight int key columns, idx0 through idx7, and one non-null value
 * of type T. The @ComparisonSeq numbers run from 0 to 7 in the same order as the idx suffixes. The
 * shape matches FixedArray6Entity with one extra key column appended.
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
public interface FixedArray7Entity<T> {

	static final WithKeyProperties<FixedArray7Entity, ? extends WithKeyProperty<?>> PROPERTIES =
			PropertyChecks.getIdProperties(FixedArray7Entity.class);

	@Id
	@ComparisonSeq(0)
	@Column(nullable = false)
	int getIdx0();

	void setIdx0(int idx0);

	@Id
	@ComparisonSeq(1)
	@Column(nullable = false)
	int getIdx1();

	void setIdx1(int idx1);

	@Id
	@ComparisonSeq(2)
	@Column(nullable = false)
	int getIdx2();

	void setIdx2(int idx2);

	@Id
	@ComparisonSeq(3)
	@Column(nullable = false)
	int getIdx3();

	void setIdx3(int idx3);

	@Id
	@ComparisonSeq(4)
	@Column(nullable = false)
	int getIdx4();

	void setIdx4(int idx4);

	@Id
	@ComparisonSeq(5)
	@Column(nullable = false)
	int getIdx5();

	void setIdx5(int idx5);

	@Id
	@ComparisonSeq(6)
	@Column(nullable = false)
	int getIdx6();

	void setIdx6(int idx6);

	@Id
	@ComparisonSeq(7)
	@Column(nullable = false)
	int getIdx7();

	void setIdx7(int idx7);

	@Column(nullable = false)
	T getVal();

	void setVal(T val);
	
}
