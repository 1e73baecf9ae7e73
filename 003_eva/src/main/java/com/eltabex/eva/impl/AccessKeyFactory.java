/*
 * Static factories that create AccessKeys from a select mode, paging flag and statement type,
 * stored as enum ordinals in the key's flags. Names, values, an object or an event marker supply
 * the key's content through KeyBuilder.collectCsKeys or addEventMarker.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.cg.cglib.GeneratorUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public final class AccessKeyFactory {
	private AccessKeyFactory() {
	}

	static private final double ln2 = Math.log(2);

	/**
	 * Starts from an empty name array, then adds the marker and the default Combinatorics value.
	 */
	public static <T> AccessKey newKeyWithMarker(SelectMode selectMode,
			boolean isPaging, StatementType statementType, EventMarker marker) {
		AccessKey AccessKey = new AccessKey(GeneratorUtil.EMPTY_STR_ARR,
				selectMode.ordinal(), isPaging, statementType.ordinal());
		AccessKey.addEventMarker(marker);
		AccessKey.addOpx(Combinatorics.defaultRvs);
		return AccessKey;
	}

	public static <T> AccessKey newKeyForObject(SelectMode selectMode,
			boolean isPaging, StatementType statementType, T object) {
		return newKeyWithObject(false, selectMode, isPaging, statementType,
				object);
	}

	public static <T> AccessKey newDefaultKey(SelectMode selectMode,
			boolean isPaging, StatementType statementType) {
		return newKey(false, selectMode, isPaging, statementType);
	}

	private static double log2(int value) {
		return Math.log(value) / ln2;
	}

	/**
	 * With no values this gives a plain key. Otherwise the first value is collected alone, and
	 * each later value's count of added markers is appended to listClause using that count's bit
	 * length. For example, counts 2 then 1 give (2 << 1) | 1 = 5, then (5 << 2) | DELETE's ordinal
	 * 1 = 21. That sum is passed to setFlags as the statement type.
	 */
	public static <T> AccessKey newKeyWithValues(boolean isCapped,
			SelectMode selectMode, boolean isPaging, StatementType statementType,
			String[] csKeyNames, T... values) {
		int length = values.length;
		if (length > 0) {
			AccessKey AccessKey = new AccessKey(csKeyNames);
			KeyBuilder.collectCsKeys(isCapped, values[0], AccessKey);
			int listClause = 0;
			for (int i = 1; i < length; i++) {
				int countBeforeCall = AccessKey.markerCount();
				KeyBuilder.collectCsKeys(isCapped, values[i], AccessKey);
				int countAfterCall = AccessKey.markerCount();
				int stmtCount = countAfterCall - countBeforeCall;
				// A count of zero has 32 leading zeros, so it shifts by 0 and leaves listClause
				// unchanged.
				listClause <<= 32 - Integer.numberOfLeadingZeros(stmtCount);
				listClause |= stmtCount;
			}
			listClause <<= 2;
			listClause |= statementType.ordinal();
			AccessKey.setFlags(selectMode.ordinal(), isPaging, listClause);
			return AccessKey;
		} else
			return new AccessKey(csKeyNames, selectMode.ordinal(), isPaging,
					statementType.ordinal());
	}

	/**
	 * The order-by names come from the object itself, and its keys are collected after the flags
	 * are set.
	 */
	public static <T> AccessKey newKeyWithObject(boolean isCapped,
			SelectMode selectMode, boolean isPaging, StatementType statementType,
			T object) {
		AccessKey AccessKey = new AccessKey(KeyBuilder
				.getOrderByProperties(object), selectMode.ordinal(), isPaging,
				statementType.ordinal());
		KeyBuilder.collectCsKeys(isCapped, object, AccessKey);
		return AccessKey;
	}

	/**
	 * Uses the empty string array as the object.
	 */
	public static <T> AccessKey newKey(boolean isCapped, SelectMode selectMode,
			boolean isPaging, StatementType statementType) {
		return newKeyWithObject(isCapped, selectMode, isPaging, statementType,
				GeneratorUtil.EMPTY_STR_ARR);
	}

	public static <T> AccessKey newKeyWithNames(SelectMode selectMode,
			boolean isPaging, StatementType statementType, String csKeyNames[],
			T... values) {
		return newKeyWithValues(false, selectMode, isPaging, statementType,
				csKeyNames, values);
	}
}
