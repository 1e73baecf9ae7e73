package com.eltabex.eva.table.setting;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.table.Column;

/**
 * This interface holds table column settings for {@link MiddleClassLink}'s SL.
 * You can modify setting by calls {@link LinkSetting#enable(boolean)} with
 * arg true for enable, and false otherwise, for example:
 * <pre>
 * {@code
 *  LinkSetting s;
 *  s.enable(true);
 *  //
 *  s.enable(false);
 * }
 * </pre>
 *
 * <h2>Notes:</h2>
 * <ul>
 * <li>When you disable a LinkSetting for any end ORMNode of SL,
 * related LinkSetting on the another end of SL, will be enable, and vice versa.
 * </li>
 * </ul>
 *
 *
 * @see MiddleClassLink
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface LinkSetting extends Column {

	/**
	 * @param enable true or false
	 */
	void enable(boolean enable);

	/**
	 * Implementations shown compute this rather than return the last value passed to
	 * enable(boolean).
	 */
	boolean enable();
}
