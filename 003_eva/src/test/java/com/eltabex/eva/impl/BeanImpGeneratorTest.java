package com.eltabex.eva.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltabex.eva.CompareWithProperties;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.bean.SuperMethods;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.orm.CachedORMBeanGeneratorCreator;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;

import org.junit.Test;

/**
 * Strict methods of the stores that BeanImpGenerator makes, over beans whose concrete accessors
 * are reached through SuperMethods.
 */
public class BeanImpGeneratorTest {

	/** Equal by name under the strict methods, equal only to itself under equals. */
	public static class Tag implements CompareWithProperties {
		private final String name;

		public Tag(String name) {
			this.name = name;
		}
		@Override
		public boolean $strictlyEquals(Object value) {
			return value instanceof Tag && ((Tag) value).name.equals(name);
		}
		@Override
		public int $strictlyCompareTo(Object value) {
			return name.compareTo(((Tag) value).name);
		}
		@Override
		public int $strictlyHashcode() {
			return name.hashCode();
		}
	}

	@Entity
	public static class Item {
		private String id;
		private Tag tag;

		@Id
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public Tag getTag() {
			return tag;
		}
		public void setTag(Tag tag) {
			this.tag = tag;
		}
	}

	/** A store of the generated class over a fresh bean whose concrete tag holds a Tag of the given name. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static ArrayInf<Item> storeWithTag(String name) {
		final GeneratedResult<Item> result = SingletonCache.getOrCreate(CachedORMBeanGeneratorCreator.getInstance(Item.class),
				Item.class, EntityBeanHandler.class, Id.class);
		final MarkerFactory<Item> changes = MarkerFactories2.instance().forProperties(result.getTypedProperties());
		final ArrayInf<Item> beanStore = result.initializer().getPropertiesStore();
		final Item bean = (Item) result.generator().getInstance(new EntityBeanStore<Item>(result, beanStore,
				changes.getInstance(beanStore, beanStore)));
		final int tag = ((PropertyBean<?>) bean).$properties().getByName("tag").capacity();
		((SuperMethods) bean).$setSuperObj(tag, new Tag(name));
		final ArrayInf<Item> store = BeanImpGenerator.create(false, (WithKeyProperties) result.getTypedProperties())
				.getPropertiesStore();
		store.setConcreteFAndMSourceSource(bean);
		return store;
	}

	/** A concrete object property is compared with the strict helper, as it is hashed. */
	@Test
	public void concreteObjectPropertyIsComparedStrictlyLikeItIsHashed() {
		final ArrayInf<Item> a = storeWithTag("x");
		final ArrayInf<Item> b = storeWithTag("x");
		assertTrue(a.$strictlyEquals(b));
		assertEquals(a.$strictlyHashcode(), b.$strictlyHashcode());
		assertFalse(a.$strictlyEquals(storeWithTag("y")));
	}
}
