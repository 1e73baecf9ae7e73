package com.eltabex.eva.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.bean.store.ArrayInf;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Equality of KeyedBeanStore, through the ArrayPropertyStore that CglibBeanStoreFactory hands out.
 */
public class KeyedBeanStoreTest {

	@Entity
	public interface Reading {
		@Id
		float getRatio();
		void setRatio(float ratio);
		@Id
		double getValue();
		void setValue(double value);
	}

	/** The ArrayPropertyStore of a factory that has seen every accessor of Reading. */
	private static ArrayInf<Reading> store(float ratio, double value) {
		final CglibBeanStoreFactory<Reading> source = new CglibBeanStoreFactory<Reading>(Reading.class, Id.class);
		for (Method m : Reading.class.getMethods()) {
			source.lastIndexOfMethod(m);
		}
		final ArrayInf<Reading> store = source.getInfo().getPropertiesStore();
		store.setFloat(0, ratio);
		store.setDouble(0, value);
		return store;
	}

	/** NaN keys: a store equals itself and its copy, so hash lookups find it. */
	@Test
	public void storesWithNaNKeysAreEqualToThemselvesAndTheirCopies() {
		final ArrayInf<Reading> nan = store(Float.NaN, Double.NaN);
		assertTrue(nan.equals(nan));
		assertTrue(nan.equals(nan.$deepCopy()));
		assertTrue(store(1f, Double.NaN).equals(store(1f, Double.NaN)));
		assertTrue(store(Float.NaN, 2d).equals(store(Float.NaN, 2d)));
		assertFalse(nan.equals(store(Float.NaN, 2d)));
		assertTrue(store(0.0f, 0.0d).equals(store(-0.0f, -0.0d)));
		final Set<Object> set = new HashSet<Object>();
		set.add(nan);
		assertTrue(set.contains(store(Float.NaN, Double.NaN)));
	}
}
