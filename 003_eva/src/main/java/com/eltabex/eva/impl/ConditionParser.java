/*
 * Parses a textual condition into ExpressionGroup and CompareCondition nodes. parseRange finds
 * unquoted parentheses, recursing through parseSegments into each nested group, and hands each
 * stretch of text between parentheses to linkSegment. linkSegment tokenizes the stretch into the
 * shared TokenList, reads comparisons with parseComparison and joins the stretch to neighbouring
 * groups through groupMap, which is keyed by input position. A nested group is parsed before the
 * text ahead of its '(', so both neighbours are registered when that text is linked. An order by
 * tail goes to the ConditionObj.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.condition.IllegalConditionException;
import com.eltabex.eva.condition.OP;

import java.util.ArrayList;
import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
@SuppressWarnings("rawtypes")
public final class ConditionParser{
    private ConditionParser(){}

    /**
     * Treats the '(' at endIndex as a function call when a word sits right before it. A space or
     * another '(' before it does not count, and neither does a trailing and, or or not in any
     * case, so 'max(' gives true and 'x or(' gives false. Only the last two or three characters
     * are compared.
     */
    public final static boolean isFunctionCall(String str, final int endIndex){
        if (endIndex < 2)
            return false;
        char ch = str.charAt(endIndex - 1);
        if (ch == ' ' || ch == '(')
            return false;
        if (endIndex >= 3){
            // A final 'd' is tested for 'and' and a final 't' below for 'not'; every other ending
            // falls through to the 'or' test.
            if (ch == 'd' || ch == 'D'){
                ch = str.charAt(endIndex - 2);
                if (ch != 'n' && ch != 'N')
                    return true;
                ch = str.charAt(endIndex - 3);
                if (ch != 'a' && ch != 'A')
                    return true;
                return false;
            }
            if (ch == 't' || ch == 'T'){
                ch = str.charAt(endIndex - 2);
                if (ch != 'o' && ch != 'O')
                    return true;
                ch = str.charAt(endIndex - 3);
                if (ch != 'n' && ch != 'N')
                    return true;
                return false;
            }
        }
        // Also reached when endIndex is 2, where only the 'or' ending can be recognised.
        if (ch != 'r' && ch != 'R')
            return true;
        ch = str.charAt(endIndex - 2);
        if (ch != 'o' && ch != 'O')
            return true;
        return false;
    }

    /**
     * Case-insensitive exact match on 'where', checked from the last character back.
     */
    public final static boolean isWhereKeyword(String text){
        if (text.length() != 5)
            return false;
        char ch = text.charAt(4);
        if (ch != 'e' && ch != 'E')
            return false;
        ch = text.charAt(3);
        if (ch != 'r' && ch != 'R')
            return false;
        ch = text.charAt(2);
        if (ch != 'e' && ch != 'E')
            return false;
        ch = text.charAt(1);
        if (ch != 'h' && ch != 'H')
            return false;
        ch = text.charAt(0);
        if (ch != 'w' && ch != 'W')
            return false;
        return true;
    }

    /**
     * Same check for 'order', used by tryParseOrderBy.
     */
    public final static boolean isOrderKeyword(String text){
        if (text.length() != 5)
            return false;
        char ch = text.charAt(4);
        if (ch != 'r' && ch != 'R')
            return false;
        ch = text.charAt(3);
        if (ch != 'e' && ch != 'E')
            return false;
        ch = text.charAt(2);
        if (ch != 'd' && ch != 'D')
            return false;
        ch = text.charAt(1);
        if (ch != 'r' && ch != 'R')
            return false;
        ch = text.charAt(0);
        if (ch != 'o' && ch != 'O')
            return false;
        return true;
    }

    /**
     * Same check for 'by', used by tryParseOrderBy.
     */
    public final static boolean isByKeyword(String text){
        if (text.length() != 2)
            return false;
        char ch = text.charAt(1);
        if (ch != 'y' && ch != 'Y')
            return false;
        ch = text.charAt(0);
        if (ch != 'b' && ch != 'B')
            return false;
        return true;
    }

    /**
     * Tests whether the text before endIndex ends with like, and or or, ignoring case. endIndex
     * must be at least 1 because the last character is read first. A final 'e' that is not part of
     * 'like' returns false without trying the shorter keywords.
     */
    public final static boolean endsWithLogicKeyword(String str, final int endIndex){
        char ch = str.charAt(endIndex - 1);
        if (endIndex >= 4 && (ch == 'e' || ch == 'E')){
            ch = str.charAt(endIndex - 2);
            if (ch != 'k' && ch != 'K')
                return false;
            ch = str.charAt(endIndex - 3);
            if (ch != 'i' && ch != 'I')
                return false;
            ch = str.charAt(endIndex - 4);
            if (ch != 'l' && ch != 'L')
                return false;
            return true;
        }
        if (endIndex >= 3 && (ch == 'd' || ch == 'D')){
            ch = str.charAt(endIndex - 2);
            if (ch != 'n' && ch != 'N')
                return false;
            ch = str.charAt(endIndex - 3);
            if (ch != 'a' && ch != 'A')
                return false;
            return true;
        }
        if (endIndex < 2 || (ch != 'r' && ch != 'R'))
            return false;
        ch = str.charAt(endIndex - 2);
        if (ch != 'o' && ch != 'O')
            return false;
        return true;
    }

    /**
     * True when str up to endIndex is a number literal, which the translation writes as it
     * stands instead of resolving it as a property path.
     */
    public final static boolean isLiteral(String str, final int endIndex){
        if (endIndex <= 0)
            return false;
        String text = str.substring(0, endIndex);
        char ch = text.charAt(0);
        // A leading '-' or '.' counts only when a digit follows it. After the first character only
        // digits, '.', 'e' and 'E' are accepted, so '-1.5e3' passes while '1e-5' and '12a' do not.
        if (Character.isDigit(ch) || ((ch == '-' || ch == '.') && endIndex > 1 && Character.isDigit(text.charAt(1)))) {
            for (int i = 1; i < endIndex; i++) {
                ch = text.charAt(i);
                if (!Character.isDigit(ch) && ch != '.' && ch != 'e' && ch != 'E')
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * True when every character of str before endIndex is an operator character, as in "&gt;=".
     */
    public final static boolean isOperatorOnly(String str, final int endIndex){
        for (int i = 0; i < endIndex; i++)
            if (!isOperatorChar(str.charAt(i)))
                return false;
        // A range made only of operator characters must also be nonempty, so endIndex 0 gives
        // false.
        return endIndex > 0;
    }

    /**
     * These are the same eight characters TextScanner searches as comparators, comma included, so
     * 'a,b' splits into 'a', ',' and 'b'.
     */
    public final static boolean isOperatorChar(char ch){
        switch (ch){
            case '>':
            case '=':
            case '<':
            case '&':
            case '!':
            case '%':
            case '|':
            case ',':
                return true;
        }
        return false;
    }

    /**
     * Requires endIndex >= 1. True for a final operator character or a trailing like, and or or.
     */
    public final static boolean endsWithOperator(String str, final int endIndex){
        if (isOperatorChar(str.charAt(endIndex - 1)))
            return true;
        return endsWithLogicKeyword(str, endIndex);
    }

    /**
     * A bare '?' becomes an Integer token holding its character offset, which is also recorded
     * among the TokenList's placeholder positions; every other text stays a String. Only a whole
     * token equal to '?' counts, so a '?' inside a longer word is not a placeholder.
     */
    final static void addToken(TokenList tokens, final String text, final int startIndex){
        if ("?".equals(text)){
            tokens.addPlaceholderPosition(startIndex);
            tokens.add(startIndex);
        }else{
            tokens.add(text);
        }
    }

    /**
     * Splits one chunk without whitespace at its operator characters into at most three tokens,
     * taking an operator of one or two characters. startIndex is the chunk's offset in the input,
     * so placeholder tokens get their true positions. The remainder after the operator is added
     * whole and is not split again.
     */
    final static void splitTokens(TokenList tokens, final String text, final int startIndex){
        final int len = text.length();
        if (len == 0)
            return;
        if (len == 1){
            addToken(tokens, text, startIndex);
            return;
        }
        // Leading operator: '>=5' gives '>=' and '5', and '=?' gives '=' and a placeholder at
        // startIndex + 1.
        if (isOperatorChar(text.charAt(0))){
            if (isOperatorChar(text.charAt(1))){
                if (len == 2)
                    tokens.add(text);
                else{
                    tokens.add(text.substring(0, 2));
                    addToken(tokens, text.substring(2, len), startIndex + 2);
                }
            }else{
                tokens.add(text.substring(0, 1));
                addToken(tokens, text.substring(1, len), startIndex + 1);
            }
            return;
        }
        char ch;
        final int last = len - 1;
        ch = text.charAt(last);
        final int preLast = len - 2;
        // Trailing operator: 'a>=' gives 'a' and '>=', and 'a>' gives 'a' and '>'.
        if (isOperatorChar(ch)){
            if (isOperatorChar(text.charAt(preLast))){
                if (len == 2)
                    tokens.add(text);
                else{
                    if (preLast >= 1)
                        addToken(tokens, text.substring(0, preLast), startIndex);
                    tokens.add(text.substring(preLast, len));
                }
            }else{
                addToken(tokens, text.substring(0, last), startIndex);
                tokens.add(text.substring(last, len));
            }
            return;
        }
        // The search stops before the last character, which is known not to be an operator here,
        // so the operator found always leaves a nonempty right-hand part.
        final int op = TextScanner.indexOfComparator(1, last, text);
        if (op < 0){
            tokens.add(text);
            return;
        }
        addToken(tokens, text.substring(0, op), startIndex);
        int pos = op + 1;
        // A second operator character makes a two-character operator: 'age>=?' at offset 10 yields
        // 'age', '>=' and a placeholder at 15.
        if (isOperatorChar(text.charAt(pos))){
            pos++;
            tokens.add(text.substring(op, pos));
            addToken(tokens, text.substring(pos, len), startIndex + pos);
        }else{
            tokens.add(text.substring(op, pos));
            addToken(tokens, text.substring(pos, len), startIndex + pos);
        }
    }

    /**
     * Walks the whitespace-separated chunks of [tokenStart, segmentEnd), each search starting
     * where the previous chunk ended, until nextToken finds no more non-whitespace.
     */
    private static void addTokenSegments(TokenList tokens, final String text, int tokenStart,
            final int segmentEnd){
        TextSpan token;
        while ((token = TextScanner.nextToken(tokenStart, segmentEnd, text)) != null){
            splitTokens(tokens, token.text, token.start);
            tokenStart = token.end;
        }
    }

    /**
     * Finds the closing quote of the same kind as the one at quoteStart. It tokenizes the plain
     * text before the opening quote, then adds the whole literal with its quotes as one String
     * token, so operators and '?' inside it are never split. Returns the closing quote's index; if
     * there is no closing quote it throws before adding anything.
     */
    private static int readQuotedLiteral(TokenList tokens, final String text, final int inputStart,
            final int inputEnd, final int quoteStart){
        final int searchStart = quoteStart + 1;
        int end;
        if (text.charAt(quoteStart) == '\"')
            end = TextScanner.indexOfDoubleQuote(searchStart, inputEnd, text);
        else
            end = TextScanner.indexOfSingleQuote(searchStart, inputEnd, text);
        if (end < 0)
            throw new IllegalConditionException("[aCIAl1001]");
        addTokenSegments(tokens, text, inputStart, quoteStart);
        tokens.add(text.substring(quoteStart, end + 1));
        return end;
    }

    /**
     * Takes the earliest quote of either kind, emits the text and the literal up to its closing
     * quote, then recurses on what follows. Text without quotes is split by whitespace and
     * operators.
     */
    public final static void tokenize(TokenList tokens, final String input, final int inputStart,
            final int inputEnd){
        final int doubleQuote = TextScanner.indexOfDoubleQuote(inputStart, inputEnd, input);
        final int singleQuote = TextScanner.indexOfSingleQuote(inputStart, inputEnd, input);
        final int quoteStart = doubleQuote < 0
                ? singleQuote
                : singleQuote < 0 ? doubleQuote : Math.min(doubleQuote, singleQuote);
        if (quoteStart >= 0){
            tokenize(tokens, input, readQuotedLiteral(tokens, input, inputStart, inputEnd, quoteStart) + 1,
                    inputEnd);
        }else{
            addTokenSegments(tokens, input, inputStart, inputEnd);
        }
    }

    /**
     * Reads one comparison at offset, adds it to destGroup and returns how many tokens it used. A
     * leading and or or is used as the connector; otherwise AND is assumed. Accepted shapes are
     * 'left op right' (three tokens), 'left not op right' and 'not left op right' (four tokens).
     * For example 'and', 'age', '>=', 15 gives CompareCondition(AND, 'age', op, 15) and returns 4.
     */
    private final static <T> int parseComparison(int offset, TokenList tokens, ExpressionGroup destGroup){
        int mark = 0;
        LogicOperator lop = LogicOperator.AND;
        Object token = tokens.get(offset + mark); // maybe AND, OR
        if (token instanceof String){
            lop = LogicOperator.parse((String) token);
            if (lop == LogicOperator.AND || lop == LogicOperator.OR)
                mark++;
            else
                lop = LogicOperator.AND;
        }
        Object t1 = tokens.get(offset + mark + 1);
        String opStr = t1 instanceof String ? (String) t1 : null;
        OP op;
        // opStr is null for an Integer placeholder, which never parses as an operator, so that
        // case also enters the not shapes.
        if ((op = opStr == null ? null : OP.parse(opStr)) == null){
            if ((opStr == null ? null : LogicOperator.parse(opStr)) == LogicOperator.NOT){
                String nextStr = (String) tokens.get(offset + mark + 2);
                // The pair is first parsed as a two-word operator; only when it has none is the
                // single following operator negated.
                op = OP.parse(opStr, nextStr);
                if (op == null)
                    op = OP.not(OP.parse(nextStr));
                Object left = tokens.get(offset + mark + 0);
                Object right = tokens.get(offset + mark + 3);
                destGroup.add(new CompareCondition(lop, left, op, right));
                return 4 + mark;
            }
            // Prefix form: not comes before the left operand, so the operands sit at +1 and +3 and
            // the operator at +2.
            if (LogicOperator.parse((String) tokens.get(offset + mark + 0)) == LogicOperator.NOT){
                op = OP.parse((String) tokens.get(offset + mark + 2));
                op = OP.not(op);
                Object left = tokens.get(offset + mark + 1);
                Object right = tokens.get(offset + mark + 3);
                destGroup.add(new CompareCondition(lop, left, op, right));
                return 4 + mark;
            }
            throw new IllegalConditionException("[aCIAl1002]");
        }
        Object left = tokens.get(offset + mark + 0);
        Object right = tokens.get(offset + mark + 2);
        destGroup.add(new CompareCondition(lop, left, op, right));
        return 3 + mark;
    }

    /**
     * Recognises 'order by' at scanOffset. When found, it hands every later token except empty
     * strings, ',' and ';' to destConditionObj.orderBy; otherwise it returns false and changes
     * nothing. For example 'order by name, age' tokenizes to order, by, name, ',', age and passes
     * name and age.
     */
    private final static <T> boolean tryParseOrderBy(ConditionObj<T> destConditionObj, TokenList tokens,
            int scanOffset){
        Object token = tokens.get(scanOffset); // Order
        if (!(token instanceof String) || !isOrderKeyword((String) token))
            return false;
        token = tokens.get(scanOffset + 1); // By
        if (!(token instanceof String) || !isByKeyword((String) token))
            return false;
        final int tokenCount = tokens.size();
        final List<String> orderItems = new ArrayList<>(tokenCount - scanOffset - 2);
        for (int i = scanOffset + 2; i < tokenCount; i++){
            String item = (String) tokens.get(i);
            if (item.length() == 0 || ",".equals(item) || ";".equals(item)){
                continue;
            }
            orderItems.add(item);
        }
        destConditionObj.orderBy(orderItems.toArray(new String[orderItems.size()]));
        return true;
    }

    /**
     * Links the text [segmentStart, segmentEnd) between parentheses to the group registered at
     * segmentStart - 1, the preceding one, and the group at segmentEnd + 1, the following one.
     * After linking, the merged group is registered under the new outer position so that the
     * segment linked next finds it. The cases, by token count, are one connector word, a connector
     * plus not, comparisons, or nothing.
     */
    private final static <T> void linkSegment(ConditionObj<T> destConditionObj,
            BlockArray<ExpressionGroup> groupMap, TokenList tokens, final String input,
            final int segmentStart, final int segmentEnd){
        // The TokenList is shared across segments, so its tokens are cleared first, while its
        // placeholder positions are kept.
        tokens.clear();
        ExpressionGroup current;
        tokenize(tokens, input, segmentStart, segmentEnd);
        final int tokenCount = tokens.size();
        // A single word between two groups: 'not' negates the following group and registers it at
        // this segment's start, while and or or joins the following group into the preceding one
        // with that connector.
        if (tokenCount == 1){
            LogicOperator lop = LogicOperator.parse((String) tokens.get(0));
            if (lop == LogicOperator.NOT){
                current = groupMap.get(segmentEnd + 1);
                current.negate();
                groupMap.put(segmentStart, current);
            }else if (lop == LogicOperator.AND || lop == LogicOperator.OR){
                current = groupMap.get(segmentStart - 1);
                ExpressionGroup next = groupMap.get(segmentEnd + 1);
                ((ConditionNode) next).setLogic(lop);
                current.combine(next);
                groupMap.put(next.end(), current);
            }else{
                throw new IllegalConditionException("[aCIAl1003]");
            }
            return;
        }
        // Two words between groups must be a connector followed by not, as in ') and not (': the
        // following group is negated and then joined as in the single-connector case.
        if (tokenCount == 2){
            LogicOperator lop;
            if (LogicOperator.parse((String) tokens.get(1)) != LogicOperator.NOT)
                throw new IllegalConditionException("[aCIAl1004]");
            ExpressionGroup next = groupMap.get(segmentEnd + 1);
            next.negate();
            Object zero = tokens.get(0);
            lop = zero instanceof String ? LogicOperator.parse((String) zero) : null;
            current = groupMap.get(segmentStart - 1);
            ((ConditionNode) next).setLogic(lop);
            current.combine(next);
            groupMap.put(next.end(), current);
            return;
        }
        if (tokenCount > 2){
            ExpressionGroup previous, next;
            previous = groupMap.get(segmentStart - 1); // 前一个括号
            next = groupMap.get(segmentEnd + 1); // 后一个括号
            int scanOffset = 0;
            // With no preceding group this text opens a new group. After a group, the text must
            // start with and or or to join it, or be an order by clause, which takes every token.
            if (previous == null){
                current = new ExpressionGroup(LogicOperator.AND, segmentStart, segmentEnd);
            }else{
                LogicOperator lop = LogicOperator.parse((String) tokens.get(scanOffset));
                if (lop != LogicOperator.AND && lop != LogicOperator.OR){
                    if (tryParseOrderBy(destConditionObj, tokens, scanOffset)){
                        lop = LogicOperator.AND;
                        scanOffset = tokenCount;
                    }else{
                        throw new IllegalConditionException("[aCIAl1005]");
                    }
                }
                current = new ExpressionGroup(lop, segmentStart, segmentEnd);
            }
            // number of tokens not yet consumed
            int remaining;
            // Comparisons are read while three or more tokens remain, and an order by clause ends
            // the loop. The zero to two tokens left must connect to the following group; for
            // example 'a = ? and' before '(' leaves 'and' for that group.
            for (;;){
                remaining = tokenCount - scanOffset;
                if (remaining < 3)
                    break;
                if (tryParseOrderBy(destConditionObj, tokens, scanOffset)){
                    remaining = 0;
                    scanOffset = tokenCount;
                    break;
                }
                scanOffset += parseComparison(scanOffset, tokens, current);
            }
            // Comparisons that follow a preceding group are merged into it, so one group keeps
            // growing along a chain of siblings.
            if (previous != null){
                previous.mergeGroup(current);
                current = previous;
            }else{
                groupMap.put(segmentStart, current);
            }
            // A following group needs one or two leftover tokens to connect: the connector alone,
            // or the connector and not, which negates that group first.
            if (next != null){
                if (remaining == 0)
                    throw new IllegalConditionException("[aCIAl1006]");
                if (remaining == 1){
                    Object lop = tokens.get(scanOffset);
                    ((ConditionNode) next)
                            .setLogic(lop instanceof String ? LogicOperator.parse((String) lop) : null);
                }else if (remaining == 2){
                    if (LogicOperator.parse((String) tokens.get(scanOffset + 1)) != LogicOperator.NOT)
                        throw new IllegalConditionException("[aCIAl1007]");
                    next.negate();
                    Object lop = tokens.get(scanOffset);
                    ((ConditionNode) next)
                            .setLogic(lop instanceof String ? LogicOperator.parse((String) lop) : null);
                }
                current.conjoin(next);
                groupMap.put(next.end(), current);
            }else if (remaining == 0){

                // With nothing after this text, the group is registered at segmentEnd, where
                // parseRange and the next empty segment look for it.
                groupMap.put(segmentEnd, current);
            }else{
                // Leftover tokens with no following group to join are rejected.
                throw new IllegalConditionException("[aCIAl1008]");
            }
            return;
        }
        // tokenCount == 0
        ExpressionGroup previous = groupMap.get(segmentStart - 1);
        // Empty text, such as the gap between two ')', only passes groups through: the preceding
        // group is registered at segmentEnd and the following one at segmentStart.
        if (previous != null)
            groupMap.put(segmentEnd, previous); // 前一个group扩展到此
        ExpressionGroup next = groupMap.get(segmentEnd + 1);
        if (next != null){ // segment没有逻辑token
            groupMap.put(segmentStart, next);
        }
    }

    /**
     * Returns the first '(' in [inputStart, inputEnd) that lies outside quotes, or a negative
     * value when there is none. When a quote precedes the candidate '(', the search resumes after
     * that literal's closing quote, so in name = '(x' and (a=1) the quoted '(' is skipped.
     */
    private final static int findUnquotedOpenParen(int inputStart, final int inputEnd,
            final String input){
        int doubleQuote, singleQuote, quoteStart, openParen;
        // Starting one back lets every pass search from inputStart + 1: the caller's start on the
        // first pass, and just past the closing quote afterwards.
        for (--inputStart;;){
            openParen = TextScanner.indexOfOpenParen(inputStart + 1, inputEnd, input);
            doubleQuote = TextScanner.indexOfDoubleQuote(inputStart + 1, openParen, input);
            singleQuote = TextScanner.indexOfSingleQuote(inputStart + 1, openParen, input);
            quoteStart = doubleQuote < 0 ? singleQuote
                    : singleQuote < 0 ? doubleQuote : Math.min(doubleQuote, singleQuote);
            if (quoteStart < 0) // No quotation mark before the parenthesis.
                return openParen;
            if (input.charAt(quoteStart) == '\"')
                inputStart = TextScanner.indexOfDoubleQuote(quoteStart + 1, inputEnd, input);
            else
                inputStart = TextScanner.indexOfSingleQuote(quoteStart + 1, inputEnd, input);
            if (inputStart < 0)
                throw new IllegalConditionException("[nOMCr1009] unbalanced quotation marks.");
        }
    }

    /**
     * Same quote-skipping search as findUnquotedOpenParen, but it finds either '(' or ')'.
     */
    private final static int findUnquotedParen(int inputStart, final int inputEnd,
            final String input){
        int doubleQuote, singleQuote, quoteStart, paren;
        for (--inputStart;;){
            paren = TextScanner.indexOfParen(inputStart + 1, inputEnd, input);
            doubleQuote = TextScanner.indexOfDoubleQuote(inputStart + 1, paren, input);
            singleQuote = TextScanner.indexOfSingleQuote(inputStart + 1, paren, input);
            quoteStart = doubleQuote < 0 ? singleQuote
                    : singleQuote < 0 ? doubleQuote : Math.min(doubleQuote, singleQuote);
            if (quoteStart < 0) // No quotation mark before the parenthesis.
                return paren;
            if (input.charAt(quoteStart) == '\"')
                inputStart = TextScanner.indexOfDoubleQuote(quoteStart + 1, inputEnd, input);
            else
                inputStart = TextScanner.indexOfSingleQuote(quoteStart + 1, inputEnd, input);
            if (inputStart < 0)
                throw new IllegalConditionException("[nOMCr1010] unbalanced quotation marks.");
        }
    }

    /**
     * Parses the inside of a group whose '(' lies just before inputStart and returns the index of
     * its ')'. A nested '(' is recursed into first, and only then is the text before it linked. If
     * no parenthesis is left, it throws. Returning inputEnd unwinds the callers up to parseRange,
     * which then steps past inputEnd and throws.
     */
    private final static <T> int parseSegments(ConditionObj destGroup,
            BlockArray<ExpressionGroup> groupMap, TokenList tokens, final String input,
            int inputStart, final int inputEnd){
        int parenEnd;
        for (; inputStart < inputEnd; inputStart = parenEnd + 1){
            final int parenStart = findUnquotedParen(inputStart, inputEnd, input);
            if (parenStart < 0)
                throw new IllegalConditionException("[aCIAl1011]");
            if (input.charAt(parenStart) == ')'){
                linkSegment(destGroup, groupMap, tokens, input, inputStart, parenStart);
                return parenStart;
            }
            // A '(' right after a word other than and, or and not, as in max(a), is rejected.
            if (isFunctionCall(input, parenStart))
                throw new IllegalConditionException("[aCIAl1012]cannot call function.");
            parenEnd = parseSegments(destGroup, groupMap, tokens, input, parenStart + 1, inputEnd);
            linkSegment(destGroup, groupMap, tokens, input, inputStart, parenStart);
        }
        return inputEnd;
    }

    /**
     * Returns null for an empty range. Each top-level '(' is parsed through parseSegments, and the
     * text before it is linked afterwards. When no '(' remains, the tail is linked and the group
     * registered at inputEnd is returned. The loop also runs when inputStart equals inputEnd, so
     * for '(a=1)' the empty tail after ')' carries the group from the ')' position to inputEnd.
     */
    private final static <T> ExpressionGroup parseRange(ConditionObj<T> destConditionObj,
            TokenList tokens, final String input, int inputStart, final int inputEnd){
        if (inputStart >= inputEnd)
            return null;
        // start < end
        final BlockArray<ExpressionGroup> groupMap = new BlockArray<>(1, input.length());
        int parenEnd;
        while (inputStart <= inputEnd){
            final int parenStart = findUnquotedOpenParen(inputStart, inputEnd, input);
            if (parenStart < 0){
                linkSegment(destConditionObj, groupMap, tokens, input, inputStart, inputEnd);
                return groupMap.get(inputEnd);
            }
            if (isFunctionCall(input, parenStart))
                throw new IllegalConditionException("[aCIAl1015]cannot call function.");
            parenEnd = parseSegments(destConditionObj, groupMap, tokens, input, parenStart + 1, inputEnd);
            linkSegment(destConditionObj, groupMap, tokens, input, inputStart, parenStart);
            inputStart = parenEnd + 1;
        }
        throw new IllegalConditionException("[aCIAl1016]");
    }

    /**
     * Parses all of str and returns the top group. destConditionObj receives any order by clause,
     * and tokens keeps the placeholder offsets found.
     */
    public final static <T> ExpressionGroup parse(ConditionObj<T> destConditionObj, TokenList tokens,
            final String str){
        return parseRange(destConditionObj, tokens, str, 0, str.length());
    }

    /**
     * Same parse without a ConditionObj, which this class uses only to record an order by clause.
     */
    final static <T> ExpressionGroup parse(TokenList tokens, final String str){
        return parseRange(null, tokens, str, 0, str.length());
    }
}
