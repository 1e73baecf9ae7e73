package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Helpers for rewriting signature strings whose parameter list is written
 * as "N" placeholders, e.g. {@code "(N)"} or {@code "(N,M)"}.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class NativeSignatures {

    /**
     * Private; only the static helpers are used.
     */
    private NativeSignatures() {}

    /**
     * Cuts the signature off before its parameter list when that list starts with "N".
     *
     * @param sigHr signature with a placeholder parameter list
     * @return the part before '(' or the unchanged signature
     */
    private static String stripNativeParams(final String sigHr) {
        // Example: "foo(N)bar" gives "foo". Everything from '(' on is dropped, including text
        // after ')'.
        int start;
        if ((start = sigHr.indexOf('(')) < 0) {
            return sigHr;
        }
        final String subSig = sigHr.substring(start + 1);
        if (!subSig.startsWith("N")) {
            return sigHr;
        }

        return sigHr.substring(0, start);
    }

    /**
     * Replaces a parameter list starting with "N" by the given substitution string.
     *
     * @param sigHr signature with a placeholder parameter list
     * @param fakeSig substitute parameter text (e.g. "NN" to be wrapped as "(NN)")
     * @return the modified signature string, or the unchanged one
     */
    public static String replaceNativeParams(final String sigHr, final String fakeSig) {
        int start;
        if ((start = sigHr.indexOf('(')) < 0) {
            return sigHr;
        }
        final String subSig = sigHr.substring(start + 1);
        if (!subSig.startsWith("N")) {
            return sigHr;
        }
        final int end;
        // The first ')' in the string closes the list. Example: "foo(N)bar" with fakeSig "NN"
        // gives "foo(NN)bar".
        if ((end = sigHr.indexOf(')')) < 0) {
            return sigHr;
        }
        return new StringBuilder(sigHr.substring(0, start))
                .append("(")
                .append(fakeSig)
                .append(")")
                .append(sigHr.substring(end + 1))
                .toString();
    }

    /**
     * Collapses a numeric parameter list into a placeholder form:
     * <ul>
     *   <li>"(N,M)" - if the list contains a comma</li>
     *   <li>the part before '(' only - if the list holds the number 1</li>
     *   <li>"(N)" - for any other number</li>
     * </ul>
     *
     * @param sigNoName signature string with a numeric parameter list
     * @return collapsed signature
     */
    private static String collapseParamCount(final String sigNoName) {
        int start;
        if ((start = sigNoName.indexOf('(')) < 0) {
            return sigNoName;
        }
        final int end = sigNoName.indexOf(')');
        // Example: "f(2,3)x" gives "f(N,M)x".
        if (sigNoName.indexOf(",") > 0) {
            return new StringBuilder(sigNoName.substring(0, start))
                    .append("(N,M)")
                    .append(sigNoName.substring(end + 1))
                    .toString();
        } else {
            final int id;
            // A list that is not a plain integer makes parseInt throw NumberFormatException.
            // Example: "f(1)x" gives "f" and drops the text after ')', while "f(3)x" gives
            // "f(N)x".
            if ((id = Integer.parseInt(sigNoName.substring(start + 1, end))) == 1) {
                return sigNoName.substring(0, start);
            } else {
                return new StringBuilder(sigNoName.substring(0, start))
                        .append("(N)")
                        .append(sigNoName.substring(end + 1))
                        .toString();
            }
        }
    }
}
