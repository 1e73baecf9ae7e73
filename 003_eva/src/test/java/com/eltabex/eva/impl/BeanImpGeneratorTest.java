package com.eltabex.eva.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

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
 * Strict methods of the stores that BeanImpGenerator and ValueClassGenerator make, over beans whose
 * concrete accessors are reached through SuperMethods.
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

	/** Its tag is a final public field, so a read-only field property. */
	@Entity
	public static class Pinned {
		public final Tag tag = null;
		private String id;

		@Id
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
	}

	/** Its tag has a getter and no setter, so a concrete read-only property. */
	@Entity
	public static class Sealed {
		private String id;
		Tag tag;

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
	}

	/** A fresh bean of the generated entity class over the given type. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static <T> T newBean(Class<T> type) {
		final GeneratedResult<T> result = SingletonCache.getOrCreate(CachedORMBeanGeneratorCreator.getInstance(type),
				type, EntityBeanHandler.class, Id.class);
		final MarkerFactory<T> changes = MarkerFactories2.instance().forProperties(result.getTypedProperties());
		final ArrayInf<T> beanStore = result.initializer().getPropertiesStore();
		return (T) result.generator().getInstance(new EntityBeanStore<T>(result, beanStore,
				changes.getInstance(beanStore, beanStore)));
	}

	/** A store of the generated class over a fresh bean whose concrete tag holds a Tag of the given name. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static ArrayInf<Item> storeWithTag(String name) {
		final GeneratedResult<Item> result = SingletonCache.getOrCreate(CachedORMBeanGeneratorCreator.getInstance(Item.class),
				Item.class, EntityBeanHandler.class, Id.class);
		final Item bean = newBean(Item.class);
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

	/** A store over the final field tag alone, of a fresh Pinned whose tag holds a Tag of the given name. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static ArrayInf<Pinned> storeWithPinned(String name) throws Exception {
		final Pinned bean = newBean(Pinned.class);
		final Field tag = Pinned.class.getField("tag");
		tag.setAccessible(true);
		tag.set(bean, new Tag(name));
		final AnnotatedFieldsBean<Pinned> fields = new AnnotatedFieldsBean<>(Pinned.class, Id.class);
		fields.visit(tag);
		final ArrayInf<Pinned> store = BeanImpGenerator.create(false, (WithKeyProperties) fields.buildMixedProperties())
				.getPropertiesStore();
		store.setConcreteFAndMSourceSource(bean);
		return store;
	}

	/** A read-only object field takes part in the strict methods, as a writable one does. */
	@Test
	public void readOnlyObjectFieldIsComparedStrictly() throws Exception {
		final ArrayInf<Pinned> a = storeWithPinned("x");
		final ArrayInf<Pinned> b = storeWithPinned("x");
		assertTrue(a.$strictlyEquals(b));
		assertEquals(a.$strictlyHashcode(), b.$strictlyHashcode());
		assertFalse(a.$strictlyEquals(storeWithPinned("y")));
	}

	/** A ValueClassGenerator store over a fresh Sealed whose tag holds a Tag of the given name. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static ArrayInf<Sealed> valueStoreWithSealed(String name) {
		final Sealed bean = newBean(Sealed.class);
		bean.tag = new Tag(name);
		final GeneratedResult<Sealed> result = SingletonCache.getOrCreate(CachedORMBeanGeneratorCreator.getInstance(Sealed.class),
				Sealed.class, EntityBeanHandler.class, Id.class);
		final ArrayInf<Sealed> store = ValueClassGenerator.createInstance(false, (PropertyList) result.getTypedProperties())
				.getPropertiesStore();
		store.setConcreteFAndMSourceSource(bean);
		return store;
	}

	/** In a ValueClassGenerator store a concrete read-only object property takes part in strict equals. */
	@Test
	public void readOnlyObjectPropertyIsComparedStrictlyInValueClass() {
		final ArrayInf<Sealed> a = valueStoreWithSealed("x");
		assertTrue(a.$strictlyEquals(valueStoreWithSealed("x")));
		assertFalse(a.$strictlyEquals(valueStoreWithSealed("y")));
	}
}
