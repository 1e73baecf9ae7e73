/*
 * Builds cache keys from marked entities by collecting their event markers, and for
 * condition-based keys their conditions, into an HBMsKey or HBCsKey. Each collector adds the
 * object's markers first and then recurses into the values of properties its marker reports as
 * modified, so key content follows a depth-first walk. When canModifyMarkers is false, the key
 * receives the results of $shallowDuplicate, and of clone() for conditions, rather than the
 * object's own markers and arrays.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.condition.ConditionObjImp;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerUtil;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.hb.HBCsKey;
import com.eltabex.eva.hb.HBMsKey;

import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public final class KeyBuilder
{

	private KeyBuilder()
	{
	}


	/**
	 * Adds the object's marker to the key, then walks depth-first into modified properties whose
	 * value is itself a MarkedEventBean, so marker order in the key follows that traversal.
	 */
	public static <T> void collectMarkers(boolean canModifyMarkers,MarkedEventBean<T> conditionObj,HBMsKey mcKey)
	{
		EventMarker em = conditionObj.$getMarker();
		if (!canModifyMarkers)
		{
			em = em.$shallowDuplicate(true, null, null);
		}
		mcKey.addEventMarker(em);
		PropertyList propertyList = conditionObj.$properties();
		ArrayInf innerArr = conditionObj.$glimpseArrayInf();
		for (int idx:propertyList.getIndexesThatMaybeCopyable())
		{
			if (em.$modified(idx))
			{
				Object v = TypedArrayOps.readValue(innerArr, (TypedProperty<?>) propertyList.getAtIndex(idx));
				// Values that are not MarkedEventBean, including null, are skipped.
				if (v instanceof MarkedEventBean)
				{
					collectMarkers(canModifyMarkers,(MarkedEventBean)v, mcKey);
				}
			}
		}
	}

	/**
	 * Builds a marker key from the marker of the given object and, recursively,
	 * the markers of its modified nested objects.
	 */
	public static <T> HBMsKey createMarkerKey(boolean canModifyMarkers,MarkedEventBean<T> mcObj)
	{
		HBMsKey mcKey = new HBMsKey();
		collectMarkers(canModifyMarkers,mcObj, mcKey);
		return mcKey;
	}

	/**
	 * Unchecked cast: if obj does not implement MarkedEventBean, a ClassCastException follows.
	 */
	@SuppressWarnings("unchecked")
	public static <T> HBMsKey createMarkerKeyOf(boolean canModifyMarkers,T obj)
	{
		return createMarkerKey(canModifyMarkers,(MarkedEventBean<T>)obj);
	}


	/*
	 * collect keys for entity
	 */
	@SuppressWarnings("unchecked")
	public static <T> void collectCsKeys(boolean canModifyMarkers,T inObj,HBCsKey csk)
	{
		// ConditionObjImp is tested first, so an object that is both is keyed with all its
		// condition versions. Values that match neither type, including null, add nothing.
		if (inObj instanceof ConditionObjImp)
		{
			collectConditionMarkers(canModifyMarkers,(ConditionObjImp)inObj, csk);
		}else if (inObj instanceof MarkedEventBean)
		{
			/*
			 * for common entity with marker
			 */
			collectCsMarkers(canModifyMarkers, (MarkedEventBean<T>)inObj, csk);
		}
	}
	public static <T> void collectCsMarkers(boolean canModifyMarkers,MarkedEventBean<T> mcObj,HBCsKey csk)
	{
		EventMarker em = mcObj.$getMarker();
		if (!canModifyMarkers)
		{
			em = em.$shallowDuplicate(true, null, null);
		}
		csk.addEventMarker(em);

		// A plain entity has no conditions, so Markers.defaultRvs fills the condition slot and
		// each marker stays paired with one opx entry.
		csk.addOpx(Markers.defaultRvs);

		PropertyList propertyList = mcObj.$properties();
		ArrayInf innerArr = mcObj.$glimpseArrayInf();
		for (int idx:propertyList.getIndexesThatMaybeCopyable())
		{
			if (em.$modified(idx))
			{
				@SuppressWarnings("unchecked")
				final T v = (T)TypedArrayOps.readValue(innerArr, (TypedProperty<?>) propertyList.getAtIndex(idx));
				// Recursion goes through collectCsKeys, so nested condition objects and plain
				// entities are each handled by their own collector.
				collectCsKeys(canModifyMarkers, v, csk);
			}
		}
	}

	public static <T> void collectConditionMarkers(boolean canModifyMarkers,ConditionObjImp<T> conditionObj,HBCsKey csk)
	{
		// The three lists are parallel per version: index i holds the value array, the marker and
		// the conditions of the same version.
		final List innerArrList = StoreUtils.versionsOf(conditionObj);
		final List markerList = MarkerUtil.getAllV(conditionObj);
		final List excpList = conditionObj.$getConditions().allV();
		final int vNum = innerArrList.size();
		// Lists of different lengths would pair a marker with another version's conditions, so
		// they are rejected.
		if (vNum != markerList.size() || vNum != excpList.size())
		{
			throw new IllegalStateException("[hCIHl1001]");
		}
		PropertyList propertyList = conditionObj.$properties();
		for (int i=0;i<vNum ;++i )
		{
			EventMarker em = (EventMarker)markerList.get(i);
			Conditions[] conditions = (Conditions[])excpList.get(i);
			if (!canModifyMarkers)
			{
				em = em.$shallowDuplicate(true, null, null);
				// The condition array is cloned along with the marker, so the key does not share
				// it with the condition object.
				conditions = conditions.clone();
			}
			csk.addEventMarker(em);
			csk.addOpx(conditions);
			ArrayInf innerArr = (ArrayInf)innerArrList.get(i);
			for (int idx:propertyList.getIndexesThatMaybeCopyable())
			{
				if (em.$modified(idx))
				{
					@SuppressWarnings("unchecked")
					final T v = (T)TypedArrayOps.readValue(innerArr, (TypedProperty<?>) propertyList.getAtIndex(idx));
					collectCsKeys(canModifyMarkers, v, csk);
				}
			}
		}

	}

	public static <T> String[] getOrderByProperties(T inObj)
	{
		/*
		* add entity's needed order by properties
		*/
		String[] orderByProperties;
		if (inObj instanceof ConditionObjImp)
		{
			orderByProperties = ((ConditionObjImp)inObj).$orderByProperties();
		}else
		{
			orderByProperties = GeneratorUtil.EMPTY_STR_ARR;
		}
		return orderByProperties;
	}

	@SuppressWarnings("unchecked")
	public static <T> HBCsKey createCsKey(final boolean canModifyMarkers,T inObj)
	{
		// Order-by properties go into the key first; only ConditionObjImp supplies them, and any
		// other object gives an empty array.
		final HBCsKey csk = new HBCsKey(getOrderByProperties(inObj));
		collectCsKeys(canModifyMarkers, inObj, csk);
		return csk;
	}

}
