package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

/**
 * 按属性数量选择 factory，每次创建带版本号的新 marker。
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public class MarkerFactories2 implements MarkerFactoryProvider {

	/**
	 * Private; getInstance10 returns the single shared provider.
	 */
	private MarkerFactories2() {
	}


	private final static MarkerFactoryProvider instance = new MarkerFactories2();

	public static MarkerFactoryProvider getInstance10() {
		return instance;
	}

	@Override
	public <T> MarkerFactory<T> forSize(int size) {
		// Same bucket table as MarkerFactories3: ascending bounds with the first fit winning, a
		// step of 64 with long keys and 32 without, and rejection above 256. A size of 100 yields
		// fastFactory128 with long keys and factory128 without.
		if (BuildFlags.useLongKeys) {
			if (size <= 64) return fastFactory64;
			if (size <= 128) return fastFactory128;
			if (size <= 192) return fastFactory192;
			if (size <= 256) return fastFactory256;
		}
		else {
			if (size <= 32) return factory32;
			if (size <= 64) return factory64;
			if (size <= 96) return factory96;
			if (size <= 128) return factory128;
			if (size <= 160) return factory160;
			if (size <= 192) return factory192;
			if (size <= 224) return factory224;
			if (size <= 256) return factory256;
		}
		// No marker width here exceeds 256 properties.
		throw new IllegalArgumentException("[vBMVr001]");
	}

	@Override
	public <T> MarkerFactory<T> forProperties(PropertyList<T, ? extends Property<?>> properties) {
		return forSize(properties.size());
	}

	@Override
	public <T> MarkerFactory<T> forKeyedProperties(WithKeyProperties<T, ? extends WithKeyProperty<?>> properties) {
		return forSize(properties.size());
	}

	/**
	 * Fills in the short overload by passing maybeModified as false, so each factory implements
	 * only the three-argument form.
	 */
	public abstract static class BaseMarkerFactory<T> implements MarkerFactory<T> {
		@Override
		public EventMarker<T> getInstance(ArrayInf<T> content, ArrayInf<T> nowContent) {
			return getInstance(false, content, nowContent);
		}

	}

	/**
	 * Unlike MarkerFactories3, every call builds a new marker, so each version counter belongs to
	 * one marker and starts at zero.
	 */
	protected static final MarkerFactory factory32 = new BaseMarkerFactory() {
		@Override
		public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return new VersionedMarker32(maybeModified, originalContent, nowContent);
		}


	};

	protected static final MarkerFactory factory64 = new BaseMarkerFactory() {
		@Override
		public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return new VersionedMarker64(maybeModified, originalContent, nowContent);
		}
	};

	protected static final MarkerFactory factory96 = new BaseMarkerFactory() {
		@Override
		public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return new VersionedMarker96(maybeModified, originalContent, nowContent);
		}
	};

	protected static final MarkerFactory factory128 = new BaseMarkerFactory() {
		@Override
		public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return new VersionedMarker128(maybeModified, originalContent, nowContent);
		}
	};

	protected static final MarkerFactory factory160 = new BaseMarkerFactory() {
		@Override
		public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return new VersionedMarker160(maybeModified, originalContent, nowContent);
		}
	};
	protected static final MarkerFactory factory192 = new BaseMarkerFactory() {
		@Override
		public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return new VersionedMarker192(maybeModified, originalContent, nowContent);
		}
	};

	protected static final MarkerFactory factory224 = new BaseMarkerFactory() {
		@Override
		public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return new VersionedMarker224(maybeModified, originalContent, nowContent);
		}
	};
	protected static final MarkerFactory factory256 = new BaseMarkerFactory() {
		@Override
		public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return new VersionedMarker256(maybeModified, originalContent, nowContent);
		}
	};

	/**
	 * Used only when BuildFlags.useLongKeys is set.
	 */
	protected static final MarkerFactory fastFactory64 = new BaseMarkerFactory() {
		@Override
		public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return new VersionedMarker64Fast(maybeModified, originalContent, nowContent);
		}
	};

	protected static final MarkerFactory fastFactory128 = new BaseMarkerFactory() {
		@Override
		public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return new VersionedMarker128Fast(maybeModified, originalContent, nowContent);
		}
	};
	protected static final MarkerFactory fastFactory192 = new BaseMarkerFactory() {
		@Override
		public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return new VersionedMarker192Fast(maybeModified, originalContent, nowContent);
		}
	};

	protected static final MarkerFactory fastFactory256 = new BaseMarkerFactory() {
		@Override
		public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return new VersionedMarker256Fast(maybeModified, originalContent, nowContent);
		}
	};


	/**
	 * Adds a version counter to the 32-wide marker; each Versioned class below repeats this
	 * pattern over its own base.
	 */
	public static class VersionedMarker32<T> extends FieldMarker32<T> {
		/**
		 * Starts at 0 by field default and counts completed removeUntriggered calls. It wraps to a
		 * negative value after Integer.MAX_VALUE increments.
		 */
		protected int version;

		public VersionedMarker32(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			super(maybeModified, originalContent, nowContent);
		}

		@Override
		protected void removeUntriggered() {
			// The counter is bumped only after the parent call returns. If that call throws, the
			// version stays unchanged, so a new version is visible only once the removal has
			// finished.
			super.removeUntriggered();
			version++;
		}

		@Override
		public int $version() {
			return version;
		}

		/**
		 * Always true here, marking $version as maintained by this class.
		 */
		@Override
		public boolean $supportVersion() {
			return true;
		}
	}

	public static class VersionedMarker64<T> extends FieldMarker64<T> {
		protected int version;

		public VersionedMarker64(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			super(maybeModified, originalContent, nowContent);
		}

		@Override
		protected void removeUntriggered() {
			super.removeUntriggered();
			version++;
		}

		@Override
		public int $version() {
			return version;
		}

		@Override
		public boolean $supportVersion() {
			return true;
		}
	}

	public static class VersionedMarker96<T> extends FieldMarker96<T> {
		protected int version;

		public VersionedMarker96(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			super(maybeModified, originalContent, nowContent);
		}

		@Override
		protected void removeUntriggered() {
			super.removeUntriggered();
			version++;
		}

		@Override
		public int $version() {
			return version;
		}

		@Override
		public boolean $supportVersion() {
			return true;
		}
	}

	public static class VersionedMarker128<T> extends FieldMarker128<T> {
		protected int version;

		public VersionedMarker128(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			super(maybeModified, originalContent, nowContent);
		}

		@Override
		protected void removeUntriggered() {
			super.removeUntriggered();
			version++;
		}

		@Override
		public int $version() {
			return version;
		}

		@Override
		public boolean $supportVersion() {
			return true;
		}
	}

	public static class VersionedMarker160<T> extends FieldMarker160<T> {
		protected int version;

		public VersionedMarker160(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			super(maybeModified, originalContent, nowContent);
		}

		@Override
		protected void removeUntriggered() {
			super.removeUntriggered();
			version++;
		}

		@Override
		public int $version() {
			return version;
		}

		@Override
		public boolean $supportVersion() {
			return true;
		}
	}

	public static class VersionedMarker192<T> extends FieldMarker192<T> {
		protected int version;

		public VersionedMarker192(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			super(maybeModified, originalContent, nowContent);
		}

		@Override
		protected void removeUntriggered() {
			super.removeUntriggered();
			version++;
		}

		@Override
		public int $version() {
			return version;
		}

		@Override
		public boolean $supportVersion() {
			return true;
		}
	}

	public static class VersionedMarker224<T> extends FieldMarker224<T> {
		protected int version;

		public VersionedMarker224(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			super(maybeModified, originalContent, nowContent);
		}

		@Override
		protected void removeUntriggered() {
			super.removeUntriggered();
			version++;
		}

		@Override
		public int $version() {
			return version;
		}

		@Override
		public boolean $supportVersion() {
			return true;
		}
	}

	public static class VersionedMarker256<T> extends FieldMarker256<T> {
		protected int version;

		public VersionedMarker256(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			super(maybeModified, originalContent, nowContent);
		}

		@Override
		protected void removeUntriggered() {
			super.removeUntriggered();
			version++;
		}

		@Override
		public int $version() {
			return version;
		}

		@Override
		public boolean $supportVersion() {
			return true;
		}
	}

	/**
	 * The fast markers extend different bases (LongBitMarker, LongBitMarker128, Marker192,
	 * BitFieldRecord) but follow the same counter rule.
	 */
	public static class VersionedMarker64Fast<T> extends LongBitMarker<T> {
		protected int version;

		public VersionedMarker64Fast(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			super(maybeModified, originalContent, nowContent);
		}

		@Override
		protected void removeUntriggered() {
			super.removeUntriggered();
			version++;
		}

		@Override
		public int $version() {
			return version;
		}

		@Override
		public boolean $supportVersion() {
			return true;
		}
	}

	public static class VersionedMarker128Fast<T> extends LongBitMarker128<T> {
		protected int version;

		public VersionedMarker128Fast(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			super(maybeModified, originalContent, nowContent);
		}

		@Override
		protected void removeUntriggered() {
			super.removeUntriggered();
			version++;
		}

		@Override
		public int $version() {
			return version;
		}

		@Override
		public boolean $supportVersion() {
			return true;
		}
	}

	public static class VersionedMarker192Fast<T> extends Marker192<T> {
		protected int version;

		public VersionedMarker192Fast(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			super(maybeModified, originalContent, nowContent);
		}

		@Override
		protected void removeUntriggered() {
			super.removeUntriggered();
			version++;
		}

		@Override
		public int $version() {
			return version;
		}

		@Override
		public boolean $supportVersion() {
			return true;
		}
	}

	public static class VersionedMarker256Fast<T> extends BitFieldRecord<T> {
		protected int version;

		public VersionedMarker256Fast(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
			super(maybeModified, originalContent, nowContent);
		}

		@Override
		protected void removeUntriggered() {
			super.removeUntriggered();
			version++;
		}

		@Override
		public int $version() {
			return version;
		}

		@Override
		public boolean $supportVersion() {
			return true;
		}
	}


}
