/*
 * Maps a property count of up to 256 to a MarkerFactory whose getInstance calls ignore their
 * arguments and return one shared holder object for that count's band. forSize reads
 * RuntimeConstants.is64Bit and the size to pick the band, and forProperties and forKeyedProperties
 * pass it their collection's size. Each holder class answers $getFactory with one factory field of
 * MarkerFactories, so a caller goes from the provider to a band factory, then to a holder, then to
 * that factory. All holders and factories are static fields set during class initialization in
 * declaration order, and the single provider comes from getInstance5.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

/**
 * Provider holding one shared factory per property-count band, for sizes up to 256. The bands are
 * 64 wide when RuntimeConstants.is64Bit is set and 32 wide otherwise. Both sets are built at class
 * load, whichever mode is active. The class-level unchecked suppression covers handing the raw
 * factories out as MarkerFactory<T>.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
@SuppressWarnings("unchecked")
public final class SizedMarkerFactoriesA implements MarkerFactoryProvider {

	/**
	 * Each holder is created once here and returned to every caller of its band's factory, so any
	 * state BaseHolder keeps is shared by all of them.
	 */
	private static final HolderSource<?> holder0To32 = new Range0To32Holder();
	/**
	 * Band factory for at most 32 properties in 32-bit mode. It is raw so that forSize can return
	 * the one object as MarkerFactory<T> for any T. It creates no marker: whatever content it
	 * receives, the result is holder0To32 itself.
	 */
	@SuppressWarnings("rawtypes")
	private static final MarkerFactory factory0To32 = new MarkerFactory() {

		// Both ArrayInf arguments are ignored, so two beans with different content get the
		// identical marker object from this call.
		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return SizedMarkerFactoriesA.getHolder0To32();
		}

		// The maybeModified flag and both contents are ignored too, so this overload returns the
		// same holder as the two-argument one.
		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent,
				ArrayInf nowContent) {
			return SizedMarkerFactoriesA.getHolder0To32();
		}
	};

	/**
	 * Shared holder for the single 64-bit band covering 0 to 64. forSize does not hand out its
	 * factory in 32-bit mode.
	 */
	private static final HolderSource<?> holder0To64 = new Range0To64Holder();
	/**
	 * forSize returns this factory for sizes up to 64 when is64Bit is set. It delegates to
	 * holder0To64 in the same way factory0To32 delegates to its holder.
	 */
	@SuppressWarnings("rawtypes")
	private static final MarkerFactory factory0To64 = new MarkerFactory() {

		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return SizedMarkerFactoriesA.getHolder0To64();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent,
				ArrayInf nowContent) {
			return SizedMarkerFactoriesA.getHolder0To64();
		}
	};

	/**
	 * Second 32-bit band, 33 to 64 properties. It shares the upper bound 64 with holder0To64 but
	 * is a separate object with its own BaseHolder state.
	 */
	private static final HolderSource<?> holder33To64 = new Range33To64Holder();
	@SuppressWarnings("rawtypes")
	private static final MarkerFactory factory33To64 = new MarkerFactory() {

		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return SizedMarkerFactoriesA.getHolder33To64();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent,
				ArrayInf nowContent) {
			return SizedMarkerFactoriesA.getHolder33To64();
		}
	};

	/**
	 * From here on the holders alternate between the two modes: 65To96 is a 32-bit band, and
	 * 65To128 is the 64-bit band that starts at the same size.
	 */
	private static final HolderSource<?> holder65To96 = new Range65To96Holder();
	@SuppressWarnings("rawtypes")
	private static final MarkerFactory factory65To96 = new MarkerFactory() {

		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return SizedMarkerFactoriesA.getHolder65To96();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent,
				ArrayInf nowContent) {
			return SizedMarkerFactoriesA.getHolder65To96();
		}
	};

	/**
	 * 64-bit band, reached from forSize when is64Bit is set and 64 < size <= 128.
	 */
	private static final HolderSource<?> holder65To128 = new Range65To128Holder();
	@SuppressWarnings("rawtypes")
	private static final MarkerFactory factory65To128 = new MarkerFactory() {

		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return SizedMarkerFactoriesA.getHolder65To128();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent,
				ArrayInf nowContent) {
			return SizedMarkerFactoriesA.getHolder65To128();
		}
	};

	/**
	 * 32-bit band for 97 to 128 properties, ending where the 64-bit band above ends.
	 */
	private static final HolderSource<?> holder97To128 = new Range97To128Holder();
	@SuppressWarnings("rawtypes")
	private static final MarkerFactory factory97To128 = new MarkerFactory() {

		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return SizedMarkerFactoriesA.getHolder97To128();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent,
				ArrayInf nowContent) {
			return SizedMarkerFactoriesA.getHolder97To128();
		}
	};

	private static final HolderSource<?> holder129To160 = new Range129To160Holder();
	@SuppressWarnings("rawtypes")
	private static final MarkerFactory factory129To160 = new MarkerFactory() {

		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return SizedMarkerFactoriesA.getHolder129To160();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent,
				ArrayInf nowContent) {
			return SizedMarkerFactoriesA.getHolder129To160();
		}
	};

	/**
	 * 64-bit band 129 to 192, the third of four in that mode.
	 */
	private static final HolderSource<?> holder129To192 = new Range129To192Holder();
	@SuppressWarnings("rawtypes")
	private static final MarkerFactory factory129To192 = new MarkerFactory() {

		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return SizedMarkerFactoriesA.getHolder129To192();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent,
				ArrayInf nowContent) {
			return SizedMarkerFactoriesA.getHolder129To192();
		}
	};

	private static final HolderSource<?> holder161To192 = new Range161To192Holder();
	@SuppressWarnings("rawtypes")
	private static final MarkerFactory factory161To192 = new MarkerFactory() {

		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return SizedMarkerFactoriesA.getHolder161To192();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent,
				ArrayInf nowContent) {
			return SizedMarkerFactoriesA.getHolder161To192();
		}
	};

	private static final HolderSource<?> holder193To224 = new Range193To224Holder();
	@SuppressWarnings("rawtypes")
	private static final MarkerFactory factory193To224 = new MarkerFactory() {

		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return SizedMarkerFactoriesA.getHolder193To224();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent,
				ArrayInf nowContent) {
			return SizedMarkerFactoriesA.getHolder193To224();
		}
	};

	/**
	 * 64-bit band 193 to 256, the last in that mode.
	 */
	private static final HolderSource<?> holder193To256 = new Range193To256Holder();
	@SuppressWarnings("rawtypes")
	private static final MarkerFactory factory193To256 = new MarkerFactory() {

		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return SizedMarkerFactoriesA.getHolder193To256();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent,
				ArrayInf nowContent) {
			return SizedMarkerFactoriesA.getHolder193To256();
		}
	};

	/**
	 * 32-bit band 225 to 256, the last in that mode. Larger sizes have no holder, and forSize
	 * throws for them.
	 */
	private static final HolderSource<?> holder225To256 = new Range225To256Holder();
	@SuppressWarnings("rawtypes")
	private static final MarkerFactory factory225To256 = new MarkerFactory() {

		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return SizedMarkerFactoriesA.getHolder225To256();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent,
				ArrayInf nowContent) {
			return SizedMarkerFactoriesA.getHolder225To256();
		}
	};

	/**
	 * Single provider object. It has no fields of its own, since forSize and the other overrides
	 * read only static fields.
	 */
	private static final MarkerFactoryProvider instance = new SizedMarkerFactoriesA();

	/**
	 * Private, so getInstance5 is the only way to obtain a provider.
	 */
	private SizedMarkerFactoriesA() {
		;
	}

	/**
	 * Returns the static final provider, so every call yields the same object.
	 */
	public static MarkerFactoryProvider getInstance5() {
		return instance;
	}

	/** See {@link MarkerFactoryProvider#forSize(int) forSize(int)}. */
	@Override
	public <T> MarkerFactory<T> forSize(int size) {
		// with long keys each factory covers 64 properties, otherwise 32
		if (RuntimeConstants.is64Bit) {
			// Example: size 100 fails size <= 64 and passes size <= 128, so factory65To128 is
			// returned, and its holder's $getFactory gives altFactory128. Size 0 and any negative
			// size also land in this first branch.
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
			// Example: size 100 fails the first three tests and stops at size <= 128. That gives
			// factory97To128, whose holder's $getFactory gives factory128 rather than
			// altFactory128. The same size therefore reaches different holders depending on the
			// mode.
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
		// Reached only for sizes above 256, in either mode, because every earlier branch returns.
		// The message carries only a code, not the offending size.
		throw new IllegalArgumentException("[mBMSx001]");
	}

	/* (non-Javadoc)
	 * @see com.eltabex.eva.impl.MarkerFactoryProvider#forProperties(com.eltabex.eva.impl.PropertyList)
	 */
	@Override
	public <T> MarkerFactory<T> forProperties(
			PropertyList<T, ? extends Property<?>> props) {
		// Delegates on props.size(). An empty list gets the smallest band of the active mode, and
		// a list of more than 256 raises the IllegalArgumentException from forSize.
		return forSize(props.size());
	}

	/* (non-Javadoc)
	 * @see com.eltabex.eva.impl.MarkerFactoryProvider#forKeyedProperties(com.eltabex.eva.bean.withkey.WithKeyProperties)
	 */
	@Override
	public <T> MarkerFactory<T> forKeyedProperties(
			WithKeyProperties<T, ? extends WithKeyProperty<?>> properties) {
		// Keyed properties use the same bands as plain ones; only the count decides, not the keys.
		return forSize(properties.size());
	}

	/**
	 * The band factories reach their holders through these public getters, so code outside this
	 * class that calls them gets the very same shared holder objects. The raw return type matches
	 * the wildcard fields.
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
	 * Holder for the 32-bit band 225 to 256. Its state comes from BaseHolder, and this class adds
	 * only the choice of factory.
	 */
	public static final class Range225To256Holder<T> extends BaseHolder<T>
			implements HolderSource<T> {
		/**
		 * The constructor is protected, but the class is final, so only code in this package can
		 * construct it. Here it is built once, in holder225To256.
		 */
		protected Range225To256Holder() {
			;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			// The 32-bit holders name the plain factoryN fields, so this band maps to factory256.
			return com.eltabex.eva.imp.MarkerFactories.factory256;
		}
	}

	public static final class Range193To256Holder<T> extends BaseHolder<T>
			implements HolderSource<T> {
		protected Range193To256Holder() {
			;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			// This 64-bit holder names altFactory256, not the factory256 used by the 32-bit band
			// that ends at the same size.
			return com.eltabex.eva.imp.MarkerFactories.altFactory256;
		}
	}

	public static final class Range193To224Holder<T> extends BaseHolder<T>
			implements HolderSource<T> {
		protected Range193To224Holder() {
			;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			return com.eltabex.eva.imp.MarkerFactories.factory224;
		}
	}

	public static final class Range161To192Holder<T> extends BaseHolder<T>
			implements HolderSource<T> {
		protected Range161To192Holder() {
			;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			return com.eltabex.eva.imp.MarkerFactories.factory192;
		}
	}

	public static final class Range129To192Holder<T> extends BaseHolder<T>
			implements HolderSource<T> {
		protected Range129To192Holder() {
			;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			// The 64-bit band uses altFactory192, while the 32-bit band 161To192 uses factory192.
			return com.eltabex.eva.imp.MarkerFactories.altFactory192;
		}
	}

	public static final class Range129To160Holder<T> extends BaseHolder<T>
			implements HolderSource<T> {
		protected Range129To160Holder() {
			;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			return com.eltabex.eva.imp.MarkerFactories.factory160;
		}
	}

	public static final class Range97To128Holder<T> extends BaseHolder<T>
			implements HolderSource<T> {
		protected Range97To128Holder() {
			;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			return com.eltabex.eva.imp.MarkerFactories.factory128;
		}
	}

	public static final class Range65To128Holder<T> extends BaseHolder<T>
			implements HolderSource<T> {
		protected Range65To128Holder() {
			;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			// The 64-bit band up to 128 uses altFactory128. Sizes 97 to 128 therefore reach
			// altFactory128 or factory128, depending on is64Bit.
			return com.eltabex.eva.imp.MarkerFactories.altFactory128;
		}
	}

	public static final class Range65To96Holder<T> extends BaseHolder<T>
			implements HolderSource<T> {
		protected Range65To96Holder() {
			;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			return com.eltabex.eva.imp.MarkerFactories.factory96;
		}
	}

	public static final class Range33To64Holder<T> extends BaseHolder<T>
			implements HolderSource<T> {
		protected Range33To64Holder() {
			;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			// The 32-bit band 33 to 64 uses factory64, the plain factory for the top of its range.
			return com.eltabex.eva.imp.MarkerFactories.factory64;
		}
	}

	public static final class Range0To64Holder<T> extends BaseHolder<T>
			implements HolderSource<T> {
		protected Range0To64Holder() {
			;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			// The 64-bit first band uses altFactory64, so sizes 0 to 64 reach a different factory
			// field than in 32-bit mode.
			return com.eltabex.eva.imp.MarkerFactories.altFactory64;
		}
	}

	public static final class Range0To32Holder<T> extends BaseHolder<T>
			implements HolderSource<T> {
		protected Range0To32Holder() {
			;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			// Smallest 32-bit band. Because forSize tests only size <= 32, it also serves size 0
			// and negative sizes.
			return com.eltabex.eva.imp.MarkerFactories.factory32;
		}
	}
}
