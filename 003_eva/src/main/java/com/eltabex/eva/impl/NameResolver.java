package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * テンプレートの文字列を実際の文字列に変換するインタフェースです．
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface NameResolver{
	/**
	 * {@link TypeNode}を参照して，
	 * テンプレートを展開した文字列を返します．<br/>
	 * Return the string generated from template string template.
	 * @param n type node
	 * @param template template
	 */
	String expandNodeTemplate(String template, TypeNode n);

	/**
	 * {@link Relation}を参照して，テンプレートを展開した文字列を返します．<br/>
	 * Return the string generated from template string with property.
	 * @param l relation
	 * @param template template
	 */
	String expandLinkTemplate(String template, Link l);

	/**
	 * {@link TypeNode}に対応するエンティティ名を返します．<br/>
	 * Return entity name of the node.
	 * @param n type node.
	 */
	String entityName(TypeNode n);
	
	/**
	 * 与えられたLinkのカラム名を返します．<br/>
	 * Get column name of the link.
	 * @param l relation
	 */
	String columnName(Link l);
}
