/*
 * Hands out always-enabled link settings that share this source's dialect, plus node settings
 * whose flag always reads true; every call builds a new setting.
 */
package com.eltabex.eva.table.setting;

import com.eltabex.eva.orm.relation.MiddleClassLink;
import com.eltabex.eva.orm.relation.ORMNode;
import com.eltabex.eva.sql.dialect.Dialect;

final class DefoAlwaysEnabledSettingSource implements SettingSource {
    DefoAlwaysEnabledSettingSource(Dialect dialect) {
        this.dialect = dialect;
    }

    final Dialect dialect;

    @Override
    public final LinkSetting getSetting(MiddleClassLink link) {
        // Passes itself twice: once for dialect lookups, once as the source the base constructor
        // asks for related settings.
        return new DefoAlwaysEnabledLinkSetting(this, link, this);
    }

	@Override
	public final NodeSetting getSetting(ORMNode node) {
        return new NodeDefaultSetting(node) {
			@Override
            public final boolean enable() {
                return true;
            }
        };
	}
}
