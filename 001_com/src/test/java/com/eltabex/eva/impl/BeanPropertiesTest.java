package com.eltabex.eva.impl;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;

public class BeanPropertiesTest {

	public static class Base<V> {
		public V getValue() { return null; }
		public void setValue(V value) { }
	}

	public static class Person extends Base<String> {
		public int getAge() { return 0; }
		public void setAge(int age) { }
		public String getName() { return null; }
		public void setName(String name) { }
		public boolean isActive() { return false; }
		public void setActive(boolean active) { }
		public long getId() { return 0; }
	}

	public static class Mismatch {
		public int getCount() { return 0; }
		public void setCount(long count) { }
	}

	public static class Task implements Runnable {
		public void run() { }
		public String getName() { return null; }
	}

	public static class Shape {
		public Number getArea() { return null; }
	}

	public static class Circle extends Shape {
		@Override
		public Double getArea() { return null; }
	}

	/**
	 * Properties take their index in the order their first accessor is registered, both accessors
	 * of a property share it, the sub-index counts earlier properties of the same value kind, and a
	 * type variable of a superclass resolves to the subclass's binding.
	 */
	@Test
	public void propertiesFollowRegistrationOrderWithResolvedTypes() throws Exception {
		BeanClassInfo<Person> info = new BeanClassInfo<>(Person.class);
		assertEquals(0, info.registerMethod(Person.class.getMethod("getName")));
		assertEquals(1, info.registerMethod(Person.class.getMethod("setAge", int.class)));
		assertEquals(2, info.registerMethod(Person.class.getMethod("getValue")));
		assertEquals(0, info.registerMethod(Person.class.getMethod("setName", String.class)));
		assertEquals(3, info.registerMethod(Person.class.getMethod("isActive")));
		assertEquals(1, info.registerMethod(Person.class.getMethod("getAge")));
		assertEquals(4, info.registerMethod(Person.class.getMethod("getId")));
		assertEquals(2, info.registerMethod(Person.class.getMethod("setValue", Object.class)));
		assertEquals(3, info.registerMethod(Person.class.getMethod("setActive", boolean.class)));

		PropertySet<Person, ? extends PropertyDescriptor<?>> set = info.build();
		assertEquals(Person.class, set.getType());
		assertEquals(5, set.size());
		String[] names = {"name", "age", "value", "active", "id"};
		Class<?>[] types = {String.class, int.class, String.class, boolean.class, long.class};
		int[] subIndexes = {0, 0, 1, 0, 0};
		for (int i = 0; i < names.length; i++) {
			PropertyDescriptor<?> p = set.getAtIndex(i);
			assertSame(p, set.getProperties()[i]);
			assertSame(p, set.getByName(names[i]));
			assertEquals(names[i], p.getName());
			assertEquals(names[i], types[i], p.getType());
			assertEquals(i, p.getPropertyIndex());
			assertEquals(names[i], subIndexes[i], p.getPropertySubIndex());
			assertEquals(names[i], names[i].equals("id"), p.isReadOnly());
		}
		assertArrayEquals(new int[] {0, 2}, set.getPropertiesWithReferenceType());
		assertTrue(set.isThereAMethodConcrete());
	}

	/** Scanning a class finds every accessor pair once and skips those of Object. */
	@Test
	public void describeClassFindsEveryProperty() {
		PropertySet<Person, ? extends PropertyDescriptor<?>> set =
				BeanClassFactory.describeClass(Person.class, InstanceMethodFilter.INSTANCE);
		Set<String> names = new HashSet<>();
		for (PropertyDescriptor<?> p : set.getProperties()) {
			names.add(p.getName());
			assertSame(p, set.getAtIndex(p.getPropertyIndex()));
		}
		assertEquals(new HashSet<>(java.util.Arrays.asList("name", "age", "value", "active", "id")), names);
	}

	/** A three-letter method such as run is no accessor and is skipped. */
	@Test
	public void threeLetterMethodIsSkipped() {
		PropertySet<Task, ? extends PropertyDescriptor<?>> set =
				BeanClassFactory.describeClass(Task.class, InstanceMethodFilter.INSTANCE);
		assertEquals(1, set.size());
		assertEquals("name", set.getAtIndex(0).getName());
	}

	/** A read-only getter overridden with a narrower return type gives one property. */
	@Test
	public void overriddenReadOnlyGetterGivesOneProperty() {
		PropertySet<Circle, ? extends PropertyDescriptor<?>> set =
				BeanClassFactory.describeClass(Circle.class, InstanceMethodFilter.INSTANCE);
		assertEquals(1, set.size());
		assertEquals("area", set.getAtIndex(0).getName());
	}

	/** A getter and a setter of one name must agree on the type. */
	@Test(expected = IllegalArgumentException.class)
	public void getterAndSetterOfDifferentTypesAreRejected() throws Exception {
		BeanClassInfo<Mismatch> info = new BeanClassInfo<>(Mismatch.class);
		info.registerMethod(Mismatch.class.getMethod("getCount"));
		info.registerMethod(Mismatch.class.getMethod("setCount", long.class));
	}
}
