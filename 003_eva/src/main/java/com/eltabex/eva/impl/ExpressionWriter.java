/*
 * Turns a condition expression string into SQL text appended to sb, replacing property paths with
 * alias-qualified column names. appendExpression starts appendSequence, which splits the statement
 * around parentheses and function calls and hands nested groups to the recursive
 * appendParenthesized. appendTokens and appendQuoted copy quoted literals unchanged and pass the
 * text between them to appendRange. appendRange cuts that text into tokens for appendSegments,
 * which separates operators, '?' placeholders and comparators from paths. appendPath resolves
 * paths relation by relation. aliasContext is pushed and removed around each relation hop, and
 * argHandler receives the table and entity of each resolved column plus a write() call at the
 * placeholders appendSegments recognises.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.IllegalConditionException;
import com.eltabex.eva.sort.UnknownPropertyException;
import com.eltabex.eva.table.TableSetting;
import com.eltabex.eva.table.naming.TableColumnNaming;

/**
 * Writes SQL for condition expression.
 *
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class ExpressionWriter{

	/**
	 * No construct.
	 */
	private ExpressionWriter(){
	}

	/**
	 * Resolves the path in expression from begin against table: each segment before a dot must be
	 * a relation, the entity type name or a literal, and the last segment becomes " alias.column
	 * ", the bare alias or copied text. For "owner.name" where owner is a relation, "owner" is
	 * pushed on aliasContext, "name" is resolved on the related table under the alias the context
	 * then reports, and the hop is removed afterwards.
	 */
	static <T> void appendPath(
		final StringBuilder sb, final int begin, final String expression,
		final Table table, final TableSetting setting, final String alias,
		final AliasContext aliasContext, final ProxyArgument argHandler)
		throws UnknownPropertyException{

		final TableColumnNaming namingStrategy = setting.columnNaming();

		// Only the next dot after begin is needed here; the recursive call finds the later ones.
		final int dot = expression.indexOf('.', begin);
		if(dot < 0){// tail of property.
			// When begin is 0 the whole expression is the name, so no substring is taken.
			final String name = begin == 0? expression: expression.substring(begin);
			final boolean isFirstOne = ConditionSqlBuilder.isDotBefore(begin, expression);
			// A literal in this position is written unchanged and no column is looked up.
			if(isFirstOne && StringUtil.isLiteral(name)){
				sb.append(name).append(' ');
				return;
			}
			final PropertyLink property = table.node().findByPropertyName(name);
			if(property == null){
				final Class<?> type = table.node().getType();
				// The entity's own type name, full or simple, stands for the table itself and is
				// written as its alias.
				if(!isFirstOne && (type.getName().equals(name) || type.getSimpleName().equals(name))){
					sb.append(' ').append(alias).append(' ');
					return;
				}
				// Unknown text is copied; a name ending in an operator gets no trailing space, so
				// it joins the text that follows.
				if(ConditionParser.endsWithOperator(name, name.length())){
					sb.append(name);
				}else{
					sb.append(' ').append(name).append(' ');
				}
			}else{
				// The last segment must be a plain property: a ColumnRef or RelationRef target
				// cannot end a path.
				if(property.getTarget2() instanceof ColumnRef){
					throw new IllegalArgumentException("[nOMCr1002]Unsupported expression :" + name);
				}
				if(property.getTarget2() instanceof RelationRef){
					throw new IllegalConditionException("[nOMCr1003]Unsupported expression :" + name);
				}
				// Set together with the property, so a later argHandler.write() binds against the
				// table that owns it (a following "like" token must not reset it).
				argHandler.setTable(table);
				argHandler.setEntity(property.getProperty());
				ReferenceInfo col;
				// This is a reference comparison. Only when the caller passed the very string
				// object held as the context prefix is the context's own column mapping tried, and
				// table.findColumn is used if that yields null.
				if(alias == aliasContext.getPrefix()){
					col = aliasContext.columnsWith(property);
					if(col == null){
						col  = table.findColumn(property);
					}
				}else{
					col  = table.findColumn(property);
				}
				final String columnName = namingStrategy.getName(col);
				sb.append(' ').append(alias).append('.').append(columnName).append(' ');
			}
			return;
		}
		final String name = expression.substring(begin, dot);
		final PropertyLink property = table.node().findByPropertyName(name);
		if(property == null){
			final Class<?> type = table.node().getType();
			// A leading segment equal to the type name writes "alias." and resolves the rest
			// against EmptyTable with a placeholder alias, so this table's columns are not
			// consulted for it.
			if(!ConditionSqlBuilder.isDotBefore(begin, expression)
				&& (type.getName().equals(name) || type.getSimpleName().equals(name))){
				sb.append(' ').append(alias).append('.');
				appendPath(
					sb, dot + 1, expression, EmptyTable.getInstance(), setting, "\"parser error\"",
					aliasContext, argHandler);
				return;
			}else{
				// A literal before a dot is copied together with its dot and the rest is resolved
				// the same way; any other unknown segment fails.
				if(StringUtil.isLiteral(name)){
					sb.append(' ').append(name).append('.');
					appendPath(
						sb, dot + 1, expression, EmptyTable.getInstance(), setting, "\"parser error\"",
						aliasContext, argHandler);
					return;
				}
				throw new UnknownPropertyException("[nOMCr1004]unknown property name : " + name);
			}
		}
		final Node p = (Node)property.getTarget2();
		// A middle segment must lead to another entity, because the path continues past it.
		if(p instanceof RelationRef == false){
			throw new UnknownPropertyException("[nOMCr1005]not a Entity object : " + name);
		}
		final Table subTable = setting.tableManager().getTable(
			(RelationRef)p);
		// push comes before getAlias so the recursion uses the related table's alias. remove in
		// finally keeps the context stack balanced when a deeper segment throws.
		aliasContext.push(property);
		try{
			appendPath(
				sb, dot + 1, expression, subTable, setting, aliasContext.getAlias(), aliasContext, argHandler);
		}finally{
			aliasContext.remove();
		}
	}

	/**
	 * Writes one token, splitting off leading or trailing operator characters, '?' parameters and
	 * an inner comparator, and resolving the remaining text through appendPath.
	 */
	static <T> void appendSegments(
		final StringBuilder sb, final Table table, final TableSetting setting, final String alias,
		final AliasContext aliasContext, final String str, final ProxyArgument argHandler)
		throws UnknownPropertyException{

		final int strLength = str.length();
		if(strLength == 0){
			return;
		}
		// One-character token: '?' is a bound parameter, an operator character is copied, and
		// anything else is a one-letter path.
		if(strLength == 1){// parameter of prepared statement.
			final char c = str.charAt(0);
			if(c == '?'){
				sb.append(str).append(' ');
				argHandler.write();
				return;
			}
			if(ConditionParser.isOperatorChar(c)){
				sb.append(str);
				return;
			}
			appendPath(
				sb, 0, str, table, setting, alias, aliasContext, argHandler);
			return;
		}
		{
			final char sign1 = str.charAt(0);
			final char sign2;
			// At most two leading operator characters are split off. If '?' follows them, the rest
			// is written as a parameter and bound; otherwise path resolution starts right after
			// them, at index 1 or 2.
			if(ConditionParser.isOperatorChar(sign1)){// strating with at least one operator.
				if(ConditionParser.isOperatorChar(sign2 = str.charAt(1))){
					if(strLength == 2){// only operators.
						sb.append(str);
						return;
					}
					sb.append(str.substring(0, 2));
					final char sign3 = str.charAt(2);
					if(sign3 == '?'){// prepared statement
						sb.append(str.substring(2)).append(' ');
						argHandler.write();
						return;
					}
					appendPath(
						sb, 2, str, table, setting, alias, aliasContext, argHandler);
					return;
				}
				sb.append(sign1);
				if(sign2 == '?'){// parameter of prepared statement starting with single operator.
					sb.append(str.substring(1)).append(' ');
					argHandler.write();
					return;
				}
				appendPath(sb, 1, str, table, setting, alias, aliasContext, argHandler);
				return;
			}
		}
		{
			final int ixe = strLength - 1;
			final char sign1 = str.charAt(ixe);
			final int ixs = strLength - 2;
			// Trailing operators are written after the path before them, which keeps source order;
			// the path is resolved from a substring that excludes them.
			if(ConditionParser.isOperatorChar(sign1)){// ending with at least one operator.
				if(ConditionParser.isOperatorChar(str.charAt(ixs))){
					if(strLength == 2){// only operators.
						sb.append(str);
						return;
					}
					appendPath(
						sb, 0, str.substring(0, ixs), table, setting, alias, aliasContext, argHandler);
					sb.append(str.substring(ixs, strLength));
					return;
				}
				appendPath(
					sb, 0, str.substring(0, ixe), table, setting, alias, aliasContext, argHandler);
				sb.append(sign1);
				return;
			}
		}
		// path
		final int sign = TextScanner.indexOfComparator(1, strLength - 1, str);
		if(sign < 0){
			// With no inner comparator, the token is either only operators, which are copied, or a
			// whole path.
			if(ConditionParser.isOperatorOnly(str, str.length())){
				sb.append(str);
			}else{
				appendPath(
					sb, 0, str, table, setting, alias, aliasContext, argHandler);
			}
			return;
		}
		// If the comparator sits at index 3 of a token, the first three characters are resolved as
		// a path, the comparator is written, and the right side resolves from index 4, or from 5
		// when the next character is also an operator.
		final String path = str.substring(0, sign);
		appendPath(sb, 0, path, table, setting, alias, aliasContext, argHandler);
		if(ConditionParser.isOperatorChar(str.charAt(sign + 1))){// ==, ===, ?=
			sb.append(str.substring(sign, sign + 2));
			final int pos = sign + 2;
			appendPath(
				sb, pos, str, table, setting, alias, aliasContext, argHandler);
			// write() runs after both sides are written, so setTable and setEntity from the column
			// side are already set when the parameter binds; a '?' on either side triggers it.
			if("?".equals(path) || str.charAt(pos) == '?'){
				argHandler.write();
			}
			return;
		}
		sb.append(str.substring(sign, sign + 1));
		appendPath(
			sb, sign + 1, str, table, setting, alias, aliasContext, argHandler);
		if("?".equals(path) || str.charAt(sign + 1) == '?'){
			argHandler.write();
		}
	}

	/**
	 * Passes every token TextScanner.nextToken finds between index and end to appendSegments,
	 * moving index to each token's end until none remains.
	 */
	private static void appendRange(
		final StringBuilder sb, final Table table, final TableSetting setting, final String alias,
		final AliasContext aliasContext, final String statement, final ProxyArgument argHandler,
		int index, final int end) throws UnknownPropertyException{

		for(;;){
			final TextSpan token = TextScanner.nextToken(index, end, statement);
			if(token == null){
				break;
			}
			appendSegments(
				sb, table, setting, alias, aliasContext, token.text, argHandler);
			index = token.end;
		}
	}

	/**
	 * Appends the tokens before the quoted text and the quoted text itself.
	 * 
	 * @return index of the closing quotation mark.
	 * @throws UnknownPropertyException
	 */
	public static int appendQuoted(
		final StringBuilder sb, final Table table, final TableSetting setting, final String alias,
		final AliasContext aliasContext, final String statement, final ProxyArgument argHandler,
		final int begin, final int end, final int openingQuote) throws UnknownPropertyException{

		final int ixq = openingQuote;
		// The closing mark must be of the same kind as the opening one. It is searched up to end,
		// not up to a parenthesis, so parentheses inside the literal stay text.
		final int closingQuote = statement.charAt(ixq) == '"'
			? TextScanner.indexOfDoubleQuote(ixq + 1, end, statement)
			: TextScanner.indexOfSingleQuote(ixq + 1, end, statement);
		if(closingQuote < 0){
			throw new IllegalConditionException("[nOMCr1006] unbalanced quotation marks.");
		}
		// Text before the quote is written first to keep source order; the literal, marks
		// included, is then copied unchanged and padded with spaces.
		appendRange(
			sb, table, setting, alias, aliasContext, statement, argHandler, begin, openingQuote);
		sb.append(' ').append(statement.substring(openingQuote, closingQuote + 1)).append(' ');
		return closingQuote;
	}

	/**
	 * Splits the range at quoted literals: the first quote is handled by appendQuoted, and the
	 * method recurses from just past its closing mark, so only unquoted text is tokenised.
	 */
	public static void appendTokens(
		final StringBuilder sb, final Table table, final TableSetting setting, final String alias,
		final AliasContext aliasContext, final String statement, final ProxyArgument argHandler,
		int i, final int end) throws UnknownPropertyException{

		final int doubleQuote = TextScanner.indexOfDoubleQuote(i, end, statement);
		final int singleQuote = TextScanner.indexOfSingleQuote(i, end, statement);
		// Chooses whichever quote kind comes first, with -1 meaning that kind is absent.
		final int firstQuote = doubleQuote < 0 ? singleQuote: singleQuote < 0 ? doubleQuote: Math.min(
			doubleQuote, singleQuote);
		if(firstQuote < 0){// no quotation marks.
			appendRange(
				sb, table, setting, alias, aliasContext, statement, argHandler, i, end);
			return;
		}
		{
			final int afterQuotation = appendQuoted(
				sb, table, setting, alias, aliasContext, statement, argHandler, i, end,
				firstQuote) + 1;
			appendTokens(
				sb, table, setting, alias, aliasContext, statement, argHandler, afterQuotation, end);
		}
	}

	/**
	 * Writes a group's contents starting at i, just past its opening parenthesis, and returns the
	 * index of its closing parenthesis after writing ") ". Nested groups recurse and the loop
	 * resumes after their close. If the input runs out first it returns end.
	 */
	private static <T> int appendParenthesized(
		final StringBuilder sb, final Table table, final TableSetting setting, final String alias,
		final AliasContext aliasContext, final String statement, final ProxyArgument argHandler,
		int i, final int end) throws UnknownPropertyException{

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
				final int afterQuotation = appendQuoted(
					sb, table, setting, alias, aliasContext, statement, argHandler, i, end,
					firstQuote) + 1;
				i = afterQuotation;
				continue;
			}
			// The character at close tells the two kinds apart: anything but '(' ends this group.
			if(statement.charAt(close) != '('){
				appendTokens(
					sb, table, setting, alias, aliasContext, statement, argHandler, i, close);
				sb.append(") ");
				return close;
			}
			// found a parenthesis.
			final int open = close;
			final int inner = open + 1;
			// For a function call the token before the parenthesis is the name. A name starting
			// with "$" is resolved as a path from its second character instead of being copied.
			if(ConditionParser.isFunctionCall(statement, open)){
				final TextSpan prefix = TextScanner.previousTokenBeforeDelimiter(
					i, open, statement);
				appendTokens(
					sb, table, setting, alias, aliasContext, statement, argHandler, i, prefix.start);
				if(prefix.text.startsWith("$")){// variable function name
					sb.append(" ");
					appendPath(
						sb, 1, prefix.text, table, setting, alias, aliasContext, argHandler);
					sb.append("(");
				}else{
					sb.append(' ').append(prefix.text).append("(");
				}
			}else{
				appendTokens(
					sb, table, setting, alias, aliasContext, statement, argHandler, i, open);
				sb.append(" (");
			}
			// The recursion returns the nested group's closing index, so adding 1 resumes right
			// after it.
			final int afterParen = appendParenthesized(
				sb, table, setting, alias, aliasContext, statement, argHandler, inner, end) + 1;
			i = afterParen;
		}
		return end;
	}

	/**
	 * Top-level loop: quoted literals and parenthesised groups are handled in the order they
	 * occur, and the text after the last group goes to appendTokens.
	 */
	private static <T> void appendSequence(
		final StringBuilder sb, final Table table, final TableSetting setting, final String alias,
		final AliasContext aliasContext, final String statement, final ProxyArgument argHandler,
		int i, final int end) throws UnknownPropertyException{

		if(i >= end){
			return;
		}

		while(i <= end){
			final int open = TextScanner.indexOfOpenParen(i, end, statement);
			if(open < 0){
				appendTokens(
					sb, table, setting, alias, aliasContext, statement, argHandler, i, end);
				return;
			}
			// found quote marks.
			final int doubleQuote = TextScanner.indexOfDoubleQuote(i, open, statement);
			final int singleQuote = TextScanner.indexOfSingleQuote(i, open, statement);
			final int firstQuote = doubleQuote < 0 ? singleQuote: singleQuote < 0 ? doubleQuote: Math
				.min(doubleQuote, singleQuote);
			// A quote before the next parenthesis is consumed first, because that parenthesis may
			// lie inside the literal.
			if(firstQuote >= 0){
				final int afterQuotation = appendQuoted(
					sb, table, setting, alias, aliasContext, statement, argHandler, i, end,
					firstQuote) + 1;
				i = afterQuotation;
				continue;
			}
			// found a parenthesis.
			final int inner = open + 1;
			if(ConditionParser.isFunctionCall(statement, open)){
				final TextSpan prefix = TextScanner.previousTokenBeforeDelimiter(i, open, statement);
				appendTokens(
					sb, table, setting, alias, aliasContext, statement, argHandler, i, prefix.start);
				if(prefix.text.startsWith("$")){// variable function name
					sb.append(" ");
					appendPath(
						sb, 1, prefix.text, table, setting, alias, aliasContext, argHandler);
					sb.append("(");
				}else{
					sb.append(' ').append(prefix.text).append("(");
				}
			}else{
				appendTokens(
					sb, table, setting, alias, aliasContext, statement, argHandler, i, open);
				sb.append(" (");
			}
			final int afterParen = appendParenthesized(
				sb, table, setting, alias, aliasContext, statement, argHandler, inner, end) + 1;
			i = afterParen;
		}
		// Reached only when i passes end, which happens when appendParenthesized runs out of
		// input, returns end, and the added 1 steps beyond it.
		throw new IllegalConditionException("[nOMCr1008]");
	}

	/**
	 * Writes the whole statement, from 0 to its length, into sb.
	 */
	public static <T> void appendExpression(
		final StringBuilder sb, final Table table, final TableSetting setting, final String alias,
		final AliasContext aliasContext, final String statement, final ProxyArgument argHandler)
		throws UnknownPropertyException{

		appendSequence(
			sb, table, setting, alias, aliasContext, statement, argHandler, 0, statement.length());
	}
}
