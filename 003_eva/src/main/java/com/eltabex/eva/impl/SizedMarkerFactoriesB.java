/*
 * Builds a second provider with the same size bands and the same size-to-factory mapping as
 * SizedMarkerFactoriesA. forSize picks a band factory from RuntimeConstants.is64Bit and the
 * property count. That factory's getInstance returns a shared holder, whose $getFactory names a
 * MarkerFactories field. Its holders are separate objects from those in SizedMarkerFactoriesA, so
 * any BaseHolder state is not shared between the two providers. The single instance comes from
 * getInstance6.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

/**
 * The class-wide unchecked suppression covers returning the raw band factories from forSize as
 * MarkerFactory<T>.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
@SuppressWarnings("unchecked")
public final class SizedMarkerFactoriesB implements MarkerFactoryProvider {

	/**
	 * Created once at class initialization and returned by factory0To32 to every caller, so
	 * whatever BaseHolder keeps is common to all beans that use this band.
	 */
	private static final HolderSource<?> holder0To32 = new Range0To32Holder();
	/**
	 * Raw so that one object serves every T. It performs no construction per call and only hands
	 * back holder0To32.
	 */
	@SuppressWarnings("rawtypes")
	private static final MarkerFactory factory0To32 = new MarkerFactory() {

		// The content arguments play no part in the result; each call returns the same holder.
		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return SizedMarkerFactoriesB.getHolder0To32();
		}

		// This overload also discards maybeModified and both contents, and returns the same object
		// as the two-argument form.
		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent,
				ArrayInf nowContent) {
			return SizedMarkerFactoriesB.getHolder0To32();
		}
	};

	/**
	 * Holder for the single 64-bit band covering 0 to 64, used only when is64Bit is set.
	 */
	private static final HolderSource<?> holder0To64 = new Range0To64Holder();
	@SuppressWarnings("rawtypes")
	private static final MarkerFactory factory0To64 = new MarkerFactory() {

		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return SizedMarkerFactoriesB.getHolder0To64();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent,
				ArrayInf nowContent) {
			return SizedMarkerFactoriesB.getHolder0To64();
		}
	};

	/**
	 * 32-bit band 33 to 64. It is a different object from holder0To64 even though both end at 64.
	 */
	private static final HolderSource<?> holder33To64 = new Range33To64Holder();
	@SuppressWarnings("rawtypes")
	private static final MarkerFactory factory33To64 = new MarkerFactory() {

		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return SizedMarkerFactoriesB.getHolder33To64();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent,
				ArrayInf nowContent) {
			return SizedMarkerFactoriesB.getHolder33To64();
		}
	};

	/**
	 * 32-bit band 65 to 96. Its 64-bit counterpart below, 65To128, starts at the same size but is
	 * twice as wide.
	 */
	private static final HolderSource<?> holder65To96 = new Range65To96Holder();
	@SuppressWarnings("rawtypes")
	private static final MarkerFactory factory65To96 = new MarkerFactory() {

		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return SizedMarkerFactoriesB.getHolder65To96();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent,
				ArrayInf nowContent) {
			return SizedMarkerFactoriesB.getHolder65To96();
		}
	};

	/**
	 * 64-bit band for 64 < size <= 128.
	 */
	private static final HolderSource<?> holder65To128 = new Range65To128Holder();
	@SuppressWarnings("rawtypes")
	private static final MarkerFactory factory65To128 = new MarkerFactory() {

		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return SizedMarkerFactoriesB.getHolder65To128();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent,
				ArrayInf nowContent) {
			return SizedMarkerFactoriesB.getHolder65To128();
		}
	};

	private static final HolderSource<?> holder97To128 = new Range97To128Holder();
	@SuppressWarnings("rawtypes")
	private static final MarkerFactory factory97To128 = new MarkerFactory() {

		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return SizedMarkerFactoriesB.getHolder97To128();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent,
				ArrayInf nowContent) {
			return SizedMarkerFactoriesB.getHolder97To128();
		}
	};

	/**
	 * 32-bit band 129 to 160. The 64-bit band 129To192 follows.
	 */
	private static final HolderSource<?> holder129To160 = new Range129To160Holder();
	@SuppressWarnings("rawtypes")
	private static final MarkerFactory factory129To160 = new MarkerFactory() {

		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return SizedMarkerFactoriesB.getHolder129To160();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent,
				ArrayInf nowContent) {
			return SizedMarkerFactoriesB.getHolder129To160();
		}
	};

	private static final HolderSource<?> holder129To192 = new Range129To192Holder();
	@SuppressWarnings("rawtypes")
	private static final MarkerFactory factory129To192 = new MarkerFactory() {

		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return SizedMarkerFactoriesB.getHolder129To192();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent,
				ArrayInf nowContent) {
			return SizedMarkerFactoriesB.getHolder129To192();
		}
	};

	private static final HolderSource<?> holder161To192 = new Range161To192Holder();
	@SuppressWarnings("rawtypes")
	private static final MarkerFactory factory161To192 = new MarkerFactory() {

		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return SizedMarkerFactoriesB.getHolder161To192();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent,
				ArrayInf nowContent) {
			return SizedMarkerFactoriesB.getHolder161To192();
		}
	};

	private static final HolderSource<?> holder193To224 = new Range193To224Holder();
	@SuppressWarnings("rawtypes")
	private static final MarkerFactory factory193To224 = new MarkerFactory() {

		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return SizedMarkerFactoriesB.getHolder193To224();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent,
				ArrayInf nowContent) {
			return SizedMarkerFactoriesB.getHolder193To224();
		}
	};

	/**
	 * Last 64-bit band, 193 to 256.
	 */
	private static final HolderSource<?> holder193To256 = new Range193To256Holder();
	@SuppressWarnings("rawtypes")
	private static final MarkerFactory factory193To256 = new MarkerFactory() {

		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return SizedMarkerFactoriesB.getHolder193To256();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent,
				ArrayInf nowContent) {
			return SizedMarkerFactoriesB.getHolder193To256();
		}
	};

	/**
	 * Last 32-bit band, 225 to 256. Any larger count makes forSize throw.
	 */
	private static final HolderSource<?> holder225To256 = new Range225To256Holder();
	@SuppressWarnings("rawtypes")
	private static final MarkerFactory factory225To256 = new MarkerFactory() {

		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return SizedMarkerFactoriesB.getHolder225To256();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent,
				ArrayInf nowContent) {
			return SizedMarkerFactoriesB.getHolder225To256();
		}
	};

	/**
	 * Static final single provider. It has no state of its own, because every method reads static
	 * fields.
	 */
	private static final MarkerFactoryProvider instance = new SizedMarkerFactoriesB();

	/**
	 * Private, so getInstance6 is the only way to obtain a provider.
	 */
	private SizedMarkerFactoriesB() {
		;
	}

	/**
	 * Always returns the same provider object.
	 */
	public static MarkerFactoryProvider getInstance6() {
		return instance;
	}

	/** See {@link MarkerFactoryProvider#forSize(int) forSize(int)}. */
	@Override
	public <T> MarkerFactory<T> forSize(int size) {
		// with long keys each factory covers 64 properties, otherwise 32
		if (RuntimeConstants.is64Bit) {
			// Example: with is64Bit set, size 130 fails <= 64 and <= 128 and passes <= 192. That
			// returns factory129To192, whose holder's $getFactory gives altFactory192.
			if (size <= 64) {
				return factory0To64;
			} else if (size <= 128) {
				return factory65To128;
			} else if (size <= 192) {
				return factory129To192;
			} else if (size <= 256) {
				return factory193To256;
			}
		} else {
			// Example: in 32-bit mode, size 130 passes first at size <= 160. That returns
			// factory129To160, whose holder's $getFactory gives factory160, a different field from
			// the 64-bit case.
			if (size <= 32) {
				return factory0To32;
			} else if (size <= 64) {
				return factory33To64;
			} else if (size <= 96) {
				return factory65To96;
			} else if (size <= 128) {
				return factory97To128;
			} else if (size <= 160) {
				return factory129To160;
			} else if (size <= 192) {
				return factory161To192;
			} else if (size <= 224) {
				return factory193To224;
			} else if (size <= 256) {
				return factory225To256;
			}
		}
		// Thrown only when size exceeds 256, since every branch above returns. A size of 0 or
		// below never gets here.
		throw new IllegalArgumentException("[mBMSx001]");
	}

	/* (non-Javadoc)
	 * @see com.eltabex.eva.impl.MarkerFactoryProvider#forProperties(com.eltabex.eva.impl.PropertyList)
	 */
	@Override
	public <T> MarkerFactory<T> forProperties(
			PropertyList<T, ? extends Property<?>> props) {
		// Only props.size() matters, so an empty list maps to the smallest band of the active
		// mode.
		return forSize(props.size());
	}

	/* (non-Javadoc)
	 * @see com.eltabex.eva.impl.MarkerFactoryProvider#forKeyedProperties(com.eltabex.eva.bean.withkey.WithKeyProperties)
	 */
	@Override
	public <T> MarkerFactory<T> forKeyedProperties(
			WithKeyProperties<T, ? extends WithKeyProperty<?>> properties) {
		// Same banding as forProperties, applied to keyed properties by their count.
		return forSize(properties.size());
	}

	/**
	 * The public static getters through which the anonymous band factories return their holders.
	 * Any caller of a getter receives the same shared instance.
	 */
	public static HolderSource getHolder0To32() {
		return holder0To32;
	}

	public static HolderSource getHolder0To64() {
		return holder0To64;
	}

	public static HolderSource getHolder33To64() {
		return holder33To64;
	}

	public static HolderSource getHolder65To96() {
		return holder65To96;
	}

	public static HolderSource getHolder65To128() {
		return holder65To128;
	}

	public static HolderSource getHolder97To128() {
		return holder97To128;
	}

	public static HolderSource getHolder129To160() {
		return holder129To160;
	}

	public static HolderSource getHolder129To192() {
		return holder129To192;
	}

	public static HolderSource getHolder161To192() {
		return holder161To192;
	}

	public static HolderSource getHolder193To224() {
		return holder193To224;
	}

	public static HolderSource getHolder193To256() {
		return holder193To256;
	}

	public static HolderSource getHolder225To256() {
		return holder225To256;
	}

	/**
	 * Unlike the SizedMarkerFactoriesA holders, these do not list HolderSource themselves, yet
	 * they are stored in HolderSource fields, so that type comes through BaseHolder.
	 */
	public static final class Range225To256Holder<T> extends BaseHolder<T> {
		/**
		 * Protected constructor in a final class, so only code in this package can instantiate it.
		 * This file builds it once, in holder225To256.
		 */
		protected Range225To256Holder() {
			;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			// The 32-bit band 225 to 256 maps to factory256.
			return com.eltabex.eva.imp.MarkerFactories.factory256;
		}
	}

	public static final class Range193To256Holder<T> extends BaseHolder<T> {
		protected Range193To256Holder() {
			;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			// The 64-bit band 193 to 256 maps to altFactory256, so sizes 225 to 256 reach
			// altFactory256 or factory256 depending on the mode.
			return com.eltabex.eva.imp.MarkerFactories.altFactory256;
		}
	}

	public static final class Range193To224Holder<T> extends BaseHolder<T> {
		protected Range193To224Holder() {
			;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			return com.eltabex.eva.imp.MarkerFactories.factory224;
		}
	}

	public static final class Range161To192Holder<T> extends BaseHolder<T> {
		protected Range161To192Holder() {
			;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			return com.eltabex.eva.imp.MarkerFactories.factory192;
		}
	}

	public static final class Range129To192Holder<T> extends BaseHolder<T> {
		protected Range129To192Holder() {
			;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			// The 64-bit band 129 to 192 maps to altFactory192, and the 32-bit band 161To192 maps
			// to factory192.
			return com.eltabex.eva.imp.MarkerFactories.altFactory192;
		}
	}

	public static final class Range129To160Holder<T> extends BaseHolder<T> {
		protected Range129To160Holder() {
			;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			return com.eltabex.eva.imp.MarkerFactories.factory160;
		}
	}

	public static final class Range97To128Holder<T> extends BaseHolder<T> {
		protected Range97To128Holder() {
			;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			return com.eltabex.eva.imp.MarkerFactories.factory128;
		}
	}

	public static final class Range65To128Holder<T> extends BaseHolder<T> {
		protected Range65To128Holder() {
			;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			// The 64-bit band 65 to 128 maps to altFactory128.
			return com.eltabex.eva.imp.MarkerFactories.altFactory128;
		}
	}

	public static final class Range65To96Holder<T> extends BaseHolder<T> {
		protected Range65To96Holder() {
			;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			return com.eltabex.eva.imp.MarkerFactories.factory96;
		}
	}

	public static final class Range33To64Holder<T> extends BaseHolder<T> {
		protected Range33To64Holder() {
			;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			// The 32-bit band 33 to 64 maps to factory64.
			return com.eltabex.eva.imp.MarkerFactories.factory64;
		}
	}

	public static final class Range0To64Holder<T> extends BaseHolder<T> {
		protected Range0To64Holder() {
			;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			// The 64-bit first band maps to altFactory64 rather than factory64.
			return com.eltabex.eva.imp.MarkerFactories.altFactory64;
		}
	}

	public static final class Range0To32Holder<T> extends BaseHolder<T> {
		protected Range0To32Holder() {
			;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			// The smallest 32-bit band maps to factory32. It also receives size 0 and negative
			// sizes, because forSize checks only the upper bound.
			return com.eltabex.eva.imp.MarkerFactories.factory32;
		}
	}
}
