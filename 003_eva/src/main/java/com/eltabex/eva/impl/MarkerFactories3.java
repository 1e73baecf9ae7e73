/*
 * Maps a property count to one of twelve fixed MarkerFactory singletons. When
 * RuntimeConstants.is64Bit is set it uses 64-wide buckets, and 32-wide buckets otherwise. Each
 * chosen factory ignores its ArrayInf arguments and returns a static holder created once at class
 * initialization, so every caller whose count lands in the same bucket shares one holder. Each
 * holder is a BaseHolder subclass whose $getFactory forwards to a matching VersionedFactories
 * factory: the plain factory for the ordinary holders and the wide factory for the Fast ones.
 * Callers reach the logic through the provider from getInstance9, or read a holder directly
 * through the static getters.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

/**
 * 按属性数量选择 factory，每个 factory 总是返回同一个共享的 HolderSource。
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class MarkerFactories3 implements MarkerFactoryProvider {

	/**
	 * Private, so the only object is the one kept in instance; the class has no per-instance
	 * fields, and one object serves every caller.
	 */
	private MarkerFactories3() {
	}


	/**
	 * The empty constructor reads no other static field, so creating this object before the
	 * factory fields are initialized causes no problem.
	 */
	private final static MarkerFactoryProvider instance = new MarkerFactories3();

	/**
	 * Returns the same provider object on every call.
	 */
	public static MarkerFactoryProvider getInstance9() {
		return instance;
	}

	@Override
	public <T> MarkerFactory<T> forSize(int size) {
		// The flag fixes the bucket width. For example, a size of 100 gives factory128Fast when
		// the flag is set (100 > 64, 100 <= 128) and factory128 when it is not (100 > 96, 100 <=
		// 128).
		if (RuntimeConstants.is64Bit) {
			// No lower bound is checked, so a size of 0 or a negative size falls into the smallest
			// bucket.
			if (size <= 64) return factory64Fast;
			if (size <= 128) return factory128Fast;
			if (size <= 192) return factory192Fast;
			if (size <= 256) return factory256Fast;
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
		// Reached for any size above 256, for example 257, on either branch, because both branches
		// stop at 256.
		throw new IllegalArgumentException("[vBMVx001]");
	}

	@Override
	public <T> MarkerFactory<T> forProperties(PropertyList<T, ? extends Property<?>> properties) {
		// Only the count is used; the properties themselves are never inspected.
		return forSize(properties.size());
	}

	@Override
	public <T> MarkerFactory<T> forKeyedProperties(WithKeyProperties<T, ? extends WithKeyProperty<?>> properties) {
		// Uses the same rule as forProperties: a keyed list of 70 entries gets factory128Fast on
		// 64-bit and factory96 otherwise.
		return forSize(properties.size());
	}

	/**
	 * Built once at class initialization and returned to every caller through getInstance32.
	 */
	private final static HolderSource<?> instance32 = new Factory32<>();
	/**
	 * Declared with the raw MarkerFactory type, so forSize can return it as MarkerFactory<T> for
	 * any T. Both overloads ignore every argument, including maybeModified, and look up the holder
	 * through the getter at call time instead of capturing it.
	 */
	private final static MarkerFactory factory32 = new MarkerFactory() {
		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return getInstance32();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return getInstance32();
		}
	};

	/**
	 * Fast variants are reachable from forSize only when RuntimeConstants.is64Bit is set, and the
	 * plain ones only when it is not; the public getters below still expose all of them.
	 */
	private final static HolderSource<?> instance64Fast = new FastFactory64<>();
	private final static MarkerFactory factory64Fast = new MarkerFactory() {
		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return getInstance64Fast();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return getInstance64Fast();
		}
	};
	private final static HolderSource<?> instance64 = new Factory64<>();
	private final static MarkerFactory factory64 = new MarkerFactory() {
		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return getInstance64();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return getInstance64();
		}
	};
	/**
	 * Exists only on the 32-wide path, because the 64-bit path has no 96 bucket; sizes from 65 to
	 * 96 there go to factory128Fast.
	 */
	private final static HolderSource<?> instance96 = new Factory96<>();
	private final static MarkerFactory factory96 = new MarkerFactory() {
		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return getInstance96();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return getInstance96();
		}
	};

	/**
	 * Serves sizes from 65 to 128 when the 64-bit flag is set.
	 */
	private final static HolderSource<?> instance128Fast = new FastFactory128<>();
	private final static MarkerFactory factory128Fast = new MarkerFactory() {
		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return getInstance128Fast();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return getInstance128Fast();
		}
	};
	private final static HolderSource<?> instance128 = new Factory128<>();
	private final static MarkerFactory factory128 = new MarkerFactory() {
		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return getInstance128();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return getInstance128();
		}
	};

	/**
	 * Serves sizes from 129 to 160, and only on the 32-wide path.
	 */
	private final static HolderSource<?> instance160 = new Factory160<>();
	private final static MarkerFactory factory160 = new MarkerFactory() {
		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return getInstance160();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return getInstance160();
		}
	};

	private final static HolderSource<?> instance192Fast = new FastFactory192<>();
	private final static MarkerFactory factory192Fast = new MarkerFactory() {
		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return getInstance192Fast();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return getInstance192Fast();
		}
	};
	private final static HolderSource<?> instance192 = new Factory192<>();
	private final static MarkerFactory factory192 = new MarkerFactory() {
		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return getInstance192();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return getInstance192();
		}
	};


	/**
	 * Serves sizes from 193 to 224, and only on the 32-wide path.
	 */
	private final static HolderSource<?> instance224 = new Factory224<>();
	private final static MarkerFactory factory224 = new MarkerFactory() {
		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return getInstance224();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return getInstance224();
		}
	};

	/**
	 * Largest 64-bit bucket, covering sizes from 193 to 256; anything larger makes forSize throw.
	 */
	private final static HolderSource<?> instance256Fast = new FastFactory256<>();
	private final static MarkerFactory factory256Fast = new MarkerFactory() {
		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return getInstance256Fast();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return getInstance256Fast();
		}
	};
	private final static HolderSource<?> instance256 = new Factory256<>();
	private final static MarkerFactory factory256 = new MarkerFactory() {
		@Override
		public EventMarker<?> getInstance(ArrayInf content, ArrayInf nowContent) {
			return getInstance256();
		}

		@Override
		public EventMarker<?> getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
			return getInstance256();
		}
	};

	/**
	 * Returns the same object that factory32 hands out, so both access paths yield one shared
	 * holder.
	 */
	public static HolderSource getInstance32() {
		return instance32;
	}

	public static HolderSource getInstance64Fast() {
		return instance64Fast;
	}

	public static HolderSource getInstance64() {
		return instance64;
	}

	public static HolderSource getInstance96() {
		return instance96;
	}

	public static HolderSource getInstance128Fast() {
		return instance128Fast;
	}

	public static HolderSource getInstance128() {
		return instance128;
	}

	public static HolderSource getInstance160() {
		return instance160;
	}

	public static HolderSource getInstance192Fast() {
		return instance192Fast;
	}

	public static HolderSource getInstance192() {
		return instance192;
	}

	public static HolderSource getInstance224() {
		return instance224;
	}

	public static HolderSource getInstance256Fast() {
		return instance256Fast;
	}

	public static HolderSource getInstance256() {
		return instance256;
	}

	/**
	 * Holder for the 256 bucket when the 64-bit flag is off. It forwards to the plain factory,
	 * while FastFactory256 below forwards to the wide one.
	 */
	public static final class Factory256<T> extends BaseHolder<T> {
		/**
		 * A protected constructor in a final nested class allows construction only from code in
		 * this package, here the static field instance256.
		 */
		protected Factory256() {
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			return VersionedFactories.plain256Factory;
		}
	}

	public static final class FastFactory256<T> extends BaseHolder<T> {
		protected FastFactory256() {
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			return VersionedFactories.wide256Factory;
		}
	}

	public static final class Factory224<T> extends BaseHolder<T> {
		protected Factory224() {
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			return VersionedFactories.plain224Factory;
		}
	}

	public static final class Factory192<T> extends BaseHolder<T> {
		protected Factory192() {
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			return VersionedFactories.plain192Factory;
		}
	}

	/**
	 * Paired with Factory192: the same bucket size, but it points at the wide VersionedFactories
	 * variant.
	 */
	public static final class FastFactory192<T> extends BaseHolder<T> {
		protected FastFactory192() {
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			return VersionedFactories.wide192Factory;
		}
	}

	public static final class Factory160<T> extends BaseHolder<T> {
		protected Factory160() {
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			return VersionedFactories.plain160Factory;
		}
	}

	public static final class Factory128<T> extends BaseHolder<T> {
		protected Factory128() {
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			return VersionedFactories.plain128Factory;
		}
	}

	public static final class FastFactory128<T> extends BaseHolder<T> {
		protected FastFactory128() {
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			return VersionedFactories.wide128Factory;
		}
	}

	/**
	 * Has no Fast twin, because 96 is not a multiple of the 64-bit bucket width.
	 */
	public static final class Factory96<T> extends BaseHolder<T> {

		protected Factory96() {
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			return VersionedFactories.plain96Factory;
		}
	}

	public static final class Factory64<T> extends BaseHolder<T> {
		protected Factory64() {
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			return VersionedFactories.plain64Factory;
		}
	}

	public static final class FastFactory64<T> extends BaseHolder<T> {
		protected FastFactory64() {
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			return VersionedFactories.wide64Factory;
		}
	}

	/**
	 * Smallest holder, used by factory32 for sizes up to 32. It has no Fast twin because the
	 * 64-bit path begins at 64.
	 */
	public static final class Factory32<T> extends BaseHolder<T> {
		protected Factory32() {
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			return VersionedFactories.plain32Factory;
		}
	}




}
