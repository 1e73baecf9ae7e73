package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * テンプレート処理のコマンドのインタフェースです．
 * @see #onText(String)
 * @see #onVariable(String)
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface TemplateVisitor{
    /**
     * テンプレートから抜き出された文字列部分です．
     * @param text additional text.
     */
    void onText(String text);

    /**
     * テンプレートから抜き出された変数部分（{}の中身）です．
     * @param variable variable part.
     */
    void onVariable(String variable);
}
