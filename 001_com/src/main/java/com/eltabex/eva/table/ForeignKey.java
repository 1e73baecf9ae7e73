package com.eltabex.eva.table;

import com.eltabex.eva.anno.Obfuscate;

/**
 * ContainerFK
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface ForeignKey extends ColumnSetting{

}
