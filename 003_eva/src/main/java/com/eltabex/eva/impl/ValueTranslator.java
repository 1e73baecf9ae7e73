package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.orm.SQLTranslator;
import com.eltabex.eva.sort.UnknownPropertyException;

/**
 * 変換処理における値抽出のインタフェース．
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface ValueTranslator<T> extends SQLTranslator<T>{
    /**
     * オブジェクトparentから値を取り出します．
     * @param index index of value.
     * @param fieldName field name.
     * @param parent object holding the value.
     * @return extracted value.
     * @throws UnknownPropertyException if the field is unknown.
     */
    Object fieldValue(int index, String fieldName, Object parent)
            throws UnknownPropertyException;
}
