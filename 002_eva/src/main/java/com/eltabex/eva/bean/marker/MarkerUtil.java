/*
 * Static helpers between beans and their markers. Markers may arrive wrapped, so the bean and
 * group helpers first unpack a MarkerWrapper before casting to MarkerGroup or registering
 * listeners. shallowSetMarker wires each event-triggering property value of a bean to its marker
 * through one EventListener, so changes inside those values reach the marker with the property's
 * indexes. modifyItDefault marks a slot with a fixed placeholder value per type, while modify
 * records a value the caller supplies.
 */
package com.eltabex.eva.bean.marker;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bitstruct.impl.ArrayInfList;
import com.eltabex.eva.bitstruct.impl.ArrayInfs;
import com.eltabex.eva.bitstruct.impl.ConditionRef;
import com.eltabex.eva.bitstruct.impl.MarkerGroup;
import com.eltabex.eva.bitstruct.impl.MarkerWrapper;
import com.eltabex.eva.bitstruct.impl.PropertyInfo;
import com.eltabex.eva.bitstruct.impl.PropertySet;
import com.eltabex.eva.bitstruct.impl.Column2;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.event.EventTrigger;

import java.util.Date;
import java.util.List;

@DontObfuscate(DontObfuscate.Reason.API)
public final class MarkerUtil {

	private MarkerUtil(){}
	
	/**
	 * Strips one layer only: if unwrap returns another wrapper, that wrapper is returned as is.
	 * Non-wrappers, including null, come back unchanged.
	 */
	public static <T> EventMarker<T> unpack(EventMarker<T> eventMarker){
		if(eventMarker instanceof MarkerWrapper){
			return ((MarkerWrapper<T>)eventMarker).unwrap();
		}
		return eventMarker;
	}
	
	public static <T> EventMarker<T> getUnpackedMarker(ConditionRef<T> bean){
		return unpack(bean.$getMarker());
	}
	@SuppressWarnings("unchecked")
	public static <T> EventMarker<T> getUnpackedMarker(Object bean){
		return getUnpackedMarker((ConditionRef<T>)bean);
	}
	
	/**
	 * Casts without a check, so a marker that is not a MarkerGroup after unpacking throws
	 * ClassCastException; shallowSetMarker calls this only after confirming the group type.
	 */
	public static <T> List<EventMarker<T>> getAllV(EventMarker<T> marker){
		return ((MarkerGroup<T>)unpack(marker)).allV();
	}
	
	public static <T> List<EventMarker<T>> getAllV(ConditionRef<T> bean){
		return getAllV(bean.$getMarker());
	}
	
	/**
	 * Same cast rule as getAllV; the call acts on the unpacked group, not on any wrapper around
	 * it.
	 */
	public static <T> void newV(EventMarker<T> marker){
		((MarkerGroup<T>)unpack(marker)).newV();
	}
	
	/**
	 * In the list case, value v of each property is paired with marker v of the group, so content
	 * entries and markers must line up by position; otherwise the single content is paired with
	 * the single marker. A listener is only added when its marker reports $readyToListen.
	 */
	public static <T> void shallowSetMarker(T bean){
		ConditionRef<T> cRef = (ConditionRef<T>)bean;
		ArrayInf<T> arrayInf = cRef.$glimpseArrayInf();
		EventMarker<T> marker = unpack(cRef.$getMarker());
		PropertySet<T> props = cRef.$properties();
		if(arrayInf instanceof ArrayInfList && marker instanceof MarkerGroup){
			List<ArrayInf<T>> arrayInfs = ArrayInfs.asList(arrayInf);
			List<EventMarker<T>> markers = getAllV(marker);
			final int size = arrayInfs.size();
			// Example: three content entries but two markers would leave one entry without a
			// marker, so the mismatch is rejected before any listener is registered.
			if(size != markers.size()){
				throw new IllegalArgumentException("[mBMMl001]");
			}
			for(int index: props.getIndexesThatMaybeCopyable()){
				// index is the position in the property set and becomes the listener's first
				// index; subIndex i locates the value in the content and becomes the second.
				int i = ((PropertyInfo)props.getAtIndex(index)).subIndex();
				for(int v = 0; v < size; v++){
					Object obj = arrayInfs.get(v).getObj(i);
					if(obj instanceof EventTrigger){
						EventMarker<T> v_marker = markers.get(v);
						if(v_marker.$readyToListen()){
							EventListener e = new EventListener(index, i, (EventTrigger)obj, v_marker);
							((EventTrigger)obj).$registerListener(e);
						}
					}
				}
			}
		}else{
			for(int index: props.getIndexesThatMaybeCopyable()){
				int i = ((PropertyInfo)props.getAtIndex(index)).subIndex();
				Object obj = cRef.$glimpseArrayInf().getObj(i);
				// The instanceof test runs first, so $readyToListen is only asked for values that
				// can fire events.
				if(obj instanceof EventTrigger && marker.$readyToListen()){
					EventListener e = new EventListener(index, i, (EventTrigger)obj, marker);
					((EventTrigger)obj).$registerListener(e);
				}
			}
		}
	}
	
	/**
	 * Created once when the class loads and shared by every default DATE modification, so all
	 * those calls pass the same instance.
	 */
	private static final Date defaultDate = new Date();
	
	/**
	 * Marks the column's slot using a fixed value per type: true, 1 in the column's numeric type,
	 * an empty string, an empty byte array or the shared date. The returned boolean is the
	 * marker's own result.
	 */
	public static <T> boolean modifyItDefault(Column2<?> property, EventMarker<T> marker){
		switch(property.type()){
		case BOOLEAN:
			return marker.$modifyBool(property.propertyIndex(), property.subIndex(), true);
		case BYTE:
			return marker.$modifyByte(property.propertyIndex(), property.subIndex(), (byte)1);
		case CHAR:
			return marker.$modifyChar(property.propertyIndex(), property.subIndex(), (char)1);
		case SHORT:
			return marker.$modifyShort(property.propertyIndex(), property.subIndex(), (short)1);
		case INT:
			return marker.$modifyInt(property.propertyIndex(), property.subIndex(), 1);
		case LONG:
			return marker.$modifyLong(property.propertyIndex(), property.subIndex(), 1L);
		case FLOAT:
			return marker.$modifyFloat(property.propertyIndex(), property.subIndex(), 1f);
		case DOUBLE:
			return marker.$modifyDouble(property.propertyIndex(), property.subIndex(), 1d);
		case STR:
			return marker.$modifyStr(property.propertyIndex(), property.subIndex(), "");
		case BYTES:
			return marker.$modifyBytes(property.propertyIndex(), property.subIndex(), GeneratorUtil.EMPTY_BYTE_ARR);
		case OBJECT:
			// OBJECT columns get an empty string as their placeholder, the same as STR.
			return marker.$modifyObject(property.propertyIndex(), property.subIndex(), "");
		case DATE:
			return marker.$modifyDate(property.propertyIndex(), property.subIndex(), defaultDate);
		// Any type value without a case here fails loudly rather than marking nothing.
		default:
			throw new IllegalStateException("[mBMMl002]");
		}
	}
	
	/**
	 * modification must already be the boxed type matching the column, for example an Integer for
	 * INT; a Long for an INT column throws ClassCastException, and null throws
	 * NullPointerException on unboxing for every primitive type. STR, BYTES, OBJECT and DATE pass
	 * null through to the marker.
	 */
	public static <T> boolean modify(Column2<?> property, EventMarker<T> marker, Object modification){
		switch(property.type()){
		case BOOLEAN:
			return marker.$modifyBool(property.propertyIndex(), property.subIndex(), (Boolean)modification);
		case BYTE:
			return marker.$modifyByte(property.propertyIndex(), property.subIndex(), (Byte)modification);
		case CHAR:
			return marker.$modifyChar(property.propertyIndex(), property.subIndex(), (Character)modification);
		case SHORT:
			return marker.$modifyShort(property.propertyIndex(), property.subIndex(), (Short)modification);
		case INT:
			return marker.$modifyInt(property.propertyIndex(), property.subIndex(), (Integer)modification);
		case LONG:
			return marker.$modifyLong(property.propertyIndex(), property.subIndex(), (Long)modification);
		case FLOAT:
			return marker.$modifyFloat(property.propertyIndex(), property.subIndex(), (Float)modification);
		case DOUBLE:
			return marker.$modifyDouble(property.propertyIndex(), property.subIndex(), (Double)modification);
		case STR:
			return marker.$modifyStr(property.propertyIndex(), property.subIndex(), (String)modification);
		case BYTES:
			return marker.$modifyBytes(property.propertyIndex(), property.subIndex(), (byte[])modification);
		case OBJECT:
			// The only branch without a cast, so any value type is accepted.
			return marker.$modifyObject(property.propertyIndex(), property.subIndex(), modification);
		case DATE:
			return marker.$modifyDate(property.propertyIndex(), property.subIndex(), (Date)modification);
		default:
			throw new IllegalStateException("[mBMMl003]");
		}
	}
	
	/**
	 * Null-safe fuzzy equality of two markers.
	 */
	public static boolean $fuzzyEquals(EventMarker marker1, EventMarker marker2){
		// Identity comes first, so two nulls compare equal; exactly one null is unequal, and only
		// two distinct non-null markers reach the marker's own $fuzzyEquals.
		if(marker1 == marker2){
			return true;
		}
		if(marker1 == null){
			return false;
		}
		if(marker2 == null){
			return false;
		}
		return marker1.$fuzzyEquals(marker2);
	}
	
}
