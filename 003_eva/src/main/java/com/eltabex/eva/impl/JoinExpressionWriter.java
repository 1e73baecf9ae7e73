/*
 * Turns a join expression string into SQL, writing the expression with alias-qualified columns to
 * sb and a join clause to joinSb the first time a relation path is walked. appendJoin starts
 * appendSequenceJoin, which splits around parentheses, function calls and quoted literals through
 * appendParenthesizedJoin, appendTokensJoin and appendQuotedJoin. appendRangeJoin tokenises the
 * remaining text, appendSegmentsJoin separates operators and comparators, and appendPathJoin
 * resolves paths. paths records relation paths that already have a join, so a path found there
 * adds none. aliasContext is pushed for each relation hop and removed in finally. No '?'
 * parameters are bound here.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.IllegalConditionException;
import com.eltabex.eva.sort.UnknownPropertyException;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.table.TableSetting;
import com.eltabex.eva.table.naming.TableColumnNaming;

import java.util.LinkedList;

/**
 * Writes SQL for join sentence.
 *
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class JoinExpressionWriter{

	/**
	 * No construct.
	 */
	private JoinExpressionWriter(){
	}

	/**
	 * Resolves the path in separator from begin against table. Relation segments are pushed on
	 * aliasContext and may add a join to joinSb; the last segment is written to sb as "
	 * alias.column ", the bare alias or copied text.
	 */
	static <T> void appendPathJoin(
		final boolean isDefault, final StringBuilder joinSb, final StringBuilder sb, final int begin,
		final String separator, JoinBuilder.PathMap paths, final Table table,
		final TableSetting setting, final String alias, final AliasContext aliasContext,
		final Dialect dialect) throws UnknownPropertyException{

		final TableColumnNaming namingStrategy = setting.columnNaming();

		// Only the next dot matters here; the recursion finds the later ones.
		final int dot = separator.indexOf('.', begin);
		if(dot < 0){// tail of property.
			final String name = begin == 0? separator: separator.substring(begin);
			final PropertyLink property = table.node().findByPropertyName(name);
			if(property == null){
				final Class<?> type = table.node().getType();
				// The entity's own type name stands for this table and is written as its alias.
				if(!ConditionSqlBuilder.isDotBefore(begin, separator)
					&& (type.getName().equals(name) || type.getSimpleName().equals(name))){
					sb.append(' ').append(alias).append(' ');
				}else{
					// Unknown text that neither starts the token nor follows an operator throws.
					// Otherwise the raw text is copied.
					if(begin != 0 && !ConditionParser.isOperatorChar(separator.charAt(begin - 1))){
						throw new UnknownPropertyException("[nOMCr1001]unknown property name : " + name);
					}
					// Allowed unknown text is copied; a name ending in an operator gets no spaces,
					// so it joins the following text.
					if(ConditionParser.endsWithOperator(name, name.length())){
						sb.append(name);
					}else{
						sb.append(' ').append(name).append(' ');
					}
				}
			}else{
				// The last segment must be a plain property; a ColumnRef or RelationRef target
				// here cannot end the path.
				if(property.getTarget2() instanceof ColumnRef){
					throw new IllegalArgumentException("[nOMCr1002]Unsupported expression :" + name);
				}
				if(property.getTarget2() instanceof RelationRef){
					throw new IllegalConditionException("[nOMCr1003]Unsupported expression :" + name);
				}
				ReferenceInfo col;
				// This is a reference comparison. Only when alias is the context's own prefix
				// object are the context's columns tried first, falling back to table.findColumn.
				if(alias == aliasContext.getPrefix()){
					col = aliasContext.columnsWith(property);
					if(col == null){
						col  = table.findColumn(property);
					}
				}else{
					col  = table.findColumn(property);
				}
				// The column name comes from the setting's naming strategy.
				final String columnName = namingStrategy.getName(col);
				sb.append(' ').append(alias).append('.').append(columnName).append(' ');
			}
			return;
		}
		final String name = separator.substring(begin, dot);
		final PropertyLink property = table.node().findByPropertyName(name);
		if(property == null){
			final Class<?> type = table.node().getType();
			// A leading type-name segment writes "alias." and resolves the rest on the same table
			// with a placeholder alias.
			if(!ConditionSqlBuilder.isDotBefore(begin, separator)
				&& (type.getName().equals(name) || type.getSimpleName().equals(name))){
				sb.append(' ').append(alias).append('.');
				appendPathJoin(
					isDefault, joinSb, sb, dot + 1, separator, paths, table, setting, "\"parser error\"", aliasContext, dialect);
				return;
			}else{
				// Unlike the tail case, an unknown segment before a dot always fails, even after
				// an operator.
				throw new UnknownPropertyException("[nOMCr1004]unknown property name : " + name);
			}
		}
		final Node p = property.getTarget2();
		// A middle segment must reach another entity, because the path continues past it.
		if(p instanceof RelationRef == false){
			throw new UnknownPropertyException("[nOMCr1005]not a Entity object : " + name);
		}
		final Table subTable = setting.tableManager().getTable(
			(RelationRef)p);
		// push comes before reading the alias, so nextAlias names the related table while alias,
		// the parent's, is used for the join's left side.
		aliasContext.push(property);
		try{
			final String nextAlias = aliasContext.getAlias();
			LinkedList<PropertyLink> list = paths.get(aliasContext.getPath());
			// A missing entry means this path is walked for the first time. A clone of the path is
			// stored because LinkedList.clone gives a separate list that later push and remove
			// calls on the context leave unchanged, and then the join for this hop is appended to
			// joinSb. The map returned by addPath is the one passed down the recursion.
			if(list == null){
				paths = JoinBuilder.addPath(
					paths, (LinkedList<PropertyLink>)aliasContext.getPath().clone());
				JoinBuilder.appendJoin(
					isDefault, joinSb, alias, table, property, setting, aliasContext, dialect);
			}
			// The rest of the path is resolved on the related table under its alias; the finally
			// below removes the hop even if this throws.
			appendPathJoin(
				isDefault, joinSb, sb, dot + 1, separator, paths, subTable, setting, nextAlias, aliasContext, dialect);
		}finally{
			aliasContext.remove();
		}
	}

	/**
	 * Writes one token to sb, splitting off leading or trailing operators and an inner comparator.
	 * Every piece of path text, including a single character, goes to appendPathJoin.
	 */
	static <T> void appendSegmentsJoin(
		final boolean isDefault, final StringBuilder joinSb, final StringBuilder sb,
		final JoinBuilder.PathMap paths, final Table table, final TableSetting setting,
		final String alias, final AliasContext aliasContext, final String str, final Dialect dialect)
		throws UnknownPropertyException{

		final int strLength = str.length();
		if(strLength == 0){
			return;
		}
		if(strLength == 1){
			appendPathJoin(
				isDefault, joinSb, sb, 0, str, paths, table, setting, alias, aliasContext, dialect);
			return;
		}
		{
			final char sign1 = str.charAt(0);
			// At most two leading operator characters are copied, and path resolution starts after
			// them at index 1 or 2.
			if(ConditionParser.isOperatorChar(sign1)){// strating with at least one operator.
				if(ConditionParser.isOperatorChar(str.charAt(1))){
					if(strLength == 2){// only operators.
						sb.append(str);
						return;
					}
					sb.append(str.substring(0, 2));
					appendPathJoin(
						isDefault, joinSb, sb, 2, str, paths, table, setting, alias, aliasContext, dialect);
					return;
				}
				sb.append(sign1);
				appendPathJoin(
					isDefault, joinSb, sb, 1, str, paths, table, setting, alias, aliasContext, dialect);
				return;
			}
		}
		{
			final int ixe = strLength - 1;
			final char sign1 = str.charAt(ixe);
			final int ixs = strLength - 2;
			// With trailing operators, the path before them is resolved first, then the operators
			// are copied after it.
			if(ConditionParser.isOperatorChar(sign1)){// ending with at least one operator.
				if(ConditionParser.isOperatorChar(str.charAt(ixs))){
					if(strLength == 2){// only operators.
						sb.append(str);
						return;
					}
					appendPathJoin(
						isDefault, joinSb, sb, 0, str.substring(0, ixs), paths, table, setting, alias, aliasContext, dialect);
					sb.append(str.substring(ixs, strLength));
					return;
				}
				appendPathJoin(
					isDefault, joinSb, sb, 0, str.substring(0, ixe), paths, table, setting, alias, aliasContext, dialect);
				sb.append(str.substring(ixe, strLength));
				return;
			}
		}
		// path
		final int sign = TextScanner.indexOfComparator(1, strLength - 1, str);
		if(sign < 0){
			appendPathJoin(
				isDefault, joinSb, sb, 0, str, paths, table, setting, alias, aliasContext, dialect);
			return;
		}
		// If the comparator is at index 3, the first three characters form the left path and the
		// right side resolves from index 4, or from 5 for a two-character comparator.
		final String path = str.substring(0, sign);
		appendPathJoin(
			isDefault, joinSb, sb, 0, path, paths, table, setting, alias, aliasContext, dialect);
		if(ConditionParser.isOperatorChar(str.charAt(sign + 1))){// ==, ===, ?=
			sb.append(str.substring(sign, sign + 2));
			final int pos = sign + 2;
			appendPathJoin(
				isDefault, joinSb, sb, pos, str, paths, table, setting, alias, aliasContext, dialect);
			return;
		}
		sb.append(str.substring(sign, sign + 1));
		appendPathJoin(
			isDefault, joinSb, sb, sign + 1, str, paths, table, setting, alias, aliasContext, dialect);
	}

	/**
	 * Sends every token TextScanner.nextToken finds between index and end to appendSegmentsJoin
	 * until none remains.
	 */
	private static void appendRangeJoin(
		final boolean isDefault, final StringBuilder joinSb, final StringBuilder sb,
		final JoinBuilder.PathMap paths, final Table table, final TableSetting setting,
		final String alias, final AliasContext aliasContext, final String statement, int index,
		final int end, final Dialect dialect) throws UnknownPropertyException{

		for(;;){
			final TextSpan token = TextScanner.nextToken(index, end, statement);
			if(token == null){
				break;
			}
			appendSegmentsJoin(
				isDefault, joinSb, sb, paths, table, setting, alias, aliasContext, token.text, dialect);
			index = token.end;
		}
	}

	public static int appendQuotedJoin(
		final boolean isDefault, final StringBuilder joinSb, final StringBuilder sb,
		final JoinBuilder.PathMap paths, final Table table, final TableSetting setting,
		final String alias, final AliasContext aliasContext, final String statement,
		final int begin, final int end, final int openingQuote, final Dialect dialect)
		throws UnknownPropertyException{

		// The closing mark must match the opening kind and is searched up to end, so parentheses
		// inside the literal remain text.
		final int ixq = openingQuote;
		final int closingQuote = statement.charAt(ixq) == '"'
			? TextScanner.indexOfDoubleQuote(ixq + 1, end, statement)
			: TextScanner.indexOfSingleQuote(ixq + 1, end, statement);
		if(closingQuote < 0){
			throw new IllegalConditionException("[nOMCr1006] unbalanced quotation marks.");
		}
		// Tokens before the quote are written first; the quoted literal, marks included, is then
		// copied unchanged.
		appendRangeJoin(
			isDefault, joinSb, sb, paths, table, setting, alias, aliasContext, statement, begin, openingQuote, dialect);
		sb.append(' ').append(statement.substring(openingQuote, closingQuote + 1)).append(' ');
		return closingQuote;
	}

	public static void appendTokensJoin(
		final boolean isDefault, final StringBuilder joinSb, final StringBuilder sb,
		final JoinBuilder.PathMap paths, final Table table, final TableSetting setting,
		final String alias, final AliasContext aliasContext, final String statement,
		int i, final int end, final Dialect dialect) throws UnknownPropertyException{

		// Handles the first quote of either kind and recurses past its closing mark; with no quote
		// the whole range is tokenised.
		final int doubleQuote = TextScanner.indexOfDoubleQuote(i, end, statement);
		final int singleQuote = TextScanner.indexOfSingleQuote(i, end, statement);
		final int firstQuote = doubleQuote < 0 ? singleQuote: singleQuote < 0 ? doubleQuote: Math.min(
			doubleQuote, singleQuote);
		if(firstQuote < 0){
			appendRangeJoin(
				isDefault, joinSb, sb, paths, table, setting, alias, aliasContext, statement, i, end, dialect);
			return;
		}
		{
			final int afterQuotation = appendQuotedJoin(
				isDefault, joinSb, sb, paths, table, setting, alias, aliasContext, statement, i, end,
				firstQuote, dialect) + 1;
			appendTokensJoin(
				isDefault, joinSb, sb, paths, table, setting, alias, aliasContext, statement, afterQuotation, end, dialect);
		}
	}

	/**
	 * Writes a group's contents from just past its opening parenthesis and returns the index of
	 * the closing one after writing ") ". Nested groups recurse, and end is returned if input runs
	 * out.
	 */
	private static <T> int appendParenthesizedJoin(
		final boolean isDefault, final StringBuilder joinSb, final StringBuilder sb,
		final JoinBuilder.PathMap paths, final Table table, final TableSetting setting,
		final String alias, final AliasContext aliasContext, final String statement,
		int i, final int end, final Dialect dialect) throws UnknownPropertyException{

		while(i < end){
			final int close = TextScanner.indexOfParen(i, end, statement);
			if(close < 0){
				throw new IllegalConditionException("[nOMCr1007] unbalanced parenthesis.");
			}
			final int doubleQuote = TextScanner.indexOfDoubleQuote(i, close, statement);
			final int singleQuote = TextScanner.indexOfSingleQuote(i, close, statement);
			final int firstQuote = doubleQuote < 0 ? singleQuote: singleQuote < 0 ? doubleQuote: Math
				.min(doubleQuote, singleQuote);
			if(firstQuote >= 0){
				final int afterQuotation = appendQuotedJoin(
					isDefault, joinSb, sb, paths, table, setting, alias, aliasContext, statement, i, end,
					firstQuote, dialect) + 1;
				i = afterQuotation;
				continue;
			}
			// Anything but '(' at close ends this group.
			if(statement.charAt(close) != '('){
				appendTokensJoin(
					isDefault, joinSb, sb, paths, table, setting, alias, aliasContext, statement, i, close, dialect);
				sb.append(") ");
				return close;
			}
			// found a parenthesis.
			final int open = close;
			final int inner = open + 1;
			// A function name is copied unless it starts with "$", in which case it is resolved as
			// a path from its second character.
			if(ConditionParser.isFunctionCall(statement, open)){
				final TextSpan prefix = TextScanner.previousTokenBeforeDelimiter(
					i, open, statement);
				appendTokensJoin(
					isDefault, joinSb, sb, paths, table, setting, alias, aliasContext, statement, i, prefix.start, dialect);
				if(prefix.text.startsWith("$")){// variable function name
					sb.append(" ");
					appendPathJoin(
						isDefault, joinSb, sb, 1, prefix.text, paths, table, setting, alias, aliasContext, dialect);
					sb.append("(");
				}else{
					sb.append(' ').append(prefix.text).append("(");
				}
			}else{
				appendTokensJoin(
					isDefault, joinSb, sb, paths, table, setting, alias, aliasContext, statement, i, open, dialect);
				sb.append(" (");
			}
			final int afterParen = appendParenthesizedJoin(
				isDefault, joinSb, sb, paths, table, setting, alias, aliasContext, statement, inner, end, dialect) + 1;
			i = afterParen;
		}
		return end;
	}

	/**
	 * Top-level loop that processes quotes and parenthesised groups in source order, sending the
	 * tail to appendTokensJoin.
	 */
	private static <T> void appendSequenceJoin(
		final boolean isDefault, final StringBuilder joinSb, final StringBuilder sb,
		final JoinBuilder.PathMap paths, final Table table, final TableSetting setting,
		final String alias, final AliasContext aliasContext, final String statement,
		int i, final int end, final Dialect dialect) throws UnknownPropertyException{

		if(i >= end){
			return;
		}

		while(i <= end){
			final int open = TextScanner.indexOfOpenParen(i, end, statement);
			if(open < 0){
				appendTokensJoin(
					isDefault, joinSb, sb, paths, table, setting, alias, aliasContext, statement, i, end, dialect);
				return;
			}
			// found quote marks.
			final int doubleQuote = TextScanner.indexOfDoubleQuote(i, open, statement);
			final int singleQuote = TextScanner.indexOfSingleQuote(i, open, statement);
			final int firstQuote = doubleQuote < 0 ? singleQuote: singleQuote < 0 ? doubleQuote: Math
				.min(doubleQuote, singleQuote);
			// A quote before the parenthesis is consumed first, since the parenthesis may lie
			// inside the literal.
			if(firstQuote >= 0){
				final int afterQuotation = appendQuotedJoin(
					isDefault, joinSb, sb, paths, table, setting, alias, aliasContext, statement, i, end,
					firstQuote, dialect) + 1;
				i = afterQuotation;
				continue;
			}
			// found a parenthesis.
			final int inner = open + 1;
			if(ConditionParser.isFunctionCall(statement, open)){
				final TextSpan prefix = TextScanner.previousTokenBeforeDelimiter(i, open, statement);
				appendTokensJoin(
					isDefault, joinSb, sb, paths, table, setting, alias, aliasContext, statement, i, prefix.start, dialect);
				if(prefix.text.startsWith("$")){// variable function name
					sb.append(" ");
					appendPathJoin(
						isDefault, joinSb, sb, 1, prefix.text, paths, table, setting, alias, aliasContext, dialect);
					sb.append("(");
				}else{
					sb.append(' ').append(prefix.text).append("(");
				}
			}else{
				appendTokensJoin(
					isDefault, joinSb, sb, paths, table, setting, alias, aliasContext, statement, i, open, dialect);
				sb.append(" (");
			}
			final int afterParen = appendParenthesizedJoin(
				isDefault, joinSb, sb, paths, table, setting, alias, aliasContext, statement, inner, end, dialect) + 1;
			i = afterParen;
		}
		// Reached only when i passes end, after appendParenthesizedJoin ran out of input, returned
		// end, and 1 was added.
		throw new IllegalConditionException("[nOMCr1008]");
	}

	/**
	 * Walks the whole statement, writing expression text to sb and any new joins to joinSb.
	 */
	public static <T> void appendJoin(
		final boolean isDefault, final StringBuilder joinSb, final StringBuilder sb,
		final JoinBuilder.PathMap paths, final Table table, final TableSetting setting,
		final String alias, final AliasContext aliasContext, final String statement, final Dialect dialect)
		throws UnknownPropertyException{

		appendSequenceJoin(
			isDefault, joinSb, sb, paths, table, setting, alias, aliasContext, statement, 0, statement.length(), dialect);
	}
}
