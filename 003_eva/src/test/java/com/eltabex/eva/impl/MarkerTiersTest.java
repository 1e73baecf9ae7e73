package com.eltabex.eva.impl;

import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.imp.MarkerFactories;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import static org.junit.Assert.*;

public class MarkerTiersTest {

	/**
	 * Every width of both marker families (int words in 32 steps, long words in 64 steps): writes
	 * at the first, a middle and the last slot of a content that fills the tier are recorded,
	 * other slots are not, the marker's own factory builds markers of its kind, and $reset clears every word.
	 */
	@Test
	public void eachTierRecordsWritesAndResetClearsThem() {
		Object[][] tiers = {
				{MarkerFactories.factory32, 32}, {MarkerFactories.factory64, 64}, {MarkerFactories.factory96, 96},
				{MarkerFactories.factory128, 128}, {MarkerFactories.factory160, 160}, {MarkerFactories.factory192, 192},
				{MarkerFactories.factory224, 224}, {MarkerFactories.factory256, 256},
				{MarkerFactories.altFactory64, 64}, {MarkerFactories.altFactory128, 128},
				{MarkerFactories.altFactory192, 192}, {MarkerFactories.altFactory256, 256},
				{FieldMarkers.factory32, 32}, {FieldMarkers.factory64, 64}, {FieldMarkers.factory96, 96},
				{FieldMarkers.factory128Alt, 128}, {FieldMarkers.FACTORY, 160}, {FieldMarkers.factory192Alt, 192},
				{FieldMarkers.factory, 224}, {FieldMarkers.factory256Alt, 256},
				{FieldMarkers.factory642, 64}, {FieldMarkers.factory128, 128}, {FieldMarkers.factory192, 192},
				{FieldMarkers.FACTORY2, 256}};
		for (Object[] tier : tiers) {
			@SuppressWarnings("unchecked")
			MarkerFactory<Object> factory = (MarkerFactory<Object>) tier[0];
			int size = (Integer) tier[1];
			ArrayInf<Object> content = contentOfSize(size);
			EventMarker<Object> marker = factory.getInstance(content, content);
			String at = marker.getClass().getSimpleName();
			int middle = size / 2 + 1;
			marker.$modifyInt(0, 0, 1);
			marker.$modifyObject(middle, 0, "x");
			marker.$modifyLong(size - 1, 0, 2L);
			for (int i = 0; i < size; i++) {
				assertEquals(at + " slot " + i, i == 0 || i == middle || i == size - 1, marker.$modified(i));
			}
			assertEquals(at, 3, marker.$modifications());
			IntStack modified = marker.$modified();
			int[] slots = Arrays.copyOf(modified.getArray(), modified.getCount());
			Arrays.sort(slots);
			assertArrayEquals(at, new int[] {0, middle, size - 1}, slots);
			assertSame(at, marker.getClass(), marker.$getFactory().getInstance(content, content).getClass());

			marker.$reset(false);
			assertEquals(at, 0, marker.$modifications());
			for (int i = 0; i < size; i++) {
				assertFalse(at + " slot " + i + " after reset", marker.$modified(i));
			}
		}
	}

	/** Content of the given length holding only nulls. */
	@SuppressWarnings("unchecked")
	private static ArrayInf<Object> contentOfSize(int size) {
		return (ArrayInf<Object>) Proxy.newProxyInstance(ArrayInf.class.getClassLoader(), new Class<?>[] {ArrayInf.class},
				(proxy, method, args) -> {
					if (method.getName().equals("size")) return size;
					if (method.getName().equals("getObj")) return null;
					throw new UnsupportedOperationException(method.getName());
				});
	}

	/** The providers pick the narrowest tier and refuse more than 256 properties. */
	@Test
	public void forSizePicksTheNarrowestTierAndRejectsOver256() {
		MarkerFactoryProvider provider = MarkerFactories.getDefault();
		boolean wide = RuntimeConstants.is64Bit;
		assertSame(wide ? MarkerFactories.altFactory64 : MarkerFactories.factory32, provider.forSize(1));
		assertSame(wide ? MarkerFactories.altFactory128 : MarkerFactories.factory96, provider.forSize(65));
		assertSame(wide ? MarkerFactories.altFactory256 : MarkerFactories.factory256, provider.forSize(256));
		try {
			provider.forSize(257);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	/**
	 * SizedMarkers tiers (int words in 32 steps, long words in 64 steps): another object marks its
	 * slot, writing back the very object held in the content clears the mark (also in the top word),
	 * and a duplicate keeps the marks.
	 */
	@Test
	public void sizedMarkersMarkOtherObjectsAndClearOnTheOriginal() {
		com.eltabex.eva.impl.MarkerFactory[] factories = {SizedMarkers.FACTORY_32, SizedMarkers.FACTORY_64,
				SizedMarkers.FACTORY_96, SizedMarkers.FACTORY_128, SizedMarkers.FACTORY_160, SizedMarkers.FACTORY_192,
				SizedMarkers.FACTORY_224, SizedMarkers.FACTORY_256, SizedMarkers.WIDE_FACTORY_64,
				SizedMarkers.WIDE_FACTORY_128, SizedMarkers.WIDE_FACTORY_192, SizedMarkers.WIDE_FACTORY_256};
		int[] tiers = {32, 64, 96, 128, 160, 192, 224, 256, 64, 128, 192, 256};
		for (int t = 0; t < tiers.length; t++) {
			int size = tiers[t], middle = size / 2 + 1;
			Object[] content = new Object[size];
			Object original = content[size - 1] = "original";
			com.eltabex.eva.marker.EventMarker marker = factories[t].getInstance(content);
			String at = marker.getClass().getSimpleName();
			assertTrue(at, marker.$modify(0, "x"));
			assertTrue(at, marker.$modify(middle, "y"));
			assertTrue(at, marker.$modify(size - 1, "z"));
			assertFalse(at, marker.$modify(size - 1, original));
			for (int i = 0; i < size; i++) {
				assertEquals(at + " slot " + i, i == 0 || i == middle, marker.$modified(i));
			}
			assertEquals(at, 2, marker.$modifications());
			com.eltabex.eva.marker.EventMarker copy = marker.$shallowDuplicate(false, content);
			assertSame(at, marker.getClass(), copy.getClass());
			assertTrue(at, copy.$modified(middle) && !copy.$modified(size - 1));
		}
	}

	/** The factories of both marker families checked by the two tests below. */
	private static final MarkerFactory<?>[] FACTORIES = {MarkerFactories.factory32, MarkerFactories.factory64,
			MarkerFactories.factory96, MarkerFactories.factory128, MarkerFactories.factory160, MarkerFactories.factory192,
			MarkerFactories.factory224, MarkerFactories.factory256, MarkerFactories.altFactory64,
			MarkerFactories.altFactory128, MarkerFactories.altFactory192, MarkerFactories.altFactory256,
			FieldMarkers.factory32, FieldMarkers.factory64, FieldMarkers.factory96, FieldMarkers.factory128Alt,
			FieldMarkers.FACTORY, FieldMarkers.factory192Alt, FieldMarkers.factory, FieldMarkers.factory256Alt,
			FieldMarkers.factory642, FieldMarkers.factory128, FieldMarkers.factory192, FieldMarkers.FACTORY2};

	/**
	 * With the top slot of the first word (31 for int words, 63 for long words) marked, the order
	 * stays transitive across that marker, an unmarked one and one with only the slot below marked.
	 */
	@Test
	public void fuzzyCompareStaysTransitiveWhenTheTopSlotOfAWordIsMarked() {
		for (MarkerFactory<?> f : FACTORIES) {
			@SuppressWarnings("unchecked")
			MarkerFactory<Object> factory = (MarkerFactory<Object>) f;
			ArrayInf<Object> content = contentOfSize(256);
			EventMarker<Object> none = factory.getInstance(content, content);
			EventMarker<Object> top = factory.getInstance(content, content);
			EventMarker<Object> below = factory.getInstance(content, content);
			int slot = none instanceof com.eltabex.eva.bean.marker.FieldRec._64 ? 63 : 31;
			top.$modifyObject(slot, 0, "x");
			below.$modifyObject(slot - 1, 0, "x");
			String at = none.getClass().getSimpleName();
			int topNone = Integer.signum(top.$fuzzyCompareTo(none));
			if (topNone == Integer.signum(none.$fuzzyCompareTo(below))) {
				assertEquals(at, topNone, Integer.signum(top.$fuzzyCompareTo(below)));
			}
		}
	}

	/**
	 * Two 256-wide int-word markers with the same top-word slot marked are fuzzy-equal, and one
	 * with a lower slot marked is not.
	 */
	@Test
	public void topWordOf256MarkerIsReadFromThatWord() {
		@SuppressWarnings("unchecked")
		MarkerFactory<Object> factory = (MarkerFactory<Object>) MarkerFactories.factory256;
		ArrayInf<Object> content = contentOfSize(256);
		EventMarker<Object> a = factory.getInstance(content, content);
		EventMarker<Object> b = factory.getInstance(content, content);
		EventMarker<Object> low = factory.getInstance(content, content);
		a.$modifyObject(240, 0, "x");
		b.$modifyObject(240, 0, "x");
		low.$modifyObject(48, 0, "x");
		assertTrue(a.$fuzzyEquals(b));
		assertEquals(0, a.$fuzzyCompareTo(b));
		assertFalse(a.$fuzzyEquals(low));
	}

	/**
	 * Long-word markers of MarkerFactories2: writing back the original value clears only that
	 * slot's mark, also for slots 31 and above within a word.
	 */
	@Test
	public void longMarkersClearOnlyTheSlotWrittenBack() {
		MarkerFactory<?>[] factories = {MarkerFactories2.FACTORY_LONG_64, MarkerFactories2.FACTORY_LONG_128,
				MarkerFactories2.FACTORY_LONG_192, MarkerFactories2.FACTORY_LONG_256};
		for (int t = 0; t < factories.length; t++) {
			@SuppressWarnings("unchecked")
			MarkerFactory<Object> factory = (MarkerFactory<Object>) factories[t];
			int size = 64 * (t + 1);
			ArrayInf<Object> content = contentOfSize(size);
			EventMarker<Object> marker = factory.getInstance(content, content);
			String at = marker.getClass().getSimpleName();
			for (int base = 0; base < size; base += 64) {
				for (int slot : new int[] {3, 35, 31, 40}) {
					marker.$modifyObject(base + slot, 0, "x");
				}
				marker.$modifyObject(base + 35, 0, null);
				marker.$modifyObject(base + 31, 0, null);
				assertTrue(at + " slot " + (base + 3), marker.$modified(base + 3));
				assertFalse(at + " slot " + (base + 35), marker.$modified(base + 35));
				assertFalse(at + " slot " + (base + 31), marker.$modified(base + 31));
				assertTrue(at + " slot " + (base + 40), marker.$modified(base + 40));
			}
		}
	}

	/** The empty marker marks every slot, so intersecting it with a marker gives that marker's slots. */
	@Test
	public void emptyMarkerFirstInAnIntersectionYieldsTheOtherMarkersSlots() {
		@SuppressWarnings("unchecked")
		MarkerFactory<Object> factory = (MarkerFactory<Object>) MarkerFactories2.FACTORY_LONG_64;
		ArrayInf<Object> content = contentOfSize(64);
		EventMarker<Object> marker = factory.getInstance(content, content);
		marker.$modifyObject(1, 0, "x");
		marker.$modifyObject(5, 0, "x");
		@SuppressWarnings("unchecked")
		EventMarker<Object> empty = EmptyEventMarker.EMPTY;
		IntStack slots = empty.$intersected(empty, marker);
		int[] found = Arrays.copyOf(slots.getArray(), slots.getCount());
		Arrays.sort(found);
		assertArrayEquals(new int[] {1, 5}, found);
	}

	/** A duplicate of a read-only view is read-only as well. */
	@Test
	public void readOnlyViewDuplicatesStayReadOnly() {
		for (MarkerFactory<?> f : FACTORIES) {
			@SuppressWarnings("unchecked")
			MarkerFactory<Object> factory = (MarkerFactory<Object>) f;
			ArrayInf<Object> content = contentOfSize(256);
			EventMarker<Object> copy = CachedReadOnlyMarker.wrap(factory.getInstance(content, content)).$shallowDuplicate();
			try {
				copy.$modifyObject(0, 0, "x");
				fail(copy.getClass().getName());
			} catch (com.eltabex.eva.bean.ReadOnlyException expected) {
			}
		}
	}
}
