package com.eltabex.eva.table.setting;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.orm.relation.ORMNode;

/**
 * This interface holds table column settings for direct alone with specific
 * ORMNode.
 *
 * You can modify setting by calls {@link NodeSetting#enable(boolean)} with arg
 * true for enable, and false otherwise, for example:
 *
 * <pre>
 * {@code
 *  NodeSetting s;
 *  s.enable(true);
 *  //
 *  s.enable(false);
 * }
 * </pre>
 *
 * @see LinkSetting
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface NodeSetting {
    /**
     * The node settings shown override enable() to return true, so this call does not change what
     * it reports.
     */
    void enable(boolean enable);

    boolean enable();

	ORMNode node();
}
