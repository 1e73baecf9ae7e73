/*
 * Lists the logic operators with their space-padded symbols and parses text back to an operator
 * through a lookup filled at class load.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.HashMap;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public enum LogicOperator
{

    NONE(""),
    NOT(" NOT "),
    OR(" OR "),
    AND(" AND ");

    /**
     * Filled by init, which the static block runs during class initialization, so parse can read
     * it without calling init.
     */
    private static Map<String, LogicOperator> lookup = null;
    private static final Object LOCK = new Object();

    static {
        init();
    }

    public static void init()
    {
        if (lookup == null) {
            synchronized (LOCK) {
                if (lookup == null) {
                    lookup = new HashMap<String, LogicOperator>();
                    for (LogicOperator operator : values()) {
                        // Each operator is stored under its padded symbol and under
                        // StringUtil.trim of that symbol, so parse accepts either form.
                        lookup.put(operator.symbol, operator);
                        lookup.put(StringUtil.trim(operator.symbol), operator);
                    }
                }
            }
        }
    }

    public static LogicOperator parse(String value)
    {
        // Case-insensitive through toUpperCase; text that matches no stored key gives null, and a
        // null argument throws NullPointerException.
        return lookup.get(value.toUpperCase());
    }

    private final String symbol;

    private LogicOperator(String symbol)
    {
        this.symbol = symbol;
    }

    public String getSymbol()
    {
        return symbol;
    }

    @Override
    public String toString()
    {
        // String concatenation of an operator therefore yields its padded symbol.
        return getSymbol();
    }

}
