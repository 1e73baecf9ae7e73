/*
 * Obtains condition objects from ConditionProxyFactory.forType; each object also implements the
 * entity interface. A setter called after If(op) records that operator for its property in the
 * conditions array, at the slot given by size2, and the getter returns the value that was set.
 */
package com.eltabex.eva.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.bean.condition.ConditionObjImp;
import com.eltabex.eva.condition.OP;

import org.junit.Test;

/**
 * Condition objects as ORMAccessorFactory gets them for ORMapper.newCondition:
 * ConditionProxyFactory.forType(type, Id.class).getInstance().
 */
public class ConditionProxyFactoryTest {

	@Entity
	public interface Item {
		@Id
		String getId();
		void setId(String id);
		int getAge();
		void setAge(int age);
	}

	@Entity
	public interface Parcel {
		@Id
		String getId();
		void setId(String id);
		long getWeight();
		void setWeight(long weight);
	}

	private static int indexOf(ConditionObjImp<?> c, String name) {
		// The properties of the backing store give each property's slot; size2 indexes the
		// conditions array.
		return ((StoreBackedBean<?>) c.$glimpseStore()).$properties().getByName(name).size2();
	}

	@Test
	public void setterRecordsTheOperatorOfIfOnItsProperty() {
		ConditionObj<Item> cond = ConditionProxyFactory.forType(Item.class, Id.class).getInstance();
		assertTrue(cond instanceof Item);
		Item item = (Item) cond;
		cond.If(OP.GREATER).setAge(3);
		ConditionObjImp<Item> imp = (ConditionObjImp<Item>) item;
		Conditions[] now = imp.$getConditions().ptr();
		assertEquals(OP.GREATER, ((Conditions.OpHolder) now[indexOf(imp, "age")]).getOp());
		// The untouched id keeps the default equalCopy condition.
		assertSame(Conditions.equalCopy, now[indexOf(imp, "id")]);
		assertEquals(3, item.getAge());
	}

	@Test
	public void looserSecondBoundOnALongKeepsTheFirst() {
		ConditionObj<Parcel> cond = ConditionProxyFactory.forType(Parcel.class, Id.class).getInstance();
		// Two GREATER bounds, 5 and then 3; "> 5" is the tighter one, so the value stays 5.
		cond.If(OP.GREATER).setWeight(5L);
		cond.If(OP.GREATER).setWeight(3L);
		assertEquals(5L, ((Parcel) cond).getWeight());
	}

	@Test
	public void eachInstanceHasItsOwnConditions() {
		ConditionGetter<Item> getter = ConditionProxyFactory.forType(Item.class, Id.class);
		// The same type and key annotation give back the same getter, while getInstance makes a
		// new object each time.
		assertSame(getter, ConditionProxyFactory.forType(Item.class, Id.class));
		ConditionObj<Item> a = getter.getInstance();
		ConditionObj<Item> b = getter.getInstance();
		assertNotSame(a, b);
		a.If(OP.LESS).setAge(1);
		ConditionObjImp<Item> ib = (ConditionObjImp<Item>) b;
		// Setting a condition on a's age leaves b's age at the default.
		assertSame(Conditions.equalCopy, ib.$getConditions().ptr()[indexOf(ib, "age")]);
	}
}
