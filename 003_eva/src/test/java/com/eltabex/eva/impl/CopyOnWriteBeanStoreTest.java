/*
 * Builds generated Holder beans over copy-on-write stores that share one properties store. One
 * bean fills that store, and a second bean that never wrote anything is then deep-copied. The copy
 * must read the shared id but hold its own Box, so changing the copy's Box leaves the shared one
 * untouched. The check runs for both the plain and the marked copy-on-write store.
 */
package com.eltabex.eva.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.orm.CachedORMBeanGeneratorCreator;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.util.Copyable;

import org.junit.Test;

/**
 * Copies of beans over a copy-on-write store, as the entity beans of EntityBeanTest are built.
 */
public class CopyOnWriteBeanStoreTest {

	/**
	 * $shallowCopy returns this, so only $deepCopy yields a distinct Box, carrying over value.
	 */
	public static class Box implements Copyable<Box> {
		int value;

		public Box $shallowCopy() {
			return this;
		}

		public Box $deepCopy() {
			final Box box = new Box();
			box.value = value;
			return box;
		}
	}

	@Entity
	public interface Holder {
		@Id
		String getId();
		void setId(String id);
		Box getBox();
		void setBox(Box box);
	}

	/** A deep copy of a bean that has not copied its store yet gets its own nested values. */
	@Test
	public void deepCopyOfAnUncopiedBeanDoesNotShareNestedValues() {
		final GeneratedResult<Holder> result = SingletonCache.getOrCreate(
				CachedORMBeanGeneratorCreator.getInstance(Holder.class), Holder.class, BeanAccessor.class, Id.class);
		final ArrayInf<Holder> store = result.initializer().getPropertiesStore();
		// Writes through filler land in the shared store, so the id and Box set here are what the
		// uncopied bean reads.
		final Holder filler = result.generator().getInstance(new CopyOnWriteBeanStore<Holder>(result, store, true));
		filler.setId("a");
		filler.setBox(new Box());

		final CopyOnWriteBeanStore<Holder> uncopied = new CopyOnWriteBeanStore<Holder>(result, store);
		final Holder original = result.generator().getInstance(uncopied);
		// $deepCopy is called on the store but returns a Holder bean.
		final Holder copy = uncopied.$deepCopy();
		assertEquals("a", copy.getId());
		assertNotSame(original.getBox(), copy.getBox());
		copy.getBox().value = 5;
		assertEquals(0, original.getBox().value);
		// The original still sees filler's own Box, so reading did not copy the shared store.
		assertSame(filler.getBox(), original.getBox());
	}

	/** The same for the marked copy-on-write store. */
	@Test
	public void deepCopyOfAnUncopiedMarkedBeanDoesNotShareNestedValues() {
		final GeneratedResult<Holder> result = SingletonCache.getOrCreate(
				CachedORMBeanGeneratorCreator.getInstance(Holder.class), Holder.class, ObservableStore.class, Id.class);
		final MarkerFactory<Holder> changes = MarkerFactories2.instance().forProperties(result.getTypedProperties());
		final ArrayInf<Holder> store = result.initializer().getPropertiesStore();
		final Holder filler = result.generator().getInstance(
				new MarkedCopyOnWriteBeanStore<Holder>(result, store, changes.getInstance(store, store), true));
		filler.setId("a");
		filler.setBox(new Box());

		final MarkedCopyOnWriteBeanStore<Holder> uncopied =
				new MarkedCopyOnWriteBeanStore<Holder>(result, store, changes.getInstance(store, store));
		final Holder original = result.generator().getInstance(uncopied);
		final Holder copy = uncopied.$deepCopy();
		assertEquals("a", copy.getId());
		assertNotSame(original.getBox(), copy.getBox());
		copy.getBox().value = 5;
		// Same check as above: changing the copy's Box must not reach the bean that still reads
		// the shared store.
		assertEquals(0, original.getBox().value);
	}
}
