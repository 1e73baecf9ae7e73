/*
 * Looks up tables by entity node, lists all tables and gives their shared settings.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Set;

@Obfuscate(Obfuscate.Reason.IMP)
public interface TableSet {
    public Table getTable(EntityNode node);

    public Set<Table> getTables();

    public SettingProvider getSettings();
}
