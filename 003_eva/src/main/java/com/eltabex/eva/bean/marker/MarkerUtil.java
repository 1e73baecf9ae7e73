package com.eltabex.eva.bean.marker;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.event.EventTrigger;
import com.eltabex.eva.impl.PropertyList;
import com.eltabex.eva.impl.CompositeMarker;
import com.eltabex.eva.impl.MarkedEventBean;
import com.eltabex.eva.impl.MarkerSupplier;
import com.eltabex.eva.impl.PropertyInfo;
import com.eltabex.eva.impl.StoreUtils;
import com.eltabex.eva.impl.TypedProperty;
import com.eltabex.eva.impl.VersionedStore;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * Utilities for {@link EventMarker}s.
 * </p>
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class MarkerUtil {
	/**
	 * Captured once when the class loads, so every default DATE modification receives this same
	 * Date instance.
	 */
	private static final Date epoch = new Date();

	/**
	 * Static utility class with no instances.
	 */
	private MarkerUtil() {
	}

	/**
	 * If the marker is "packed" to something else, unpack to directly get the real
	 * marker.
	 * 
	 * @param marker marker to unpack
	 */
	public static <T> EventMarker<T> unpack(EventMarker<T> marker) {
		// Unpacks only one level: if the supplier returns another MarkerSupplier, that packed
		// marker is returned as is.
		return marker instanceof MarkerSupplier ? ((MarkerSupplier<T>) marker).getMarker() : marker;
	}

	/**
	 * Get the unpacked marker of the bean.
	 * 
	 * @param bean EVA bean
	 * @return marker
	 */
	public static <T> EventMarker<T> getUnpackedMarker(MarkedEventBean<T> bean) {
		EventMarker<T> marker = bean.$getMarker();
		if (marker instanceof MarkerSupplier) {
			return ((MarkerSupplier<T>) marker).getMarker();
		}
		return marker;
	}

	/**
	 * Get the unpacked marker of the bean.
	 * 
	 * @param obj EVA bean
	 * @return marker
	 */
	@SuppressWarnings("unchecked")
	public static <T> EventMarker<T> getUnpackedMarker(Object obj) {
		// obj must implement MarkedEventBean, otherwise this cast throws ClassCastException.
		return getUnpackedMarker((MarkedEventBean<T>) obj);
	}

	/**
	 * Get all versions.
	 * 
	 * @param marker the marker
	 * @return all versions
	 */
	public static <T> List<EventMarker<T>> getAllV(EventMarker<T> marker) {
		// After unpacking, the marker must be a CompositeMarker; a single-version marker throws
		// ClassCastException rather than yielding a one-element list.
		CompositeMarker<T> cvm = (CompositeMarker<T>) unpack(marker);
		return cvm.allV();
	}

	/**
	 * Get all versions of the bean's marker.
	 * 
	 * @param bean bean from which to get all versions
	 * @return all versions
	 */
	public static <T> List<EventMarker<T>> getAllV(MarkedEventBean<T> bean) {
		// The packed marker is passed on because the overload above unpacks it.
		return getAllV(bean.$getMarker());
	}

	/**
	 * Create a new version of the marker.
	 * 
	 * @param marker the marker
	 */
	public static <T> void newV(EventMarker<T> marker) {
		// Same precondition as getAllV: the unpacked marker must be a CompositeMarker.
		CompositeMarker<T> cvm = (CompositeMarker<T>) unpack(marker);
		cvm.newV();
	}

	/**
	 * Register listeners on the {@link EventTrigger} properties of an EVA object
	 * against its marker(s).
	 * 
	 * @param t object to set marker
	 */
	@SuppressWarnings("unchecked")
	public static <T> void shallowSetMarker(T t) {
		// t must be a MarkedEventBean, otherwise this throws ClassCastException.
		MarkedEventBean<T> bean = (MarkedEventBean<T>) t;
		ArrayInf<T> dataInfo = bean.$glimpseArrayInf();
		EventMarker<T> marker = unpack(bean.$getMarker());
		PropertyList<T, ? extends PropertyInfo<?>> properties = bean.$properties();
		/*
		 * Register listeners on every version if
		 * 
		 * 1. dataInfo is multi-versioned;
		 * 
		 * 2. marker is multi-versioned too.
		 */
		if (dataInfo instanceof VersionedStore && marker instanceof CompositeMarker) {
			// Store versions and marker versions are paired by position, so the j-th store version
			// is listened to through the j-th marker.
			List<ArrayInf<T>> versionedDataList = StoreUtils.versionsOf(dataInfo);
			List<EventMarker<T>> markerList = getAllV(marker);
			int versions = versionedDataList.size();
			// A count mismatch throws before any listener is registered, so no listeners are left
			// half-registered.
			if (versions != markerList.size()) {
				throw new IllegalArgumentException("[mBMMl001]");
			}
			// Only properties reported as possibly copyable are examined. i is the property index;
			// index is the typed slot used to read the object store.
			for (int i : properties.getIndexesThatMaybeCopyable()) {
				int index = properties.getAtIndex(i).capacity();
				for (int j = 0; j < versions; j++) {
					ArrayInf<T> arrayInf = versionedDataList.get(j);
					Object obj = arrayInf.getObj(index);
					if (obj instanceof EventTrigger) {
						EventMarker<T> m = markerList.get(j);
						// A marker version that is not ready is skipped, and the other versions
						// still get their listeners.
						if (m.$readyToListen()) {
							EventListener list = new EventListener(i, index, (EventTrigger) obj, m);
							((EventTrigger) obj).$registerListener(list);
						}
					}
				}
			}
		} else {
			/*
			 * Otherwise register listeners only against the glimpsed store and the
			 * unpacked marker.
			 */
			for (int i : properties.getIndexesThatMaybeCopyable()) {
				int index = properties.getAtIndex(i).capacity();
				Object obj = bean.$glimpseArrayInf().getObj(index);
				// Non-EventTrigger values and a marker that is not ready both leave the property
				// without a listener.
				if (obj instanceof EventTrigger && marker.$readyToListen()) {
					EventListener list = new EventListener(i, index, (EventTrigger) obj, marker);
					((EventTrigger) obj).$registerListener(list);
				}
			}
		}
	}

	/**
	 * Modify property to its default value, according to its type. The
	 * {@link EventMarker} instance also records the nature of modification
	 * accordingly.
	 * 
	 * <p>
	 * By default,
	 * </p>
	 * <li>booleans - <b>true</b></li>
	 * <li>integral values - <b>1</b> except long and byte; <b>1L</b> for long and
	 * <b>(byte) 1</b> for byte</li>
	 * <li>floating point values - <b>1.0</b> except float;<b>1.0f</b> for float</li>
	 * <li>strings - an empty string</li>
	 * <li>bytes - an empty byte array</li>
	 * <li>objects - an empty string</li>
	 * <li>date - a date fixed when this class is loaded</li>.
	 * 
	 * <p>
	 * The {@link TypedProperty} passed as parameter should be from the
	 * corresponding object.
	 * </p>
	 * 
	 * @param property property to modify
	 * @param marker   marker to record this modification
	 * @return If the property is modified
	 */
	public static <T> boolean modifyItDefault(TypedProperty<?> property, EventMarker<T> marker) {
		// The result is whatever the marker reports for the modification. CHAR also defaults to
		// (char) 1.
		switch (property.getHint()) {
		case BOOLEAN:
			return marker.$modifyBool(property.size2(), property.capacity(), true);
		case BYTE:
			return marker.$modifyByte(property.size2(), property.capacity(), (byte) 1);
		case CHAR:
			return marker.$modifyChar(property.size2(), property.capacity(), (char) 1);
		case SHORT:
			return marker.$modifyShort(property.size2(), property.capacity(), (short) 1);
		case INT:
			return marker.$modifyInt(property.size2(), property.capacity(), 1);
		case LONG:
			return marker.$modifyLong(property.size2(), property.capacity(), 1L);
		case FLOAT:
			return marker.$modifyFloat(property.size2(), property.capacity(), 1f);
		case DOUBLE:
			return marker.$modifyDouble(property.size2(), property.capacity(), 1.);
		case STR:
			return marker.$modifyStr(property.size2(), property.capacity(), "");
		case BYTES:
			// Every BYTES default shares this one array instance.
			return marker.$modifyBytes(property.size2(), property.capacity(), GeneratorUtil.EMPTY_BYTE_ARR);
		case OBJECT:
			return marker.$modifyObject(property.size2(), property.capacity(), "");
		case DATE:
			return marker.$modifyDate(property.size2(), property.capacity(), epoch);
		default:
			// Any hint outside the twelve handled here is rejected.
			throw new IllegalStateException("[mBMMl002]");
		}
	}

	/**
	 * <p>
	 * Modify property value to the one passed as parameter, according to property
	 * type. The {@link EventMarker} instance also records the nature of
	 * modification accordingly.
	 * </p>
	 * 
	 * <p>
	 * The {@link TypedProperty} passed as parameter should be from the
	 * corresponding object.
	 * </p>
	 * 
	 * @param property property to modify
	 * @param marker   marker to record this modification
	 * @param value    value for the property to be set
	 * @return If property is modified
	 */
	public static <T> boolean modify(TypedProperty<?> property, EventMarker<T> marker, Object value) {
		switch (property.getHint()) {
		case BOOLEAN:
			// value must be exactly the boxed type of the hint. For example, INT needs an Integer:
			// a Long or Short throws ClassCastException instead of being converted.
			return marker.$modifyBool(property.size2(), property.capacity(), (Boolean) value);
		case BYTE:
			return marker.$modifyByte(property.size2(), property.capacity(), (Byte) value);
		case CHAR:
			return marker.$modifyChar(property.size2(), property.capacity(), (Character) value);
		case SHORT:
			return marker.$modifyShort(property.size2(), property.capacity(), (Short) value);
		case INT:
			return marker.$modifyInt(property.size2(), property.capacity(), (Integer) value);
		case LONG:
			return marker.$modifyLong(property.size2(), property.capacity(), (Long) value);
		case FLOAT:
			return marker.$modifyFloat(property.size2(), property.capacity(), (Float) value);
		case DOUBLE:
			return marker.$modifyDouble(property.size2(), property.capacity(), (Double) value);
		case STR:
			return marker.$modifyStr(property.size2(), property.capacity(), (String) value);
		case BYTES:
			return marker.$modifyBytes(property.size2(), property.capacity(), (byte[]) value);
		case OBJECT:
			// OBJECT is the only hint that accepts any type of value, without a cast.
			return marker.$modifyObject(property.size2(), property.capacity(), value);
		case DATE:
			return marker.$modifyDate(property.size2(), property.capacity(), (Date) value);
		default:
			throw new IllegalStateException("[mBMMl003]");
		}
	}

	/**
	 * Null-safe fuzzy equality of two markers, delegating to
	 * {@link EventMarker#$fuzzyEquals}.
	 * 
	 * @param marker0 first marker
	 * @param marker1 second marker
	 * @return if the two markers can be judged equal
	 */
	public static boolean $fuzzyEquals(EventMarker marker0, EventMarker marker1) {
		// Also covers both markers being null, which counts as equal.
		if (marker0 == marker1) {
			return true;
		}
		if (marker0 == null) {
			return false;
		}
		if (marker1 == null) {
			return false;
		}
		// Past the null checks, the answer is whatever marker0 decides, so symmetry depends on the
		// $fuzzyEquals implementations.
		return marker0.$fuzzyEquals(marker1);
	}
}
