/*
 * Maps a requested size to one of eleven shared MarkerFactory objects, and through them to one
 * holder object per size bucket. forSize checks ascending upper bounds and returns the first
 * factory whose bound covers the size. The bounds step by 64 up to 256 when
 * RuntimeConstants.is64Bit is set, and by 32 up to 256 when it is clear. forProperties and
 * forKeyedProperties only pass their collection's size to forSize. Each factory ignores its
 * arguments and returns its bucket's single holder, whose $getFactory names a fixed factory from
 * VersionedMarkerFactories. Every field is static and final and is built once at class
 * initialization, so all callers share the same factories and holders.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class MarkerFactoryProvider2 implements MarkerFactoryProvider {

	// cache factories

	private static final HolderSource<?> bucket32Instance = new Bucket32<Object>();
	/**
	 * Both getInstance overloads discard the content arrays and the maybeModified flag, so the
	 * result depends only on which bucket the factory belongs to.
	 */
	private static final MarkerFactory factory32 = new MarkerFactory() {
		@Override
		public EventMarker<?> getInstance(final ArrayInf content, final ArrayInf nowContent) {
			return bucket32();
		}
		@Override
		public EventMarker<?> getInstance(final boolean maybeModified, final ArrayInf originalContent, final ArrayInf nowContent) {
			return bucket32();
		}
	};
	/**
	 * The A buckets (64A, 128A, 192A, 256A) are reached only when RuntimeConstants.is64Bit is set.
	 * The B buckets and 32, 96, 160 and 224 are reached only when it is clear.
	 */
	private static final HolderSource<?> bucket64AInstance = new Bucket64A<Object>();
	private static final MarkerFactory factory64A = new MarkerFactory() {
		@Override
		public EventMarker<?> getInstance(final ArrayInf content, final ArrayInf nowContent) {
			return bucket64A();
		}
		@Override
		public EventMarker<?> getInstance(final boolean maybeModified, final ArrayInf originalContent, final ArrayInf nowContent) {
			return bucket64A();
		}
	};
	private static final HolderSource<?> bucket64BInstance = new Bucket64B<Object>();
	private static final MarkerFactory factory64B = new MarkerFactory() {
		@Override
		public EventMarker<?> getInstance(final ArrayInf content, final ArrayInf nowContent) {
			return bucket64B();
		}
		@Override
		public EventMarker<?> getInstance(final boolean maybeModified, final ArrayInf originalContent, final ArrayInf nowContent) {
			return bucket64B();
		}
	};
	private static final HolderSource<?> bucket96Instance = new Bucket96<Object>();
	private static final MarkerFactory factory96 = new MarkerFactory() {
		@Override
		public EventMarker<?> getInstance(final ArrayInf content, final ArrayInf nowContent) {
			return bucket96();
		}
		@Override
		public EventMarker<?> getInstance(final boolean maybeModified, final ArrayInf originalContent, final ArrayInf nowContent) {
			return bucket96();
		}
	};
	private static final HolderSource<?> bucket128AInstance = new Bucket128A<Object>();
	private static final MarkerFactory factory128A = new MarkerFactory() {
		@Override
		public EventMarker<?> getInstance(final ArrayInf content, final ArrayInf nowContent) {
			return bucket128A();
		}
		@Override
		public EventMarker<?> getInstance(final boolean maybeModified, final ArrayInf originalContent, final ArrayInf nowContent) {
			return bucket128A();
		}
	};
	private static final HolderSource<?> bucket128BInstance = new Bucket128B<Object>();
	private static final MarkerFactory factory128B = new MarkerFactory() {
		@Override
		public EventMarker<?> getInstance(final ArrayInf content, final ArrayInf nowContent) {
			return bucket128B();
		}
		@Override
		public EventMarker<?> getInstance(final boolean maybeModified, final ArrayInf originalContent, final ArrayInf nowContent) {
			return bucket128B();
		}
	};
	private static final HolderSource<?> bucket160Instance = new Bucket160<Object>();
	private static final MarkerFactory factory160 = new MarkerFactory() {
		@Override
		public EventMarker<?> getInstance(final ArrayInf content, final ArrayInf nowContent) {
			return bucket160();
		}
		@Override
		public EventMarker<?> getInstance(final boolean maybeModified, final ArrayInf originalContent, final ArrayInf nowContent) {
			return bucket160();
		}
	};
	private static final HolderSource<?> bucket192AInstance = new Bucket192A<Object>();
	private static final MarkerFactory factory192A = new MarkerFactory() {
		@Override
		public EventMarker<?> getInstance(final ArrayInf content, final ArrayInf nowContent) {
			return bucket192A();
		}
		@Override
		public EventMarker<?> getInstance(final boolean maybeModified, final ArrayInf originalContent, final ArrayInf nowContent) {
			return bucket192A();
		}
	};
	private static final HolderSource<?> bucket192BInstance = new Bucket192B<Object>();
	private static final MarkerFactory factory192B = new MarkerFactory() {
		@Override
		public EventMarker<?> getInstance(final ArrayInf content, final ArrayInf nowContent) {
			return bucket192B();
		}
		@Override
		public EventMarker<?> getInstance(final boolean maybeModified, final ArrayInf originalContent, final ArrayInf nowContent) {
			return bucket192B();
		}
	};
	private static final HolderSource<?> bucket224Instance = new Bucket224<Object>();
	private static final MarkerFactory factory224 = new MarkerFactory() {
		@Override
		public EventMarker<?> getInstance(final ArrayInf content, final ArrayInf nowContent) {
			return bucket224();
		}
		@Override
		public EventMarker<?> getInstance(final boolean maybeModified, final ArrayInf originalContent, final ArrayInf nowContent) {
			return bucket224();
		}
	};
	private static final HolderSource<?> bucket256AInstance = new Bucket256A<Object>();
	private static final MarkerFactory factory256A = new MarkerFactory() {
		@Override
		public EventMarker<?> getInstance(final ArrayInf content, final ArrayInf nowContent) {
			return bucket256A();
		}
		@Override
		public EventMarker<?> getInstance(final boolean maybeModified, final ArrayInf originalContent, final ArrayInf nowContent) {
			return bucket256A();
		}
	};
	private static final HolderSource<?> bucket256BInstance = new Bucket256B<Object>();
	private static final MarkerFactory factory256B = new MarkerFactory() {
		@Override
		public EventMarker<?> getInstance(final ArrayInf content, final ArrayInf nowContent) {
			return bucket256B();
		}
		@Override
		public EventMarker<?> getInstance(final boolean maybeModified, final ArrayInf originalContent, final ArrayInf nowContent) {
			return bucket256B();
		}
	};

	/**
	 * A private constructor plus the eager INSTANCE below make that field the only
	 * MarkerFactoryProvider2 object.
	 */
	private MarkerFactoryProvider2() {
	}

	private static final MarkerFactoryProvider INSTANCE = new MarkerFactoryProvider2();

	/**
	 * Returns the same object on every call, and that object holds no state of its own, because
	 * forSize reads only static fields.
	 */
	public static MarkerFactoryProvider instance() {
		return INSTANCE;
	}

	/**
	 * The bounds are tested smallest first, so the first match is the tightest bucket. For size
	 * 100 with is64Bit set, 100 fails the 64 check and passes the 128 check, so factory128A is
	 * returned. With is64Bit clear, 100 fails the 32, 64 and 96 checks and lands on factory128B.
	 */
	@Override
	public <T> MarkerFactory<T> forSize(final int size) {
		// is64Bit is read on every call rather than once here, so the choice follows whatever
		// value that field holds at the time of the call.
		if (RuntimeConstants.is64Bit) {
			// No lower bound is checked, so a size of zero or a negative size also returns
			// factory64A in this mode.
			if (size <= 64) {
				return factory64A;
			}
			if (size <= 128) {
				return factory128A;
			}
			if (size <= 192) {
				return factory192A;
			}
			if (size <= 256) {
				return factory256A;
			}
		} else {
			// As in the other branch, zero and negative sizes fall into this smallest bucket.
			if (size <= 32) {
				return factory32;
			}
			if (size <= 64) {
				return factory64B;
			}
			if (size <= 96) {
				return factory96;
			}
			if (size <= 128) {
				return factory128B;
			}
			if (size <= 160) {
				return factory160;
			}
			if (size <= 192) {
				return factory192B;
			}
			if (size <= 224) {
				return factory224;
			}
			if (size <= 256) {
				return factory256B;
			}
		}
		// Any size above 256 reaches this line in either mode; for example, 257 fails all four
		// 64-bit checks and all eight 32-bit checks.
		throw new IllegalArgumentException("[vBMVx001]");
	}

	/**
	 * The result depends only on properties.size(), so two lists with the same count share a
	 * factory; a null list throws NullPointerException from the size() call.
	 */
	@Override
	public <T> MarkerFactory<T> forProperties(
			final PropertyList<T, ? extends Property<?>> properties) {
		return forSize(properties.size());
	}

	@Override
	public <T> MarkerFactory<T> forKeyedProperties(
			final WithKeyProperties<T, ? extends WithKeyProperty<?>> properties) {
		return forSize(properties.size());
	}

	/**
	 * Raw return type; this is the same holder object that factory32 hands out.
	 */
	public static HolderSource bucket32() {
		return bucket32Instance;
	}
	/**
	 * The class is final and its behaviour here is only to name its factory through $getFactory;
	 * it serves sizes up to 32 on the path where is64Bit is clear.
	 */
	public static final class Bucket32<T> extends BaseHolder<T> implements HolderSource<T> {
		protected Bucket32() {
		}
		@Override
		public MarkerFactory<T> $getFactory() {
			return VersionedMarkerFactories.versionedFactoryK;
		}
	}
	public static HolderSource bucket64A() {
		return bucket64AInstance;
	}
	/**
	 * Serves sizes up to 64 when is64Bit is set, and returns versionedFactoryE from $getFactory.
	 */
	public static final class Bucket64A<T> extends BaseHolder<T> implements HolderSource<T> {
		protected Bucket64A() {
		}
		@Override
		public MarkerFactory<T> $getFactory() {
			return VersionedMarkerFactories.versionedFactoryE;
		}
	}
	public static HolderSource bucket64B() {
		return bucket64BInstance;
	}
	/**
	 * On the path where is64Bit is clear, this holder covers sizes 33 through 64.
	 */
	public static final class Bucket64B<T> extends BaseHolder<T> implements HolderSource<T> {
		protected Bucket64B() {
		}
		@Override
		public MarkerFactory<T> $getFactory() {
			return VersionedMarkerFactories.versionedFactoryL;
		}
	}
	public static HolderSource bucket96() {
		return bucket96Instance;
	}
	/**
	 * Covers sizes 65 through 96, and only on the path where is64Bit is clear.
	 */
	public static final class Bucket96<T> extends BaseHolder<T> implements HolderSource<T> {
		protected Bucket96() {
		}
		@Override
		public MarkerFactory<T> $getFactory() {
			return VersionedMarkerFactories.versionedFactoryM;
		}
	}
	public static HolderSource bucket128A() {
		return bucket128AInstance;
	}
	/**
	 * Covers sizes 65 through 128 when is64Bit is set.
	 */
	public static final class Bucket128A<T> extends BaseHolder<T> implements HolderSource<T> {
		protected Bucket128A() {
		}
		@Override
		public MarkerFactory<T> $getFactory() {
			return VersionedMarkerFactories.versionedFactoryB;
		}
	}
	public static HolderSource bucket128B() {
		return bucket128BInstance;
	}
	/**
	 * Covers sizes 97 through 128 when is64Bit is clear.
	 */
	public static final class Bucket128B<T> extends BaseHolder<T> implements HolderSource<T> {
		protected Bucket128B() {
		}
		@Override
		public MarkerFactory<T> $getFactory() {
			return VersionedMarkerFactories.versionedFactoryF;
		}
	}
	public static HolderSource bucket160() {
		return bucket160Instance;
	}
	/**
	 * Covers sizes 129 through 160, and only on the path where is64Bit is clear.
	 */
	public static final class Bucket160<T> extends BaseHolder<T> implements HolderSource<T> {
		protected Bucket160() {
		}
		@Override
		public MarkerFactory<T> $getFactory() {
			return VersionedMarkerFactories.versionedFactoryG;
		}
	}
	public static HolderSource bucket192A() {
		return bucket192AInstance;
	}
	/**
	 * Covers sizes 129 through 192 when is64Bit is set.
	 */
	public static final class Bucket192A<T> extends BaseHolder<T> implements HolderSource<T> {
		protected Bucket192A() {
		}
		@Override
		public MarkerFactory<T> $getFactory() {
			return VersionedMarkerFactories.versionedFactoryC;
		}
	}
	public static HolderSource bucket192B() {
		return bucket192BInstance;
	}
	/**
	 * Covers sizes 161 through 192 when is64Bit is clear.
	 */
	public static final class Bucket192B<T> extends BaseHolder<T> implements HolderSource<T> {
		protected Bucket192B() {
		}
		@Override
		public MarkerFactory<T> $getFactory() {
			return VersionedMarkerFactories.versionedFactoryH;
		}
	}
	public static HolderSource bucket224() {
		return bucket224Instance;
	}
	/**
	 * Covers sizes 193 through 224, and only on the path where is64Bit is clear.
	 */
	public static final class Bucket224<T> extends BaseHolder<T> implements HolderSource<T> {
		protected Bucket224() {
		}
		@Override
		public MarkerFactory<T> $getFactory() {
			return VersionedMarkerFactories.versionedFactoryI;
		}
	}
	public static HolderSource bucket256A() {
		return bucket256AInstance;
	}
	/**
	 * Largest bucket when is64Bit is set, covering sizes 193 through 256; anything larger throws
	 * in forSize.
	 */
	public static final class Bucket256A<T> extends BaseHolder<T> implements HolderSource<T> {
		protected Bucket256A() {
		}
		@Override
		public MarkerFactory<T> $getFactory() {
			return VersionedMarkerFactories.versionedFactoryD;
		}
	}
	public static HolderSource bucket256B() {
		return bucket256BInstance;
	}
	/**
	 * Largest bucket when is64Bit is clear, covering sizes 225 through 256.
	 */
	public static final class Bucket256B<T> extends BaseHolder<T> implements HolderSource<T> {
		protected Bucket256B() {
		}
		@Override
		public MarkerFactory<T> $getFactory() {
			return VersionedMarkerFactories.versionedFactoryJ;
		}
	}
}
