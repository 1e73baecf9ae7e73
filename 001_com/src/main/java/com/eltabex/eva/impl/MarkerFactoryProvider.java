/*
 * Supplies fixed-width bit markers. getFactory picks one of twelve shared factories by slot count
 * and by whether PlatformInfo.is64Bit is set, and each factory builds one marker class over an
 * Object[] of slot values. Each marker class extends its counterpart in
 * DefaultMarkerFactoryProvider and keeps one bit per slot, either in int words (32 slots each, up
 * to bits7) or in long words (64 slots each, up to bits3). A marker's $modify sets a slot's bit
 * when handed an object other than the one stored in the slot, clears it when handed the same
 * plain object again, and hooks EventTrigger values up through ModifyTrigger. copy and its copyAs
 * and $shallowDuplicate aliases clone the bit words onto a new data array, and $getFactory maps
 * each marker back to the factory that builds its own class.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.event.EventTrigger;
import com.eltabex.eva.marker.EventMarker;

@Obfuscate(Obfuscate.Reason.IMP)
public final class MarkerFactoryProvider implements FactoryProvider {

	/**
	 * The constructor is private, so this is the one provider instance, and getInstance hands it
	 * back inside this class.
	 */
	private static final FactoryProvider INSTANCE = new MarkerFactoryProvider();

	// Picks the smallest marker able to hold the given number of slots.
	@Override
	public final MarkerFactory getFactory(int length) {
		// The 64-bit path rounds lengths up to a multiple of 64, so 100 gives longFactory128 (two
		// long words). The other path rounds up to a multiple of 32, so 100 gives factory128 (four
		// int words) because 100 exceeds 96.
		if(PlatformInfo.is64Bit) {
			if(length <= 64) return longFactory64;
			if(length <= 128) return longFactory128;
			if(length <= 192) return longFactory192;
			if(length <= 256) return longFactory256;
		} else {
			if(length <= 32) return factory32;
			if(length <= 64) return factory64;
			if(length <= 96) return factory96;
			if(length <= 128) return factory128;
			if(length <= 160) return factory160;
			if(length <= 192) return factory192;
			if(length <= 224) return factory224;
			if(length <= 256) return factory256;
		}
		// Reached for any length above 256 on either path. A zero or negative length never gets
		// here: it passes the first test and gets the smallest factory.
		throw new IllegalArgumentException("[mUlDr1002]");
	}

	private static FactoryProvider getInstance() {
		return INSTANCE;
	}

	private MarkerFactoryProvider() {
		
	}

	/**
	 * Each factory field is an anonymous AbstractMarkerFactory whose two-argument getInstance
	 * builds the matching marker subclass from this file, so markers made through getFactory use
	 * this file's $modify, clearBit and copy.
	 */
	static protected final MarkerFactory factory32 = new DefaultMarkerFactoryProvider.AbstractMarkerFactory() {
		public final EventMarker getInstance(boolean dirty, Object[] datas) {
			return new MarkerFactoryProvider.IntMarker32(dirty, datas);
		}
	};
	static protected final MarkerFactory factory64 = new DefaultMarkerFactoryProvider.AbstractMarkerFactory() {
		public final EventMarker getInstance(boolean dirty, Object[] datas) {
			return new MarkerFactoryProvider.IntMarker64(dirty, datas);
		}
	};
	static protected final MarkerFactory factory96 = new DefaultMarkerFactoryProvider.AbstractMarkerFactory() {
		public final EventMarker getInstance(boolean dirty, Object[] datas) {
			return new MarkerFactoryProvider.IntMarker96(dirty, datas);
		}
	};
	static protected final MarkerFactory factory128 = new DefaultMarkerFactoryProvider.AbstractMarkerFactory() {
		public final EventMarker getInstance(boolean dirty, Object[] datas) {
			return new MarkerFactoryProvider.IntMarker128(dirty, datas);
		}
	};
	static protected final MarkerFactory factory160 = new DefaultMarkerFactoryProvider.AbstractMarkerFactory() {
		public final EventMarker getInstance(boolean dirty, Object[] datas) {
			return new MarkerFactoryProvider.IntMarker160(dirty, datas);
		}
	};
	static protected final MarkerFactory factory192 = new DefaultMarkerFactoryProvider.AbstractMarkerFactory() {
		public final EventMarker getInstance(boolean dirty, Object[] datas) {
			return new MarkerFactoryProvider.IntMarker192(dirty, datas);
		}
	};
	static protected final MarkerFactory factory224 = new DefaultMarkerFactoryProvider.AbstractMarkerFactory() {
		public final EventMarker getInstance(boolean dirty, Object[] datas) {
			return new MarkerFactoryProvider.IntMarker224(dirty, datas);
		}
	};
	static protected final MarkerFactory factory256 = new DefaultMarkerFactoryProvider.AbstractMarkerFactory() {
		public final EventMarker getInstance(boolean dirty, Object[] datas) {
			return new MarkerFactoryProvider.IntMarker256(dirty, datas);
		}
	};
	/**
	 * These long factories are the ones getFactory returns on the 64-bit path. Each of their
	 * markers packs 64 slots per word, so four classes cover up to 256 slots where the int path
	 * needs eight.
	 */
	static protected final MarkerFactory longFactory64 = new DefaultMarkerFactoryProvider.AbstractMarkerFactory() {
		public final EventMarker getInstance(boolean dirty, Object[] datas) {
			return new MarkerFactoryProvider.LongMarker64(dirty, datas);
		}
	};
	static protected final MarkerFactory longFactory128 = new DefaultMarkerFactoryProvider.AbstractMarkerFactory() {
		public final EventMarker getInstance(boolean dirty, Object[] datas) {
			return new MarkerFactoryProvider.LongMarker128(dirty, datas);
		}
	};
	static protected final MarkerFactory longFactory192 = new DefaultMarkerFactoryProvider.AbstractMarkerFactory() {
		public final EventMarker getInstance(boolean dirty, Object[] datas) {
			return new MarkerFactoryProvider.LongMarker192(dirty, datas);
		}
	};
	static protected final MarkerFactory longFactory256 = new DefaultMarkerFactoryProvider.AbstractMarkerFactory() {
		public final EventMarker getInstance(boolean dirty, Object[] datas) {
			return new MarkerFactoryProvider.LongMarker256(dirty, datas);
		}
	};

	/**
	 * Marker for up to 32 slots, all held in the single int word bits0.
	 */
	static public class IntMarker32 extends DefaultMarkerFactoryProvider.IntMarker32 {

		public IntMarker32(boolean dirty, Object[] datas) {
			super(dirty, datas);
		}

		/**
		 * $modify compares by reference, not with equals. For index 3, passing the very object
		 * already in datas[3] returns false and, unless it is an EventTrigger, also clears bit 3.
		 * Any other object, null included, sets bit 3 and returns true. An index outside datas
		 * throws ArrayIndexOutOfBoundsException before any bit changes. The value itself is not
		 * written into datas here.
		 */
		@Override
		public boolean $modify(int index, Object value) {
			if(value == datas[index]) {
				// An EventTrigger passed again leaves the slot's bit as it was, so an earlier mark
				// for that slot survives.
				if(!(value instanceof EventTrigger)) {
					clearBit(index);
				}
				return false;
			}
			// A different trigger gets a ModifyTrigger bound to this slot and to this marker as
			// listener. A later call to that ModifyTrigger's triger then reaches this marker's
			// $contentModify with the slot index and the trigger.
			if(value instanceof EventTrigger) {
				((EventTrigger)value).$registerListener(
					new ModifyTrigger(
						index,
						(EventTrigger)value,
						this
					)
				);
			}
			// Marks the slot through the base-class setBit before reporting the change with true.
			super.setBit(index);
			return true;
		}

		/**
		 * Clears one bit with an int mask for indices 0 to 31. For example, index 5 turns bits0
		 * 0b100100 into 0b000100.
		 */
		protected final void clearBit(int index) {
			bits0 &= ~(1<<index);
		}

		/**
		 * Builds a new marker of this class over copyDatas with the given dirty flag and the same
		 * bit word. The int is copied by value, so later bit changes on either marker leave the
		 * other alone.
		 */
		public IntMarker32 copy(boolean dirty, Object[] copyDatas) {
			IntMarker32 result = new IntMarker32(dirty, copyDatas);
			result.bits0 = this.bits0;

			return result;
		}

		/**
		 * Returns factory32, the factory that builds this same class, so markers made from it keep
		 * this width.
		 */
		@Override
		public MarkerFactory $getFactory() {
			return MarkerFactoryProvider.factory32;
		}

		/**
		 * Fills the base-class copy hook with a copy of this subclass, so the result keeps this
		 * file's $modify.
		 */
		@Override
		public DefaultMarkerFactoryProvider.IntMarker32 copyAsIntMarker32(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		/**
		 * A shallow duplicate is just copy: the bit word is cloned, and the new marker is built
		 * over the caller's copyDatas.
		 */
		@Override
		public EventMarker $shallowDuplicate(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

	}

	/**
	 * Marker for up to 64 slots in two int words: bits0 holds slots 0 to 31 and bits1 holds 32 to
	 * 63.
	 */
	static public class IntMarker64 extends DefaultMarkerFactoryProvider.IntMarker64 {

		public IntMarker64(boolean dirty, Object[] datas) {
			super(dirty, datas);
		}

		/**
		 * Same rules as IntMarker32. The same object by reference returns false and, for a
		 * non-trigger, clears the bit. Anything else hooks up a ModifyTrigger if it is an
		 * EventTrigger, sets the bit and returns true.
		 */
		@Override
		public boolean $modify(int index, Object value) {
			if(value == datas[index]) {
				if(!(value instanceof EventTrigger)) {
					clearBit(index);
				}
				return false;
			}
			if(value instanceof EventTrigger) {
				((EventTrigger)value).$registerListener(
					new ModifyTrigger(
						index,
						(EventTrigger)value,
						this
					)
				);
			}
			super.setBit(index);
			return true;
		}

		protected final void clearBit(int index) {
			// Index 40 falls in bits1 and clears its bit 40 - 32 = 8. Indices under 32 go to bits0
			// as they are.
			if(index<32) {
				bits0 &= ~(1<<index);
			} else {
				bits1 &= ~(1<<(index-32));
			}
		}

		/**
		 * Both words are copied, so every slot's mark carries over to the new marker.
		 */
		public IntMarker64 copy(boolean dirty, Object[] copyDatas) {
			IntMarker64 result = new IntMarker64(dirty, copyDatas);
			result.bits0 = this.bits0;
			result.bits1 = this.bits1;

			return result;
		}

		/**
		 * Returns factory64, the factory that makes this class.
		 */
		@Override
		public MarkerFactory $getFactory() {
			return MarkerFactoryProvider.factory64;
		}

		/**
		 * Each copyAs override returns the same full copy. The result is still this subclass,
		 * which is also an instance of every narrower base marker type asked for.
		 */
		@Override
		public DefaultMarkerFactoryProvider.IntMarker64 copyAsIntMarker64(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		/**
		 * A request for the 32-slot type still gets all 64 bits, because copy copies both words.
		 */
		@Override
		public DefaultMarkerFactoryProvider.IntMarker32 copyAsIntMarker32(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public EventMarker $shallowDuplicate(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

	}

	/**
	 * Marker for up to 96 slots across bits0, bits1 and bits2, with 32 slots per word.
	 */
	static public class IntMarker96 extends DefaultMarkerFactoryProvider.IntMarker96 {

		public IntMarker96(boolean dirty, Object[] datas) {
			super(dirty, datas);
		}

		/**
		 * Same reference-equality rules as the smaller int markers, with clearBit routing the
		 * index to one of three words.
		 */
		@Override
		public boolean $modify(int index, Object value) {
			if(value == datas[index]) {
				if(!(value instanceof EventTrigger)) {
					clearBit(index);
				}
				return false;
			}
			if(value instanceof EventTrigger) {
				((EventTrigger)value).$registerListener(
					new ModifyTrigger(
						index,
						(EventTrigger)value,
						this
					)
				);
			}
			super.setBit(index);
			return true;
		}

		protected final void clearBit(int index) {
			// Picks the word with a linear chain. Index 70 is not below 32 or 64, so it clears bit
			// 6 of bits2.
			if(index<32) {
				bits0 &= ~(1<<index);
			} else if(index<64) {
				bits1 &= ~(1<<(index-32));
			} else {
				bits2 &= ~(1<<(index-64));
			}
		}

		/**
		 * Three words are copied, one for each 32-slot band.
		 */
		public IntMarker96 copy(boolean dirty, Object[] copyDatas) {
			IntMarker96 result = new IntMarker96(dirty, copyDatas);
			result.bits0 = this.bits0;
			result.bits1 = this.bits1;
			result.bits2 = this.bits2;

			return result;
		}

		/**
		 * Returns factory96, which builds this class.
		 */
		@Override
		public MarkerFactory $getFactory() {
			return MarkerFactoryProvider.factory96;
		}

		/**
		 * This override and the narrower ones below it all return the full 96-slot copy, which
		 * also passes as each narrower base type.
		 */
		@Override
		public DefaultMarkerFactoryProvider.IntMarker96 copyAsIntMarker96(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.IntMarker64 copyAsIntMarker64(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.IntMarker32 copyAsIntMarker32(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public EventMarker $shallowDuplicate(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

	}

	/**
	 * Marker for up to 128 slots in four int words, bits0 through bits3.
	 */
	static public class IntMarker128 extends DefaultMarkerFactoryProvider.IntMarker128 {

		public IntMarker128(boolean dirty, Object[] datas) {
			super(dirty, datas);
		}

		/**
		 * The same object means false, plus a cleared bit unless it is a trigger. A different
		 * object sets the bit after any trigger hookup.
		 */
		@Override
		public boolean $modify(int index, Object value) {
			if(value == datas[index]) {
				if(!(value instanceof EventTrigger)) {
					clearBit(index);
				}
				return false;
			}
			if(value instanceof EventTrigger) {
				((EventTrigger)value).$registerListener(
					new ModifyTrigger(
						index,
						(EventTrigger)value,
						this
					)
				);
			}
			super.setBit(index);
			return true;
		}

		protected final void clearBit(int index) {
			// Splits the range in halves before picking a word, so every index takes two tests.
			// Index 100 is not below 64 and not below 96, so it clears bit 4 of bits3.
			if(index<64) {
				if(index<32) {
					bits0 &= ~(1<<index);
				} else {
					bits1 &= ~(1<<(index-32));
				}
			} else {
				if(index<96) {
					bits2 &= ~(1<<(index-64));
				} else {
					bits3 &= ~(1<<(index-96));
				}
			}
		}

		/**
		 * All four words carry over to the copy.
		 */
		public IntMarker128 copy(boolean dirty, Object[] copyDatas) {
			IntMarker128 result = new IntMarker128(dirty, copyDatas);
			result.bits0 = this.bits0;
			result.bits1 = this.bits1;
			result.bits2 = this.bits2;
			result.bits3 = this.bits3;

			return result;
		}

		/**
		 * Returns factory128, the factory for this class.
		 */
		@Override
		public MarkerFactory $getFactory() {
			return MarkerFactoryProvider.factory128;
		}

		/**
		 * Every copyAs width from 128 down returns this same full copy.
		 */
		@Override
		public DefaultMarkerFactoryProvider.IntMarker128 copyAsIntMarker128(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.IntMarker96 copyAsIntMarker96(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.IntMarker64 copyAsIntMarker64(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.IntMarker32 copyAsIntMarker32(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public EventMarker $shallowDuplicate(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

	}

	/**
	 * Marker for up to 160 slots in five int words, bits0 to bits4.
	 */
	static public class IntMarker160 extends DefaultMarkerFactoryProvider.IntMarker160 {

		public IntMarker160(boolean dirty, Object[] datas) {
			super(dirty, datas);
		}

		/**
		 * Same $modify rules as the other int markers, with a five-word clearBit.
		 */
		@Override
		public boolean $modify(int index, Object value) {
			if(value == datas[index]) {
				if(!(value instanceof EventTrigger)) {
					clearBit(index);
				}
				return false;
			}
			if(value instanceof EventTrigger) {
				((EventTrigger)value).$registerListener(
					new ModifyTrigger(
						index,
						(EventTrigger)value,
						this
					)
				);
			}
			super.setBit(index);
			return true;
		}

		protected final void clearBit(int index) {
			// Index 150 goes to the upper half, is not below 96 or 128, and clears bit 150 - 128 =
			// 22 of bits4.
			if(index<64) {
				if(index<32) {
					bits0 &= ~(1<<index);
				} else {
					bits1 &= ~(1<<(index-32));
				}
			} else {
				if(index<96) {
					bits2 &= ~(1<<(index-64));
				} else if(index<128) {
					bits3 &= ~(1<<(index-96));
				} else {
					bits4 &= ~(1<<(index-128));
				}
			}
		}

		/**
		 * Copies all five words, bits0 to bits4.
		 */
		public IntMarker160 copy(boolean dirty, Object[] copyDatas) {
			IntMarker160 result = new IntMarker160(dirty, copyDatas);
			result.bits0 = this.bits0;
			result.bits1 = this.bits1;
			result.bits2 = this.bits2;
			result.bits3 = this.bits3;
			result.bits4 = this.bits4;

			return result;
		}

		/**
		 * Returns factory160 for this class.
		 */
		@Override
		public MarkerFactory $getFactory() {
			return MarkerFactoryProvider.factory160;
		}

		/**
		 * A copy at any narrower base width keeps all five words.
		 */
		@Override
		public DefaultMarkerFactoryProvider.IntMarker160 copyAsIntMarker160(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.IntMarker128 copyAsIntMarker128(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.IntMarker96 copyAsIntMarker96(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.IntMarker64 copyAsIntMarker64(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.IntMarker32 copyAsIntMarker32(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public EventMarker $shallowDuplicate(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

	}

	/**
	 * Marker for up to 192 slots across six int words.
	 */
	static public class IntMarker192 extends DefaultMarkerFactoryProvider.IntMarker192 {

		public IntMarker192(boolean dirty, Object[] datas) {
			super(dirty, datas);
		}

		/**
		 * Same $modify rules as the other int markers, with a six-word clearBit.
		 */
		@Override
		public boolean $modify(int index, Object value) {
			if(value == datas[index]) {
				if(!(value instanceof EventTrigger)) {
					clearBit(index);
				}
				return false;
			}
			if(value instanceof EventTrigger) {
				((EventTrigger)value).$registerListener(
					new ModifyTrigger(
						index,
						(EventTrigger)value,
						this
					)
				);
			}
			super.setBit(index);
			return true;
		}

		protected final void clearBit(int index) {
			// A three-level split. Index 170 is not below 64 or 128 and not below 160, so it
			// clears bit 10 of bits5.
			if(index<64) {
				if(index<32) {
					bits0 &= ~(1<<index);
				} else {
					bits1 &= ~(1<<(index-32));
				}
			} else {
				if(index<128) {
					if(index<96) {
						bits2 &= ~(1<<(index-64));
					} else {
						bits3 &= ~(1<<(index-96));
					}
				} else {
					if(index<160) {
						bits4 &= ~(1<<(index-128));
					} else {
						bits5 &= ~(1<<(index-160));
					}
				}
			}
		}

		/**
		 * Six words are copied, so marks for slots 0 to 191 all carry over.
		 */
		public IntMarker192 copy(boolean dirty, Object[] copyDatas) {
			IntMarker192 result = new IntMarker192(dirty, copyDatas);
			result.bits0 = this.bits0;
			result.bits1 = this.bits1;
			result.bits2 = this.bits2;
			result.bits3 = this.bits3;
			result.bits4 = this.bits4;
			result.bits5 = this.bits5;

			return result;
		}

		/**
		 * Returns factory192 for this class.
		 */
		@Override
		public MarkerFactory $getFactory() {
			return MarkerFactoryProvider.factory192;
		}

		/**
		 * The copyAs overrides from 192 down all return this full six-word copy.
		 */
		@Override
		public DefaultMarkerFactoryProvider.IntMarker192 copyAsIntMarker192(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.IntMarker160 copyAsIntMarker160(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.IntMarker128 copyAsIntMarker128(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.IntMarker96 copyAsIntMarker96(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.IntMarker64 copyAsIntMarker64(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.IntMarker32 copyAsIntMarker32(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public EventMarker $shallowDuplicate(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

	}

	/**
	 * Marker for up to 224 slots in seven int words, bits0 to bits6.
	 */
	static public class IntMarker224 extends DefaultMarkerFactoryProvider.IntMarker224 {

		public IntMarker224(boolean dirty, Object[] datas) {
			super(dirty, datas);
		}

		/**
		 * Same $modify rules as the other int markers, with a seven-word clearBit.
		 */
		@Override
		public boolean $modify(int index, Object value) {
			if(value == datas[index]) {
				if(!(value instanceof EventTrigger)) {
					clearBit(index);
				}
				return false;
			}

			if(value instanceof EventTrigger) {
				((EventTrigger)value).$registerListener(
					new ModifyTrigger(
						index,
						(EventTrigger)value,
						this
					)
				);
			}
			super.setBit(index);
			return true;
		}

		protected final void clearBit(int index) {
			// Index 200 passes the lower-half test and the 128, 160 and 192 tests, then clears bit
			// 8 of bits6.
			if(index<64) {
				if(index<32) {
					bits0 &= ~(1<<index);
				} else {
					bits1 &= ~(1<<(index-32));
				}
			} else {
				if(index<128) {
					if(index<96) {
						bits2 &= ~(1<<(index-64));
					} else {
						bits3 &= ~(1<<(index-96));
					}
				} else if(index<160) {
					bits4 &= ~(1<<(index-128));
				} else if(index<192){
					bits5 &= ~(1<<(index-160));
				} else {
					bits6 &= ~(1<<(index-192));
				}
			}
		}

		/**
		 * All seven words carry over to the copy.
		 */
		public IntMarker224 copy(boolean dirty, Object[] copyDatas) {
			IntMarker224 result = new IntMarker224(dirty, copyDatas);
			result.bits0 = this.bits0;
			result.bits1 = this.bits1;
			result.bits2 = this.bits2;
			result.bits3 = this.bits3;
			result.bits4 = this.bits4;
			result.bits5 = this.bits5;
			result.bits6 = this.bits6;

			return result;
		}

		/**
		 * Returns factory224 for this class.
		 */
		@Override
		public MarkerFactory $getFactory() {
			return MarkerFactoryProvider.factory224;
		}

		/**
		 * The copyAs overrides from 224 down all return this full seven-word copy.
		 */
		@Override
		public DefaultMarkerFactoryProvider.IntMarker224 copyAsIntMarker224(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}


		@Override
		public DefaultMarkerFactoryProvider.IntMarker192 copyAsIntMarker192(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.IntMarker160 copyAsIntMarker160(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.IntMarker128 copyAsIntMarker128(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.IntMarker96 copyAsIntMarker96(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.IntMarker64 copyAsIntMarker64(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.IntMarker32 copyAsIntMarker32(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public EventMarker $shallowDuplicate(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

	}

	/**
	 * Marker for the full 256 slots that getFactory allows, in eight int words.
	 */
	static public class IntMarker256 extends DefaultMarkerFactoryProvider.IntMarker256 {

		public IntMarker256(boolean dirty, Object[] datas) {
			super(dirty, datas);
		}

		/**
		 * Same $modify rules as the other int markers, with an eight-word clearBit.
		 */
		@Override
		public boolean $modify(int index, Object value) {
			if(value == datas[index]) {
				if(!(value instanceof EventTrigger)) {
					clearBit(index);
				}
				return false;
			}

			if(value instanceof EventTrigger) {
				((EventTrigger)value).$registerListener(
					new ModifyTrigger(
						index,
						(EventTrigger)value,
						this
					)
				);
			}
			super.setBit(index);
			return true;
		}

		protected final void clearBit(int index) {
			// Index 250 is past 64, 128, 192 and 224, so it clears bit 26 of bits7. Index 255 is
			// the last bit of bits7.
			if(index<64) {
				if(index<32) {
					bits0 &= ~(1<<index);
				} else {
					bits1 &= ~(1<<(index-32));
				}
			} else {
				if(index<128) {
					if(index<96) {
						bits2 &= ~(1<<(index-64));
					} else {
						bits3 &= ~(1<<(index-96));
					}
				} else if(index<192) {
					if(index<160) {
						bits4 &= ~(1<<(index-128));
					} else {
						bits5 &= ~(1<<(index-160));
					}
				} else if(index<224){
					bits6 &= ~(1<<(index-192));
				} else {
					bits7 &= ~(1<<(index-224));
				}
			}
		}

		/**
		 * All eight words are copied, so every mark from 0 to 255 carries over.
		 */
		public IntMarker256 copy(boolean dirty, Object[] copyDatas) {
			IntMarker256 result = new IntMarker256(dirty, copyDatas);
			result.bits0 = this.bits0;
			result.bits1 = this.bits1;
			result.bits2 = this.bits2;
			result.bits3 = this.bits3;
			result.bits4 = this.bits4;
			result.bits5 = this.bits5;
			result.bits6 = this.bits6;
			result.bits7 = this.bits7;

			return result;
		}

		/**
		 * Returns factory256 for this class.
		 */
		@Override
		public MarkerFactory $getFactory() {
			return MarkerFactoryProvider.factory256;
		}

		/**
		 * Each copyAs width from 256 down returns the full eight-word copy.
		 */
		@Override
		public DefaultMarkerFactoryProvider.IntMarker256 copyAsIntMarker256(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.IntMarker224 copyAsIntMarker224(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.IntMarker192 copyAsIntMarker192(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.IntMarker160 copyAsIntMarker160(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.IntMarker128 copyAsIntMarker128(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.IntMarker96 copyAsIntMarker96(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.IntMarker64 copyAsIntMarker64(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.IntMarker32 copyAsIntMarker32(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public EventMarker $shallowDuplicate(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

	}



	/**
	 * Marker used on the 64-bit path, holding all 64 slots in the one long word bits0.
	 */
	static public class LongMarker64 extends DefaultMarkerFactoryProvider.LongMarker64 {

		public LongMarker64(boolean dirty, Object[] datas) {
			super(dirty, datas);
		}

		/**
		 * Same reference-equality rules as the int markers; only the bit storage is a long.
		 */
		@Override
		public boolean $modify(int index, Object value) {
			if(value == datas[index]) {
				if(!(value instanceof EventTrigger)) {
					clearBit(index);
				}
				return false;
			}
			if(value instanceof EventTrigger) {
				((EventTrigger)value).$registerListener(
					new ModifyTrigger(
						index,
						(EventTrigger)value,
						this
					)
				);
			}
			super.setBit(index);
			return true;
		}

		protected final void clearBit(int index) {
			// The 1L literal makes the mask a long. With a plain int 1, Java would shift by index
			// mod 32, so index 40 would clear bit 8 of the sign-extended mask instead of bit 40.
			bits0 &= ~(1L<<index);
		}

		/**
		 * One long word carries all 64 marks to the copy.
		 */
		public LongMarker64 copy(boolean dirty, Object[] copyDatas) {
			LongMarker64 result = new LongMarker64(dirty, copyDatas);
			result.bits0 = this.bits0;

			return result;
		}

		/**
		 * Returns longFactory64 for this class.
		 */
		@Override
		public MarkerFactory $getFactory() {
			return MarkerFactoryProvider.longFactory64;
		}

		/**
		 * Fills the base 64-slot long hook with a copy of this subclass.
		 */
		@Override
		public DefaultMarkerFactoryProvider.LongMarker64 copyAsLongMarker64(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public EventMarker $shallowDuplicate(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

	}

	/**
	 * Marker for up to 128 slots in two long words of 64 slots each.
	 */
	static public class LongMarker128 extends DefaultMarkerFactoryProvider.LongMarker128 {

		public LongMarker128(boolean dirty, Object[] datas) {
			super(dirty, datas);
		}

		/**
		 * Same $modify rules as LongMarker64, with a two-word clearBit.
		 */
		@Override
		public boolean $modify(int index, Object value) {
			if(value == datas[index]) {
				if(!(value instanceof EventTrigger)) {
					clearBit(index);
				}
				return false;
			}
			if(value instanceof EventTrigger) {
				((EventTrigger)value).$registerListener(
					new ModifyTrigger(
						index,
						(EventTrigger)value,
						this
					)
				);
			}
			super.setBit(index);
			return true;
		}

		protected final void clearBit(int index) {
			// Index 100 clears bit 100 - 64 = 36 of bits1. Every shift here uses 1L.
			if(index<64) {
				bits0 &= ~(1L<<index);
			} else {
				bits1 &= ~(1L<<(index-64));
			}
		}

		/**
		 * Both long words carry over to the copy.
		 */
		public LongMarker128 copy(boolean dirty, Object[] copyDatas) {
			LongMarker128 result = new LongMarker128(dirty, copyDatas);
			result.bits0 = this.bits0;
			result.bits1 = this.bits1;

			return result;
		}

		/**
		 * Returns longFactory128 for this class.
		 */
		@Override
		public MarkerFactory $getFactory() {
			return MarkerFactoryProvider.longFactory128;
		}

		/**
		 * The 128 and 64 copyAs overrides both return this full two-word copy.
		 */
		@Override
		public DefaultMarkerFactoryProvider.LongMarker128 copyAsLongMarker128(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.LongMarker64 copyAsLongMarker64(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public EventMarker $shallowDuplicate(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

	}

	/**
	 * Marker for up to 192 slots in the long words bits0 to bits2.
	 */
	static public class LongMarker192 extends DefaultMarkerFactoryProvider.LongMarker192 {

		public LongMarker192(boolean dirty, Object[] datas) {
			super(dirty, datas);
		}

		/**
		 * Same $modify rules as the other long markers, with a three-word clearBit.
		 */
		@Override
		public boolean $modify(int index, Object value) {
			if(value == datas[index]) {
				if(!(value instanceof EventTrigger)) {
					clearBit(index);
				}
				return false;
			}
			if(value instanceof EventTrigger) {
				((EventTrigger)value).$registerListener(
					new ModifyTrigger(
						index,
						(EventTrigger)value,
						this
					)
				);
			}
			super.setBit(index);
			return true;
		}

		protected final void clearBit(int index) {
			// Index 130 is not below 64 or 128, so it clears bit 2 of bits2.
			if(index<64) {
				bits0 &= ~(1L<<index);
			} else {
				if(index<128) {
					bits1 &= ~(1L<<(index-64));
				} else {
					bits2 &= ~(1L<<(index-128));
				}
			}
		}

		/**
		 * All three long words carry over to the copy.
		 */
		public LongMarker192 copy(boolean dirty, Object[] copyDatas) {
			LongMarker192 result = new LongMarker192(dirty, copyDatas);
			result.bits0 = this.bits0;
			result.bits1 = this.bits1;
			result.bits2 = this.bits2;

			return result;
		}

		/**
		 * Returns longFactory192 for this class.
		 */
		@Override
		public MarkerFactory $getFactory() {
			return MarkerFactoryProvider.longFactory192;
		}

		/**
		 * The copyAs overrides from 192 down all return this full three-word copy.
		 */
		@Override
		public DefaultMarkerFactoryProvider.LongMarker192 copyAsLongMarker192(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.LongMarker128 copyAsLongMarker128(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.LongMarker64 copyAsLongMarker64(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public EventMarker $shallowDuplicate(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

	}

	/**
	 * Marker for up to 256 slots in four long words. getFactory uses it on the 64-bit path for
	 * lengths 193 to 256.
	 */
	static public class LongMarker256 extends DefaultMarkerFactoryProvider.LongMarker256 {

		public LongMarker256(boolean dirty, Object[] datas) {
			super(dirty, datas);
		}

		/**
		 * Same $modify rules as the other long markers, with a four-word clearBit.
		 */
		@Override
		public boolean $modify(int index, Object value) {
			if(value == datas[index]) {
				if(!(value instanceof EventTrigger)) {
					clearBit(index);
				}
				return false;
			}
			if(value instanceof EventTrigger) {
				((EventTrigger)value).$registerListener(
					new ModifyTrigger(
						index,
						(EventTrigger)value,
						this
					)
				);
			}
			super.setBit(index);
			return true;
		}

		protected final void clearBit(int index) {
			// Two tests per index. Index 200 is not below 128 or 192, so it clears bit 8 of bits3.
			if(index<128) {
				if(index<64) {
					bits0 &= ~(1L<<index);
				} else {
					bits1 &= ~(1L<<(index-64));
				}
			} else {
				if(index<192) {
					bits2 &= ~(1L<<(index-128));
				} else {
					bits3 &= ~(1L<<(index-192));
				}
			}
		}

		/**
		 * All four long words carry over to the copy.
		 */
		public LongMarker256 copy(boolean dirty, Object[] copyDatas) {
			LongMarker256 result = new LongMarker256(dirty, copyDatas);
			result.bits0 = this.bits0;
			result.bits1 = this.bits1;
			result.bits2 = this.bits2;
			result.bits3 = this.bits3;

			return result;
		}

		/**
		 * Returns longFactory256 for this class.
		 */
		@Override
		public MarkerFactory $getFactory() {
			return MarkerFactoryProvider.longFactory256;
		}

		/**
		 * The copyAs overrides from 256 down all return this full four-word copy.
		 */
		@Override
		public DefaultMarkerFactoryProvider.LongMarker256 copyAsLongMarker256(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.LongMarker192 copyAsLongMarker192(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.LongMarker128 copyAsLongMarker128(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public DefaultMarkerFactoryProvider.LongMarker64 copyAsLongMarker64(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

		@Override
		public EventMarker $shallowDuplicate(boolean dirty, Object[] copyDatas) {
			return copy(dirty, copyDatas);
		}

	}

}
