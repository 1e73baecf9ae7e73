/*
 * Looks up the setting for a property link or a column node.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface SettingProvider {
    Setting getSetting(PropertyLink link);

    ColumnSetting getSetting(Node column) ;
}
