package com.eltabex.eva.table.setting;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.orm.relation.MiddleClassLink;
import com.eltabex.eva.orm.relation.ORMNode;

/**
 * This interface represents an abstract column setting source.
 *
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface SettingSource {

	NodeSetting getSetting(ORMNode node);

	/**
	 * The sources shown build a new setting per call; compare them with equals.
	 */
	LinkSetting getSetting(MiddleClassLink link);
}
