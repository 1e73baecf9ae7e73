/*
 * Turns a condition expression string into SQL text while resolving dotted property paths against
 * table metadata. appendWhere and appendBuffered enter through appendGroup, which walks the string
 * at parentheses and quotes. appendParenthesized recurses into nested groups, appendSegment and
 * appendQuoted write literals verbatim, and appendTokenRange feeds each remaining token to
 * appendTokens. appendTokens splits off operator characters and '?' placeholders and passes names
 * to appendPropertyPath, which writes alias.column and registers one JOIN fragment per related
 * path. The AliasContext (path stack, aliases, join builders, clause version), the PathMap guide
 * and the ProxyArgument are shared and mutated across all these calls.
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
 * Micro DSL → SQL 変換と、その際に扱う文字列/括弧/テーブルのスコープ処理ヘルパ群。
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class ConditionSqlBuilder {

	/**
	 * Only static helpers live here, so the private constructor keeps the class from being
	 * instantiated.
	 */
	private ConditionSqlBuilder() {
	}

	/* **********************************

	 プロパティパス処理

	****************************************/

	/**
	 * offset の直前の文字がドットかどうかを判定する。
	 */
	static boolean isDotBefore(int offset, String field) {
		// Offset 0 is always false, so charAt(-1) is never reached; for "a.b", offset 2 is true.
		return (offset > 0) && (field.charAt(offset - 1) == '.');
	}

	/**
	 * プロパティパスを再帰的に追跡して SQL を構築する。
	 */
	static <T> boolean appendPropertyPath(boolean root,
			StringBuilder buff, int offset, String path,
			JoinBuilder.PathMap guide, Table table, TableSetting setting,
			String alias, AliasContext context, ProxyArgument arg, Dialect dialect)
			throws UnknownPropertyException {

		// Each call handles the segment starting at offset. It returns true only when the final
		// column came from context.columnsWith, which uses the context prefix as alias; callers
		// then skip join registration for that path.
		TableColumnNaming namingRule = setting.columnNaming();
		// A negative end means this is the last segment; for "a.b.c" with offset 2, end is 3 and
		// the segment is "b".
		int end = path.indexOf('.', offset);
		if (end < 0) {
			String hql = (offset == 0) ? path : path.substring(offset);
			boolean dotBefore = isDotBefore(offset, path);
			// A segment after a dot under the EmptyTable placeholder (the head was no property) that
			// StringUtil.isIdentifier accepts is written as-is, with no property lookup and no alias.
			if (dotBefore && table instanceof EmptyTable && (StringUtil.isIdentifier(hql))) {
				buff.append(hql).append(" ");
				return false;
			}

			PropertyLink prop = table.node().findByPropertyName(hql);
			if (prop == null) {
				// An unknown final word that equals the node type's full or simple class name,
				// with no dot before it, stands for the row itself and is written as the alias
				// alone.
				if ((!dotBefore) && (
						table.node().getType().getName().equals(hql)
						|| table.node().getType().getSimpleName().equals(hql) ) ) {
					buff.append(" ").append(alias).append(" ");
				} else if (ConditionParser.endsWithOperator(hql, hql.length())) {
					buff.append(hql);
				} else {
					buff.append(" ").append(hql).append(" ");
				}
				return false;
			}
			// A final segment must be a plain property; a ColumnRef target and a RelationRef
			// target are each rejected, with different exception types.
			if (prop.getTarget() instanceof ColumnRef) {
				throw new IllegalArgumentException("[nOMCr1002]"
						+ "Unsupported expression :" + hql);
			}
			if (prop.getTarget() instanceof RelationRef) {
				throw new IllegalConditionException("[nOMCr1003]"
						+ "Unsupported expression :" + hql);
			}
			// Each resolved column hands its table and property to arg before the column name is
			// written.
			arg.setTable(table);
			arg.setEntity(prop.getProperty());
			ReferenceInfo col;
			boolean full;
			// When the context supplies columns for this property, the context prefix replaces the
			// caller's alias; otherwise the column is looked up on the current table.
			if ((col = context.columnsWith(prop)) == null) {
				full = false;
				col = table.findColumn(prop);
			} else {
				full = true;
				alias = context.getPrefix();
			}
			String name = namingRule.getName(col);
			buff.append(" ").append(alias).append(".")
					.append(name).append(" ");
			return full;
		} else {
			// An intermediate segment must be a relation to walk into, a class-name head or a bare
			// identifier.
			String head, hql = path.substring(offset, end);
			PropertyLink prop = table.node().findByPropertyName(hql);
			Node child;
			if (prop == null) {
				Class clazz = table.node().getType();
				if (((!isDotBefore(offset,path)))
						&& (clazz.getName().equals(hql)
						|| clazz.getSimpleName().equals(hql)) ) {
					// A class-name head becomes the current alias; the rest resolves against
					// EmptyTable. An identifier head is copied verbatim, so "x.y" with no property
					// x yields " x.y ".
					buff.append(" ").append(alias).append(".");
					return appendPropertyPath(root, buff, end + 1,
							path, guide, EmptyTable.getInstance(),
							setting, "\"parser error\"", context, arg, dialect);
				}
				if (StringUtil.isIdentifier(hql)) {
					buff.append(" ").append(hql).append(".");
					return appendPropertyPath(root, buff, end + 1,
							path, guide, EmptyTable.getInstance(),
							setting, "\"parser error\"", context, arg, dialect);
				}
				throw new UnknownPropertyException("[nOMCr1004]"
						+ "unknown property name : " + hql);
			}
			// Only a RelationRef target can be followed; its Table comes from the table manager.
			child = (Node)prop.getTarget();
			if (!(child instanceof RelationRef)) {
				throw new UnknownPropertyException("[nOMCr1005]"
						+ "not a Entity object : " + hql);
			}

			Table target = setting.tableManager().getTable((RelationRef)child);
			// The path stack grows by this property here and is popped in the finally block, so it
			// is restored on return or on exception.
			context.push(prop);
			boolean related, newAlias;
			try {
				// An alias already known for the current path is reused; otherwise one is created
				// and newAlias records that this call owns it.
				if ((head = context.findAlias()) == null) {
					head = context.createAlias();
					newAlias = true;
				} else {
					newAlias = false;
				}
				related = appendPropertyPath(root, buff, end + 1,
						path, guide, target, setting, head, context, arg, dialect);
				if (!related) {
					// The join for a path is built once. The guide is checked by path, and a copy
					// of the path is stored because the context path changes as segments are
					// popped. appendJoin writes into a separate builder kept under the alias.
					if (guide.get(context.getPath()) == null) {
						JoinBuilder.addPath(guide, (LinkedList)context.getPath().clone());
						StringBuilder buff2 = new StringBuilder();
						JoinBuilder.appendJoin(root, buff2, alias, table, prop, setting, context, dialect);
						context.addBuilder(head, buff2);
					}
				} else {
					// A path resolved through context columns needs no join, so an alias created
					// just for it is dropped again.
					if (newAlias) {
						context.removeAlias();
					}
				}
				return related;
			} finally {
				context.remove();
			}
		}
	}

	/**
	 * 演算子トークン 1 個あたりの SQL 断片を構築する。
	 */
	static <T> void appendTokens(boolean root, StringBuilder buff,
			JoinBuilder.PathMap joinMap, Table rootTable, TableSetting setting,
			String prefix, AliasContext context, String token,
			ProxyArgument arg, Dialect dialect)
			throws UnknownPropertyException {

		int len = token.length();
		if (len == 0) {
			/* DO NOTHING. */
		} else if (len == 1) {
			char ch = token.charAt(0);
			// A lone '?' is a bind placeholder: it is written and reported through arg.write().
			if (ch == '?') {
				buff.append(token).append(" ");
				arg.write();
			} else if (ConditionParser.isOperatorChar(ch)) {
				buff.append(token);
			} else {
				appendPropertyPath(root, buff, 0, token, joinMap, rootTable, setting, prefix, context, arg, dialect);
			}
		} else {
			char ch1 = token.charAt(0);
			// Leading operator characters are written first, at most two. The rest is a '?' or a
			// path read from offset 1 or 2; for example, "<=?" writes "<=" then "? " when both
			// characters count as operators.
			if (ConditionParser.isOperatorChar(ch1)) {
				char ch2 = token.charAt(1);
				if (ConditionParser.isOperatorChar(ch2)) {
					if (len == 2) {
						buff.append(token);
						return;
					}
					buff.append(token.substring(0, 2));
					if (token.charAt(2) == '?') {
						buff.append(token.substring(2)).append(" ");
						arg.write();
					} else {
						appendPropertyPath(root, buff, 2, token, joinMap, rootTable, setting, prefix, context, arg, dialect);
					}
				} else {
					buff.append(ch1);
					if (ch2 == '?') {
						buff.append(token.substring(1)).append(" ");
						arg.write();
					} else {
						appendPropertyPath(root, buff, 1, token, joinMap, rootTable, setting, prefix, context, arg, dialect);
					}
				}
			} else {
				// Trailing operator characters come after the path, e.g. "a>=" writes the path "a"
				// and then ">=".
				int idx = len - 1;
				char ch2 = token.charAt(idx);
				if (ConditionParser.isOperatorChar(ch2)) {
					if (ConditionParser.isOperatorChar(token.charAt(idx - 1))) {
						if (len == 2) {
							buff.append(token);
							return;
						}
						appendPropertyPath(root, buff, 0, token.substring(0, idx-1), joinMap, rootTable, setting, prefix, context, arg, dialect);
						buff.append(token.substring(idx - 1, len));
					} else {
						appendPropertyPath(root, buff, 0, token.substring(0, idx), joinMap, rootTable, setting, prefix, context, arg, dialect);
						buff.append(ch2);
					}
				} else {
					// A comparator inside the token splits it into two operands. For "a<=b", idx 1
					// gives name "a", the operator "<=" is written, and the right path starts at
					// offset 3. For "a=b", "=" is written and the path starts at offset 2.
					idx = TextScanner.indexOfComparator(1, len - 1, token);
					if (idx < 0) {
						// With no comparator, a token that isLiteral accepts is written unchanged;
						// anything else is treated as a path.
						if (ConditionParser.isLiteral(token, token.length())) {
							buff.append(token);
							return;
						}
						appendPropertyPath(root, buff, 0, token, joinMap, rootTable, setting, prefix, context, arg, dialect);
					} else {
						String name = token.substring(0, idx);
						appendPropertyPath(root, buff, 0, name, joinMap, rootTable, setting, prefix, context, arg, dialect);
						idx++;
						if (ConditionParser.isOperatorChar(token.charAt(idx))) {
							idx++;
							buff.append(token.substring(idx - 2, idx));
							appendPropertyPath(root, buff, idx, token, joinMap, rootTable, setting, prefix, context, arg, dialect);
							// A '?' on either side of the comparator counts as one bind parameter.
							if ("?".equals(name) || token.charAt(idx) == '?') {
								arg.write();
							}
							return;
						} else {
							buff.append(token.substring(idx - 1, idx));
						}
						appendPropertyPath(root, buff, idx, token, joinMap, rootTable, setting, prefix, context, arg, dialect);
						if ("?".equals(name) || token.charAt(idx) == '?') {
							arg.write();
						}
					}
				}
			}
		}
	}

	/**
	 * Tokens are taken from [offset, end) one at a time; offset moves to each token's end so
	 * scanning resumes after it.
	 */
	private static void appendTokenRange(boolean root, StringBuilder buff,
			JoinBuilder.PathMap joinMap, Table rootTable, TableSetting setting,
			String prefix, AliasContext context, String expression,
			ProxyArgument arg,
			int offset, int end, Dialect dialect) throws UnknownPropertyException {

		TextSpan token;
		int orderPos = -1;
		while ((token = TextScanner.nextToken(offset, end, expression)) != null) {
			// A negative version means no clause position is recorded yet. WHERE records the
			// current buffer length; ORDER directly followed by BY records the buffer length at
			// ORDER, and any other token after ORDER clears the pending position.
			if (context.getVersion() < 0) {
				if (ConditionParser.isWhereKeyword(token.text)) {
					context.setVersion(buff.length());
				} else if (orderPos >= 0) {
					if (ConditionParser.isByKeyword(token.text)) {
						context.setVersion(orderPos);
					}
					orderPos = -1;
				} else if (ConditionParser.isOrderKeyword(token.text)) {
					orderPos = buff.length();
				}
			}
			appendTokens(root, buff, joinMap, rootTable, setting, prefix, context, token.text, arg, dialect);
			offset = token.end;
		}
	}

	/**
	 * クォートされたリテラルを書き出す。
	 */
	public static int appendQuoted(boolean root, StringBuilder buff,
			JoinBuilder.PathMap joinMap, Table rootTable, TableSetting setting,
			String prefix, AliasContext context, String expression,
			ProxyArgument arg,
			int offset, int end, int quotePos, Dialect dialect
			) throws UnknownPropertyException {

		// The closing quote is searched for with the same kind as the opening one, starting just
		// after it.
		int pos;
		if (expression.charAt(quotePos) == '"') {
			pos = TextScanner.indexOfDoubleQuote(quotePos + 1, end, expression);
		} else {
			pos = TextScanner.indexOfSingleQuote(quotePos + 1, end, expression);
		}
		if (pos < 0) {
			throw new IllegalConditionException("[nOMCr1006] unbalanced quotation marks.");
		}
		// Tokens before the quote are written first, then the literal with both quotes, padded
		// with spaces. For "a='x'", with the quote at 2 and the closer at 4, this writes the
		// tokens of "a=" and then " 'x' ", and returns 4.
		appendTokenRange(root, buff, joinMap, rootTable, setting, prefix, 
				context, expression, arg, offset, quotePos, dialect);
		buff.append(" ").append(expression.substring(quotePos, pos+1)).append(" ");
		return pos;
	}

	/**
	 * 括弧を含まないセグメントを書き出す。
	 */
	public static void appendSegment(boolean root, StringBuilder buff,
			JoinBuilder.PathMap joinMap, Table rootTable, TableSetting setting,
			String prefix, AliasContext context, String expression,
			ProxyArgument arg,
			int offset, int end, Dialect dialect) throws UnknownPropertyException {

		int pos1 = TextScanner.indexOfDoubleQuote(offset, end, expression);
		int pos2 = TextScanner.indexOfSingleQuote(offset, end, expression);
		// The earlier of the two quote kinds wins; -1 means neither occurs. For example, pos1 7
		// and pos2 3 give 3.
		int pos = (pos1 < 0) ? pos2 : ((pos2 < 0) ? pos1 : Math.min(pos1, pos2));
		if (pos >= 0) {
			int next = appendQuoted(root, buff, joinMap, rootTable, setting, prefix, context,
					expression, arg, offset, end, pos, dialect);
			// Scanning resumes just past the closing quote, so each recursive call handles one
			// literal.
			appendSegment(root, buff, joinMap, rootTable, setting, prefix, context, expression,
					arg, next + 1, end, dialect);
			return;
		}
		appendTokenRange(root, buff, joinMap, rootTable, setting, prefix, context, expression,
				arg, offset, end, dialect);
	}

	private static <T> int appendParenthesized(boolean root, StringBuilder buff,
			JoinBuilder.PathMap joinMap, Table rootTable, TableSetting setting,
			String prefix, AliasContext context, String expression,
			ProxyArgument arg,
			int offset, int end, Dialect dialect) throws UnknownPropertyException {

		// Called just after an opening parenthesis; it returns the index of the matching closing
		// one, and callers continue one past it.
		int pa;
		TextSpan fname;
		while (offset < end) {
			pa = TextScanner.indexOfParen(offset, end, expression);
			if (pa < 0) {
				throw new IllegalConditionException("[nOMCr1007] unbalanced parenthesis.");
			}
			int pos1 = TextScanner.indexOfDoubleQuote(offset, pa, expression);
			int pos2 = TextScanner.indexOfSingleQuote(offset, pa, expression);
			int pos = (pos1 < 0) ? pos2 : ((pos2 < 0) ? pos1 : Math.min(pos1, pos2));
			// A quote before the next parenthesis is handled first, so parentheses inside literals
			// are not taken as grouping.
			if (pos >= 0) {
				offset = appendQuoted(root, buff, joinMap, rootTable, setting, prefix, context,
						expression, arg, offset, end, pos, dialect) + 1;
				continue;
			}
			// A closing parenthesis ends this group: the text before it is written, then ") ".
			if (expression.charAt(pa) != '(') {
				appendSegment(root, buff, joinMap, rootTable, setting, prefix, context,
						expression, arg, offset, pa, dialect);
				buff.append(") ");
				return pa;
			}
			// For a function call, the name token stays out of the preceding segment. Names
			// starting with '$' are resolved as property paths from offset 1; other names are
			// written verbatim, each followed by "(".
			if (ConditionParser.isFunctionCall(expression, pa)) {
				fname = TextScanner.previousTokenBeforeDelimiter(offset, pa,expression);
				appendSegment(root, buff, joinMap, rootTable, setting, prefix, context,
						expression, arg, offset, fname.start, dialect);
				if (fname.text.startsWith("$")) {
					buff.append(" ");
					appendPropertyPath(root, buff, 1, fname.text, joinMap, rootTable, setting, prefix, context, arg, dialect);
					buff.append("(");
				} else {
					buff.append(" ").append(fname.text).append("(");
				}
			} else {
				appendSegment(root, buff, joinMap, rootTable, setting, prefix, context,
						expression, arg, offset, pa, dialect);
				buff.append(" (");
			}
			// The nested group is written recursively, and the loop then continues after its
			// closing parenthesis.
			offset = appendParenthesized(root, buff, joinMap, rootTable, setting, prefix, context,
					expression, arg, pa + 1, end, dialect) + 1;
		}
		return end;
	}

	private static <T> void appendGroup(boolean root, StringBuilder buff,
			JoinBuilder.PathMap joinMap, Table rootTable, TableSetting setting,
			String prefix, AliasContext context, String expression,
			ProxyArgument arg,
			int offset, int end, Dialect dialect) throws UnknownPropertyException {

		// An empty range writes nothing.
		if (offset >= end) {
			return;
		}
		int pa;
		TextSpan fname;
		while (offset <= end) {
			pa = TextScanner.indexOfOpenParen(offset, end, expression);
			// With no further opening parenthesis, the rest of the range is one segment.
			if (pa < 0) {
				appendSegment(root, buff, joinMap, rootTable, setting, prefix, context,
						expression, arg, offset, end, dialect);
				return;
			}
			int pos1 = TextScanner.indexOfDoubleQuote(offset, pa, expression);
			int pos2 = TextScanner.indexOfSingleQuote(offset, pa, expression);
			int pos = (pos1 < 0) ? pos2 : ((pos2 < 0) ? pos1 : Math.min(pos1, pos2));
			if (pos >= 0) {
				offset = appendQuoted(root, buff, joinMap, rootTable, setting, prefix, context,
						expression, arg, offset, end, pos, dialect) + 1;
				continue;
			}
			if (ConditionParser.isFunctionCall(expression, pa)) {
				fname = TextScanner.previousTokenBeforeDelimiter(offset, pa,expression);
				appendSegment(root, buff, joinMap, rootTable, setting, prefix, context,
						expression, arg, offset, fname.start, dialect);
				if (fname.text.startsWith("$")) {
					buff.append(" ");
					appendPropertyPath(root, buff, 1, fname.text, joinMap, rootTable, setting, prefix, context, arg, dialect);
					buff.append("(");
				} else {
					buff.append(" ").append(fname.text).append("(");
				}
			} else {
				appendSegment(root, buff, joinMap, rootTable, setting, prefix, context,
						expression, arg, offset, pa, dialect);
				buff.append(" (");
			}
			// Only opening parentheses are searched for at this level; their closing partners are
			// consumed by appendParenthesized.
			offset = appendParenthesized(root, buff, joinMap, rootTable, setting, prefix, context,
					expression, arg, pa + 1, end, dialect) + 1;
		}
		// The loop ends only when offset passes end, which happens when a nested call returned end
		// because the range ran out.
		throw new IllegalConditionException("[nOMCr1008]");
	}

	/**
	 * JOIN 断片を退避しながら 2 段階生成でバッファへ書き出す。
	 */
	public static <T> void appendBuffered(boolean root, StringBuilder buff,
			StringBuilder temp, JoinBuilder.PathMap joinMap, Table rootTable, TableSetting setting,
			String prefix, AliasContext context, String expression,
			ProxyArgument arg,
			Dialect dialect) throws UnknownPropertyException {

		// The expression text goes to temp, and only the join fragments collected in the context
		// during that pass are appended to buff, in the order getBuilders() yields them.
		appendGroup(root, temp, joinMap, rootTable, setting, prefix, context, expression, arg, 0, expression.length(), dialect);
		for (StringBuilder tmp : context.getBuilders().values()) {
			buff.append(tmp);
		}
	}

	/**
	 * WHERE 句などの単純な条件式を直接バッファへ書き出す。
	 */
	public static <T> void appendWhere(boolean root, StringBuilder buff,
			Table rootTable, TableSetting setting,
			String prefix, AliasContext context, String whereExpression,
			ProxyArgument arg,
			Dialect dialect) throws UnknownPropertyException {

		// identityPaths serves as the join guide, and the expression is written directly to buff;
		// join fragments gathered in the context are not copied here.
		appendGroup(root, buff, JoinBuilder.identityPaths, rootTable, setting, prefix, context, whereExpression, arg, 0, whereExpression.length(), dialect);
	}

}
