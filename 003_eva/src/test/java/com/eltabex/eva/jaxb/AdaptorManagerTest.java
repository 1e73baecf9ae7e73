/*
 * Checks that AdaptorManager.getConverter returns the adapter registered for the nearest supertype
 * of a value's class, whatever the order of registration. register installs an adapter that maps
 * the given type to Converted and hands it back, so assertSame can tell the adapters apart. Two
 * separate hierarchies are used: three leaves under one middle class, and a chain of four classes
 * registered out of order.
 */
package com.eltabex.eva.jaxb;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class AdaptorManagerTest {

	static class Converted {
	}

	static class Base {
	}

	static class Mid extends Base {
	}

	static class Leaf1 extends Mid {
	}

	static class Leaf2 extends Mid {
	}

	static class Leaf3 extends Mid {
	}

	static class Value1 extends Leaf1 {
	}

	static class Value2 extends Leaf2 {
	}

	static class Value3 extends Leaf3 {
	}

	static class Top {
	}

	static class Middle extends Top {
	}

	static class Bottom extends Middle {
	}

	static class Item extends Bottom {
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static XmlAdapterEx register(Class<?> originalType) {
		// Both methods return their argument unchanged, because only the adapter's identity
		// matters here.
		XmlAdapterEx adapter = new XMLLeafAdapter() {
			public Object marshal(Object v) {
				return v;
			}

			public Object unmarshal(Object v) {
				return v;
			}
		};
		// The raw casts let one helper register any class against Converted.
		AdaptorManager.register((Class) Converted.class, (Class) originalType, adapter);
		return adapter;
	}

	/**
	 * Adapters for subtypes registered before those of their supertypes still win for values of
	 * further subclasses.
	 */
	@Test
	public void mostSpecificAdapterWinsWhenSubtypesAreRegisteredFirst() {
		XmlAdapterEx<?, ?> leaf1 = register(Leaf1.class);
		XmlAdapterEx<?, ?> leaf2 = register(Leaf2.class);
		XmlAdapterEx<?, ?> leaf3 = register(Leaf3.class);
		register(Mid.class);
		register(Base.class);

		assertSame(leaf1, AdaptorManager.getConverter(new Value1()));
		assertSame(leaf2, AdaptorManager.getConverter(new Value2()));
		assertSame(leaf3, AdaptorManager.getConverter(new Value3()));

		register(Top.class);
		XmlAdapterEx<?, ?> bottom = register(Bottom.class);
		register(Middle.class);
		// Item's nearest registered supertype is Bottom, although Middle was registered after
		// Bottom and Top before it.
		assertSame(bottom, AdaptorManager.getConverter(new Item()));
	}
}
