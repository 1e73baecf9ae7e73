/*
 * Defines the comparison operators a condition may use, each with its text padded by one space on
 * each side and an integer weight. Class initialization builds a lookup from unpadded, lower-cased
 * text to constant, which parse uses. not returns the logical negation, and inverse returns the
 * operator that holds when the operands are swapped.
 */
package com.eltabex.eva.condition;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.FixedMap;

import java.util.HashMap;
import java.util.Map;

@DontObfuscate(DontObfuscate.Reason.API)
public enum OP {

    /**
     * Weights come from the three-argument constructor as (int)(first + second): 1 + 1 = 2 here,
     * GREATER_OR_EQUAL 50 + 1 = 51, GREATER 49.5 + 1 = 50.5 truncated to 50, EQUAL 99 + 1 = 100.
     */
    NOT_EQUAL(1 * 1, 1, "!="),

    GREATER_OR_EQUAL(50 * 1, 1, ">="),

    LESS_OR_EQUAL(50 * 1, 1, "<="),

    GREATER(49.5 * 1, 1, ">"),

    LESS(49.5 * 1, 1, "<"),

    EQUAL(99 * 1, 1, "="),

    /**
     * 45 * 2 + 5 * 10 gives 140, while NOT_LIKE gets 10 + 50 = 60.
     */
    LIKE(45 * 2, 5 * 10, "like"),

    THAT(Integer.MAX_VALUE, " "),

    NOT_LIKE(5 * 2, 5 * 10, "not like");

    private static Map<String, OP> lookup;

    private static final Object lookupLock = new Object();

    private final String op;

    private final int weight;

    static {
        // Enum constants are constructed before this block runs, so values() is complete when the
        // lookup is built.
        init();
    }

    public static OP not(OP op) {
        switch (op) {
            case NOT_EQUAL:
                return EQUAL;
            case GREATER:
                return LESS_OR_EQUAL;
            case LESS:
                return GREATER_OR_EQUAL;
            case GREATER_OR_EQUAL:
                return LESS;
            case LESS_OR_EQUAL:
                return GREATER;
            case LIKE:
                return NOT_LIKE;
            case NOT_LIKE:
                return LIKE;
            case EQUAL:
                return NOT_EQUAL;
            default:
                // THAT has no negation and lands here.
                throw new IllegalStateException("[cCIOP1001]");
        }
    }

    /**
     * Equality and inequality are unchanged by swapping operands, orderings flip direction (a > b
     * holds exactly when b < a), and the LIKE pair throws.
     */
    public static OP inverse(OP op) {
        switch (op) {
            case NOT_EQUAL:
                return NOT_EQUAL;
            case GREATER:
                return LESS;
            case LESS:
                return GREATER;
            case GREATER_OR_EQUAL:
                return LESS_OR_EQUAL;
            case LESS_OR_EQUAL:
                return GREATER_OR_EQUAL;
            case LIKE:
                throw new IllegalConditionException("[cCIOP1002]");
            case NOT_LIKE:
                throw new IllegalConditionException("[cCIOP1003]");
            case EQUAL:
                return EQUAL;
            default:
                throw new IllegalStateException("[cCIOP1004]");
        }
    }

    public static void init() {
        if (lookup == null) {
            synchronized (lookupLock) {
                if (lookup == null) {
                    Map<String, OP> tmp = new HashMap<String, OP>();
                    for (OP op : OP.values()) {
                        // Dropping the first and last character removes the padding, so keys are
                        // bare text such as != or not like.
                        tmp.put(stripQuotes(op.op).toLowerCase(), op);
                    }
                    // When FixedMap.create returns a map for these keys, the entries are copied
                    // into it and it replaces the HashMap; on null the HashMap is kept.
                    Map<String, OP> faster = FixedMap.create(tmp.keySet());
                    if (faster != null) {
                        faster.putAll(tmp);
                        tmp = faster;
                    }
                    lookup = tmp;
                }
            }
        }
    }

    /**
     * Tries the text as given, then lower-cased, and returns null if neither is a key; text that
     * still has its padding spaces does not match.
     */
    public static OP parse(String op) {
        OP r = lookup.get(op);
        if (r == null) {
            r = lookup.get(op.toLowerCase());
        }
        return r;
    }

    private static String join(String o1, String o2) {
        return new StringBuilder(o1).append(" ").append(o2).toString();
    }

    /**
     * Joins with one space, so parse("NOT", "LIKE") misses on "NOT LIKE" and then finds NOT_LIKE
     * under "not like".
     */
    public static OP parse(String not, String op) {
        String j = join(not, op);
        OP r = lookup.get(j);
        if (r == null) {
            r = lookup.get(j.toLowerCase());
        }
        return r;
    }

    private static String padWithSpaces(String s) {
        return new StringBuilder(" ").append(s).append(" ").toString();
    }

    private static String stripQuotes(String s) {
        return s.substring(1, s.length() - 1);
    }

    OP(int weight, String op) {
        this.weight = weight;
        this.op = padWithSpaces(op);
    }

    OP(double filterWeight, double operationWeight, String op) {
        this((int) (1.0 * filterWeight + operationWeight), op);
    }

    public String op() {
        return op;
    }

    public int weight() {
        return weight;
    }

    @Override
    public String toString() {
        return op();
    }
}
